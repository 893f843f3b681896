/*
 * Makes a token from the package name and the current time, encrypted with a key derived from the
 * app's lepay_appkey meta-data. The time is in milliseconds, so the token differs on every call.
 */
package com.letv.lepaysdk.smart;

import android.content.Context;
import android.util.Base64;

import com.letv.lepaysdk.utils.MetaDataUtil;
import com.letv.lepaysdk.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

    /**
     * The package name and the time, DES-encrypted with a key made from the first 8 bytes of
     * the MD5 of the lepay_appkey meta-data, in Base64.
     */
    public static String getToken(Context context) {
        String appkey = MetaDataUtil.getLePayMetaData("lepay_appkey", context);
        // The plain text is the package name, a bar, and the time in milliseconds as decimal
        // digits.
        String plain = context.getPackageName() + "|" + StringUtil.getTimestamp();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(appkey.getBytes(StandardCharsets.UTF_8));
            // PKCS5 padding rounds the input up to whole 8-byte blocks, adding a full block when
            // the length is already aligned. For example, 30 plain bytes give 32 cipher bytes,
            // which Base64 turns into 44 characters.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(md5)));
            // NO_WRAP keeps the token on one line with no inserted line breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // MD5 and DES are always present.
            throw new IllegalStateException(e);
        }
    }
}
