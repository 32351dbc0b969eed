/*
 * Shows a one-button notification dialog whose text comes either from a string or from a string
 * resource id; onStart applies the text and the button's click listener.
 */
package com.lanvovel.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseDialog;
import com.lanvovel.burgerking.R;

public class NotificationDialog extends BaseDialog {

	private View.OnClickListener listener;
	private String description;
	private int descriptionId;

	@Override
	protected int getDialogLayout() {
		return R.layout.dialog_notification;
	}

	@Override
	public void onStart() {
		super.onStart();
		Button confirmDialog = (Button) getDialog().findViewById(R.id.confirmNotification);
		TextView dialogDescriptionTextView = (TextView) getDialog().findViewById(R.id.dialogDescription);

		confirmDialog.setOnClickListener(this.listener);
		// An explicit string takes priority over the id, and an id of 0 means none, so with
		// neither set the text view gets null. The resolved text is stored in description, so
		// later starts reuse it without another lookup.
		if (description == null && descriptionId != 0)
			description = getString(descriptionId);
		dialogDescriptionTextView.setText(description);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setNotification(String description) {
		this.description = description;
	}

	/**
	 * The resource string is resolved in onStart, once the dialog is attached.
	 */
	public void setNotification(int descriptionId) {
		this.description = null;
		this.descriptionId = descriptionId;
	}

	@Override
	public void onPause() {
		this.dismiss();
		super.onPause();
	}
}
