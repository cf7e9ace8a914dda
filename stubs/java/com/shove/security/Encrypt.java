/*
 * Stand-in for the outside library com.shove.security.Encrypt (not served by any registry).
 * Only the member the app calls: encrypt3DES really encrypts with Triple DES
 * (DESede/ECB/PKCS5Padding). The key string's UTF-8 bytes, padded with zeros or cut to 24 bytes,
 * are the key; the result is Base64 text.
 */
package com.shove.security;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    public static String encrypt3DES(String text, String key) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            byte[] keyBytes = Arrays.copyOf(key.getBytes(utf8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(utf8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
