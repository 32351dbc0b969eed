/*
 * Holds one Card so it can be passed around as a single input value.
 */
package com.lanvovel.background.card;

import com.lanvovel.domain.Card;

public class InputCard {

    private Card card;

    public InputCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
