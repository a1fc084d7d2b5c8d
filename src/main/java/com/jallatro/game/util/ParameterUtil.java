package com.jallatro.game.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParameterUtil {
    /**
     * Returns the raw, undecoded text after the first "key=" that starts s or follows a '&', up to
     * the next '&' or the end. For "a=1&b=2" with key "b" it gives "2", and for "uid=1" with key
     * "id" null. Returns null for a null or empty key or when the key is absent; s must not be
     * null.
     */
    public static String getParameter(String s, String key) {
        if (key == null || key.equals("")) {
            return null;
        }
        String head = key + "=";

        int indexStart = ("&" + s).indexOf("&" + head);
        if (indexStart < 0) {
            return null;
        }
        indexStart += head.length();
        int indexEnd = s.indexOf("&", indexStart);
        return s.substring(indexStart, indexEnd == -1 ? s.length() : indexEnd);
    }

    /**
     * Builds the string to sign. Keys are in case-sensitive String order, sign and sign_type are
     * left out, null or empty values are skipped, and nothing is encoded. {b=2, a=1, c="", sign=x}
     * gives "a=1&b=2".
     */
    public static String getSignData(Map<String, String> params) {
        StringBuffer content = new StringBuffer();

        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        boolean isFirst = true;
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // 除去sign&sign_type项
            if ("sign".equals(key) || "sign_type".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value != null && value.length() > 0) {
                content.append((isFirst ? "" : "&") + key + "=" + value);
                isFirst = false;
            }
        }
        return content.toString();
    }

    /**
     * Entries follow the map's iteration order. Values are URL-encoded as UTF-8, so a space
     * becomes '+'; a null value gives "key=".
     */
    public static String mapToUrl(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isHead = true;
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (isHead) {
                isHead = false;
                stringBuilder.append(key + "=" + (value != null ? URLEncoder.encode(value, "utf-8") : ""));
            } else {
                if(value != null){
                    stringBuilder.append("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
                } else {
                    stringBuilder.append("&" + key + "=");
                }

            }
        }
        return stringBuilder.toString();
    }
}
