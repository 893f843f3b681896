/*
 * Holds an order's fields as plain strings. Each setter stores its argument unchanged and each
 * getter returns it as stored, with no trimming, checking or conversion here. LePayInfo extends
 * this class with the fields the SDK adds.
 */
package com.letv.lepaysdk.model;

/**
 * An order as the game fills it in. Every value is text and is sent trimmed, an unset one as "".
 */
public class LePayTradeInfo {
    private String extro_info;
    /**
     * The token is held as plain text in this object for as long as the object lives.
     */
    private String letv_user_access_token;
    private String cooperator_order_no;
    private String product_name;
    /**
     * Kept apart from user_id: each has its own setter, and setting one never touches the other.
     */
    private String letv_user_id;
    /**
     * Text, not a number. This class neither parses nor rounds it, so "6.00" and "6" stay
     * different values.
     */
    private String price;
    private String notify_url;
    private String product_id;
    private String product_desc;
    /**
     * Like every field here, an expiry is text, and this class imposes no format on it.
     */
    private String pay_expire;
    private String currency;
    /**
     * Held as a single string, which this class neither splits nor checks.
     */
    private String product_urls;
    private String user_id;
    private String user_name;

    /**
     * Getters return null, not "", for a field that was never set.
     */
    public String getExtro_info() {
        return extro_info;
    }

    public void setExtro_info(String extro_info) {
        this.extro_info = extro_info;
    }

    public String getLetv_user_access_token() {
        return letv_user_access_token;
    }

    public void setLetv_user_access_token(String letv_user_access_token) {
        this.letv_user_access_token = letv_user_access_token;
    }

    public String getCooperator_order_no() {
        return cooperator_order_no;
    }

    public void setCooperator_order_no(String cooperator_order_no) {
        this.cooperator_order_no = cooperator_order_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getLetv_user_id() {
        return letv_user_id;
    }

    public void setLetv_user_id(String letv_user_id) {
        this.letv_user_id = letv_user_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getPay_expire() {
        return pay_expire;
    }

    public void setPay_expire(String pay_expire) {
        this.pay_expire = pay_expire;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_urls() {
        return product_urls;
    }

    public void setProduct_urls(String product_urls) {
        this.product_urls = product_urls;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
