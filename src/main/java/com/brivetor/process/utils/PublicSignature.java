package com.brivetor.process.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The string an OpenAPI GET request signs: "GET&%2F&" followed by the percent-encoded query of
 * all parameters sorted by name (each name and value percent-encoded as AliVcUtil.percentEncode does).
 */
public class PublicSignature {
    public static String composeStringToSign(Map<String, String> parameters) {
        List<String> keys = new ArrayList<>(parameters.keySet());
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(percentEncode(key)).append('=').append(percentEncode(parameters.get(key)));
        }
        return "GET&" + percentEncode("/") + "&" + percentEncode(query.toString());
    }

    private static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new AliVcUtil().percentEncode(value);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
