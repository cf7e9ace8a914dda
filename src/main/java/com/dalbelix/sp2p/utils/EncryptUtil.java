/*
 * Signs and checks long ids with HMAC-SHA256 over the tag, ":" and the decimal id. addSign writes
 * the id in hex, then "g", then the truncated MAC. decodeSign splits at the first "g", parses the
 * hex and accepts the id only if the recomputed MAC for the given tag matches.
 */
package com.dalbelix.sp2p.utils;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对象id签名：服务器下发的id为签名形式，客户端解码后保存，请求时再签名。
 * 形式：十六进制id + "g" + 标签相关的HMAC前12位；标签不符或被篡改时解码得null。
 */
public class EncryptUtil {

    private static final byte[] KEY = "sp2p-sign".getBytes(Charset.forName("UTF-8"));

    private static String mac(long id, String tag) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            byte[] b = mac.doFinal((tag + ":" + id).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            // Six bytes give the twelve hex characters of the signature.
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", b[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String addSign(long id, String tag) {
        return Long.toHexString(id) + "g" + mac(id, tag);
    }

    public static Long decodeSign(String sign, String tag) {
        if (sign == null) {
            return null;
        }
        int i = sign.indexOf('g');
        // A missing "g", or one at position 0, leaves no id part to parse.
        if (i <= 0) {
            return null;
        }
        try {
            // Hex digits never include "g", so the first "g" always ends the id part.
            long id = Long.parseLong(sign.substring(0, i), 16);
            return mac(id, tag).equals(sign.substring(i + 1)) ? id : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
