/*
 * Registers a card with the server, then completes it with its barcode and image before saving it.
 * When customer data is cached, the card is first linked to that customer, and a card that is
 * already linked is accepted. The barcode answer must succeed or the task fails, while the image
 * is optional. The card is saved and returned even when no image came back.
 */
package com.lanvovel.background;

import com.lanvovel.background.card.InputCard;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.Customer;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SilentSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Barcode;
import com.lanvovel.soap.messages.CustomerCardAdder;
import com.lanvovel.soap.messages.Image;

public class CardAuthenticatorBackground extends AbstractSoapBackground<InputCard, Card> {
    private Card card;

    public CardAuthenticatorBackground(SoapFragmentInterface<Card> fragment) {
        super(fragment);
    }

    @Override
    protected void background(InputCard input) throws SoapException, CancelSoapException {
        checkNetworkEnable();
        card = input.getCard();

        if (CustomerCache.isUserDataExist(getContext())) {
            Object answer = sendAddCustomerCardRequest(card);
            checkAddCustomerException(answer);
        }

        Object answer = sendBarcodeRequest(card);
        checkException(answer);
        String barcode = getResult(answer, "code");

        card.setBarcodeString(barcode);

        try {
            checkSilentException(answer);
            // The image answer is not fault-checked. getResult yields null for anything but a
            // SoapObject, and a null image leaves the card's image as it was.
            answer = sendImageRequest(input.getCard());
            String image = getResult(answer, "cardImage");

            if (isResponseNotEmpty(image))
                card.setCardImageString(image);
        } catch (SilentSoapException e) {
            e.printStackTrace();
        }

        // Saving comes after both the link and barcode requests, so a failure in either leaves the
        // card unsaved.
        card.saveEncryptedCard();

        result(card);
    }

    private Object sendAddCustomerCardRequest(Card card) {
        Customer customer = CustomerCache.getCustomer(getContext());
        CustomerCardAdder message = new CustomerCardAdder(card, customer);
        return message.send();
    }

    private Object sendBarcodeRequest(Card card) {
        Barcode message = new Barcode(card);
        return message.send();
    }

    private Object sendImageRequest(Card card) {
        Image message = new Image(card);
        return message.send();
    }
}
