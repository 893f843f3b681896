/*
 * Runs a game's SDK session as a singleton that the host game drives from its activities. The
 * constructor, reached through init, reads the package version, the channel from an asset file or
 * manifest metadata, and the app id and key from metadata. It reports the launch to the statistics
 * agent and starts the enter-notice request, which chains into the auto-update check, and only
 * then calls the init callback. login hands off to the account OAuth SDK and stores the returned
 * token, uid, nickname and avatar, which then drive the coupon and red-spot queries; pay hands off
 * to the pay SDK and, on success, starts a Handler-driven coupon lookup that retries. Once an
 * account is set, resume and pause show and hide a draggable floating button in a toast-type
 * window; it snaps to a screen edge, collapses to an arrow after a delay, and on a tap opens the
 * user center or asks for login.
 */
package com.le.legamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.legamesdk.activity.homepage.LeSDKMainActivity;
import com.le.legamesdk.activity.notice.AutoUpdateActivity;
import com.le.legamesdk.activity.notice.ExitDialogActivity;
import com.le.legamesdk.activity.notice.NoticeDialogActivity;
import com.le.legamesdk.datamodel.AutoUpdateModel;
import com.le.legamesdk.datamodel.CouponNotifyDataModel;
import com.le.legamesdk.datamodel.DetailDataModel;
import com.le.legamesdk.datamodel.MessageNewModel;
import com.le.legamesdk.datamodel.MessageNoticeModel;
import com.le.legamesdk.network.IRequest;
import com.le.legamesdk.network.OnNetworkCompleteListener;
import com.le.legamesdk.network.RequestMaker;
import com.le.legamesdk.utils.ToastUtil;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLogUtil;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.LetvPayOathSDK;
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.lepaysdk.utils.ResourceUtil;
import com.letv.lepaysdk.utils.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class LeGameSDK {
    /**
     * Passed to the statistics agent's launch report and stamped on every pay order through
     * setOrder_sdk_version.
     */
    public static final String LE_GAME_SDK_VERSION_CODE = "222";
    /**
     * Sent with every network request this class makes, and handed to the exit and user-center
     * activities as "sdk_versionname".
     */
    public static final String LE_GAME_SDK_VERSION_NAME = "2.2.1";
    
    /**
     * Manifest meta-data key; the constructor reads it with getInt, so the app id must be stored
     * as an integer there.
     */
    private String APP_ID = "lepay_appid";
    /**
     * Manifest meta-data key read with getString for the app key.
     */
    private String APP_KEY = "lepay_appkey";
    /**
     * Pay result codes compared in the pay callback; only these two produce an "sdk_pay"
     * statistics event, and other codes such as "NONETWORK" reach the game's callback without one.
     */
    public static final String LE_PAY_SUCCESS = "SUCCESS";
    public static final String LE_PAY_FAILURE = "FAILT";
    /**
     * Intent extra key under which the current account is passed to the notice and exit
     * activities.
     */
    public static final String USER_ID = "USER_ID";
    
    /**
     * Session values start empty and are filled by the OAuth callback in login; account is also
     * overwritten by pay and by the floating-button login.
     */
    private String accesstoken = "";
    private String nickname = "";
    private String headicon = "";
    /**
     * Decimal string of the integer metadata value, for example 12345 becomes "12345"; a missing
     * key makes Bundle.getInt return 0, giving "0".
     */
    private String appid = "";
    private String appkey = "";
    /**
     * Device identifiers collected once in the constructor and attached to each request and
     * activity launch.
     */
    private String imeiString = "";
    private String macString = "";
    
    /**
     * When the enter-notice response carries this code, the notice dialog is not shown.
     */
    private String CODE_NO_ACTION_PAGE = "2040";
    /**
     * Filled from the "le_channel" asset and, when that is empty, from the LP_CHANNEL_ID metadata
     * integer.
     */
    private String channelno = "";
    private String packagename = "";
    /**
     * Stays 0 if the package lookup in the constructor throws.
     */
    private int versioncode;
    /**
     * Orientation seen last; resume compares it with the current one to rebuild the floating
     * window after a rotation.
     */
    private int orientation;
    /**
     * First entry of the enter-notice data list; once set it is not cleared, so it survives a
     * later empty response.
     */
    private DetailDataModel noticeEntity;
    private DetailDataModel actionEntity;
    
    private String account = "";
    /**
     * price and billno are copied from the trade info in pay and only used to tag the "sdk_pay"
     * statistics event.
     */
    private String price = "";
    private String billno = "";
    /**
     * True after the OAuth callback delivered a non-null map; resume uses it to recreate the
     * floating window when the window manager reference is gone.
     */
    private boolean isLogin;
    /**
     * Each callback is replaced by the latest call that supplies one, and the asynchronous
     * handlers read the field when they fire, so they use whichever callback is current at that
     * time.
     */
    private InitCallback initcb;
    private LoginCallback logincb;
    private ExitCallback exitcb;
    private PayCallback paycb;
    
    /**
     * Returns the callback stored by the latest exit call, or null before exit has been called.
     */
    public ExitCallback getExitCallback() {
        return exitcb;
    }
    
    /**
     * Returns the callback given to the init call that created the instance.
     */
    public InitCallback getInitCallBack() {
        return initcb;
    }
    
    /**
     * Latest activity given to the constructor, resume or pause; used for assets,
     * SharedPreferences, the window service and the gesture detector.
     */
    private Activity activity;
    /**
     * Set by login and used for its toasts; pay also uses it for the no-network toast.
     */
    private Activity loginActivity;
    private Activity logoutActivity;
    /**
     * Set by pay and used to show the pay-coupon toasts.
     */
    private Activity payActivity;
    private Activity exitActivity;
    /**
     * Fetched once in the constructor and reused for every login.
     */
    private LeAccountOauthSDK accountSDK;
    /**
     * Created only by init; setInstance can replace or clear it, and the notice and update
     * callbacks check getInstance() before opening any UI.
     */
    private static LeGameSDK instance;
    private static LeLogUtil log = LeLogUtil.getInstance("LeGameSDK");
    
    /**
     * Application context; activities started from it need FLAG_ACTIVITY_NEW_TASK, which every
     * startActivity here sets.
     */
    private Context context;
    /**
     * Last login-coupon response entity, overwritten on each successful login-coupon request.
     */
    private CouponNotifyDataModel loginCouponEntity;
    /**
     * Pay-coupon entity shared between the first pay-coupon request and the retry runnable; the
     * runnable resets it to null when it stops.
     */
    private CouponNotifyDataModel payCouponEntity;
    
    
    /**
     * The constructor calls onSdkInitResult with "SUCCESS" at its end, and init builds the
     * instance only once, so repeated init calls do not call it again.
     */
    public static interface InitCallback {
        /**
         * 每种情况都只回调一次
         * 
         * @param code
         *            SUCCESS 成功, SDK信息缺失 信息缺失
         * @param desc
         */
        public void onSdkInitResult(String code, String desc);
        public void onExitApplication();
    }
    
    /**
     * onLoginResult receives the OAuth map, or null when login failed; onLoginQuit is called when
     * the user backs out of the OAuth page.
     */
    public static interface LoginCallback {
        /**
         * @param userinfo
         *            传入map对象中，有key值分别是access_token,letv_uid,
         *            nickname及头像地址
         */
        public void onLoginResult(HashMap<String, Object> userinfo);
        public void onLoginQuit();
        
    }
    
    /**
     * Stored by exit and exposed through getExitCallback; nothing in this class invokes its
     * methods.
     */
    public static interface ExitCallback {
        void onSdkExitConfirmed();
        
        void onSdkExitCanceled();
    }
    
    /**
     * Receives the pay SDK's code unchanged, so it may see codes other than SUCCESS and FAILT, for
     * example NONETWORK.
     */
    public static interface PayCallback {
        /**
         * @params resultCode:返回SUCCESS, FAILT; resultMsg:支付结果信息
         */
        public void onPayResult(String resultCode, String resultMsg);
    }
    
    /**
     * Returns null until init has run, or after setInstance(null).
     */
    public static LeGameSDK getInstance() {
        if (null == instance) {
            return null;
        }
        return instance;
    }
    
    /**
     * Setting null makes later notice and update callbacks skip their UI, and makes the next init
     * build a fresh instance.
     */
    public static void setInstance(LeGameSDK legamesdk) {
        instance = legamesdk;
    }
    
    /**
     * Synchronized so that concurrent first calls construct only one instance; later calls return
     * the existing one and ignore the new activity and callback.
     */
    public static synchronized LeGameSDK init(Activity activity,
            InitCallback callback) {
        log.i("---init---");
        if (null == instance) {
            instance = new LeGameSDK(activity, callback);
        }
        return instance;
    }
    
    /**
     * @params activity 必须是当前Activity
     */
    private LeGameSDK(Activity activity, InitCallback callback) {
        initcb = callback;
        // Must be set before getFromAssets below, which reads assets through this activity field.
        this.activity = activity;
        context = activity.getApplicationContext();
        // On any failure here versioncode stays 0 and packagename may stay empty.
        try {
            packagename = context.getPackageName();
            versioncode = context.getPackageManager()
                    .getPackageInfo(packagename, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        orientation = context.getResources().getConfiguration().orientation;
        // An empty result, from a missing file or one with no content, triggers the metadata
        // fallback below.
        channelno = getFromAssets("le_channel");
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appid = appInfo.metaData.getInt(APP_ID) + "";
            // appkey stays empty if the package lookup throws NameNotFoundException.
            appkey = appInfo.metaData.getString(APP_KEY);
            if (StringUtil.isEmptyString(channelno)) {
                channelno = appInfo.metaData.getInt("LP_CHANNEL_ID") + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        macString = LeDeviceUtil.getMacAddress(context);
        imeiString = LeDeviceUtil.getIMEI(context);
        log.i("---LeGameSDK---new---packagename = " + packagename
                + " versioncode = " + versioncode + " orientation ="
                + orientation + " appid = " + appid
                + " macString = " + macString + "imeiString = " + imeiString
                + " channelno = " + channelno);
        // account is still empty at this point, so the "sdk_start" event carries an empty
        // "sdk_user".
        LPAgent.DEBUG = true;
        LPAgent.launchApp(context, LE_GAME_SDK_VERSION_CODE,
                LE_GAME_SDK_VERSION_NAME);
        Map<String, String> map = new HashMap<String, String>();
        map.put("sdk_user", account);
        LPAgent.onEvent(context, "sdk_start", map);
        accountSDK = LeAccountOauthSDK.getInstance();
        
        // Asynchronous; account is empty at this point, so the notice request carries no user.
        getEnterNotice(packagename, appid, versioncode);
        initcb.onSdkInitResult("SUCCESS", "LeGameSDK init successfully");
    }
    
    /**
     * app生命周期里resume的回调里调用，重新处理欢迎信息及浮窗等
     */
    public void resume(Activity activity) {
        log.i("---resume---");
        
        // updateRedSpots reads keys built from account; before login those keys start with "_",
        // for example "_coupon_red".
        this.activity = activity;
        updateRedSpots();
        // Without a logged-in account no floating window is created or shown.
        if (StringUtil.isEmptyString(account)) {
            return;
        }
        // A window that has never been created, or has been dropped, is rebuilt only if a login
        // succeeded.
        if (null == mWindowManager && isLogin) {
            initWindow();// 如果应用被划掉了，cp应用再次调用时，通过从新login重新初始化。
        }
        // After a rotation the screen width changes, so initWindow re-reads the metrics and resets
        // the button to the left edge.
        if (orientation != activity.getResources().getConfiguration().orientation) {
            orientation = activity.getResources().getConfiguration().orientation;
            initWindow();
        } else {
            // getParams ignores its argument and always builds fresh parameters.
            if (null == wmParams) {
                wmParams = getParams(wmParams);
            }
            if (null == mFloatLayout) {
                if (null == inflater) {
                    inflater = LayoutInflater.from(activity.getApplication());
                }
                mFloatLayout = (RelativeLayout) inflater
                        .inflate(
                                ResourceUtil.getLayoutResource(context,
                                        "floating_layout"), null);
            }
            if (null == mfloatingIv) {
                mfloatingIv = (ImageButton) mFloatLayout.findViewById(ResourceUtil.getIdResource(context, "floating_imageView"));
            }
            // Expanded ball: it is snapped to the side of the last touch. For example, with a
            // width of 1080 and mTouchCurrentX 700, 700 >= 540, so x becomes 1080 and the
            // right-hand icon is used.
            if (isDragable) {
                if (mTouchCurrentX >= mScreenWidth / 2) {
                    wmParams.x = mTouchCurrentX = mTouchStartX = mStopX = mStartX = mScreenWidth;
                    if (showRedSpots) {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_circle_spots_right"));
                    } else {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                    }
                } else {
                    wmParams.x = mTouchCurrentX = mTouchStartX = mStopX = mStartX = 0;
                    if (showRedSpots) {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_circle_spots_left"));
                    } else {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                        
                    }
                }
                // Restarts the collapse timer so the ball turns into an arrow two seconds after
                // the resume.
                floatHandler.removeCallbacks(floatRunnable);
                floatHandler.postDelayed(floatRunnable, 2000);
            } else {
                // Collapsed arrow: the side is chosen from the button's screen position or from
                // the last touch half.
                int[] location = new int[2];
                mfloatingIv.getLocationOnScreen(location);
                // Within one button width of the left edge, or last touched in the left half, the
                // left arrow is shown.
                if (location[0] <= mfloatingIv.getWidth()
                        || mTouchCurrentX < mScreenWidth / 2) {
                    if (showRedSpots) {
                        mfloatingIv
                                .setBackgroundResource(ResourceUtil
                                        .getDrawableResource(context,
                                                "sdk_arrow_spots_left"));
                    } else {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_arrow_left"));
                    }
                } else {
                    // Otherwise the right arrow is shown only when the button is near the right
                    // edge or the last touch was in the right half.
                    if (location[0] >= mScreenWidth - mfloatingIv.getWidth()
                            || mTouchCurrentX >= mScreenWidth / 2) {
                        if (showRedSpots) {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_arrow_spots_right"));
                        } else {
                            mfloatingIv.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context,
                                            "sdk_arrow_right"));
                        }
                    }
                }
            }
        }
        // Undoes the GONE set by pause.
        if (mFloatLayout != null) {
            if (!mFloatLayout.isShown()) {
                mFloatLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * app生命周期里pause的回调里调用，隐藏浮窗
     */
    public void pause(Activity activity) {
        // Hides the button without removing it from the window manager, so resume can show it
        // again with its position kept.
        log.i("---pause---");
        this.activity = activity;
        if (mFloatLayout != null) {
            if (mFloatLayout.isShown()) {
                mFloatLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 账户登录,登录结果会通过LoginCallback.onLoginResult()返回
     */
    public void login(Activity activity, LoginCallback onLoginCallback,
            final boolean isChangeAccount) {
        log.i("---login---isChangeAccount = " + isChangeAccount);
        loginActivity = activity;
        // Without a network only a toast is shown, and the callback is not called.
        if (!LeDeviceUtil.isNetworkConnected(loginActivity)) {
            ToastUtil.showTopToast(
                    loginActivity,
                    loginActivity.getResources().getString(
                            ResourceUtil.getStringResource(loginActivity,
                                    "sdk_net_error")));
            return;
        }
        // Stored before the OAuth call; the anonymous callback below reads the field, so a later
        // login call redirects its results.
        logincb = onLoginCallback;
        // Requests the "user_basic_show" scope with the app id and key from the manifest;
        // isChangeAccount is passed through unchanged.
        accountSDK.StartLoginOauthAccount(loginActivity, appid, appkey,
                "user_basic_show",
                new LeAccountOauthSDK.LeAccountOauthCallback() {
                    
                    @Override
                    public void onOauthResult(HashMap<String, Object> map) {
                        // The game's callback gets the raw map, null included, before the SDK
                        // copies any fields from it.
                        logincb.onLoginResult(map);
                        isLogin = map != null;
                        if (map == null) {
                            ToastUtil
                                    .showTopToast(
                                            loginActivity,
                                            loginActivity
                                                    .getResources()
                                                    .getString(
                                                            ResourceUtil.getStringResource(
                                                                    loginActivity,
                                                                    "login_error_quit")));
                        } else {
                            String newNickname = (String) map.get("nickname");
                            
                            log.i("onOauthResult---newNickname = "
                                    + newNickname + " nickname = " + nickname);
                            
                            // The welcome toast appears on the first login or when the nickname
                            // changes; logging in again with the same nickname shows none.
                            if (StringUtil.isEmptyString(nickname)
                                    || !newNickname.equals(nickname)) {
                                ToastUtil
                                        .showTopToast(
                                                loginActivity,
                                                loginActivity
                                                        .getResources()
                                                        .getString(
                                                                ResourceUtil
                                                                        .getStringResource(
                                                                                loginActivity,
                                                                                "sdk_welcome_login"))
                                                        + newNickname);
                            }
                            
                            // Stores the token, uid, nickname and the "file_200*200" avatar URL,
                            // which startUserCenterActivity forwards and the floating-button tap
                            // checks.
                            accesstoken = (String) map.get("access_token");
                            account = (String) map.get("letv_uid");
                            nickname = (String) map.get("nickname");
                            headicon = (String) map.get("file_200*200");
                            
                            log.i("onOauthResult---account = " + account
                                    + " nickname = " + nickname + " headicon = "
                                    + headicon);
                            Map<String, String> map1 = new HashMap<String, String>();
                            map1.put("sdk_user", account);
                            // Only a non-empty uid starts the login-coupon and red-spot queries
                            // and records a success event; otherwise a "failed" event is logged.
                            if (StringUtil.isNotNull(account)) {
                                // 请求网络，获取登陆奖励信息；
                                getCouponNotifyInfo(account);
                                getHasUpdate(account, appid);
                                map1.put("sdk_status", "success");
                                LPAgent.onEvent(context, "sdk_login", map1);
                            } else {
                                map1.put("sdk_status", "failed");
                                LPAgent.onEvent(context, "sdk_login", map1);
                            }
                            
                        }
                    }
                    
                    @Override
                    public void onOauthBackClick() {
                        log.i("onOauthBackClick---");
                        // The back action goes to the current game callback, not to this SDK's
                        // state.
                        logincb.onLoginQuit();
                    }
                    
                    @Override
                    public void onLeEcoPhoneAccountChanged(int arg0,
                            boolean arg1) {
                        // Account-change notices from the OAuth SDK are only logged, and the
                        // session fields are left as they are.
                        log.i("onLeEcoPhoneAccountChanged---arg0 = " + arg0
                                + " arg1 = " + arg1);
                    }
                }, isChangeAccount);
    }
    
    /**
     * 暂不支持
     */
    public void logout(Activity activity) {
    }
    
    /**
     * 支付
     */
    public void pay(Activity activity, LePayInfo tradeinfo, PayCallback callback) {
        // Overwrites the session account with the trade's user id, so later coupon and red-spot
        // queries use that id.
        payActivity = activity;
        account = tradeinfo.getLetv_user_id();
        billno = tradeinfo.getCooperator_order_no();
        price = tradeinfo.getPrice();
        paycb = callback;
        log.i("---pay---account = " + account + " billno = " + billno
                + " price = " + price);
        // keep the version code
        tradeinfo.setOrder_sdk_version(LE_GAME_SDK_VERSION_CODE);
        LetvPayOathSDK.StartPayOath(payActivity, tradeinfo,
                new LetvPayOathSDK.LePayCallback() {
                    @Override
                    public void LePayResult(String code, String result) {
                        // The game's callback runs first with the pay SDK's raw code and message.
                        paycb.onPayResult(code, result);
                        
                        log.i("LePayResult-----status = " + code + " message = "
                                + result);
                        // For a no-network result, the pay SDK's message is shown as a toast.
                        if (code.equals("NONETWORK")) {
                            ToastUtil.showTopToast(loginActivity, result);
                            
                        }
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("sdk_user", account);
                        map1.put("sdk_billno", billno);
                        map1.put("sdk_price", price);
                        // On success an immediate coupon request is sent and the retry runnable is
                        // scheduled three seconds later, so coupons that appear late can still be
                        // announced.
                        if (code.equals(LE_PAY_SUCCESS)) {
                            getPayCouponNotifyInfo();
                            payCouponHandler.postDelayed(payCouponRunnable, 3000);
                            map1.put("sdk_status", LE_PAY_SUCCESS);
                            LPAgent.onEvent(context, "sdk_pay", map1);
                        } else if (code.equals(LE_PAY_FAILURE)) {
                            map1.put("sdk_status", LE_PAY_FAILURE);
                            LPAgent.onEvent(context, "sdk_pay", map1);
                        }
                    }
                });
    }
    
    /**
     * 弹出退出确认对话框，结果通过ExitCallback返回
     */
    public void exit(Activity activity, ExitCallback exitCallback) {
        log.i("---exit---");
        // Stored for getExitCallback; this method only opens the dialog activity and delivers no
        // result itself.
        exitcb = exitCallback;
        startExitDialogActivity(packagename, appid, versioncode);
    }
    
    /**
     * Called from the constructor; both outcomes continue to the auto-update check, so update
     * prompts come after the notice request completes.
     */
    private void getEnterNotice(String packagename, String appid, int versioncode) {
        IRequest<MessageNoticeModel> noticeModel = RequestMaker.getInstance()
                .getMessageNoticeRequest(packagename, appid,
                        String.valueOf(versioncode), account,
                        LE_GAME_SDK_VERSION_NAME, channelno, macString,
                        imeiString, LeDeviceUtil.getDeviceUuid(context));
        noticeModel
                .setOnNetworkCompleteListener(
                        new OnNetworkCompleteListener<MessageNoticeModel>() {
                            
                            @Override
                            public void onNetworkCompleteSuccess(
                                    IRequest<MessageNoticeModel> ir,
                                    String warpString) {
                                // Skips all follow-up, including the update check, when the
                                // singleton has been cleared in the meantime.
                                if (null != getInstance()) {
                                    getAutoUpdateInfo(packagename, channelno, versioncode);
                                    log.i("getEnterNotice---onNetworkCompleteSuccess--resultString = "
                                            + warpString
                                            + " code = "
                                            + ir.getHttpCode());
                                    String code = ir.getResponseObject()
                                            .getCode();
                                    MessageNoticeModel new_model = ir
                                            .getResponseObject().getEntity();
                                    // Only the first entry of the data list is used.
                                    if (null != new_model
                                            && null != new_model.getDataList()
                                            && new_model.getDataList().size() > 0) {
                                        noticeEntity = new_model
                                                .getDataList().get(0);
                                    }
                                    // The notice is suppressed for the no-action code or when no
                                    // entity has ever been received.
                                    if (code.equals(CODE_NO_ACTION_PAGE)
                                            || null == noticeEntity) {
                                        return;
                                    }
                                    startEnterNoticeActivity(noticeEntity);
                                }
                            };
                            
                            @Override
                            public void onNetworkCompleteFailed(
                                    IRequest<MessageNoticeModel> ir,
                                    String warpString) {
                                log.i("getEnterNotice---onNetworkCompleteFailed--resultString = "
                                        + warpString
                                        + " code = "
                                        + ir.getHttpCode());
                                // A failed notice request still continues to the update check.
                                getAutoUpdateInfo(packagename, channelno, versioncode);
                            };
                        }).start();
        
    }
    
    /**
     * 以下为sdk内部逻辑
     * 
     */
    private void startEnterNoticeActivity(DetailDataModel noticeEntity) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SDK_ENTER_NOTICE", noticeEntity);
        intent.putExtra(USER_ID, account);
        context.startActivity(intent);
    }
    
    /**
     * The receiving activity has to read the same extra keys, including "sdk_ganmevc" spelled as
     * it stands.
     */
    private void startExitDialogActivity(String packagename, String appid,
            int versioncode) {
        Intent intent = new Intent();
        intent.setClass(context, ExitDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sdk_packagename", packagename);
        intent.putExtra("sdk_appid", appid);
        intent.putExtra("sdk_ganmevc", versioncode);
        intent.putExtra(USER_ID, account);
        intent.putExtra("sdk_versionname", LE_GAME_SDK_VERSION_NAME);
        intent.putExtra("sdk_channelid", channelno);
        intent.putExtra("sdk_mac", macString);
        intent.putExtra("sdk_imei", imeiString);
        context.startActivity(intent);
    }
    
    /**
     * Runs after a successful login; exactly one coupon shows its name, more than one shows the
     * generic "more" text, and zero shows nothing.
     */
    private void getCouponNotifyInfo(String account) {
        IRequest<CouponNotifyDataModel> couponNotifyModel = RequestMaker
                .getInstance().getLoginCouponRequest(account, appid,
                        LE_GAME_SDK_VERSION_NAME, channelno, macString,
                        imeiString);
        couponNotifyModel
                .setOnNetworkCompleteListener(
                        new OnNetworkCompleteListener<CouponNotifyDataModel>() {
                            
                            @Override
                            public void onNetworkCompleteSuccess(
                                    IRequest<CouponNotifyDataModel> ir,
                                    String warpString) {
                                log.i("CouponNotifyModel--onNetworkCompleteSuccess----resultString = "
                                        + warpString
                                        + " code = "
                                        + ir.getHttpCode());
                                // The last response entity is kept in loginCouponEntity.
                                loginCouponEntity = ir.getResponseObject()
                                        .getEntity();
                                int couponCount = loginCouponEntity
                                        .getCouponlist().size();
                                if (1 == couponCount) {
                                    ToastUtil
                                            .showMiddleToast(
                                                    context,
                                                    context.getResources()
                                                            .getString(
                                                                    ResourceUtil
                                                                            .getStringResource(
                                                                                    context,
                                                                                    "sdk_login_coupon")),
                                                    loginCouponEntity
                                                            .getCouponlist()
                                                            .get(0).couponName);
                                } else if (couponCount > 1) {
                                    ToastUtil
                                            .showMiddleToast(
                                                    context,
                                                    context.getResources()
                                                            .getString(
                                                                    ResourceUtil
                                                                            .getStringResource(
                                                                                    context,
                                                                                    "sdk_login_coupon")),
                                                    context.getResources()
                                                            .getString(
                                                                    ResourceUtil
                                                                            .getStringResource(
                                                                                    context,
                                                                                    "sdk_login_coupon_more")));
                                }
                                
                            }
                            
                            @Override
                            public void onNetworkCompleteFailed(
                                    IRequest<CouponNotifyDataModel> ir,
                                    String warpString) {
                                log.i("CouponNotifyModel--onNetworkCompleteFailed----resultString = "
                                        + warpString
                                        + " code = "
                                        + ir.getHttpCode());
                            }
                        }).start();
    }
    
    /**
     * 用于支付过程中获取优惠券信息
     */
    private void getPayCouponNotifyInfo() {
        IRequest<CouponNotifyDataModel> payCouponNotifyModel = RequestMaker
                .getInstance().getPayCouponRequest(account, appid,
                        LE_GAME_SDK_VERSION_NAME, channelno, macString,
                        imeiString);
        payCouponNotifyModel
                .setOnNetworkCompleteListener(new OnNetworkCompleteListener<CouponNotifyDataModel>() {
                    
                    @Override
                    public void onNetworkCompleteSuccess(
                            IRequest<CouponNotifyDataModel> ir,
                            String warpString) {
                        log.i("getPayCouponRequest---onNetworkCompleteSuccess---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                        
                        payCouponEntity = ir.getResponseObject().getEntity();
                        int couponCount = payCouponEntity.getCouponlist()
                                .size();
                        if (0 != couponCount) {
                            ToastUtil
                                    .showMiddleToast(
                                            payActivity,
                                            payActivity
                                                    .getResources()
                                                    .getString(
                                                            ResourceUtil
                                                                    .getStringResource(
                                                                            payActivity,
                                                                            "sdk_pay_coupon")),
                                            payCouponEntity.getCouponlist()
                                                    .get(0).couponName);
                        }
                    }
                    
                    @Override
                    public void onNetworkCompleteFailed(
                            IRequest<CouponNotifyDataModel> ir,
                            String warpString) {
                        log.i("getPayCouponRequest---onNetworkCompleteFailed---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                    }
                }).start();
    }
    
    /**
     * 用于优惠券信息的重新获取
     */
    private int payCouponTryNum = 0;
    /**
     * new Handler() binds to the Looper of the thread that constructs the SDK, so the runnables
     * below run on that thread.
     */
    Handler payCouponHandler = new Handler();
    /**
     * Retry loop started three seconds after a successful pay. While no coupon has arrived it
     * sends another request and reschedules every three seconds, up to three times. For example,
     * with empty responses it fires at 3, 6 and 9 seconds, and at 12 seconds it finds the count at
     * 3 and stops. The check reads whatever the asynchronous replies have stored by then.
     */
    Runnable payCouponRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (payCouponEntity == null
                    || payCouponEntity.getCouponlist().size() == 0) {
                if (payCouponTryNum < 3) {
                    payCouponTryNum++;
                    IRequest<CouponNotifyDataModel> payCouponNotifyModel = RequestMaker
                            .getInstance().getPayCouponRequest(account, appid,
                                    LE_GAME_SDK_VERSION_NAME, channelno,
                                    macString, imeiString);
                    payCouponNotifyModel
                            .setOnNetworkCompleteListener(new OnNetworkCompleteListener<CouponNotifyDataModel>() {
                                
                                @Override
                                public void onNetworkCompleteSuccess(
                                        IRequest<CouponNotifyDataModel> ir,
                                        String warpString) {
                                    log.i("getPayCouponRequest---onNetworkCompleteSuccess---resultString = "
                                            + warpString
                                            + " code = "
                                            + ir.getHttpCode());
                                    
                                    payCouponEntity = ir.getResponseObject()
                                            .getEntity();
                                    int couponCount = payCouponEntity
                                            .getCouponlist().size();
                                    if (0 != couponCount) {
                                        ToastUtil.showMiddleToast(
                                                payActivity,
                                                payActivity
                                                        .getResources()
                                                        .getString(
                                                                ResourceUtil
                                                                        .getStringResource(
                                                                                payActivity,
                                                                                "sdk_pay_coupon")),
                                                payCouponEntity.getCouponlist()
                                                        .get(0).couponName);
                                    }
                                }
                                
                                @Override
                                public void onNetworkCompleteFailed(
                                        IRequest<CouponNotifyDataModel> ir,
                                        String warpString) {
                                    log.i("getPayCouponRequest---onNetworkCompleteFailed---resultString = "
                                            + warpString
                                            + " code ="
                                            + ir.getHttpCode());
                                }
                            }).start();
                } else {
                    // Stopping resets the counter and the entity so the next successful pay starts
                    // a fresh cycle.
                    payCouponHandler.removeCallbacks(payCouponRunnable);
                    payCouponTryNum = 0;
                    payCouponEntity = null;
                    return;
                }
            } else {
                // A coupon already found stops the loop; its toast was shown by the request that
                // stored it.
                payCouponHandler.removeCallbacks(payCouponRunnable);
                payCouponTryNum = 0;
                payCouponEntity = null;
                return;
            }
            // Removing before posting keeps at most one pending run of the runnable.
            payCouponHandler.removeCallbacks(payCouponRunnable);
            payCouponHandler.postDelayed(payCouponRunnable, 3000);
            
        }
    };
    
    /**
     * 浮窗操作
     */
    private LayoutInflater inflater;
    private WindowManager mWindowManager;
    private ImageView mfloatingIv;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private GestureDetector mGestureDetector;
    /**
     * Screen width in pixels from initWindow, used to choose an edge: the left half is x < width /
     * 2, and the right edge is x = width.
     */
    int mScreenWidth;
    int mScreenHight;
    /**
     * Raw screen coordinates: mTouchStart is the previous move point used for deltas, mStart is
     * the down point, and mTouchCurrent and mStop are the latest point.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    /**
     * Set true when the ball was dragged or is left away from an edge; a single tap then neither
     * expands it nor opens the user center.
     */
    private boolean isMove;
    /**
     * True while the button is a full ball that follows drags; false while it is collapsed into an
     * edge arrow.
     */
    private boolean isDragable = true; // 是否为可拖拽
    
    /**
     * True when the stored coupon or message flag of the current account is 1; it selects the
     * "spots" variants of every icon.
     */
    private boolean showRedSpots;
    /**
     * Reads screen metrics, resets the button to an expanded ball at the left middle, and adds the
     * layout once or updates the existing one, so repeated calls never add the view twice.
     */
    private void initWindow() {
        mWindowManager = (WindowManager) activity.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHight = dm.heightPixels;
        isDragable = true;
        updateRedSpots();
        // Always a new params object, since getParams ignores the argument.
        wmParams = getParams(wmParams);
        // LEFT with CENTER_VERTICAL makes x an offset from the left edge and y an offset from the
        // vertical center, so (0, 0) is the middle of the left side.
        wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // 设置悬浮窗口初始位置
        wmParams.x = 0;
        wmParams.y = 0;
        
        inflater = LayoutInflater.from(activity.getApplication());
        // 获取浮动窗口视图所在布局
        if (null == mFloatLayout) {
            mFloatLayout = (RelativeLayout) inflater.inflate(ResourceUtil
                    .getLayoutResource(context, "floating_layout"), null);
            // 添加mFloatLayout
            mWindowManager.addView(mFloatLayout, wmParams);
        } else {
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        initFloating();
    }
    
    /**
     * Builds a wrap-content toast-type window; NOT_FOCUSABLE plus NOT_TOUCH_MODAL let touches
     * outside the button and key input reach the game underneath.
     */
    public WindowManager.LayoutParams getParams(WindowManager.LayoutParams wp) {
        wp = new WindowManager.LayoutParams();
        wp.type = WindowManager.LayoutParams.TYPE_TOAST;
        wp.format = PixelFormat.RGBA_8888;
        wp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        wp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wp;
    }
    
    /**
     * Sets the expanded icon, installs the touch and gesture listeners, and schedules the first
     * collapse after three seconds.
     */
    private void initFloating() {
        mfloatingIv = (ImageButton) mFloatLayout.findViewById(ResourceUtil
                .getIdResource(context, "floating_imageView"));
        if (showRedSpots) {
            mfloatingIv.setBackgroundResource(ResourceUtil.getDrawableResource(
                    context, "sdk_circle_spots_left"));
        } else {
            mfloatingIv.setBackgroundResource(ResourceUtil.getDrawableResource(
                    context, "letv_logo"));
        }
        
        // Built on the current activity; FloatingListener feeds it every touch event to detect
        // single taps.
        mGestureDetector = new GestureDetector(activity,
                new MyOnGestureListener());
        // 设置监听浮动窗口监听器
        mfloatingIv.setOnTouchListener(new FloatingListener());
        floatHandler.removeCallbacks(floatRunnable);
        floatHandler.postDelayed(floatRunnable, 3000);
    }
    
    Handler floatHandler = new Handler();
    /**
     * Collapses the ball when it sits within one button width of an edge. For example, with a
     * width of 1080 and a 120 px button, x <= 120 gives the left arrow, x >= 960 gives the right
     * arrow, and anything else stays expanded with isMove set.
     */
    Runnable floatRunnable = new Runnable() {
        
        @Override
        public void run() {
            int[] holdLocation = new int[2];
            mfloatingIv.getLocationOnScreen(holdLocation);
            if (holdLocation[0] <= mfloatingIv.getWidth()) {
                isMove = false;
                isDragable = false;
                if (showRedSpots) {
                    mfloatingIv.setBackgroundResource(ResourceUtil
                            .getDrawableResource(context,
                                    "sdk_arrow_spots_left"));
                    
                } else {
                    mfloatingIv.setBackgroundResource(ResourceUtil
                            .getDrawableResource(context, "sdk_arrow_left"));
                    
                }
            } else if (holdLocation[0] >= mScreenWidth - mfloatingIv.getWidth()) {
                isMove = false;
                isDragable = false;
                if (showRedSpots) {
                    mfloatingIv.setBackgroundResource(ResourceUtil
                            .getDrawableResource(context,
                                    "sdk_arrow_spots_right"));
                    
                } else {
                    mfloatingIv.setBackgroundResource(ResourceUtil
                            .getDrawableResource(context, "sdk_arrow_right"));
                    
                }
            } else {
                isMove = true;
                isDragable = true;
            }
            
        }
    };
    
    /**
     * Turns the raw touch stream into drags, edge snaps and collapse or expand transitions, then
     * passes every event on to the gesture detector.
     */
    private class FloatingListener implements View.OnTouchListener {
        
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing isMove lets a press without movement count as a tap.
                isMove = false;
                mStartX = mTouchStartX = (int) event.getRawX();
                mStartY = mTouchStartY = (int) event.getRawY();
                break;
            
            case MotionEvent.ACTION_MOVE:
                mStopX = mTouchCurrentX = (int) event.getRawX();
                mStopY = mTouchCurrentY = (int) event.getRawY();
                // Adds the movement since the previous event, for example 100 to 130 adds 30 to x;
                // the params change even when collapsed, but the window only moves while
                // draggable.
                wmParams.x += mTouchCurrentX - mTouchStartX;
                wmParams.y += mTouchCurrentY - mTouchStartY;
                // 更新悬浮球控件位置
                
                if (isDragable) {
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                }
                
                // Makes the current point the base for the next delta.
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                break;
            
            case MotionEvent.ACTION_UP:
                int[] holdLocation = new int[2];
                mfloatingIv.getLocationOnScreen(holdLocation);
                mStopX = mTouchCurrentX = (int) event.getRawX();
                mStopY = mTouchCurrentY = (int) event.getRawY();
                if (isDragable) {
                    // Released near the left edge after moving left: the ball collapses to the
                    // left arrow at x = 0.
                    if (holdLocation[0] < mfloatingIv.getWidth()
                            && mStopX < mStartX) {
                        isMove = false;
                        isDragable = false;
                        wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = 0;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        if (showRedSpots) {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_arrow_spots_left"));
                        } else {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_arrow_left"));
                        }
                    } else if (holdLocation[0] >= mScreenWidth
                            - mfloatingIv.getWidth() && mStopX > mStartX) {
                        isMove = false;
                        isDragable = false;
                        wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = mScreenWidth;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        if (showRedSpots) {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_arrow_spots_right"));
                        } else {
                            mfloatingIv.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context,
                                            "sdk_arrow_right"));
                        }
                    } else {
                        // Any movement of at least one pixel snaps the ball to the nearer side,
                        // for example a release at x 300 on a 1080 screen goes to x 0. A press
                        // with no movement leaves everything for the gesture detector.
                        if (!(Math.abs(mStopX - mStartX) < 1 && Math
                                .abs(mStopY - mStartY) < 1)) {
                            isMove = true;
                            // Without red spots the drawable is left as it is, because only the
                            // spots icons depend on the side here.
                            if (mTouchCurrentX < mScreenWidth / 2) {
                                wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = 0;
                                if (showRedSpots) {
                                    mfloatingIv
                                            .setBackgroundResource(ResourceUtil
                                                    .getDrawableResource(
                                                            context,
                                                            "sdk_circle_spots_left"));
                                }
                            } else {
                                wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = mScreenWidth;
                                if (showRedSpots) {
                                    mfloatingIv
                                            .setBackgroundResource(ResourceUtil
                                                    .getDrawableResource(
                                                            context,
                                                            "sdk_circle_spots_right"));
                                }
                            }
                            // 更新悬浮球控件位置
                            mWindowManager.updateViewLayout(mFloatLayout,
                                    wmParams);
                            // Restarts the two-second collapse timer after each snap.
                            floatHandler.removeCallbacks(floatRunnable);
                            floatHandler.postDelayed(floatRunnable, 2000);
                        }
                    }
                } else {
                    // Collapsed: pulling the left arrow rightwards re-expands the ball at the left
                    // edge and restarts the timer.
                    if (holdLocation[0] < mfloatingIv.getWidth()
                            && mStopX > mStartX) {
                        isDragable = true;
                        wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = 0;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        if (showRedSpots) {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_circle_spots_left"));
                        } else {
                            mfloatingIv.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context, "letv_logo"));
                        }
                        floatHandler.removeCallbacks(floatRunnable);
                        floatHandler.postDelayed(floatRunnable, 2000);
                    }
                    // Likewise, pulling the right arrow leftwards re-expands the ball at the right
                    // edge; other gestures on an arrow leave it collapsed.
                    if (holdLocation[0] >= mScreenWidth
                            - mfloatingIv.getWidth() && mStopX < mStartX) {
                        isDragable = true;
                        wmParams.x = mStartX = mStopX = mTouchStartX = mTouchCurrentX = mScreenWidth;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        if (showRedSpots) {
                            mfloatingIv
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "sdk_circle_spots_right"));
                        } else {
                            mfloatingIv.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context, "letv_logo"));
                        }
                        floatHandler.removeCallbacks(floatRunnable);
                        floatHandler.postDelayed(floatRunnable, 2000);
                    }
                    
                }
                
                break;
            default:
                break;
            }
            // Its return value becomes the listener's return, so taps are recognized on top of the
            // drag handling above.
            return mGestureDetector.onTouchEvent(event);
        }
    }
    
    /**
     * Handles confirmed single taps on the floating button, which either expand a collapsed arrow
     * or open the user center.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            
            // A tap on a collapsed arrow only expands it, picking the icon by side, and restarts
            // the collapse timer.
            if (!isMove && !isDragable) {
                isDragable = true;
                // x<width 向左显示
                int[] holdLocation = new int[2];
                mfloatingIv.getLocationOnScreen(holdLocation);
                if (holdLocation[0] < mfloatingIv.getWidth()) {
                    if (showRedSpots) {
                        mfloatingIv
                                .setBackgroundResource(ResourceUtil
                                        .getDrawableResource(context,
                                                "sdk_circle_spots_left"));
                    } else {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                    }
                } else {
                    if (showRedSpots) {
                        mfloatingIv
                                .setBackgroundResource(ResourceUtil
                                        .getDrawableResource(context,
                                                "sdk_circle_spots_right"));
                    } else {
                        mfloatingIv.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                    }
                }
                floatHandler.removeCallbacks(floatRunnable);
                floatHandler.postDelayed(floatRunnable, 2000);
            } else {
                // An expanded ball that is not marked as moved opens the user center when nickname
                // and avatar are known, and otherwise logs in first.
                if (!isMove) {
                    if (StringUtil.isNotNull(nickname)
                            && StringUtil.isNotNull(headicon)) {
                        startUserCenterActivity();
                    } else {
                        // Replaces logincb with this callback, so later OAuth results go here
                        // instead of to the game's callback.
                        login(activity, new LoginCallback() {
                            @Override
                            public void onLoginResult(
                                    HashMap<String, Object> map) {
                                // 登录失败时不进入用户中心
                                if (map == null) {
                                    return;
                                }
                                account = (String) map.get("letv_uid");
                                nickname = (String) map.get("nickname");
                                // This path reads the avatar from "file_300*300", while login
                                // stores "file_200*200".
                                headicon = (String) map.get("file_300*300");
                                startUserCenterActivity();
                            }
                            
                            @Override
                            public void onLoginQuit() {
                            };
                        }, false);
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }
    
    /**
     * Checks the network first and only shows a toast when it is down; otherwise it opens the user
     * center with the session values, including the access token.
     */
    private void startUserCenterActivity() {
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showTopToast(
                    context,
                    context.getResources().getString(
                            ResourceUtil.getStringResource(context,
                                    "sdk_net_error")));
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(context, LeSDKMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sdk_nickname", nickname);
        intent.putExtra("sdk_headicon", headicon);
        intent.putExtra("sdk_account", account);
        intent.putExtra("sdk_appid", appid);
        intent.putExtra("sdk_versionname", LE_GAME_SDK_VERSION_NAME);
        intent.putExtra("sdk_channelid", channelno);
        intent.putExtra("sdk_mac", macString);
        intent.putExtra("sdk_imei", imeiString);
        intent.putExtra("sdk_accesstoken", accesstoken);
        log.i("UserCenterActivity---fucking---nickname = " + nickname
                + " headicon = " + headicon + " account = " + account
                + " appid = " + appid + " sdkvn = " + LE_GAME_SDK_VERSION_NAME
                + " " + "channelno = " + channelno + " mac = " + macString
                + " imei = " + imeiString);
        context.startActivity(intent);
    }
    
    /**
     * Reads the "letvsdk" preferences through the activity field; missing keys count as 0. For
     * example, account "123" reads "123_coupon_red" and "123_message_red".
     */
    public void updateRedSpots() {
        SharedPreferences hidesp = activity.getSharedPreferences("letvsdk",
                Activity.MODE_PRIVATE);
        int coupon_red = hidesp.getInt(account + "_coupon_red", 0);
        int message_red = hidesp.getInt(account + "_message_red", 0);
        if (coupon_red == 1 || message_red == 1) {
            showRedSpots = true;
        } else {
            showRedSpots = false;
        }
    }
    
    /**
     * Sends the stored timestamp, empty on the first query, and on success stores the new one; the
     * coupon and message flags are only ever set to 1 here, never cleared.
     */
    private void getHasUpdate(String leUserId, String appid) {
        final SharedPreferences hidesp = context.getSharedPreferences(
                "letvsdk", Activity.MODE_PRIVATE);
        // Keys are built from the account field rather than leUserId; on the login path both hold
        // the same uid.
        String timeStamp = hidesp.getString(account + "_timeStamp", "");
        IRequest<MessageNewModel> newRequest = RequestMaker.getInstance()
                .getMessageNewRequest(leUserId, appid, timeStamp,
                        LE_GAME_SDK_VERSION_NAME, channelno, macString,
                        imeiString);
        newRequest
                .setOnNetworkCompleteListener(new OnNetworkCompleteListener<MessageNewModel>() {
                    
                    @Override
                    public void onNetworkCompleteSuccess(
                            IRequest<MessageNewModel> ir, String warpString) {
                        log.i("getHasUpdate---onNetworkCompleteSuccess---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                        MessageNewModel new_model = ir.getResponseObject()
                                .getEntity();
                        SharedPreferences.Editor edit = hidesp.edit();
                        edit.putString(account + "_timeStamp",
                                new_model.getTimeStamp());
                        if (new_model.getCoupon() == 1) {
                            edit.putInt(account + "_coupon_red",
                                    new_model.getCoupon());
                        }
                        if (new_model.getMessage() == 1) {
                            edit.putInt(account + "_message_red",
                                    new_model.getMessage());
                        }
                        // commit writes the preferences synchronously before showRedSpots is
                        // updated.
                        edit.commit();
                        // Only raises showRedSpots; the icon changes the next time resume or a
                        // gesture picks a drawable.
                        if (new_model.getCoupon() == 1
                                || new_model.getMessage() == 1) {
                            showRedSpots = true;
                        }
                    }
                    
                    @Override
                    public void onNetworkCompleteFailed(
                            IRequest<MessageNewModel> ir, String warpString) {
                        log.i("getHasUpdate---onNetworkCompleteFailed---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                        
                        // On failure the flag is recomputed from the values already stored.
                        updateRedSpots();
                    }
                }).start();
    }
    
    /**
     * Joins the file's lines without separators, so "123\n" gives "123"; a missing asset is caught
     * and gives "". The try-with-resources closes both readers.
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(activity
                    .getResources().getAssets().open(fileName));
                BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
    
    /**
     * 获取版本信息，进行自动升级
     */
    private void getAutoUpdateInfo(String packageName, String channelno,
            int versionCode) {
        IRequest<AutoUpdateModel> updateModel = RequestMaker.getInstance()
                .getAutoUpdateInfo(packageName,
                        String.valueOf(versionCode), channelno);
        updateModel
                .setOnNetworkCompleteListener(new OnNetworkCompleteListener<AutoUpdateModel>() {
                    
                    @Override
                    public void onNetworkCompleteSuccess(
                            IRequest<AutoUpdateModel> ir, String warpString) {
                        log.i("getAutoUpdateInfo---onNetworkCompleteSuccess---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                        AutoUpdateModel autoUpdateModel = ir.getResponseObject()
                                .getEntity();
                        if (null != getInstance() && null != autoUpdateModel
                                && "1".equals(autoUpdateModel.getUpgrade())
                                && !TextUtils.isEmpty(autoUpdateModel.getDownloadurl())) {
                            Intent intent = new Intent();
                            intent.setClass(context, AutoUpdateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("AUTO_UPDATE_MODEL",autoUpdateModel);
                            context.startActivity(intent);
                        }
                    }
                    
                    @Override
                    public void onNetworkCompleteFailed(
                            IRequest<AutoUpdateModel> ir, String warpString) {
                        log.i("getAutoUpdateInfo---onNetworkCompleteFailed---resultString = "
                                + warpString + " code = " + ir.getHttpCode());
                    }
                }).start();
    }
}
