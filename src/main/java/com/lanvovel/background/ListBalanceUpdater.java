/*
 * Refreshes the balance of every known card in turn, saving only the cards whose balance changed.
 */
package com.lanvovel.background;

import com.lanvovel.domain.Card;
import com.lanvovel.domain.Cards;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Balance;

import java.util.Date;

public class ListBalanceUpdater extends AbstractSoapBackground<Void, SuccessEnd> {

    public ListBalanceUpdater(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
    }

    @Override
    protected void background() throws SoapException, CancelSoapException {

        // A failure on any card stops the loop; cards already handled keep their new values, and
        // the task reports the error. No result is set, so success arrives as onSoapSuccess(null).
        for (Card card : Cards.getCards()) {
            updateItemCardBalance(card);
        }

    }

    private void updateItemCardBalance(Card card) throws SoapException, CancelSoapException {
        // Network is checked again before each card's request.
        checkNetworkEnable();


        Object answer = sendBalanceRequest(card);
            checkException(answer);
            String balance = getResult(answer, "balance");

            card.setLastUpdate(new Date());

            if (! card.isBalanceEqual(balance)) {
                card.setBalance(balance);
                card.saveEncryptedCard();
            }

    }

    private Object sendBalanceRequest(Card card) {
        Balance message = new Balance(card);
        return message.send();
    }
}
