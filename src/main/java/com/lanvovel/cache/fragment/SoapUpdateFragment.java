/*
 * Shows an UpdateDialog while a background request runs and dismisses it on success. The dialog is
 * created in onStart, so startBackgroundRequest must not be called before onStart has run.
 */
package com.lanvovel.cache.fragment;

import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

public abstract class SoapUpdateFragment<I, T> extends LoaderSoapFragment<I, T>
{	
	private UpdateDialog updateDialog;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// A new dialog is made on every start, replacing the previous one.
		updateDialog = new UpdateDialog();
	}

	@Override
	public void startBackgroundRequest(I... params)
	{
		// The dialog is shown before the request starts, using the class name as the fragment tag.
		updateDialog.show(getFragmentManager(), updateDialog.getClass().getName());
		
		super.startBackgroundRequest(params);
	}
	
	@Override
    public void onSoapSuccess(T info)
    {
		// Only closes the dialog; the base class handler is not called.
		dismissUpdateDialog();
	}
	
	public void dismissUpdateDialog()
	{
		if(updateDialog != null)
			updateDialog.dismiss();
	}
}
