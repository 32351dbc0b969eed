/*
 * Lists the cards from Cards.getCards() in partial_card_list_item rows and reuses recycled rows
 * through a ViewHolder stored in the row's tag. Each row shows the split card number, the balance
 * filled into a string-resource template, the update date, and either the card's loaded image or
 * the default gift_card drawable.
 */
package com.lanvovel.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;

public class CardListAdapter extends ArrayAdapter<Card> {
	private Activity activity;
	
	public CardListAdapter(Activity activity){
		super(activity, R.layout.partial_card_list_item, Cards.getCards());
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Child views are looked up only when a row is first inflated; the holder saved as the tag
		// lets recycled rows skip findViewById.
		if(convertView == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.partial_card_list_item, parent, false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.number = (TextView) convertView.findViewById(R.id.cardListItemNumber);
			viewHolder.balance = (TextView) convertView.findViewById(R.id.cardListItemBalance);
			viewHolder.updateDate = (TextView) convertView.findViewById(R.id.cardListItemDate);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.cardListItemImage);
			
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		Card card = getItem(position);
		holder.number.setText(card.getSplitNumber());
		
		// The payments_card_list_card_balance template is passed to String.format with
		// card.getFormatBalance() as its single argument.
		String formatBalance = getFormattedBalance(card);
		holder.balance.setText(formatBalance);
		// Balance strings longer than 10 characters drop to size 12 so they fit the row; others
		// get the layout's 14 back, since the row may be recycled.
		if(formatBalance.length() > 10){
			holder.balance.setTextSize(12);
		}else{
			holder.balance.setTextSize(14);
		}
		
		holder.updateDate.setText(card.getFormattedUpdateDate(R.string.payments_card_list_date));
		
		// Both branches set the background, so a recycled row never keeps the image of the card it
		// showed before.
		if(card.hasLoadedImage()){
			setBackground(holder.image, card.getCardImageDrawable());
		}else{
			holder.image.setBackgroundResource(R.drawable.gift_card);
		}
		
		return convertView;
	}
	private String getFormattedBalance(Card card){
		return String.format(getBalanceTemplate(), card.getFormatBalance());
	}
	private String getBalanceTemplate(){
		return activity.getResources().getString(R.string.payments_card_list_card_balance);
	}
	@SuppressWarnings("deprecation")
	private void setBackground(ImageView iv, Drawable d){
		// setBackground exists only from API 16; older versions use the deprecated
		// setBackgroundDrawable, which the suppression annotation covers.
		if(Build.VERSION.SDK_INT < 16)
			iv.setBackgroundDrawable(d);
		else iv.setBackground(d);
	}
	
	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	static class ViewHolder {
		TextView number;
		TextView balance;
		TextView updateDate;
		ImageView image;
	}
}
