/*
 * Runs single requests against the stub server and turns each outcome into one line: "success" or
 * "failed", the HTTP code, and the body. The tests cover an app-level code counted as success with
 * an empty list, a refusal with a JSON message, a body that the parser cannot read, and no answer
 * at all.
 */
package com.le.legamesdk.network;

import static org.junit.Assert.assertEquals;

import com.le.legamesdk.TestSupport;
import com.le.legamesdk.datamodel.MessageNoticeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private final List<String> results = new ArrayList<String>();

    /** Runs the request and gives "success"/"failed", the HTTP code and the body. */
    private <T> String run(IRequest<T> request) {
        // The listener is set before start, and the chained call shows that setting it returns the
        // request.
        request.setOnNetworkCompleteListener(new OnNetworkCompleteListener<T>() {
            @Override
            public void onNetworkCompleteSuccess(IRequest<T> r, String body) {
                // For example "success 200 {...}", whose first 11 characters are exactly "success
                // 200".
                results.add("success " + r.getHttpCode() + " " + body);
            }

            @Override
            public void onNetworkCompleteFailed(IRequest<T> r, String body) {
                results.add("failed " + r.getHttpCode() + " " + body);
            }
        }).start();
        TestSupport.waitFor(() -> !results.isEmpty());
        // Only the first result is read; a later second call would not change it.
        return results.get(0);
    }

    @Test
    public void noNoticeCode2040IsASuccess() {
        // Empty strings fill the optional arguments.
        IRequest<MessageNoticeModel> request = RequestMaker.getInstance().getMessageNoticeRequest(
                "com.example.game", "999", "1", "", "2.2.1", "88", "", "", "");
        // Code 2040 with an empty data list still goes to the success listener.
        assertEquals("success 200", run(request).substring(0, 11));
        assertEquals("2040", request.getResponseObject().getCode());
        assertEquals(0, request.getResponseObject().getEntity().getDataList().size());
    }

    @Test
    public void refusalFailsWithTheServersMsg() throws Exception {
        String result = run(RequestMaker.getInstance().getVerifyCode("20003", "123", "bindingPhone"));
        // "failed 400 " is 11 characters, so what follows is the body, which must be JSON carrying
        // msg.
        assertEquals("failed 400 ", result.substring(0, 11));
        assertEquals("invalid phone number", new JSONObject(result.substring(11)).getString("msg"));
    }

    @Test
    public void bodyThatIsNotJsonFails() {
        assertEquals("failed 404 not found",
                run(new HttpRequest<String>("https://api.sdk.gameserver.example/nowhere", body -> null)));
    }

    @Test
    public void noAnswerFailsWithAnEmptyBody() {
        // When nothing answers, the HTTP code stays 0 and the body is empty, which gives exactly
        // "failed 0 ".
        assertEquals("failed 0 ", run(new HttpRequest<String>("https://localhost:1/", body -> null)));
    }
}
