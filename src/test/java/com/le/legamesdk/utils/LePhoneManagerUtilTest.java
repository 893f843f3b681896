/*
 * Runs the phone utilities against the stub server for account 20001. The test sets a pay
 * password, checks a wrong and a right one, asks for a binding code, and then binds the phone
 * twice with that code. Every step is waited for before the next one starts, so the shared results
 * list follows the order of the calls.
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
public class LePhoneManagerUtilTest {

    @Test
    public void payPasswordIsSetThenCheckedAndAPhoneBoundWithItsCode() {
        // Both listeners write here, so each size waited on counts every result so far.
        final List<String> results = new ArrayList<String>();
        LePhoneManagerUtil util = new LePhoneManagerUtil(RuntimeEnvironment.getApplication());
        util.setLePhoneManagerListener(new LePhoneManagerUtil.LePhoneManagerListener() {
            @Override
            public void onSuccess(String resultString) {
                results.add("success");
            }

            @Override
            public void onError(String errMessage) {
                results.add(errMessage);
            }
        });
        String phone = "13800000011";
        util.setLePayPassword(phone, "135790", "20001");
        TestSupport.waitFor(() -> results.size() == 1);
        // A wrong password reaches onError with the server's message as its text.
        util.checkLePayPassword(phone, "000000", "20001");
        TestSupport.waitFor(() -> results.size() == 2);
        util.checkLePayPassword(phone, "135790", "20001");
        TestSupport.waitFor(() -> results.size() == 3);
        assertEquals(Arrays.asList("success", "wrong pay password", "success"), results);

        // binding needs the code issued to the phone for binding, and uses it up
        new VerifyCodeRequestUtil(RuntimeEnvironment.getApplication()).getVerifyCode(phone, "bindingPhone", "20001",
                new VerifyCodeRequestUtil.VerifyCodeRequestListener() {
                    @Override
                    public void onSuccess(String resultString) {
                        results.add("sent");
                    }

                    @Override
                    public void onError(String errMessage) {
                        results.add(errMessage);
                    }
                });
        TestSupport.waitFor(() -> results.size() == 4);
        // The code is read from the server log only after "sent", so it is the one just issued.
        String code = TestSupport.smsCode(phone, "bindingPhone");
        util.bindingPhone(phone, code, "20001");
        TestSupport.waitFor(() -> results.size() == 5);
        // The same code is sent a second time, and it must be refused.
        util.bindingPhone(phone, code, "20001");
        TestSupport.waitFor(() -> results.size() == 6);
        // subList(3, 6) covers results 4 to 6: the send, the first bind and the second bind.
        assertEquals(Arrays.asList("sent", "success", "wrong verify code"), results.subList(3, 6));
    }
}
