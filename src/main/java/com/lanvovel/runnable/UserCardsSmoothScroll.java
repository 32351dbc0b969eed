/*
 * Runnable that scrolls the cards so page n starts at x = n × display width. For example, page 2
 * on a 1080-pixel screen scrolls to 2160.
 */
package com.lanvovel.runnable;

import com.lanvovel.app.card.UserCards;
import com.lanvovel.utils.CommonHelper;

/**
 * Scrolls the card pages to the current card; every page is one display width wide.
 */
public class UserCardsSmoothScroll implements Runnable {

    private UserCards userCards;

    public UserCardsSmoothScroll(UserCards userCards) {
        this.userCards = userCards;
    }

    @Override
    public void run() {
        userCards.getHorizontalScroll().smoothScrollTo(CommonHelper.displayWidth * userCards.getCurrentPage(), 0);
    }
}
