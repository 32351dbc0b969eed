/*
 * Shows log entries in partia_log_list_item rows. Each row has one icon chosen by log type, the
 * date, and either the amount or a cancel label, with the divider hidden under the last row. Rows
 * are recycled through a ViewHolder kept in the view's tag, so every visible state is reset or set
 * again for each position.
 */
package com.lanvovel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.enums.LogType;

import java.util.List;

public class LogListAdapter extends ArrayAdapter<LogModel> {
	private Activity activity;
	
	public LogListAdapter(Activity activity, List<LogModel> logModels) {
		super(activity, R.layout.partia_log_list_item, logModels);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.partia_log_list_item, parent, false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.iconDeposit = convertView.findViewById(R.id.iconDeposit);
			viewHolder.iconPurchase = convertView.findViewById(R.id.iconPurchase);
			viewHolder.iconCancel = convertView.findViewById(R.id.iconCancel);
			viewHolder.logsDivider = convertView.findViewById(R.id.logsDivider);
			
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// All three icons are hidden first because the row may be recycled; the switch then shows
		// one, so a row reused from a CANCEL entry does not keep its icon.
		holder.iconDeposit.setVisibility(View.INVISIBLE);
		holder.iconPurchase.setVisibility(View.INVISIBLE);
		holder.iconCancel.setVisibility(View.INVISIBLE);
		
		LogModel logModel = getItem(position);
		// INCOME and BONUS share the deposit icon, OUTCOME gets the purchase icon, and CANCEL gets
		// the cancel icon plus the cancel-button text in place of an amount.
		switch(logModel.getLogType()){
			case INCOME:
				setIconType(holder.iconDeposit, R.drawable.payments_log_list_litem_deposit_icon);
				break;
			case OUTCOME:
				setIconType(holder.iconPurchase, R.drawable.payments_log_list_litem_purchase_icon);
				break;
			case BONUS:
				setIconType(holder.iconDeposit, R.drawable.payments_log_list_litem_deposit_icon);
				break;
			case CANCEL:
				setIconType(holder.iconCancel, R.drawable.payments_log_list_litem_cancel_icon);
				holder.amount.setText(R.string.dialog_notification_button_cancel);
				break;
		}
		// With five entries, positions 0 to 3 keep the divider and only position 4 hides it, by
		// the check below.
		holder.date.setText(logModel.getLogDate());
		// CANCEL keeps the label set in the switch; every other type shows the log amount.
		if(logModel.getLogType() != LogType.CANCEL)
			holder.amount.setText(logModel.getLogAmount());
		
		// the last row has no divider; recycled rows get it back
		if(position == getCount() - 1)
			holder.logsDivider.setVisibility(View.GONE);
		else
			holder.logsDivider.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Shows the given icon view and sets the drawable as its background.
	 */
	private void setIconType(View iconView, int resId){
		iconView.setVisibility(View.VISIBLE);
		iconView.setBackgroundResource(resId);
	}
	/**
	 * Icons and the divider are plain Views because only their visibility and background change.
	 */
	static class ViewHolder {
		TextView date;
		TextView amount;
		View iconDeposit;
		View iconPurchase;
		View iconCancel;
		View logsDivider;
	}
}
