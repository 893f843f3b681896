/*
 * String constants used as keys for statistics parameters; every value carries the "sdk_" prefix,
 * and the trailing comments note what each key's value holds.
 */
package com.le.legamesdk.statistics;

public class StatKey {
    public static final String CHANNELNO = "sdk_channelno"; // 渠道号
    public static final String APPID = "sdk_appid"; //游戏id
    public static final String STATUS = "sdk_status"; // 登录是否成功 or 支付是否成功的结果
    public static final String USER = "sdk_user"; //用户账号
    public static final String PRICE = "sdk_price";// 充值的单价
    public static final String BILLNO = "sdk_billno";// 充值的订单号
    public static final String VERSION = "sdk_version";// sdk的版本号
}
