/*
 * Checks, under Robolectric, that a phone verify code issued by VerifyCodeRequestUtil is refused
 * when another string is sent and accepted when the issued one is. Each callback appends one entry
 * to a shared list, and every step waits for the list to grow by one, so the asynchronous calls
 * run strictly in order and the list records their outcomes in sequence.
 */
package com.le.legamesdk.utils;

import static org.junit.Assert.assertEquals;

import com.le.legamesdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeRequestUtilTest {

    /**
     * Gets "success" from onSuccess and the error message from onError; the waits use its size and
     * the assertion uses its order.
     */
    private final List<String> results = new ArrayList<String>();
    private final VerifyCodeRequestUtil.VerifyCodeRequestListener listener =
            new VerifyCodeRequestUtil.VerifyCodeRequestListener() {
                @Override
                public void onSuccess(String resultString) {
                    results.add("success");
                }

                @Override
                public void onError(String errMessage) {
                    results.add(errMessage);
                }
            };

    @Test
    public void issuedCodeIsAcceptedAndAWrongOneRefused() {
        VerifyCodeRequestUtil util = new VerifyCodeRequestUtil(RuntimeEnvironment.getApplication());
        String phone = "13900000022";
        String type = VerifyCodeRequestUtil.VerifyCodeType.setPassword.name();
        util.getVerifyCode(phone, type, "20002", listener);
        TestSupport.waitFor(() -> results.size() == 1);

        // The issued code is read only after the first answer has arrived.
        String code = TestSupport.smsCode(phone, type);
        // The wrong code goes first, so "wrong verify code" lands at index 1, before the real code
        // succeeds at index 2.
        util.checkPhoneVerifyCode(phone, "wrong", type, "20002", listener);
        TestSupport.waitFor(() -> results.size() == 2);
        util.checkPhoneVerifyCode(phone, code, type, "20002", listener);
        TestSupport.waitFor(() -> results.size() == 3);
        assertEquals(Arrays.asList("success", "wrong verify code", "success"), results);
    }
}
