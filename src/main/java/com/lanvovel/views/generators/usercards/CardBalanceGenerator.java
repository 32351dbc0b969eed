/*
 * Fills the balance and update-date text of one card's layout from a Card and tags that layout
 * with the card number. generateView stores the card and layout in fields before looking up and
 * setting the views, so one generator can be reused card after card but not for two cards at once.
 * The tag is what UserCardsViewGenerator.updateDateAndBalance later looks up to refresh a single
 * card.
 */
package com.lanvovel.views.generators.usercards;

import android.view.View;
import android.widget.TextView;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;

public class CardBalanceGenerator
{
	private UserCards fragment = null;
	private TextView balance = null;
	private TextView date = null;
	private View cardLayout = null;
	private Card card = null;

	public CardBalanceGenerator(UserCards fragment)
	{
		this.fragment = fragment;
	}

	public View generateView(View cardLayout, Card card)
	{
		setCard(card);
		setCardLayout(cardLayout);

		initViews();
		setDataToViews();

		return cardLayout;
	}

	private void setCardLayout(View cardLayout)
	{
		this.cardLayout = cardLayout;
	}

	private void setCard(Card card)
	{
		this.card = card;
	}

	private void initViews()
	{
		initBalance();
		initDate();
	}

	private void initBalance()
	{
		balance = (TextView) cardLayout.findViewById(R.id.balance);
	}

	private void initDate()
	{
		date = (TextView) cardLayout.findViewById(R.id.date);
	}

	private void setDataToViews()
	{
		setBalance();
		setDate();
		setTagToCardlayoutEqualsToCardNumber();
	}

	private void setTagToCardlayoutEqualsToCardNumber()
	{
		cardLayout.setTag(card.getNumber());
	}

	private void setBalance()
	{
		balance.setText(card.getFormatBalance());
	}

	private void setDate()
	{
		date.setText(card.getFormattedUpdateDate(R.string.user_cards_balance_date));
	}
}
