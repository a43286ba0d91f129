/*
 * Builds the signature string for a WeChat pay request from six fixed and per-call parameters,
 * hashes it with MD5 and returns the digest as 32 upper-case hex characters.
 */
package com.example.administrator.polarisrehab.wxapi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a WeChat pay request: the parameters sorted by name as key=value joined with '&', then
 * "&key=" and the API key, MD5, upper-case hex.
 */
public class SignUtil {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String PARTNER_ID = "YOUR_WX_MCH_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";

    public static String sign(String timeStamp, String nonceStr, String prepayId) {
        // TreeMap iterates its keys in ascending order, which gives the required sort: appid,
        // noncestr, package, partnerid, prepayid, timestamp.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("noncestr", nonceStr);
        params.put("package", "Sign=WXPay");
        params.put("partnerid", PARTNER_ID);
        params.put("prepayid", prepayId);
        params.put("timestamp", timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each pair ends with '&', so the appended "key=" part follows without an extra
            // separator.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X gives two upper-case digits per byte and formats negative bytes as
                // unsigned: 10 becomes "0A" and -1 becomes "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
