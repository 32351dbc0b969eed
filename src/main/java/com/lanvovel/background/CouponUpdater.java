/*
 * Refreshes the status of one coupon from the server, then returns a coupon list from the local
 * cache, chosen by a filter. doInBackground is overridden: it reads the coupon and the filter from
 * the first input, so at least one input is needed, and it swallows every SoapException from the
 * refresh. Network or server errors therefore never reach onSoapFail, and the cached list is still
 * returned. Only a cancel skips the cache load, which leaves the result unset.
 */
package com.lanvovel.background;

import com.lanvovel.background.coupon.InputCouponUpdater;
import com.lanvovel.cache.CouponsCache;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.enums.CouponFilter;
import com.lanvovel.enums.CouponStatus;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.ItemCoupon;
import com.lanvovel.utils.CouponDateParser;

import java.util.ArrayList;
import java.util.List;

public class CouponUpdater extends AbstractSoapBackground<InputCouponUpdater, List<CouponModel>> {
    private CouponModel couponModel;
    private CouponFilter filter;
    private CouponsCache couponsCache;

    public CouponUpdater(SoapFragmentInterface<List<CouponModel>> fragment) {
        super(fragment);
    }

    @Override
    protected BackgroundResult<List<CouponModel>> doInBackground(InputCouponUpdater... input) {
        result = new BackgroundResult<>();
        couponModel = input[0].getCouponModel();
        filter = input[0].getFilter();
        couponsCache = CouponsCache.getCache(getContext());

        try {
            sendUpdateCoupon(input);
            loadCouponsFromCache();
        } catch (CancelSoapException e) {}

        return result;
    }

    private void loadCouponsFromCache() {

        // ACTIVE keeps coupons whose status equals the active id, MONTH uses the cache's
        // last-month query, and every other filter returns all coupons, newest start date first.
        switch (filter) {
            case ACTIVE:
                result(filterActiveCoupons());
                break;

            case MONTH:
                result(CouponsCache.getCache(getContext()).loadLastMonth());
                break;

            default:
                result(CouponsCache.getCache(getContext()).loadOrderByDescend(CouponModel.START_DATE_FIELD_NAME));
        }
    }

    private void sendUpdateCoupon(InputCouponUpdater[] filter) throws CancelSoapException {
        try {
            // Without a coupon there is nothing to refresh, and only the cache is read.
            if (couponModel != null)
                background(filter[0]);

        } catch (SoapException e) {}
    }

    @Override
    protected void background(InputCouponUpdater input) throws SoapException, CancelSoapException {
        checkNetworkEnable();
        // Cancel is checked just before the request, so a cancelled task sends nothing.
        checkCancelException();
        loadUpdatedCoupon(couponModel);
    }

    private void loadUpdatedCoupon(CouponModel loadModel) throws SoapException, CancelSoapException {
        Object answer = new ItemCoupon(loadModel, getContext()).send();
        checkException(answer);

        String statusString = getResult(answer, "Status");

        // Status is compared as text but stored as a long, so a changed status must be numeric.
        // The purchase date is only updated together with a status change. An answer without a
        // readable status changes nothing.
        if (statusString != null && ! statusString.equals(String.valueOf(loadModel.getStatus()))) {
            // Example: with stored status 1, an answer of "2" sets 2, reads the purchase date and
            // saves, while an answer of "1" leaves the model untouched.
            loadModel.setStatus(Long.parseLong(statusString));
            loadModel.setPurchaseDate(CouponDateParser.parseCouponDateFormat(getResult(answer, "PurchaseDate")));
            couponsCache.save(loadModel);
        }
    }

    private List<CouponModel> filterActiveCoupons() {
        List<Long> clauses = new ArrayList<>();
        clauses.add(Long.valueOf(CouponStatus.ACTIVE.getId()));
        return CouponsCache.getCache(getContext()).find(CouponModel.STATUS_FIELD_NAME, clauses);
    }


}
