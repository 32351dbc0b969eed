/*
 * Base for full-screen, untitled dialog fragments that can't be cancelled, whose content comes
 * from a layout id each subclass returns from getDialogLayout. When the view is built,
 * onCreateView configures the dialog's window in a fixed order: it drops the title, sets the
 * fullscreen flags, sets the content view and makes the background transparent.
 */
package com.lanvovel.abstracts;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends DialogFragment {
	public static final String TAG = "Dialog";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content to the
		// window, so this step must stay first.
		setWindowNoTitle();
		setWindowFlags();
		setWindowContentView();
		setWindowBackground();

		setCancelable(false);
		
		// The base Fragment implementation returns null, so the dialog keeps the content view set
		// above.
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	private void setWindowBackground() {
		// A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	private void setWindowContentView() {
		getDialog().setContentView(getDialogLayout());
	}
	private void setWindowFlags() {
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	private void setWindowNoTitle() {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	

	protected abstract int getDialogLayout();
}
