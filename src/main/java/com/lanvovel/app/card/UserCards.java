/*
 * Shows the user's cards as horizontally scrolled pages, with a position indicator and the balance
 * of the current card. onStart creates helper objects that each hold this fragment, attaches touch
 * and scroll handling, and generates the card views and indicator. onResume sets up the action
 * bar, moves currentPage back to 0 if it is out of range, and requests the balance of the card at
 * currentPage. The result is passed to the view generator to update that page. The helpers read
 * and change currentPage through the public getter and setter.
 */
package com.lanvovel.app.card;

import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lanvovel.background.BalanceUpdater;
import com.lanvovel.background.card.InputCard;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Card;
import com.lanvovel.listeners.usercards.GestureDetectorOnFling;
import com.lanvovel.listeners.usercards.HorizontalScrollOnTouchEnableScrolling;
import com.lanvovel.runnable.UserCardsSmoothScroll;
import com.lanvovel.soap.fragment.LoaderSoapFragment;
import com.lanvovel.views.generators.usercards.CardPositionGenerator;
import com.lanvovel.views.generators.usercards.UserCardsViewGenerator;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_user_cards)
public class UserCards extends LoaderSoapFragment<InputCard, Card> implements View.OnClickListener {

    @StringRes
    String userCardsActionBarTitle;
    @StringRes
    String actionBarAdd;

    @ViewById(R.id.horizontal_scroll)
    HorizontalScrollView horizontalScroll;

    private HorizontalScrollOnTouchEnableScrolling horizontalScrollListener;
    private UserCardsSmoothScroll smoothScrollRunnable;
    private GestureDetector gestureDetector;
    /**
     * Index into the stored cards; the helpers change it through setCurrentPage, and
     * startBalanceUpdate reads it to pick the card.
     */
    private int currentPage = 0;
    private UserCardsViewGenerator userCardsViewGenerator;
    private CardPositionGenerator cardPositionGenerator;

    @Override
    public void onStart() {
        // initSection has to run first, because the calls below use the listener, runnable and
        // generators it creates.
        initSection();
        setHorizontalScrollOnTouchListener();
        setHorizontalScrollSmoothScroll();
        generateCardsView();
        generateCardPositionIndicator();

        super.onStart();
    }

    private void initSection() {
        this.horizontalScrollListener = new HorizontalScrollOnTouchEnableScrolling(this);
        this.smoothScrollRunnable = new UserCardsSmoothScroll(this);
        // The fling detector is built around this fragment and given to the helpers through
        // getGestureDetector.
        this.gestureDetector = new GestureDetector(getMainActivity().getBaseContext(), new GestureDetectorOnFling(this));
        this.userCardsViewGenerator = new UserCardsViewGenerator(this);
        this.cardPositionGenerator = new CardPositionGenerator(this);
    }

    private void setHorizontalScrollOnTouchListener() {
        horizontalScroll.setOnTouchListener(horizontalScrollListener);
    }

    private void setHorizontalScrollSmoothScroll() {
        // The smooth-scroll runnable is queued on the scroll view and runs about 10 ms later,
        // after onStart has returned.
        horizontalScroll.postDelayed(smoothScrollRunnable, 10);
    }

    public void generateCardsView() {
        // With no view yet, nothing is generated and the call returns quietly; the same holds for
        // the indicator below.
        if (! isViewNull()) userCardsViewGenerator.generateCardViews();
    }

    public void generateCardPositionIndicator() {
        if (! isViewNull()) cardPositionGenerator.generateView();
    }

    private boolean isViewNull() {
        return getView() == null;
    }

    @Override
    public void onResume() {
        setActionBarTitle(userCardsActionBarTitle);
        hideBackActionBarButton();
        configureRightActionBarButton();
        // The page is clamped before generateCardInList, so getById gets an index inside the list.
        resetCurrentPage();
        generateCardInList();

        super.onResume();
    }

    private void configureRightActionBarButton() {
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getRightActionBarButton().setOnClickListener(this);
        getRightActionBarButton().setText(actionBarAdd);
    }

    private void resetCurrentPage() {
        // For example, currentPage 3 with only three cards left, so valid pages 0 to 2, falls back
        // to 0.
        if (currentPage >= com.lanvovel.domain.Cards.size()) currentPage = 0;
    }

    @Override
    public void onSoapSuccess(Card result) {
        // The returned card's date and balance are handed to the view generator to update the
        // displayed page.
        userCardsViewGenerator.updateDateAndBalance(result);
    }

    @Override
    public void onSoapFail(String errorMessage) {
        showMessage(errorMessage);
    }

    public void generateCardInList() {
        if (com.lanvovel.domain.Cards.size() > 0) {
            generateCardPositionIndicator();
            startBalanceUpdate();
        }
    }

    public void startBalanceUpdate() {
        // Only the card at currentPage is sent, so each request updates one page.
        if (com.lanvovel.domain.Cards.isNotEmpty()) startBackgroundRequest(new InputCard(com.lanvovel.domain.Cards.getById(currentPage)));
    }

    @Override
    public void onClick(View view) {
        if (isRightActionBarButton(view)) {
            // No isFirstCard argument is passed here when opening the add-card screen.
            start(new CardAuthentication_());
        }
    }

    public HorizontalScrollView getHorizontalScroll() {
        return horizontalScroll;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onStop() {
        // Restores the back button that onResume hid.
        showBackActionBarButton();

        super.onStop();
    }

    public void clearPositionIndicatorContainer() {
        cardPositionGenerator.clearPositionContainer();
    }

    @Override
    public void onDestroyView() {
        // Unbinding starts at the card_list view; getView is dereferenced directly, so a view must
        // exist here.
        unbindDrawables(getView().findViewById(R.id.card_list));
        System.gc();

        super.onDestroyView();
    }

    // Detaches background drawables and child views recursively so they can be collected.
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are unbound first and removed only after the loop, so the indexes do
                // not shift while it runs.
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected BalanceUpdater onBackgroundCreate() {
        return new BalanceUpdater(this);
    }
}
