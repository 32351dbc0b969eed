/*
 * Downloads the customer's coupon list into the local cache and fetches a picture for each coupon
 * type not yet known, reporting progress in three steps. If the cached customer has no card
 * number, the first card the server returns is stored on the customer first. Any SoapException in
 * any step stops the run and fails the task. The final progress carries the number of cached
 * coupons, which the base class forwards only when it is above zero. No result value is set, so
 * success arrives as onSoapSuccess(null).
 */
package com.lanvovel.background;

import android.text.TextUtils;

import com.lanvovel.burgerking.R;
import com.lanvovel.cache.CouponsCache;
import com.lanvovel.cache.CouponsTypeCache;
import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.ormlite.coupons.type.CouponsTypesModel;
import com.lanvovel.cache.text.CustomerCache;
import com.lanvovel.domain.Customer;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.CouponsImage;
import com.lanvovel.soap.messages.CouponsList;
import com.lanvovel.soap.messages.CustomerCard;
import com.lanvovel.soap.parsers.CouponsParser;
import com.lanvovel.soap.parsers.CustomerCardsParser;
import com.lanvovel.soap.parsers.ParserWrapper;

import java.util.List;

public class CouponsUpdater extends AbstractSoapBackground<Void, SuccessEnd> {
    private static final int FIRST = 0;
    private Customer customer;
    private CouponsCache couponsCache;
    private CouponsTypeCache typeCache;

    public CouponsUpdater(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
        // The customer and both caches are read once, on the thread that creates the task.
        customer = CustomerCache.getCustomer(getContext());
        couponsCache = CouponsCache.getCache(getContext());
        typeCache = CouponsTypeCache.getCache(getContext());
    }

    @Override
    protected void background() throws SoapException, CancelSoapException {
        checkNetworkEnable();

        publishProgress(R.string.coupons_progress_load);
        loadCouponsList();

        publishProgress(R.string.coupons_progress_image_load);
        checkingForNewTypeCoupons();
        // The list is loaded only to count it for the last progress update.
        List<CouponModel> models = couponsCache.loadOrderByDescend(CouponModel.START_DATE_FIELD_NAME);

        publishProgress(R.string.coupons_progress_save, models.size());
    }

    private void loadCouponsList() throws SoapException, CancelSoapException {
        if (TextUtils.isEmpty(customer.getCardNumber())) {
            customer.setCardNumber(loadCustomerCard(customer));
            CustomerCache.save(customer, getContext());
        }
        Object answer = new CouponsList(customer).send();
        checkException(answer);
        String couponsString = getResult(answer, "CouponData");
        CouponsParser parser = new CouponsParser();
        couponsCache.save(parser.parse(couponsString));
    }

    private String loadCustomerCard(Customer customer) throws SoapException, CancelSoapException {
        CustomerCard customerCardMessage = new CustomerCard(customer);
        Object answer = customerCardMessage.send();
        checkException(answer);
        // The card list is parsed from the message's own response rather than from answer, and the
        // first entry is taken.
        CustomerCardsParser cardsParser = ParserWrapper.parse(customerCardMessage.getResponse(), new CustomerCardsParser());
        return cardsParser.getCustomerCards().get(FIRST);
    }

    private void checkingForNewTypeCoupons() throws SoapException, CancelSoapException {
        for (CouponModel model : couponsCache.loadOrderByAscending(CouponModel.START_DATE_FIELD_NAME)) {
            // A type is requested only when the type cache lacks it; once its image is saved,
            // later coupons of the same type skip the request.
            if (typeCache.find(model.getTypeCoupon()) == null) {
                CouponsTypesModel typeModel = new CouponsTypesModel();
                typeModel.setCouponType(model.getTypeCoupon());
                loadCouponsImage(typeModel);
            }
        }
    }

    private void loadCouponsImage(CouponsTypesModel modelType) throws SoapException, CancelSoapException {
        Object answer = new CouponsImage(modelType.getCouponType(), getContext(), customer).send();
        checkException(answer);
        String couponsImageString = getResult(answer, "CouponImage");

        // An image text of exactly "anyType{}" is skipped: nothing is cached and the type is not
        // saved, so it is requested again for the next coupon of that type and on the next run.
        if (! couponsImageString.equals("anyType{}")) {
            // The bitmap is cached under the coupon type written as a decimal string.
            getActivity().getImageFetcher().addBitmapToCache(String.valueOf(modelType.getCouponType()), couponsImageString);
            typeCache.save(modelType);
        }
    }
}
