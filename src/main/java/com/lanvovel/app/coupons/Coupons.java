/*
 * Lists coupons and offers a popup filter of all, active or month. The popup is rebuilt on each
 * start and opened from the right action bar button. Each choice stores the filter and restarts
 * the background request, which carries the filter and the last tapped coupon. Results arrive in
 * onSoapSuccess as an array kept in instance state, and onCreateAdapter hands that array to
 * CouponsAdapter. Tapping a row opens CouponDetails unless the row's status is 5 or 8.
 */
package com.lanvovel.app.coupons;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lanvovel.background.CouponUpdater;
import com.lanvovel.background.coupon.InputCouponUpdater;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.fragment.SoapListFragment;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.enums.CouponFilter;
import com.lanvovel.listeners.payments.RadioGroupOnCheckedChange;
import com.lanvovel.utils.MetricConverter;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_coupons_lict)
public class Coupons extends SoapListFragment<InputCouponUpdater, List<CouponModel>>
					 implements View.OnClickListener
{
	@ViewById				FrameLayout couponList;
	@InstanceState			CouponModel[] couponModelList;
	/**
	 * Kept as instance state; it is null only before the first onStart, which defaults it to ALL.
	 */
	@InstanceState			CouponFilter filter;
	@InstanceState			CouponModel lastCouponModel;
	@StringRes				String couponsFilter;
	private					RadioGroup couponsOverallFilter;
	private					PopupWindow filterWindow;
	

	@Override public int onListViewIdFind()
	{
		return R.id.coupons_list;
	}

	@Override public boolean isDataLoaded()
	{
		return false;
	}

	@Override public void onStart()
	{
		super.onStart();
		setUpFilter();
		adjustActionBar();
		// This default is set in onStart, which runs before onResume, so the switch in
		// restoreFilterPosition gets a non-null filter.
		if (filter == null)
		{
			setFilter(CouponFilter.ALL);
		}
	}

	private void setUpFilter()
	{
		View filterLayout = getMainActivity().getLayoutInflater().inflate(R.layout.partial_coupons_filter, null);		
		couponsOverallFilter = (RadioGroup) filterLayout.findViewById(R.id.coupons_overall_filter);
		// The popup is 307 by 58 dp, converted to pixels for the current screen density.
		filterWindow = new PopupWindow(filterLayout, convertDpToPixels(307), convertDpToPixels(58));
		filterWindow.setBackgroundDrawable(null);
		
		RadioGroupOnCheckedChange radioGroupOnCheckedChange
								  = new RadioGroupOnCheckedChange();
		couponsOverallFilter.setOnCheckedChangeListener(radioGroupOnCheckedChange);
			
		couponsOverallFilter.findViewById(R.id.all_filter).setOnClickListener(this);
		couponsOverallFilter.findViewById(R.id.active_filter).setOnClickListener(this);
		couponsOverallFilter.findViewById(R.id.month_filter).setOnClickListener(this);
	}
	
	private int convertDpToPixels(float dp)
	{
		return (int) MetricConverter.convertDpToPixel(dp, couponList.getContext());
	}
	
	private void adjustActionBar()
	{
		setActionBarTitle(R.string.coupons_action_bar_title);
		getRightActionBarButton().setText(couponsFilter);
		getRightActionBarButton().setOnClickListener(this);
		getRightActionBarButton().setVisibility(View.VISIBLE);
		hideBackActionBarButton();
	}
	
	@Override public void onResume()
	{
		super.onResume();
		restoreFilterPosition();
	}

	private void restoreFilterPosition()
	{
		// Any value other than MONTH or ACTIVE selects the all button.
		switch (filter)
		{
		case MONTH:
			couponsOverallFilter.check(R.id.month_filter);
		break;
		case ACTIVE:
			couponsOverallFilter.check(R.id.active_filter);
		break;
		default:
			couponsOverallFilter.check(R.id.all_filter);
		break;
		}
	}	

	@Override protected InputCouponUpdater[] onCreateBackgroundRequestParams()
	{
		// lastCouponModel is the row last tapped in onItemClick, or null if no row was tapped, and
		// it is sent along with the current filter.
		InputCouponUpdater inputCouponUpdater = new InputCouponUpdater(lastCouponModel, filter);
		return new InputCouponUpdater[] { inputCouponUpdater };
	}

	@Override protected CouponUpdater onBackgroundCreate()
	{
		return new CouponUpdater(this);
	}

	@Override public void onSoapSuccess(List<CouponModel> result)
	{
		// Assigned before calling the base class, so an adapter built afterwards by
		// onCreateAdapter sees the new coupons.
		couponModelList = result.toArray(new CouponModel[result.size()]);
		super.onSoapSuccess(result);
	}

	@Override public void onPause()
	{
		getImageFetcher().flushCache();
		super.onPause();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CouponModel couponModel = (CouponModel) parent.getItemAtPosition(position);
		lastCouponModel = couponModel;

		// A row with status 5 or 8 is still remembered above but opens no details; CouponsAdapter
		// shades rows with the same statuses.
		if (couponModel.getStatus() != 5 && couponModel.getStatus() != 8)
		{
			CouponDetails detail = CouponDetails_.builder()
												 .couponId(couponModel.getIdCoupon())
												 .build();
			start(detail);
		}
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rightActionBarButton:	
				showFilterWindow();
			break;
			case R.id.all_filter:
				applyFilter(v, CouponFilter.ALL);
			break;
			case R.id.active_filter:
				applyFilter(v, CouponFilter.ACTIVE);
			break;
			case R.id.month_filter:
				applyFilter(v, CouponFilter.MONTH);
			break;
			default:
			break;
		}
	}

	private void showFilterWindow()
	{
		if (filterWindow.isShowing())
		{
			filterWindow.dismiss();
		} else
		{
			// Anchored at the top right of couponList's window, offset 5 dp from the right edge
			// and 61 dp from the top; a second tap on the button closes it.
			filterWindow.showAtLocation(couponList, Gravity.TOP | Gravity.RIGHT, convertDpToPixels(5), convertDpToPixels(61));
		}
	} 
	
	private void applyFilter(View view, CouponFilter filter)
	{
		setFilter(filter);
		applyFilter(view);
		// Builds fresh parameters so that the new filter is the one sent.
		startBackgroundRequest(onCreateBackgroundRequestParams());
	}
	
	/**
	 * check(0) first moves the group's checked id away from this button, because RadioGroup
	 * ignores a check of the id that is already checked; the second call then marks the tapped
	 * button even when the same filter is chosen twice.
	 */
	private void applyFilter(View view)
	{
		((RadioGroup) view.getParent()).check(0);
		((RadioGroup) view.getParent()).check(view.getId());
	}

	@Override public ArrayAdapter onCreateAdapter()
	{
		return new CouponsAdapter(getMainActivity(), getImageFetcher(), couponModelList);
	}

	@Override public void onStop()
	{
		// Closes the popup so it is not left showing after the fragment stops.
		filterWindow.dismiss();
		super.onStop();
	}

	public void setFilter(CouponFilter filter)
	{
		this.filter = filter;
	}
}
