/*
 * Sets up the front of one card's layout: the card image or a gift_card fallback, the split card
 * number, the barcode, and two switchers whose checked-change listeners are given the card's
 * ViewFlipper. generateView first finds all views into fields, then configures them, so the fields
 * always belong to the most recent layout passed in. Each switcher gets its own touch and
 * checked-change listener, both built around the fragment.
 */
package com.lanvovel.views.generators.usercards;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;
import com.lanvovel.listeners.usercards.SwitcherOnCheckedChanged;
import com.lanvovel.listeners.usercards.SwitcherOnTouch;
import com.lanvovel.utils.CommonHelper;
import com.lanvovel.views.custom.CustomSwitcher;

public class CardImageGenerator
{
	private UserCards fragment = null;

	private ImageView imageLayout;

	private ViewFlipper viewFlipper;

	private CustomSwitcher switcherStartPayment;

	private CustomSwitcher switcherEndPayment;

	private TextView cardNumber;

	private ImageView barcode;

	public CardImageGenerator(UserCards fragment)
	{
		this.fragment = fragment;
	}

	public View generateView(View cardLayout, Card card)
	{
		initViews(cardLayout);
		setViewsParams(cardLayout, card);

		return cardLayout;
	}

	private void initViews(View cardLayout)
	{
		imageLayout = (ImageView) cardLayout.findViewById(R.id.image);
		viewFlipper = (ViewFlipper) cardLayout.findViewById(R.id.viewFlipper);
		switcherStartPayment = (CustomSwitcher) cardLayout.findViewById(R.id.cardFlipSwitcherStartPayment);
		switcherEndPayment = (CustomSwitcher) cardLayout.findViewById(R.id.cardFlipSwitcherEndPayment);
		cardNumber = (TextView) cardLayout.findViewById(R.id.userCardsCardNumber);
		barcode = (ImageView) cardLayout.findViewById(R.id.userCardsBarcode);
	}

	private void setViewsParams(View cardLayout, Card card)
	{
		switcherStartPayment.disableClick();
		switcherEndPayment.disableClick();

		switcherStartPayment.setOnTouchListener(new SwitcherOnTouch(fragment));
		switcherEndPayment.setOnTouchListener(new SwitcherOnTouch(fragment));

		switcherStartPayment.setOnCheckedChangeListener(new SwitcherOnCheckedChanged(viewFlipper, fragment));
		switcherEndPayment.setOnCheckedChangeListener(new SwitcherOnCheckedChanged(viewFlipper, fragment));

		// The layout must already carry layout params, which inflating against a parent root
		// provides; changing them in place works because the layout is only added to its container
		// afterwards.
		cardLayout.getLayoutParams().width = CommonHelper.displayWidth;
		cardLayout.getLayoutParams().height = CommonHelper.displayHeight;

		if(card.hasLoadedImage())
		{
			setBackground(imageLayout, card.getCardImageDrawable());
		}
		else
		{
			imageLayout.setBackgroundResource(R.drawable.gift_card);
		}

		cardNumber.setText(card.getSplitNumber());

		setBackground(barcode, card.getBarcodeDrawable());
	}

	private void setBackground(ImageView view, Drawable drawable)
	{
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
		{
			view.setBackgroundDrawable(drawable);
		}
		else
		{
			view.setBackground(drawable);
		}
	}
}
