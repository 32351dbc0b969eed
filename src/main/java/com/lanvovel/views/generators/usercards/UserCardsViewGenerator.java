/*
 * Builds one card view per entry in Cards inside the fragment's card_list container and can later
 * refresh a single card's balance and date. For each index it inflates partial_user_card, then
 * lets CardBalanceGenerator and CardImageGenerator fill the same layout in turn before adding it.
 * Both generators and the container are created once in the constructor, which needs the
 * fragment's view to exist already.
 */
package com.lanvovel.views.generators.usercards;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;

public class UserCardsViewGenerator
{
	private UserCards fragment = null;
	private LayoutInflater layoutInflater = null;

	private CardBalanceGenerator cardBalanceGenerator = null;
	private CardImageGenerator cardImageGenerator = null;

	private Card card = null;
	private LinearLayout cardContainer = null;
	private View cardLayout = null;

	public UserCardsViewGenerator(UserCards fragment)
	{
		setFragment(fragment);
		initLayoutInflater();

		initUserCardsCardBalanceGenerator();
		initUserCardsCardImageGenerator();

		initCardContainer();
	}

	private void setFragment(UserCards fragment)
	{
		this.fragment = fragment;
	}

	private void initLayoutInflater()
	{
		layoutInflater = fragment.getLayoutInflater(fragment.getArguments());
	}

	private void initUserCardsCardBalanceGenerator()
	{
		cardBalanceGenerator = new CardBalanceGenerator(fragment);
	}

	private void initUserCardsCardImageGenerator()
	{
		cardImageGenerator = new CardImageGenerator(fragment);
	}

	private void initCardContainer()
	{
		cardContainer = (LinearLayout) fragment.getView().findViewById(R.id.card_list);
	}

	public void generateCardViews()
	{
		clearCardContainer();

		for (int i = 0; i < Cards.size(); i++)
		{
			inflateCardLayout();
			setCardById(i);
			generateCardBalance();
			generateCardImage();

			addCardLayoutToCardContainer();
		}
	}

	private void clearCardContainer()
	{
		cardContainer.removeAllViews();
	}

	private void inflateCardLayout()
	{
		// Passing the container as root without attaching gives the layout LinearLayout params,
		// which CardImageGenerator resizes before the addView below.
		cardLayout = layoutInflater.inflate(R.layout.partial_user_card,
			cardContainer, false);
	}

	private void setCardById(int i)
	{
		card = Cards.getById(i);
	}

	private void generateCardBalance()
	{
		cardLayout = cardBalanceGenerator.generateView(cardLayout, card);
	}

	private void generateCardImage()
	{
		cardLayout = cardImageGenerator.generateView(cardLayout, card);
	}

	private void addCardLayoutToCardContainer()
	{
		cardContainer.addView(cardLayout);
	}

	public void updateDateAndBalance(Card card)
	{
		// The lookup relies on the card-number tag set by CardBalanceGenerator, so the card must
		// already have been rendered by generateCardViews; with no matching view, findViewWithTag
		// returns null.
		View cardLayout = cardContainer.findViewWithTag(card.getNumber());
		cardBalanceGenerator.generateView(cardLayout, card);
	}
}
