/*
 * Turns each SDK operation into an IRequest aimed at a path under one base address, with form
 * params given as name, value pairs. Every method goes through request, which pairs an HttpRequest
 * with a parser that reads the JSON object's code and hands the whole object to an EntityReader.
 * list turns a data array into items with another reader. The shared instance has no state: every
 * call builds a new request, which the caller must give a listener and start.
 */
package com.le.legamesdk.network;

import com.le.legamesdk.datamodel.AutoUpdateModel;
import com.le.legamesdk.datamodel.CouponNotifyDataModel;
import com.le.legamesdk.datamodel.DetailDataModel;
import com.le.legamesdk.datamodel.LeBankCardInfo;
import com.le.legamesdk.datamodel.MessageNewModel;
import com.le.legamesdk.datamodel.MessageNoticeModel;
import com.le.legamesdk.utils.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK's server calls. Every answer is a JSON object {"code", "msg", "data"}; a refused
 * operation comes back as a non-2xx status whose body carries "msg". Requests whose entity is a
 * String hand over the answer's "msg".
 */
public class RequestMaker {
    /**
     * Every path below is appended to this base, so changing it moves all calls at once.
     */
    private static final String BASE_URL = "https://api.sdk.gameserver.example/sdk/";
    private static final RequestMaker instance = new RequestMaker();

    public static RequestMaker getInstance() {
        return instance;
    }

    /**
     * Reads one typed entity from a JSON object; a JSONException from it makes the whole answer a
     * failure.
     */
    private interface EntityReader<T> {
        T read(JSONObject json) throws JSONException;
    }

    /**
     * Never throws, so any JSON object in a 2xx answer succeeds as a String request, giving an
     * empty string when msg is absent.
     */
    private static final EntityReader<String> MSG = new EntityReader<String>() {
        @Override
        public String read(JSONObject json) {
            return json.optString("msg");
        }
    };

