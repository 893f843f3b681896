/*
 * Builds a checkout order request from the caller's trade info and app settings, sends it on a
 * background thread, and reports the result to a listener as message codes. getLetvBuy gathers the
 * settings, token, channel and trade fields into form parameters, saves the merchant order number
 * in default shared preferences, and picks either the virtual-coin endpoint or the regular pay
 * endpoint. callServerApi checks connectivity, sets up an HTTP client with timeouts and an
 * optional carrier proxy, runs the request and posts a success or failure code. The static
 * connectivity manager is written by getLetvBuy and read by isWap, so the proxy check depends on
 * getLetvBuy having run first.
 */
package com.letv.lepaysdk.smart;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.letv.lepaysdk.model.LePayTradeInfo;
import com.letv.lepaysdk.utils.MetaDataUtil;
import com.letv.lepaysdk.utils.NetworkUtils;
import com.letv.lepaysdk.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class SmartApiUtils extends BaseApi {

    public static final String TAG = SmartApiUtils.class.getSimpleName();
    /**
     * A cached pool makes threads on demand and reuses idle ones, so each call to callServerApi
     * runs on its own pool thread without blocking the caller.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Overwritten on every getLetvBuy call and read only by isWap, which has no Context of its
     * own.
     */
    private static ConnectivityManager mConnectivityManager;

    public final static String pay_uri = "https://order.sdk.shopserver.example/order/payservice/lecpBuyV3";// 支付地址
    public final static String pay_coin_uri = "https://coin.sdk.shopserver.example/vc/service/buycoin";// 虚拟币支付地址

    public static final String ENCODING = "utf-8"; // 编码
    /**
     * Used as both the connect timeout and the socket read timeout: 10 * 1000 = 10000 ms for each.
     */
    public static final int TIME_OUT_DATA_WIFI = 10 * 1000; // 连接的超时时间
    /**
     * The port given to the proxy host read from the preferred APN, which stores only the host.
     */
    public static final int DEFAULT_PROXY_PORT = 80;

    private static final String WAP = "wap";

    /**
     * Fills in the app id on the trade info, builds the parameter list and queues one request; the
     * result arrives later through iSmartApiListener, not as a return value.
     */
    public static void getLetvBuy(Context mContext, SmartApiListener iSmartApiListener,LePayTradeInfo lepayPayInfo) {

        // Stored before any request is queued, so that isWap can use it later from the worker
        // thread.
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        String appid = MetaDataUtil.getLePayMetaData("lepay_appid", mContext);
        String appkey = MetaDataUtil.getLePayMetaData("lepay_appkey", mContext);
        String sdkversion = MetaDataUtil.getLePayMetaData("lepaysdk_version",
                mContext);
        String token = DesUtil.getToken(mContext);

        // --- 渠道通过 assets 中的 le_channel 文件配置 ----
        String cpchannel = StringUtil.getFromAssets("le_channel",
                mContext);
        // The channel comes from the assets file first; when that is null or empty, the manifest
        // metadata is used instead.
        if (TextUtils.isEmpty(cpchannel)) {
            cpchannel = MetaDataUtil
                    .getLePayMetaData("LP_CHANNEL_ID", mContext);
            // 当渠道号为空时,渠道通过 AndroidManifest文件配置
        }

        // The argument must really be a LePayInfo at runtime, or the cast throws
        // ClassCastException; setAppId then changes the caller's own object.
        LePayInfo tradeInfo = (LePayInfo) lepayPayInfo;

        tradeInfo.setAppId(appid);

        // No extra headers are added, so an empty list is passed to getHttpRequestByApi.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("appid", appid));
        params.add(new BasicNameValuePair("sdkversion", sdkversion));
        params.add(new BasicNameValuePair("cpchannel", cpchannel));
        // The channel parameter is always sent empty; the real channel goes in cpchannel.
        params.add(new BasicNameValuePair("channel", ""));
        // 应用的包名
        params.add(new BasicNameValuePair("package_name", mContext
                .getPackageName()));
        // Each trade field goes through StringUtil.trimStr before it is added, so the caller's
        // values are not sent exactly as given.
        params.add(new BasicNameValuePair("extro_info", StringUtil
                .trimStr(tradeInfo.getExtro_info())));
        params.add(new BasicNameValuePair("order_sdk_version", StringUtil
                .trimStr(tradeInfo.getOrder_sdk_version())));
        params.add(new BasicNameValuePair("access_token", StringUtil
                .trimStr(tradeInfo.getLetv_user_access_token())));

        // storage cp 订单号
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("cooperator_order_no",
                StringUtil.trimStr(tradeInfo.getCooperator_order_no()))
                .commit();

        params.add(new BasicNameValuePair("product_name", StringUtil
                .trimStr(tradeInfo.getProduct_name())));
        params.add(new BasicNameValuePair("leuid", StringUtil
                .trimStr(tradeInfo.getLetv_user_id())));
        params.add(new BasicNameValuePair("order", StringUtil
                .trimStr(tradeInfo.getCooperator_order_no())));
        params.add(new BasicNameValuePair("number", StringUtil
                .trimStr(tradeInfo.getPrice())));
        params.add(new BasicNameValuePair("cp_notify_url", StringUtil
                .trimStr(tradeInfo.getNotify_url())));

        params.add(new BasicNameValuePair("product_id", StringUtil
                .trimStr(tradeInfo.getProduct_id())));
        params.add(new BasicNameValuePair("product_desc", StringUtil
                .trimStr(tradeInfo.getProduct_desc())));
        params.add(new BasicNameValuePair("pay_expire", StringUtil
                .trimStr(tradeInfo.getPay_expire())));
        params.add(new BasicNameValuePair("currency", StringUtil
                .trimStr(tradeInfo.getCurrency())));
        params.add(new BasicNameValuePair("product_urls", StringUtil
                .trimStr(tradeInfo.getProduct_urls())));
        params.add(new BasicNameValuePair("user_id", StringUtil
                .trimStr(tradeInfo.getUser_id())));
        params.add(new BasicNameValuePair("user_name", StringUtil
                .trimStr(tradeInfo.getUser_name())));

        // These fixed values name the cashier service and the platform; the timestamp is taken
        // fresh on each call.
        params.add(new BasicNameValuePair("ip",NetworkUtils.getLocalIpAddress(mContext)));
        params.add(new BasicNameValuePair("service","lepay.app.api.show.cashier"));
        params.add(new BasicNameValuePair("timeStamp",StringUtil.getTimestamp()));
        params.add(new BasicNameValuePair("platfrom","sp"));
        params.add(new BasicNameValuePair("lechannel","M_SDK"));

        // Coin payments add coin_type and the app's visible label, then go to the coin endpoint;
        // the return stops the regular endpoint from also being called.
        if (tradeInfo.isVirtualCoinPay()) {
            params.add(new BasicNameValuePair("coin_type", "1"));
            params.add(new BasicNameValuePair("appName", mContext.getApplicationInfo()
                    .loadLabel(mContext.getPackageManager()).toString()));

            callServerApi(mContext, getHttpRequestByApi(mContext, pay_coin_uri, headers,params),
                    iSmartApiListener, JSONBase.class, false,true);
            return;
        }

        callServerApi(mContext, getHttpRequestByApi(mContext, pay_uri, headers, params),
                iSmartApiListener, JSONBase.class, false,true);
    }

    /**
     * Runs method on a pool thread and maps the result to handler messages: 0 with the body on 200
     * or 201, FAILURE_STATUS on any other status, FAILURE_EXCEPTION on any thrown exception,
     * FAILURE_NO_NETWORK when offline.
     */
    static void callServerApi(final Context mContext, final HttpUriRequest method,
                              final SmartApiListener iSmartApiListener, final Type resultType,
                              final boolean isSilentRequest, final boolean abc) {
        final SmartApiHandler handler;
        // With a null listener the request is still sent, but no message is ever posted.
        if (iSmartApiListener != null) {
            // The handler is built on the calling thread, so a thread with no Looper gets one
            // prepared first.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new SmartApiHandler(iSmartApiListener, isSilentRequest);
        } else {
            handler = null;
        }
        mExecutor.execute(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // When offline, the method returns without building a client or touching the
                // request.
                if (isConn(mContext) == false) {
                    if (handler != null) {
                        // 3: 网络不可用
                        handler.sendEmptyMessage(SmartApiListener.FAILURE_NO_NETWORK);
                    }
                } else {
                    // Puts the pool thread back to normal priority before the network call.
                    if (Thread.currentThread().getPriority() != Thread.NORM_PRIORITY) {
                        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                    }
                    HttpParams hp = new BasicHttpParams();
                    HttpProtocolParams.setVersion(hp, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(hp, ENCODING);
                    HttpConnectionParams.setConnectionTimeout(hp, TIME_OUT_DATA_WIFI);
                    HttpConnectionParams.setSoTimeout(hp, TIME_OUT_DATA_WIFI);

                    // Adds a default proxy to hp only when the active network looks like WAP
                    // access.
                    fillProxy(mContext,hp);

                    // A new client is made for each call, and the finally block shuts down its
                    // connection manager on success and on exception alike.
                    DefaultHttpClient hc = new DefaultHttpClient(hp);
                    try {
                        HttpResponse response = hc.execute(method);
                        // The body is read fully before the handler check, so the entity is used
                        // up even when no one listens.
                        String result = EntityUtils.toString(response.getEntity(), ENCODING);

                        if (handler == null) {
                            return;
                        }

                        int statusCode = response.getStatusLine().getStatusCode();// 获取回复状态码
                        boolean status = false;
                        // Only 200 and 201 count as success; for example, 204 or 302 gives
                        // FAILURE_STATUS, and the body is dropped.
                        if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                            status = true;
                        }
                        if (status) {
                            // 0: 请求成功
                            handler.obtainMessage(0, result).sendToTarget();
                        } else {
                            // 2: 服务器返回错误状态码
                            handler.obtainMessage(SmartApiListener.FAILURE_STATUS).sendToTarget();
                        }
                    } catch (Exception e) {
                        // This catches failures from execute, from reading the body, and from
                        // posting the message.
                        if (handler != null) {
                            // 1: 请求异常
                            handler.sendEmptyMessage(SmartApiListener.FAILURE_EXCEPTION);
                        }
                    } finally {
                        hc.getConnectionManager().shutdown();
                    }
                }
            }

        });
    }

    /**
     * 方法描述：判断网络情况 方法名：isConn 传入参数：@param mContext 传入参数：@return 返回类型：boolean
     */
    public static boolean isConn(Context mContext) {
        // Returns true only when there is an active network and it reports itself as available; no
        // active network gives false.
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
        }
        return bisConnFlag;
    }

    /**
     * 设置代理
     *
     * @param context
     */
    public static void fillProxy(Context context, HttpParams httpParams) {
        // Reads the first row of the preferred APN, takes its proxy column as the host with port
        // 80, and sets it as the default proxy; any exception is swallowed, so the request simply
        // goes without a proxy.
        if (isWap()) {
            try {
                Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                Cursor mCursor = null;
                try {
                    mCursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (null != mCursor) {
                        // Only the first row is used, and when the cursor is empty no proxy is
                        // set.
                        if (mCursor.moveToNext()) { // 游标移至第一条记录

                            String proxyStr = mCursor
                                    .getString(mCursor.getColumnIndex("proxy"));
                            HttpHost proxy = new HttpHost(proxyStr,
                                    DEFAULT_PROXY_PORT);

                            httpParams.setParameter(
                                    ConnRoutePNames.DEFAULT_PROXY, proxy);
                        }
                    }
                } finally {
                    // The cursor is closed even when reading the row throws.
                    if (mCursor != null && !mCursor.isClosed()) {
                        mCursor.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * [判断是否是wap接入]
     */
    public static boolean isWap() {
        // This uses the manager stored by getLetvBuy, not a fresh lookup.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();

        if (info != null) {
            if (info.getExtraInfo() != null) {
                String type = info.getExtraInfo();
                // The match is case-sensitive: extra info "xyzwap" gives true, while "xyznet" or
                // "xyzWAP" give false.
                if (type.endsWith(WAP)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
