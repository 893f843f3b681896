/*
 * Holds the coupons from a login or pay coupon answer, one Coupon for each element of its data
 * array.
 */
package com.le.legamesdk.datamodel;

import java.util.List;

import org.json.JSONObject;

public class CouponNotifyDataModel {
    private final List<Coupon> couponlist;

    public CouponNotifyDataModel(List<Coupon> couponlist) {
        // Keeps the list it is given, and the getter returns that same list.
        this.couponlist = couponlist;
    }

    public List<Coupon> getCouponlist() {
        return couponlist;
    }

    public static class Coupon {
        public String couponName;

        public Coupon(JSONObject json) {
            couponName = json.optString("couponName");
        }
    }
}
