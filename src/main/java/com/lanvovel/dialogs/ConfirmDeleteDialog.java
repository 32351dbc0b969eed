/*
 * Shows a ConfirmDialog with its own layout: after the parent's onStart wires both buttons and the
 * description, it also writes the text from setDeleteContent into a second text view.
 */
package com.lanvovel.dialogs;

import android.widget.TextView;

import com.lanvovel.burgerking.R;

public class ConfirmDeleteDialog extends ConfirmDialog {

	String deleteTitle;

	@Override
	protected int getDialogLayout() {
		return R.layout.dialog_confirm_delete;
	}

	@Override
	public void onStart() {
		super.onStart();

		TextView deleteTitle = (TextView) getDialog().findViewById(R.id.dialogDeleteDescription);
		deleteTitle.setText(this.deleteTitle);
	}

	public void setDeleteContent(String string) {
		this.deleteTitle = string;
	}
}
