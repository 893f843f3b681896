/*
 * Adds the SDK-filled fields to the game's order, whose fields it inherits unchanged, plus the
 * flag that picks the server.
 */
package com.letv.lepaysdk.smart;

import com.letv.lepaysdk.model.LePayTradeInfo;

/**
 * The order passed to pay: the game's trade info plus what the SDK fills in (the app id and the
 * SDK version) and whether it buys virtual coins.
 */
public class LePayInfo extends LePayTradeInfo {
    private String appId;
    /**
     * Stored as given; this class does not fill it in itself.
     */
    private String order_sdk_version;
    /**
     * False unless set, so an order goes to the order server by default.
     */
    private boolean virtualCoinPay;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrder_sdk_version() {
        return order_sdk_version;
    }

    public void setOrder_sdk_version(String order_sdk_version) {
        this.order_sdk_version = order_sdk_version;
    }

    /**
     * A virtual coin order goes to the coin server instead of the order server.
     */
    public boolean isVirtualCoinPay() {
        return virtualCoinPay;
    }

    public void setVirtualCoinPay(boolean virtualCoinPay) {
        this.virtualCoinPay = virtualCoinPay;
    }
}
