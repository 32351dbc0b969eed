/*
 * Shows a two-button confirmation dialog. The setters only store a click listener and a
 * description, and onStart copies them onto the views of the layout given by getDialogLayout, so
 * they must be set before the dialog starts; a subclass layout must keep these ids.
 */
package com.lanvovel.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseDialog;
import com.lanvovel.burgerking.R;

public class ConfirmDialog extends BaseDialog {

	private View.OnClickListener listener;
	private String description;

	public ConfirmDialog() {
		this.listener = null;
		this.description = null;
	}

	@Override
	protected int getDialogLayout() {
		return R.layout.dialog_confirm;
	}

	@Override
	public void onStart() {
		super.onStart();
		Button confirmDialog = (Button) getDialog().findViewById(R.id.confirmDialog);
		Button cancelDialog = (Button) getDialog().findViewById(R.id.cancelDialog);
		TextView dialogDescriptionTextView = (TextView) getDialog().findViewById(R.id.dialogDescription);

		// Both buttons share one listener, which receives the clicked view and can tell confirm
		// from cancel by its id; with no listener set, null is passed and the buttons get no click
		// handler.
		confirmDialog.setOnClickListener(this.listener);
		cancelDialog.setOnClickListener(this.listener);
		dialogDescriptionTextView.setText(description);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setNotification(String description) {
		this.description = description;
	}

	@Override
	public void onPause() {
		this.dismiss();
		super.onPause();
	}
}
