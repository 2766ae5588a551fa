package com.ixvetor.core.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * The whole-number query parameters of a URL: "a.jpg?width=10&height=20" gives {width=10, height=20};
     * parameters that are not whole numbers are left out.
     */
    public static Map<String, Integer> parseParams(String url) {
        Map<String, Integer> map = new HashMap<>();
        if (url == null) return map;
        int index = url.indexOf('?');
        if (index < 0) return map;
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), Integer.parseInt(pair.substring(eq + 1).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return map;
    }
}
