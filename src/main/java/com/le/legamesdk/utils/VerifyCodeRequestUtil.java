/*
 * Requests a verification code for a phone number and checks a code the user entered, with each
 * request built by RequestMaker and started at once. Each call attaches its own anonymous network
 * listener that captures the caller's VerifyCodeRequestListener, so concurrent requests report to
 * their own callbacks. Success forwards the raw response body. Failure derives a message from the
 * body's JSON "msg" field, a fixed parse-error text, or a localized network-error resource when
 * the body is empty.
 */
package com.le.legamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.le.legamesdk.network.IRequest;
import com.le.legamesdk.network.OnNetworkCompleteListener;
import com.le.legamesdk.network.RequestMaker;
import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequestUtil {

    private LeLogUtil log = LeLogUtil.getInstance("VerifyCodeRequestUtil");
    /**
     * Only used to resolve the network-error string; a null context leaves the error message null.
     */
    private Context context;
    public VerifyCodeRequestUtil(Context context){
        this.context = context;
    }

    /**
     * onSuccess gets the undecoded response body; onError may get null or an empty string, as the
     * failure handling below shows.
     */
    public interface VerifyCodeRequestListener{
        void onSuccess(String resultString);
        void onError(String errMessage);
    }

    /**
     * The request methods take the type as a plain String and hand it to RequestMaker as given.
     */
    public enum  VerifyCodeType{
        bindingPhone,  //绑定手机号 发送验证码
        setPassword, //设置支付密码 发送验证码
        editPassword, //修改支付密码 发送验证码
        forgetPassword, //忘记支付密码 发送验证码
    }

    /**
     * RequestMaker expects userId first, so the arguments are reordered; a null listener means the
     * outcome is only logged.
     */
    public void getVerifyCode(String telephone, String type, String userId, final VerifyCodeRequestListener listener) {
        IRequest<String> verifyIRequest = RequestMaker.getInstance().getVerifyCode(userId, telephone, type);
        verifyIRequest.setOnNetworkCompleteListener(new OnNetworkCompleteListener<String>() {
            @Override
            public void onNetworkCompleteSuccess(IRequest<String> result, String resultString) {
                log.i("getVerifyCode---onNetworkCompleteSuccess--resultString = " + resultString + " code = " + result.getHttpCode());
                if (listener != null) {
                    listener.onSuccess(resultString);
                }
            }

            @Override
            public void onNetworkCompleteFailed(IRequest<String> result, String resultString) {
                log.i("getVerifyCode---onNetworkCompleteFailed--resultString = " + resultString + " code = " + result.getHttpCode());
                String error = null;
                // Example failure bodies: {"msg":"code expired"} yields "code expired", {"code":1}
                // yields "" because optString defaults to empty, and "<html>" yields "data parse
                // error"; a null or empty body falls through to the sdk_net_error resource.
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject != null) {
                            error = jsonObject.optString("msg");
                        }
                    } catch (JSONException e) {
                        error = "data parse error";
                    }

                } else {
                    if (context != null) {
                        error = context.getResources().getString(ResourceUtil.getStringResource(context, "sdk_net_error"));
                    }
                }

                if (listener != null) {
                    listener.onError(error);
                }
            }
        }).start();
    }

    public void checkPhoneVerifyCode(String telephone,String code,String type,String userId,final VerifyCodeRequestListener listener){
        // Same reordering as getVerifyCode, with the entered code placed before the type.
        IRequest<String> verifyIRequest = RequestMaker.getInstance().checkPhoneVerifyCode(userId,telephone,code,type);
        verifyIRequest.setOnNetworkCompleteListener(new OnNetworkCompleteListener<String>() {
            @Override
            public void onNetworkCompleteSuccess(IRequest<String> result, String resultString) {
                log.i("checkPhoneVerifyCode---onNetworkCompleteSuccess--resultString = " + resultString + " code = " + result.getHttpCode());
                if (listener != null) {
                    listener.onSuccess(resultString);
                }
            }

            @Override
            public void onNetworkCompleteFailed(IRequest<String> result, String resultString) {
                log.i("checkPhoneVerifyCode---onNetworkCompleteFailed--resultString = " + resultString + " code = " + result.getHttpCode());
                String error = null;
                // Same message selection as in getVerifyCode's failure callback.
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject != null) {
                            error = jsonObject.optString("msg");
                        }
                    } catch (JSONException e) {
                        error = "data parse error";
                    }

                } else {
                    if (context != null) {
                        error = context.getResources().getString(ResourceUtil.getStringResource(context, "sdk_net_error"));
                    }
                }

                if (listener != null) {
                    listener.onError(error);
                }
            }
        }).start();
    }
}
