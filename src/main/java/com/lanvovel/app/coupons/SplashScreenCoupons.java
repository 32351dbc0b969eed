/*
 * Runs the CouponsUpdater task behind a status screen, then replaces itself with the Coupons list.
 * Progress updates rewrite the status text. Success and failure both lead to Coupons, and on
 * failure the error message is shown first.
 */
package com.lanvovel.app.coupons;

import android.view.View;
import android.widget.TextView;

import com.lanvovel.background.CouponsUpdater;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_background_splash_screen)
public class SplashScreenCoupons extends LoaderSoapFragment<Void, SuccessEnd>
{
	@ViewById TextView status;
	
	@Override public void onResume()
	{
		super.onResume();
		// The stack is cleared here and again in startCoupons, so the list opens with no earlier
		// screens beneath it.
		getMainActivity().clearStack();
		getMainActivity().getBackActionBarButton().setVisibility(View.INVISIBLE);
		startBackgroundRequest();
		getMainActivity().getBackActionBarButton().setVisibility(View.INVISIBLE);
		setActionBarTitle(R.string.coupons_action_bar_title);
	}

	@Override public void onSoapSuccess(SuccessEnd result)
	{
		startCoupons();
	}

	@Override public void onSoapFail(String errorMessage)
	{
		showMessage(errorMessage);
		startCoupons();
	}
	
	private void startCoupons()
	{
		getMainActivity().clearStack();
		start(new Coupons_());
	}

	@Override public void onSoapUpdate(Integer... integers)
	{
		// The first value is a string resource id; for example, an update of that id and 12 shows
		// the resource text, then the dots string, then 12.
		status.setText(getString(integers[0]));
		
		String dots = getString(R.string.cache_background_dots);
		status.append(dots);
		
		// an optional second value carries the amount processed so far
		if (integers.length > 1)
		{
			String amount = String.valueOf(integers[1]);
			status.append(amount);
		}
	}
	@Override protected CouponsUpdater onBackgroundCreate()
	{
		return new CouponsUpdater(this);
	}
}
