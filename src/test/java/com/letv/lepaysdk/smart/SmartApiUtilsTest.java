/*
 * Exercises SmartApiUtils.getLetvBuy against the stub pay server. Each test builds a LePayInfo
 * with order, posts it through buy, waits for the first listener callback and checks either the
 * body or the failure code. onSuccess adds the body as a String and onFailure adds the code as an
 * Integer, so buy returns the body, or null on failure. setUp runs TestSupport.gameMetaData before
 * each test.
 */
package com.letv.lepaysdk.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.le.legamesdk.TestSupport;
import com.letv.lepaysdk.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Orders posted by getLetvBuy to the stub pay server. */
@RunWith(RobolectricTestRunner.class)
public class SmartApiUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds String bodies and Integer codes together; only the first entry is read.
     */
    private final List<Object> results = new ArrayList<>();
    private final SmartApiListener listener = new SmartApiListener() {
        @Override
        public void onSuccess(String body) {
            results.add(body);
        }

        @Override
        public void onFailure(int code) {
            results.add(code);
        }
    };

    @Before
    public void setUp() {
        TestSupport.gameMetaData();
    }

    @Test
    public void orderIsCreatedByThePayServer() {
        String body = buy(order("G-2", false));
        // The body is passed as the assertion message, so a failure shows what the server sent.
        assertTrue(body, body.contains("\"order\": \"G-2\"") && body.contains("\"coin\": false"));
        // The order's price " 6 " shows up as number "6", so the surrounding spaces do not reach
        // the body.
        assertTrue(body.contains("\"appid\": \"123456\"") && body.contains("\"number\": \"6\""));
    }

    @Test
    public void virtualCoinOrderGoesToTheCoinServer() {
        String body = buy(order("G-3", true));
        assertTrue(body, body.contains("\"order\": \"G-3\"") && body.contains("\"coin\": true"));
    }

    @Test
    public void orderThePayServerRefusesIsABadStatus() {
        LePayInfo free = order("G-5", false);
        // A price of 0 makes the server refuse the order, which reaches the listener as
        // FAILURE_STATUS instead of a body.
        free.setPrice("0");
        buy(free);
        assertEquals(SmartApiListener.FAILURE_STATUS, results.get(0));
    }

    @Test
    public void noNetworkSendsNothingAndToasts() {
        // With no active network, the call must give FAILURE_NO_NETWORK and the lepay_net_error
        // toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        buy(order("G-4", false));
        assertEquals(SmartApiListener.FAILURE_NO_NETWORK, results.get(0));
        assertEquals(context.getString(ResourceUtil.getStringResource(context, "lepay_net_error")),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a minimal order with a padded price; callers may change fields before buying.
     */
    private static LePayInfo order(String no, boolean coin) {
        LePayInfo order = new LePayInfo();
        order.setCooperator_order_no(no);
        order.setPrice(" 6 ");
        order.setVirtualCoinPay(coin);
        return order;
    }

    private String buy(LePayInfo order) {
        SmartApiUtils.getLetvBuy(context, listener, order);
        TestSupport.waitFor(() -> !results.isEmpty());
        // A failure code gives null here, so failure tests read results directly.
        return results.get(0) instanceof String ? (String) results.get(0) : null;
    }
}
