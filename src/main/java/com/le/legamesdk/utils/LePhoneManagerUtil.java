/*
 * Sends phone-binding, set-pay-password and check-pay-password requests through RequestMaker and
 * reports each outcome to one registered LePhoneManagerListener. All three methods attach the same
 * networkCompleteListener field, so results arrive through a single pair of callbacks with nothing
 * saying which request produced them. A success passes the raw response body on unparsed, while a
 * failure is reduced to an error message. Set the listener before starting a request, because
 * results that arrive with no listener are only logged.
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

public class LePhoneManagerUtil {

    /**
     * Nullable; when unset, both callbacks just log and drop the result.
     */
    private LePhoneManagerListener listener;

    public interface LePhoneManagerListener{
        void onSuccess(String resultString);
        void onError(String errMessage);
    }

    public void setLePhoneManagerListener(LePhoneManagerListener listener){
        this.listener = listener;
    }

    private LeLogUtil log = LeLogUtil.getInstance("LePhoneManagerUtil");
    private Context context;

    public LePhoneManagerUtil(Context context){
        this.context = context;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (networkCompleteListener != null){
            networkCompleteListener = null;
        }
    }

    OnNetworkCompleteListener<String> networkCompleteListener = new OnNetworkCompleteListener<String>() {
        @Override
        public void onNetworkCompleteSuccess(IRequest<String> result, String resultString) {
            log.i("bindingPhone---onNetworkCompleteSuccess--resultString = " +
                    resultString  + " code = " + result.getHttpCode());
            if (listener != null){
                listener.onSuccess(resultString);
            }
        }

        @Override
        public void onNetworkCompleteFailed(IRequest<String> result, String resultString) {
            log.i("bindingPhone---onNetworkCompleteFailed--resultString = " + resultString + " code = " + result.getHttpCode());
            // Example failure bodies: {"msg":"bad code"} gives "bad code", a JSON body without msg
            // gives an empty string, non-JSON text gives "data parse error", and an empty body
            // gives the sdk_net_error string resource.
            String error = null;
            if (!TextUtils.isEmpty(resultString)){
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    if (jsonObject != null){
                        error = jsonObject.optString("msg");
                    }
                } catch (JSONException e) {
                    error = "data parse error";
                }

            } else {
                // With no context the message stays null, so onError can receive null.
                if (context != null){
                    error = context.getResources().getString(ResourceUtil.getStringResource(context,"sdk_net_error"));
                }
            }

            if (listener != null){
                listener.onError(error);
            }
        }
    };

    public void bindingPhone(String telephone,String code,String userId){
        // RequestMaker takes userId first, so the arguments are reordered here; the two password
        // methods follow the same pattern.
        IRequest<String> verifyIRequest = RequestMaker.getInstance().bindingPhone(userId,telephone,code);
        verifyIRequest.setOnNetworkCompleteListener(networkCompleteListener).start();
    }

    public void setLePayPassword(String telephone,String password,String userId){
        IRequest<String> verifyIRequest = RequestMaker.getInstance().setLePayPassword(userId,telephone,password);
        verifyIRequest.setOnNetworkCompleteListener(networkCompleteListener).start();
    }

    public void checkLePayPassword(String telephone,String oldPassword,String userId){
        IRequest<String> verifyIRequest = RequestMaker.getInstance().checkPayPassword(userId,telephone,oldPassword);
        verifyIRequest.setOnNetworkCompleteListener(networkCompleteListener).start();
    }

}
