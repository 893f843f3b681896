/*
 * Reads the news answer's data object: the time stamp to send next, and one flag each for coupons
 * and messages.
 */
package com.le.legamesdk.datamodel;

import org.json.JSONObject;

/**
 * coupon and message are 1 when news of that kind is newer than the time stamp sent; timeStamp
 * is the one to send next time.
 */
public class MessageNewModel {
    private final String timeStamp;
    private final int coupon;
    private final int message;

    public MessageNewModel(JSONObject json) {
        timeStamp = json.optString("timeStamp");
        // optInt gives 0 for a missing or unparseable value, so such an answer reads as no news.
        coupon = json.optInt("coupon");
        message = json.optInt("message");
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getMessage() {
        return message;
    }
}
