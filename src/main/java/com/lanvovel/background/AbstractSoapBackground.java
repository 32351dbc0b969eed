/*
 * Runs one SOAP call sequence off the UI thread for a fragment and reports back through the
 * SoapFragmentInterface callbacks. Subclasses override background(item) or background() to send
 * requests, vet each answer with the check methods, read fields with getResult and store their
 * value with result(). doInBackground creates a fresh BackgroundResult, picks the background
 * variant by input count, and turns a SoapException into message text. onPostExecute then calls
 * onSoapFail when that text is non-empty and onSoapSuccess otherwise. Progress sent with
 * publishProgress is forwarded to the fragment only while the task is not cancelled.
 */
package com.lanvovel.background;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.app.main.MainActivity;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SilentSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.factories.PlastekErrorMessage;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public abstract class AbstractSoapBackground<I, T> extends AsyncTask<I, Integer, BackgroundResult<T>> {
    /**
     * Created anew in each doInBackground run, and subclasses write into it through result(), so
     * result() only works from background code after that point.
     */
    protected BackgroundResult<T> result;
    /**
     * Set as a side effect of hasResponseFaultString and read by getErrorCode, so a code only
     * means something after a true fault check on the same answer.
     */
    private SoapFault errorAnswer;
    private PlastekErrorMessage errorMessageFactory;
    private Context context;
    private SoapFragmentInterface<T> fragment;
    private Resources resources;
    private MainActivity activity;

    protected AbstractSoapBackground(SoapFragmentInterface<T> fragment) {
        // The fragment must also be a BaseFragment, since it is cast to one. Context and activity
        // both hold its MainActivity, read once on the thread that builds the task.
        context = ((BaseFragment) fragment).getMainActivity();
        this.fragment = fragment;
        resources = ((BaseFragment) fragment).getResources();
        activity = ((BaseFragment) fragment).getMainActivity();
        errorMessageFactory = new PlastekErrorMessage(context);
    }

    @Override
    protected BackgroundResult<T> doInBackground(I... inputs) {
        result = new BackgroundResult<>();
        try {
            startBackground(inputs);
        } catch (SoapException error) {
            String errorMessage = getErrorMessage(error);
            result.setSoapException(errorMessage);
        } catch (CancelSoapException e) { }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The two checks exclude each other by length, so values reach the fragment at most once:
        // either a single message id, or a message id plus a count above zero. For example, (id,
        // 0) or an empty array is dropped.
        if (hasOnlyMessage(values))
            getFragment().onSoapUpdate(values);

        if (hasMessageAndAmount(values))
            getFragment().onSoapUpdate(values);

        super.onProgressUpdate(values);
    }

    private boolean hasOnlyMessage(Integer[] values) {
        return values.length == 1 && !this.isCancelled();
    }

    private boolean hasMessageAndAmount(Integer[] values) {
        return values.length > 1 && !this.isCancelled() && values[1] > 0;
    }

    private void startBackground(I[] inputs) throws SoapException, CancelSoapException {
        // Exactly one input picks background(item), and none or several pick background(). Both
        // defaults do nothing, so a subclass that overrides only the other variant leaves the
        // result unset, and the fragment gets onSoapSuccess(null).
        if (hasInputData(inputs)) {
            background(inputs[0]);
        } else
            background();
    }

    protected void background(I item) throws SoapException, CancelSoapException { }

    protected void background() throws SoapException, CancelSoapException { }

    protected boolean hasInputData(I[] inputs) {
        return inputs.length == 1;
    }

    protected void result(T result) {
        this.result.setResult(result);
    }

    protected void checkNetworkEnable() throws SoapException {
        if(isInternetOff())
            throw new SoapException(SoapException.NO_INTERNET);
    }

    protected void checkCancelException() throws CancelSoapException {
        if(isCancelled())
            throw new CancelSoapException();
    }

    private boolean isOnline() {
        // With no context, or no active network reported by ConnectivityManager, the device counts
        // as offline; a network that is still connecting counts as online.
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting())
                return true;
        }
        return false;
    }

    private boolean isInternetOff() {
        return ! isOnline();
    }

    private void checkExceptionOverall(Object answer) throws CancelSoapException, SoapException {
        // Cancel is checked before emptiness, so a cancelled task throws CancelSoapException even
        // for a null answer.
        if(isCancelled())
            throw new CancelSoapException();

        if(isResponseEmpty(answer))
            throw new SoapException(SoapException.EMPTY_ANSWER);
    }

    public void checkException(Object answer) throws CancelSoapException, SoapException {
        checkExceptionOverall(answer);

        // A SOAP fault becomes a SoapException that carries the numeric fault string, which
        // getErrorMessage later turns into text.
        if(hasResponseFaultString(answer)) {
            int errorCode = getErrorCode();
            throw new SoapException(errorCode);
        }
    }

    public void checkSilentException(Object answer) throws CancelSoapException, SoapException, SilentSoapException {
        // Runs the same checks, but a fault raises SilentSoapException, a separate type the caller
        // can catch to carry on without failing the task.
        checkExceptionOverall(answer);

        if(hasResponseFaultString(answer))
            throw new SilentSoapException();
    }

    public void checkAddCustomerException(Object answer) throws CancelSoapException, SoapException {
        checkExceptionOverall(answer);

        if(hasResponseFaultString(answer)) {
            int errorCode = getErrorCode();
            // A card that is already linked is not treated as a failure here
            if(errorCode == PlastekErrorMessage.CARD_ALREADY_LINKED)
                return;
            throw new SoapException(errorCode);
        }
    }

    public boolean isResponseEmpty(Object answer) {
        return answer == null;
    }

    public boolean isResponseNotEmpty(Object answer) {
        return !isResponseEmpty(answer);
    }

    public boolean hasResponseFaultString(Object answer) {
        boolean hasFault = false;
        // The cast succeeds for any SoapFault and stores it for getErrorCode. A null answer also
        // casts, so null returns true here, which is why the check methods rule out null first.
        try {
            errorAnswer = (SoapFault) answer;
            hasFault = true;
        } catch (ClassCastException ignored) {}
        return hasFault;
    }

    public int getErrorCode() {
        // Used when the fault string is not a numeric code
        int errorCode = PlastekErrorMessage.UNREADABLE_FAULT;
        try {
            // For example, faultstring "17" gives 17; text such as "Server error", or a missing
            // fault, keeps the fallback code.
            errorCode = Integer.valueOf(errorAnswer.faultstring);
        } catch (Exception ignored) {}
        return errorCode;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(BackgroundResult<T> result) {
        // A non-empty message means failure even if a value was set. Otherwise the value is passed
        // on, and it may be null when background never called result().
        if (!TextUtils.isEmpty(result.getSoapException())) {
            getFragment().onSoapFail(result.getSoapException());
        } else
            getFragment().onSoapSuccess(result.getResult());

        super.onPostExecute(result);
    }

    public String getErrorMessage(SoapException errorResult) {
        int errorCode = errorResult.getErrorCode();
        return errorMessageFactory.getMessage(errorCode);
    }

    public String getResult(Object answer, String tag) {
        String propertyAsString = null;
        try {
            // An answer that is not a SoapObject, or that lacks the tag, prints the stack trace
            // and yields null, so callers must handle null.
            propertyAsString = ((SoapObject) answer).getPropertyAsString(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertyAsString;
    }

    public Resources getResources() {
        return resources;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public SoapFragmentInterface<T> getFragment() {
        return fragment;
    }

    public Context getContext() {
        return context;
    }

}
