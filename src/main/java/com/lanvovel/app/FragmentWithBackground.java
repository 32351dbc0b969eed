/*
 * Base fragment holding one background AsyncTask slot: startBackgroundRequest asks the subclass's
 * onBackgroundCreate for a fresh task and executes it only when the stored task is not running.
 * onPause cancels a running task before the fragment pauses.
 */
package com.lanvovel.app;

import android.os.AsyncTask;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.background.BackgroundResult;

public abstract class FragmentWithBackground<I, K, T> extends BaseFragment {

    private AsyncTask<I, K, BackgroundResult<T>> background;


    public void startBackgroundRequest(I... inputParameters){
        // A cancelled task counts as not running, so a new one may start while the old one winds
        // down.
        if(!isRequestRun(background)){
            background = onBackgroundCreate();
            background.execute(inputParameters);
        }
    }


    public boolean isRequestRun(AsyncTask<I, K, BackgroundResult<T>> task){
        return task != null &&
                !task.isCancelled() &&
                task.getStatus() == AsyncTask.Status.RUNNING;
    }


    public void cancelBackground(){
        if(isRequestRun(background))
            background.cancel(true);
    }


    @Override
    public void onPause() {
        cancelBackground();
        super.onPause();
    }


    protected abstract AsyncTask<I, K, BackgroundResult<T>> onBackgroundCreate();

}
