/*
 * Fetches the current balance of one card and hands the card back as the task result.
 */
package com.lanvovel.background;

import com.lanvovel.background.card.InputCard;
import com.lanvovel.domain.Card;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Balance;

import java.util.Date;

public class BalanceUpdater extends AbstractSoapBackground<InputCard, Card> {
    private Card card;

    public BalanceUpdater(SoapFragmentInterface<Card> fragment) {
        super(fragment);
    }

    @Override
    protected void background(InputCard input) throws SoapException, CancelSoapException {
        // Network is checked before the card is read, so an offline device fails with the
        // no-internet message without touching the card.
        checkNetworkEnable();
        card = input.getCard();

            Object answer = sendBalanceRequest(card);
            checkException(answer);
            String balance = getResult(answer, "balance");

            // The update time is set on every good answer, but saveEncryptedCard runs only when
            // the returned balance text differs from the stored one.
            card.setLastUpdate(new Date());

            if (! card.isBalanceEqual(balance)) {
                card.setBalance(balance);
                card.saveEncryptedCard();
            }

        result(card);
    }

    private Object sendBalanceRequest(Card card) {
        Balance message = new Balance(card);
        return message.send();
    }

}