    /**
     * A body that is not a JSON object, or lacks what the reader needs, parses to null, which the
     * request reports as a failure.
     */
    private static <T> IRequest<T> request(String path, final EntityReader<T> reader,
            String... params) {
        return new HttpRequest<T>(BASE_URL + path, new BaseParser<IResponse<T>>() {
            @Override
            public IResponse<T> parse(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // code is kept as text, so a numeric 2040 and a string "2040" both become
                    // "2040". The reader gets the whole object, not just data, and code is never
                    // checked here, so a 2xx answer with any code counts as a success.
                    return new JsonResponse<T>(json.optString("code"), reader.read(json));
                } catch (JSONException e) {
                    // Catches both an unparseable body, such as an empty one, and a reader's
                    // JSONException, such as a missing data object, so parse returns null instead
                    // of throwing.
                    return null;
                }
            }
        }, params);
    }

    /**
     * A missing array gives an empty list.
     */
    private static <T> ArrayList<T> list(JSONArray array, EntityReader<T> reader) throws JSONException {
        ArrayList<T> items = new ArrayList<T>();
        // The null test sits in the loop condition, so a null array gives zero iterations.
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, which fails the whole answer
            // instead of skipping that element.
            items.add(reader.read(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * Answers code "2040" with no notice for an app that has none.
     */
    public IRequest<MessageNoticeModel> getMessageNoticeRequest(String packageName, String appId,
            String versionCode, String userId, String sdkVersion, String channelId, String mac,
            String imei, String uuid) {
        // A missing data array gives a notice model with an empty list, and the request still
        // succeeds.
        return request("notice", new EntityReader<MessageNoticeModel>() {
                    @Override
                    public MessageNoticeModel read(JSONObject json) throws JSONException {
                        return new MessageNoticeModel(list(json.optJSONArray("data"),
                                new EntityReader<DetailDataModel>() {
                                    @Override
                                    public DetailDataModel read(JSONObject item) {
                                        return new DetailDataModel(item);
                                    }
                                }));
                    }
                },
                "package_name", packageName, "appid", appId, "versioncode", versionCode,
                "uid", userId, "sdkversion", sdkVersion, "channel", channelId, "mac", mac,
                "imei", imei, "uuid", uuid);
    }

    public IRequest<AutoUpdateModel> getAutoUpdateInfo(String packageName, String versionCode,
            String channelId) {
        return request("update", new EntityReader<AutoUpdateModel>() {
                    @Override
                    public AutoUpdateModel read(JSONObject json) throws JSONException {
                        // getJSONObject makes data required: an update answer without a data
                        // object parses to null and the listener gets a failure, while missing
                        // fields inside data become empty strings.
                        return new AutoUpdateModel(json.getJSONObject("data"));
                    }
                },
                "package_name", packageName, "versioncode", versionCode, "channel", channelId);
    }

    public IRequest<CouponNotifyDataModel> getLoginCouponRequest(String userId, String appId,
            String sdkVersion, String channelId, String mac, String imei) {
        // Login and pay coupons differ only in path; both go through coupons with the same params.
        return coupons("coupon/login", userId, appId, sdkVersion, channelId, mac, imei);
    }

    public IRequest<CouponNotifyDataModel> getPayCouponRequest(String userId, String appId,
            String sdkVersion, String channelId, String mac, String imei) {
        return coupons("coupon/pay", userId, appId, sdkVersion, channelId, mac, imei);
    }

    private IRequest<CouponNotifyDataModel> coupons(String path, String userId, String appId,
            String sdkVersion, String channelId, String mac, String imei) {
        // A missing data array gives an empty coupon list, and the request still succeeds.
        return request(path, new EntityReader<CouponNotifyDataModel>() {
                    @Override
                    public CouponNotifyDataModel read(JSONObject json) throws JSONException {
                        return new CouponNotifyDataModel(list(json.optJSONArray("data"),
                                new EntityReader<CouponNotifyDataModel.Coupon>() {
                                    @Override
                                    public CouponNotifyDataModel.Coupon read(JSONObject item) {
                                        return new CouponNotifyDataModel.Coupon(item);
                                    }
                                }));
                    }
                },
                "uid", userId, "appid", appId, "sdkversion", sdkVersion, "channel", channelId,
                "mac", mac, "imei", imei);
    }

    /**
     * Red-spot news newer than timeStamp ("" for all).
     */
    public IRequest<MessageNewModel> getMessageNewRequest(String userId, String appId,
            String timeStamp, String sdkVersion, String channelId, String mac, String imei) {
        return request("news", new EntityReader<MessageNewModel>() {
                    @Override
                    public MessageNewModel read(JSONObject json) throws JSONException {
                        // As with the update request, data is required here, so an answer without
                        // it is reported as a failure.
                        return new MessageNewModel(json.getJSONObject("data"));
                    }
                },
                "uid", userId, "appid", appId, "timestamp", timeStamp, "sdkversion", sdkVersion,
                "channel", channelId, "mac", mac, "imei", imei);
    }

    public IRequest<ArrayList<LeBankCardInfo>> getBindingBankCardList(String userId) {
        // A missing data array gives an empty card list and a success, so an empty list does not
        // tell whether the user has no cards or the field was absent.
        return request("card/list", new EntityReader<ArrayList<LeBankCardInfo>>() {
                    @Override
                    public ArrayList<LeBankCardInfo> read(JSONObject json) throws JSONException {
                        return list(json.optJSONArray("data"), new EntityReader<LeBankCardInfo>() {
                            @Override
                            public LeBankCardInfo read(JSONObject item) {
                                return new LeBankCardInfo(item);
                            }
                        });
                    }
                },
                "uid", userId);
    }

    public IRequest<String> unbindBankCard(String userId, String cardNumber) {
        // On success the listener can read msg from the response entity; a refusal arrives as a
        // non-2xx status, so its msg is only in the raw body handed to onNetworkCompleteFailed.
        return request("card/unbind", MSG, "uid", userId, "card_number", cardNumber);
    }

    /**
     * type is a VerifyCodeRequestUtil.VerifyCodeType name.
     */
    public IRequest<String> getVerifyCode(String userId, String telephone, String type) {
        // A null phone or type is sent as an empty value, because HttpRequest turns null values
        // into empty strings.
        return request("code/send", MSG, "uid", userId, "phone", telephone, "type", type);
    }

    public IRequest<String> checkPhoneVerifyCode(String userId, String telephone, String code,
            String type) {
        return request("code/check", MSG, "uid", userId, "phone", telephone, "code", code,
                "type", type);
    }

    /**
     * code is a verify code issued to telephone for type bindingPhone.
     */
    public IRequest<String> bindingPhone(String userId, String telephone, String code) {
        return request("phone/bind", MSG, "uid", userId, "phone", telephone, "code", code);
    }

    public IRequest<String> setLePayPassword(String userId, String telephone, String password) {
        // The password goes out form-encoded in the POST body, like every other param.
        return request("password/set", MSG, "uid", userId, "phone", telephone,
                "password", password);
    }

    public IRequest<String> checkPayPassword(String userId, String telephone, String password) {
        // Uses the same params as password/set; only the path differs.
        return request("password/check", MSG, "uid", userId, "phone", telephone,
                "password", password);
    }
}
