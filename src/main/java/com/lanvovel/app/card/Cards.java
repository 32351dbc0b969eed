/*
 * Shows the stored cards in a list whose purpose is chosen by the cardListLauncher argument. In
 * LOGS and REGISTRATION mode, onResume sets the titles, picks the fragment that a tapped row
 * opens, and starts a background request whose success refreshes the list. In REMOVE mode, a
 * tapped row opens a delete confirmation instead. Confirming removes the card from the secure
 * preferences and from the stored list, rebuilds the adapter, and finishes the activity once no
 * cards remain.
 */
package com.lanvovel.app.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovel.adapters.CardListAdapter;
import com.lanvovel.app.account.RegistrationCustomer_;
import com.lanvovel.app.payments.SplashScreenLogs_;
import com.lanvovel.background.ListBalanceUpdater;
import com.lanvovel.burgerking.R;
import com.lanvovel.dialogs.ConfirmDeleteDialog;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.enums.CardListLauncher;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.utils.SecurePreferences;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_payment_cards)
public class Cards extends LoaderSoapFragment<Void, SuccessEnd> implements View.OnClickListener {

    /**
     * Must be set: onResume switches on it, and switching on a null enum throws
     * NullPointerException.
     */
    @FragmentArg
    CardListLauncher cardListLauncher;

    @StringRes
    String settingsDeleteCardDialogDescription;
    @StringRes
    String settingsDeleteCardDialogTitle;

    @ViewById
    ListView cardList;
    @ViewById
    TextView paymentsCardsTitle;

    /**
     * Chosen in onResume for LOGS and REGISTRATION; REMOVE mode never reads it.
     */
    private Fragment fragmentToLaunch;
    private ArrayAdapter<Card> adapter;
    private SecurePreferences securePreferences;
    private ConfirmDeleteDialog confirmDeleteDialog;
    /**
     * card and position keep the row chosen in removeCard until the user confirms or cancels the
     * dialog.
     */
    private Card card;
    private int position;

    @Override
    public void onStart() {
        super.onStart();

        // The preferences are reopened on every onStart and are used only to delete an entry when
        // a removal is confirmed.
        securePreferences = new SecurePreferences(getActivity().getBaseContext(), Card.FILE_NAME, Card.SECRET_KEY, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        showBackActionBarButton();

        // A new adapter is made on each resume, so the list matches the stored cards whenever the
        // fragment returns.
        adapter = new CardListAdapter(getActivity());

        cardList.setAdapter(adapter);

        switch (cardListLauncher) {
            case LOGS :
                setSubtitle(R.string.payments_card_list_title);
                setActionBarTitle(R.string.payments_action_bar_title);
                fragmentToLaunch = new SplashScreenLogs_();
                startBackgroundRequest();
                // This runs after the unconditional showBackActionBarButton above, so the back
                // button stays hidden only in LOGS mode.
                hideBackActionBarButton();
                break;
            case REGISTRATION :
                setSubtitle(R.string.settings_registration_card_list_title);
                fragmentToLaunch = new RegistrationCustomer_();
                setActionBarTitle(R.string.settings_registration_action_bar_title);
                startBackgroundRequest();
                break;
            case REMOVE:
                setSubtitle(R.string.settings_card_list_delete_title);
                setActionBarTitle(R.string.settings_delete_card_title);
                // REMOVE mode starts no background request, so onSoapSuccess is not triggered by
                // this resume.
                break;
            default:    break;
        }
    }

    public void setSubtitle(int subtitle) {
        paymentsCardsTitle.setText(subtitle);
    }

    public void setFragmentToLaunch(Fragment fragment) {
        fragmentToLaunch = fragment;
    }

    @Override
    public void onSoapSuccess(SuccessEnd result) {
        // Success redraws the existing adapter's rows rather than building a new adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSoapFail(String errorMessage) {
        showMessage(errorMessage);
    }

    @ItemClick
    public void cardListItemClicked(int position) {
        if (cardListLauncher == CardListLauncher.REMOVE) {
            removeCard(position);
        } else {
            startAssignedFragment(position);
        }
    }

    private void startAssignedFragment(int position) {
        Bundle arguments = new Bundle();
        // The row index is passed as the card id; for example, tapping the third row sends cardId
        // 2.
        arguments.putInt("cardId", position);
        // The same fragment instance is reused, and its arguments are replaced on every tap.
        fragmentToLaunch.setArguments(arguments);
        start(fragmentToLaunch);
    }

    private void removeCard(int position) {
        confirmDeleteDialog = new ConfirmDeleteDialog();
        card = com.lanvovel.domain.Cards.getById(position);
        this.position = position;
        // The dialog text is built by inserting the card's split number into the description
        // string.
        String deleteContent = String.format(settingsDeleteCardDialogDescription, card.getSplitNumber());
        confirmDeleteDialog.setDeleteContent(deleteContent);
        confirmDeleteDialog.setNotification(settingsDeleteCardDialogTitle);
        confirmDeleteDialog.setOnClickListener(this);
        confirmDeleteDialog.show(getFragmentManager(), ConfirmDeleteDialog.class.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmDialog) {
            // The preferences entry is keyed by the card number and removed before the card leaves
            // the list by its index.
            securePreferences.removeValue(card.getNumber());
            com.lanvovel.domain.Cards.remove(position);
            confirmDeleteDialog.dismiss();
            adapter = new CardListAdapter(getActivity());
            cardList.setAdapter(adapter);
            // Deleting the last card closes the host activity.
            if (com.lanvovel.domain.Cards.size() == 0) getMainActivity().finish();
        }
        if (v.getId() == R.id.cancelDialog)  confirmDeleteDialog.dismiss();
    }

    @Override
    protected ListBalanceUpdater onBackgroundCreate() {
        return new ListBalanceUpdater(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }
}
