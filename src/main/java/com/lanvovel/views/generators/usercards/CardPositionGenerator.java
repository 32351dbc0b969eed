/*
 * Draws the row of page indicators for the user cards, one per entry in Cards, with the fragment's
 * current page highlighted. The constructor reads the fragment's view, so it may only run once
 * that view exists. generateView empties the container each time before rebuilding, so repeated
 * calls never accumulate indicators.
 */
package com.lanvovel.views.generators.usercards;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Cards;

public class CardPositionGenerator
{
	private UserCards fragment = null;
	private LayoutInflater layoutInflater = null;
	private LinearLayout cardPositionContainer = null;
	private View cardPositionLayout = null;

	public CardPositionGenerator(UserCards fragment)
	{
		setFragment(fragment);
		initLayoutInflater();
		initPositionContainer();
	}

	private void setFragment(UserCards fragment)
	{
		this.fragment = fragment;
	}

	private void initLayoutInflater()
	{
		layoutInflater = fragment.getLayoutInflater(fragment.getArguments());
	}

	private void initPositionContainer()
	{
		cardPositionContainer = (LinearLayout) fragment.getView().findViewById(R.id.cards_position_container);
	}

	public void generateView()
	{
		clearPositionContainer();

		for (int i = 0; i < Cards.size(); i++)
		{
			initCardPositionLayout();
			setCardPositionToActive(i);

			// With three cards and current page 1, the second indicator gets the active background
			// and the third has its margins zeroed so the row ends without a trailing gap.
			if (lastCard(i))
			{
				removeMarginRightInScrollLayout();
			}

			addCardPositionLayoutToScrollContainer();
		}
	}

	public void clearPositionContainer()
	{
		cardPositionContainer.removeAllViews();
	}

	private void initCardPositionLayout()
	{
		cardPositionLayout = layoutInflater.inflate(R.layout.partial_user_card_position, cardPositionContainer, false);
	}

	private void setCardPositionToActive(int i)
	{
		// A current page outside the card range leaves every indicator inactive, and with no cards
		// the container stays empty.
		if (isCardPositionActive(i))
		{
			cardPositionLayout.setBackgroundResource(R.drawable.usercards_card_position_active);
		}
	}

	private boolean isCardPositionActive(int i)
	{
		return i == fragment.getCurrentPage();
	}

	private boolean lastCard(int i)
	{
		return i == Cards.size() - 1;
	}

	private void removeMarginRightInScrollLayout()
	{
		// inflated against a LinearLayout root, so the params are LinearLayout's
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardPositionLayout.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
	}

	private void addCardPositionLayoutToScrollContainer()
	{
		cardPositionContainer.addView(cardPositionLayout);
	}
}
