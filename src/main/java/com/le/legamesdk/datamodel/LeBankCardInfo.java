/*
 * Reads one bound card's bank name and number from an element of the card-list answer's data
 * array.
 */
package com.le.legamesdk.datamodel;

import org.json.JSONObject;

/**
 * A bound bank card; cardNumber is what unbinding sends.
 */
public class LeBankCardInfo {
    private final String bankName;
    private final String cardNumber;

    public LeBankCardInfo(JSONObject json) {
        // Missing keys give empty strings, never null.
        bankName = json.optString("bankName");
        cardNumber = json.optString("cardNumber");
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
