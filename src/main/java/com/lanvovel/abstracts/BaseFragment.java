/*
 * Shared base for fragments hosted by MainActivity: it keeps the host from onAttach and forwards
 * action bar access, navigation, image fetching and toasts to it. Lifecycle hooks keep the shared
 * action bar consistent. On pause the back button is shown. On stop the back button, the title
 * padding and the right-button params are reset. When the view is destroyed, the soft keyboard is
 * hidden.
 */
package com.lanvovel.abstracts;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanvovel.app.main.MainActivity;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.image.ImageFetcher;
import com.lanvovel.utils.MetricConverter;

public class BaseFragment extends SherlockFragment{
	/**
	 * Null until onAttach runs; every forwarding method below reads it, so they need an attached
	 * fragment.
	 */
	private MainActivity mainActivity = null;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The cast requires the host activity to be a MainActivity; any other host throws
		// ClassCastException here.
		initMainActivity();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A NullPointerException from a null host or button is printed instead of stopping the
		// pause.
		try{
			showBackActionBarButton();
		} catch (NullPointerException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStop(){
		getMainActivity().resetBackButton();
		try{
			// Zero dp restores the title to flush left, undoing padding a subclass set through
			// setActionBarTitlePaddingLeft.
			setActionBarTitlePaddingLeft(0);
			getMainActivity().resetRightActionBarButtonParams();
		} catch (NullPointerException e){
			e.printStackTrace();
		}

		super.onStop();
	}

	@Override
	public void onDestroyView(){
		// The focused view inside this fragment and the activity's focused view are both checked.
		// The keyboard is hidden for the window of each one that is non-null, before the view is
		// torn down.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View v = getView().findFocus();
		if(v != null){
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		}
		v = getActivity().getCurrentFocus();
		if(v != null){
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		super.onDestroyView();
	}

	/**
	 * Subclasses override this to answer differently; the base always returns false.
	 */
	public boolean onBackPressed(){ return false; }

	public MainActivity getMainActivity(){ return mainActivity; }

	public Button getRightActionBarButton(){
		return mainActivity.getRightActionBarButton();
	}
	public TextView getActionBarTitle(){
		return mainActivity.getActionBarTitle();
	}
	public Button getBackActionBarButton(){
		return mainActivity.getBackActionBarButton();
	}

	public boolean isRightActionBarButton(View v){ return v.getId() == R.id.rightActionBarButton;}

	private void initMainActivity(){
		this.mainActivity = (MainActivity) getActivity();
	}

	public void setActionBarTitle(String title){ getActionBarTitle().setText(title); }
	public void setActionBarTitle(int titleId){ getActionBarTitle().setText(titleId); }
	public void hideBackActionBarButton() { getBackActionBarButton().setVisibility(View.INVISIBLE); }
	public void showBackActionBarButton() { getBackActionBarButton().setVisibility(View.VISIBLE); }
	public void setActionBarTitlePaddingLeft(int size){
		// size is in dp, and MetricConverter turns it into pixels, truncated by the int cast. Only
		// the left side gets it; top, right and bottom are set to 0.
		int paddingLeft = (int) MetricConverter.convertDpToPixel(size, getMainActivity().getBaseContext());
		getActionBarTitle().setPadding(paddingLeft, 0, 0, 0);
	}
	public String getText(EditText editText){
		return editText.getText().toString();
	}
	public String getTrimText(EditText editText){
		// Leading and trailing whitespace is dropped, so "  42 " becomes "42".
		return editText.getText().toString().trim();
	}

	public boolean isConfirmDialog(View v){ return v.getId() == R.id.confirmDialog; }
	public boolean isCancelDialog(View v){ return v.getId() == R.id.cancelDialog; }
	public boolean isConfirmNotification(View v){ return v.getId() == R.id.confirmNotification; }

	public void showMessage(String message){
		// Long toast, centred on screen with no offset.
		Toast t = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void showMessage(int messageID){
		// Resolves the string resource, then uses the String overload.
		String message = getString(messageID);
		showMessage(message);
	}

	public void onPressBack(){ mainActivity.pressBack(); }

	public void start(Fragment fragment){
		mainActivity.start(fragment);
	}

    public ImageFetcher getImageFetcher(){
        return getMainActivity().getImageFetcher();
    }
}
