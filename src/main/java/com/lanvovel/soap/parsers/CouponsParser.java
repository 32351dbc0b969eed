/*
 * Turns coupon XML text into CouponModel objects. parse hands the text and this handler to
 * ParserWrapper, and SAX calls startElement for each element. Each Coupon element adds one model
 * to the list that parse then returns, and all other elements, the Coupons wrapper included, are
 * skipped. The list lives in the handler and is never cleared, so each instance should read only
 * one text.
 */
package com.lanvovel.soap.parsers;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.utils.CouponDateParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads coupons from &lt;Coupons&gt;&lt;Coupon .../&gt;...&lt;/Coupons&gt;, one attribute per model
 * field; dates are in the server's coupon date form, and an empty purchase date means none.
 */
public class CouponsParser extends DefaultHandler {

    private List<CouponModel> coupons = new ArrayList<>();

    public List<CouponModel> parse(String text) {
        return ParserWrapper.parse(text, this).coupons;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (!qName.equals("Coupon"))
            return;
        CouponModel coupon = new CouponModel();
        // id, type and status must be whole numbers; a missing or non-numeric one throws
        // NumberFormatException, and that ends the whole parse.
        coupon.setIdCoupon(Long.parseLong(attributes.getValue("id")));
        coupon.setNumberCoupon(attributes.getValue("number"));
        coupon.setTypeCoupon(Long.parseLong(attributes.getValue("type")));
        coupon.setStatus(Long.parseLong(attributes.getValue("status")));
        coupon.setNameCoupon(attributes.getValue("name"));
        coupon.setStartDate(CouponDateParser.parseCouponDateFormat(attributes.getValue("startDate")));
        coupon.setStopDate(CouponDateParser.parseCouponDateFormat(attributes.getValue("stopDate")));
        coupon.setPurchaseDate(CouponDateParser.parseCouponDateFormat(attributes.getValue("purchaseDate")));
        coupon.setShortData(attributes.getValue("text"));
        // reserveSum must be present and numeric, because Double.parseDouble fails on null or on
        // other text.
        coupon.setReserveSum(Double.parseDouble(attributes.getValue("reserveSum")));
        coupon.setReserve(attributes.getValue("reserve"));
        coupons.add(coupon);
    }
}
