/*
 * Runs login and pay through an initialized LeGameSDK and checks what reaches the game's
 * callbacks, the toasts, the LPAgent log and the shared preferences. setUp installs the meta-data,
 * clears the singleton and inits the SDK on a fresh activity. tearDown clears the singleton again
 * and signs the OAuth account out, so no signed-in user carries over to the next test. Login
 * results are gathered in logins; each pay result adds two entries to pays, so index 0 holds the
 * code and index 1 the message.
 */
package com.le.legamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.le.accountoauth.LeAccountOauthSDK;
import com.letv.lepaysdk.LetvPayOathSDK;
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.lepaysdk.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Login and pay through LeGameSDK, against the stand-ins and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LeGameSDKLoginPayTest {
    // account 10001 of stubs/server/data.json, with one login coupon and one pay coupon
    private static final String UID = "10001";

    private Activity activity;
    private LeGameSDK sdk;
    /**
     * An entry can be null; a login with no signed-in account delivers null.
     */
    private final List<HashMap<String, Object>> logins = new ArrayList<>();
    /**
     * Flat list of code, message pairs in arrival order.
     */
    private final List<String> pays = new ArrayList<>();
    private final LeGameSDK.LoginCallback loginCallback = new LeGameSDK.LoginCallback() {
        @Override
        public void onLoginResult(HashMap<String, Object> userinfo) {
            logins.add(userinfo);
        }

        @Override
        public void onLoginQuit() {
        }
    };

    @Before
    public void setUp() {
        TestSupport.gameMetaData();
        LeGameSDK.setInstance(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = LeGameSDK.init(activity, new LeGameSDK.InitCallback() {
            @Override
            public void onSdkInitResult(String code, String desc) {
            }

            @Override
            public void onExitApplication() {
            }
        });
    }

    @After
    public void tearDown() {
        LeGameSDK.setInstance(null);
        LeAccountOauthSDK.signOut();
    }

    @Test
    public void loginWelcomesTheAccountAndShowsItsCoupon() {
        // The account is signed in before login, so the SDK finds a user instead of failing.
        LeAccountOauthSDK.signIn(UID, "Ming", "token-1");
        sdk.login(activity, loginCallback, false);
        TestSupport.waitFor(() -> !logins.isEmpty());
        assertEquals(UID, logins.get(0).get("letv_uid"));
        // The expected toast is the resource text with the nickname appended directly, with no
        // separator.
        assertTrue(ShadowToast.showedToast(text("sdk_welcome_login") + "Ming"));
        // The coupon toast is waited for rather than asserted at once, because it shows only after
        // its own answer arrives.
        TestSupport.waitFor(() -> ShadowToast.showedToast(text("sdk_login_coupon") + "\n5 coins off"));
        assertTrue(stats().contains("sdk_login {sdk_status=success, sdk_user=10001}"));
        // the account's news turns both red spots on, saved under its own id
        SharedPreferences spots = activity.getSharedPreferences("letvsdk", Context.MODE_PRIVATE);
        // Only the coupon flag is waited for; the message flag and timestamp are asserted straight
        // after, so this relies on them being written no later than the coupon flag.
        TestSupport.waitFor(() -> spots.getInt(UID + "_coupon_red", 0) == 1);
        assertEquals(1, spots.getInt(UID + "_message_red", 0));
        assertTrue(spots.contains(UID + "_timeStamp"));
    }

    @Test
    public void loginWithSeveralCouponsNamesNoneOfThem() {
        LeAccountOauthSDK.signIn("10002", "Hong", "token-2");
        sdk.login(activity, loginCallback, false);
        TestSupport.waitFor(() -> ShadowToast.showedToast(
                text("sdk_login_coupon") + "\n" + text("sdk_login_coupon_more")));
    }

    @Test
    public void loginWithNoAccountToastsTheFailure() {
        sdk.login(activity, loginCallback, false);
        TestSupport.waitFor(() -> !logins.isEmpty());
        // With nobody signed in, the callback gets null and the failure text is the latest toast.
        assertNull(logins.get(0));
        assertEquals(text("login_error_quit"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidOrderReachesTheGameAndStats() {
        pay(UID);
        // payNext is not called here, so the order comes back unpaid; the stats entry records it
        // with status FAILT, spelled as it is logged.
        assertEquals(LeGameSDK.LE_PAY_FAILURE, pays.get(0));
        assertTrue(stats().contains(
                "sdk_pay {sdk_billno=G-1, sdk_price=6, sdk_status=FAILT, sdk_user=10001}"));
    }

    @Test
    public void paidOrderShowsThePayCoupon() {
        // Called before pay so this order comes back paid, as the success assertion shows.
        LetvPayOathSDK.payNext();
        pay(UID);
        assertEquals(LeGameSDK.LE_PAY_SUCCESS, pays.get(0));
        TestSupport.waitFor(() -> ShadowToast.showedToast(text("sdk_pay_coupon") + "\n3 coins back"));
    }

    @Test
    public void offlinePayToastsNoNetwork() {
        // A null active network makes the device look offline to anything that asks the
        // ConnectivityManager.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // the no-network toast goes to the activity last given to login, which even an
        // offline login sets
        sdk.login(activity, loginCallback, false);
        // Asserted without waiting, so this toast must be shown during the login call itself.
        assertEquals(text("sdk_net_error"), ShadowToast.getTextOfLatestToast());
        pay(UID);
        assertEquals("NONETWORK", pays.get(0));
        // pays.get(1) is the message half of the pair, and it must be the text that was toasted.
        assertEquals(pays.get(1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderWithNoCouponYetPollsThreeTimesEvery3sThenStops() throws Exception {
        // account 10002 has no pay coupon
        int before = payCouponRequests();
        LetvPayOathSDK.payNext();
        pay("10002");
        // Four requests are expected: the first one and then three polls. Each pass waits for the
        // count to reach before + sent and then advances the main looper by 3 s to set off the
        // next poll. For example, with before = 7 it waits for 8, 9, 10 and 11.
        for (int sent = 1; sent <= 4; sent++) {
            int expected = before + sent;
            TestSupport.waitFor(() -> payCouponRequests() == expected);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // One more 3 s step and a real half-second pause give a fifth request the chance to
        // appear; the count must still be before + 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        assertEquals(before + 4, payCouponRequests());
    }

    private static int payCouponRequests() {
        // The limit -1 keeps trailing empty strings, so parts minus one always equals the number
        // of matches: "a X b X " split on "X " gives ["a ", "b ", ""], which is 3 - 1 = 2.
        return TestSupport.serverLog().split("POST /sdk/coupon/pay ", -1).length - 1;
    }

    private void pay(String uid) {
        LePayInfo order = new LePayInfo();
        order.setLetv_user_id(uid);
        order.setCooperator_order_no("G-1");
        order.setPrice("6");
        sdk.pay(activity, order, (code, msg) -> {
            pays.add(code);
            pays.add(msg);
        });
        // Blocks until the callback has added its pair, so callers can read pays.get(0) right
        // away.
        TestSupport.waitFor(() -> !pays.isEmpty());
    }

    private String text(String name) {
        // Looks the string id up by resource name, so expectations follow whatever text the
        // resources hold.
        return activity.getString(ResourceUtil.getStringResource(activity, name));
    }

    private static String stats() {
        // Messages are joined with newlines, so a contains check cannot match text that runs
        // across two entries.
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LPAgent")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
