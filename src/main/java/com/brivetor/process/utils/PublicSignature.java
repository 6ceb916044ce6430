package com.brivetor.process.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The string an OpenAPI GET request signs: "GET&%2F&" followed by the percent-encoded query of
 * all parameters sorted by name (each name and value percent-encoded, RFC 3986 style).
 */
public class PublicSignature {
    private static final String ENCODING = "UTF-8";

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
            return URLEncoder.encode(value, ENCODING).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
