/*
 * Lets the user add a card by entering its number and PIN, then checks it with a background
 * request. The action-bar add button is enabled only while both fields have exactly the lengths
 * set in Card. Pressing it first looks for the number among the stored cards; a match shows a
 * toast, otherwise a progress dialog opens and an InputCard wrapping a freshly built Card is sent.
 * On success the fragment navigates away and shows a notification with the card number. On failure
 * a confirm dialog shows the error, and confirming it resends the request.
 */
package com.lanvovel.app.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvovel.app.account.ChoiceRegistration_;
import com.lanvovel.background.CardAuthenticatorBackground;
import com.lanvovel.background.card.InputCard;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.ConfirmDialog;
import com.lanvovel.dialogs.NotificationDialog;
import com.lanvovel.dialogs.UpdateDialog;
import com.lanvovel.domain.Card;
import com.lanvovel.runnable.SoftKeyboard;
import com.lanvovel.soap.fragment.LoaderSoapFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_card_authentication)
public class CardAuthentication extends LoaderSoapFragment<InputCard, Card> implements View.OnClickListener {

    /**
     * When true, the back button is hidden, and after a success the back stack is cleared and the
     * registration choice screen opens instead of going back.
     */
    @FragmentArg
    boolean isFirstCard;

    @StringRes
    String cardAuthenticationActionbarTitle;
    @StringRes
    String actionBarAdd;
    @StringRes
    String cardAuthenticationAlreadyAuthenticated;
    @StringRes
    String cardAuthenticationDataNotValid;

    @ViewById
    EditText cardPIN;
    @ViewById
    EditText cardNumber;

    /**
     * All three dialogs are created in onCreate and reused for every request and retry.
     */
    private UpdateDialog updateDialog;
    private NotificationDialog notificationDialog;
    private ConfirmDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        updateDialog = new UpdateDialog();
        notificationDialog = new NotificationDialog();
        confirmDialog = new ConfirmDialog();

        // This fragment listens for both dialogs, so onClick must tell their buttons apart from
        // the action-bar button.
        notificationDialog.setOnClickListener(this);
        confirmDialog.setOnClickListener(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        setUpActionBar();

        if (isFirstCard) {
            hideBackActionBarButton();
        } else {
            showBackActionBarButton();
        }

        super.onResume();

        // The keyboard is requested after super.onResume; showSoftKeyboard delays it by 2000 ms.
        showSoftKeyboard();
    }

    private void setUpActionBar() {
        getActionBarTitle().setText(cardAuthenticationActionbarTitle);
        getRightActionBarButton().setVisibility(View.VISIBLE);
        // On every resume the add button is enabled only if both fields already have their
        // required lengths; textChanged keeps it so while they are edited.
        getRightActionBarButton().setEnabled(isCardAuthenticationDataValid());
        getRightActionBarButton().setOnClickListener(this);
        getRightActionBarButton().setText(actionBarAdd);
    }

    private void showSoftKeyboard() {
        cardNumber.postDelayed(new SoftKeyboard(cardNumber, getMainActivity()), 2000);
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs, not else-ifs, so a view that matched more than one check would
        // run each matching branch.
        if (isRightActionBarButton(view)) {
            sendConditionSoapRequest();
        }

        // The confirm dialog is opened only from onSoapFail, so confirming it is a retry that
        // reads the fields again.
        if (isConfirmDialog(view)) {
            confirmDialog.dismiss();
            sendConditionSoapRequest();
        }

        if (isConfirmNotification(view)) {
            notificationDialog.dismiss();
        }

        if (isCancelDialog(view)) {
            confirmDialog.dismiss();
        }
    }

    @TextChange({R.id.cardPIN, R.id.cardNumber})
    void textChanged() {
        if (isCardAuthenticationDataValid()) {
            getRightActionBarButton().setEnabled(true);
        } else {
            getRightActionBarButton().setEnabled(false);
        }
    }

    private boolean isCardAuthenticationDataValid() {
        // Both checks use exact equality, so text that is one character too short or too long
        // keeps the button disabled.
        return (getText(cardNumber).length() == Card.NUMBER_LENGTH && getText(cardPIN).length() == Card.PIN_LENGTH);
    }

    @Override
    public void onSoapSuccess(Card result) {
        // A failure while dismissing or navigating is only printed, and the success notification
        // is still shown afterwards.
        try {
            updateDialog.dismiss();

            if (isFirstCard) {
                getMainActivity().clearStack();
                start(new ChoiceRegistration_());
            } else {
                getMainActivity().onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showNotification(result);
    }

    private void showNotification(Card result) {
        notificationDialog.setNotification(messageBuilder(result));
        notificationDialog.show(getFragmentManager(), notificationDialog.getClass().getName());
    }

    private String messageBuilder(Card result) {
        String message = getResources().getString(R.string.dialog_notification_success_card_authentication);
        // The card number returned in the result is inserted into the placeholder of the success
        // string.
        return String.format(message, result.getNumber());
    }

    @Override
    public void onSoapFail(String errorMessage) {
        try {
            updateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        confirmDialog.setNotification(errorMessage);
        confirmDialog.show(getFragmentManager(), confirmDialog.getClass().getName());
    }

    public void sendConditionSoapRequest() {
        // The duplicate check uses the entered number; a known card gets a toast and neither the
        // progress dialog nor a request.
        boolean isCardExists = com.lanvovel.domain.Cards.findCardByNumber(getText(cardNumber));

        if (isCardExists) {
            Toast.makeText(getMainActivity(), cardAuthenticationAlreadyAuthenticated, Toast.LENGTH_LONG).show();
        } else {
            // The progress dialog opens before the request starts, and both result callbacks
            // dismiss it.
            updateDialog.show(getFragmentManager(), updateDialog.getClass().getName());
            startBackgroundRequest(new InputCard(createCard()));
        }
    }

    private Card createCard() {
        // A new Card is built on every send from the current field text, with the front image size
        // taken from Card constants.
        Card card = new Card(getMainActivity().getBaseContext());
        card.setNumber(getText(cardNumber));
        card.setPin(getText(cardPIN));
        card.setFrontImageHeightDip(Card.FRONT_IMAGE_HEIGHT_DP);
        card.setFrontImageWidthDip(Card.FRONT_IMAGE_WIDTH_DP);
        return card;
    }

    @Override
    protected CardAuthenticatorBackground onBackgroundCreate() {
        return new CardAuthenticatorBackground(this);
    }
}
