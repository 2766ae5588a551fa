package com.ixvetor.core.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * The query parameters of a URL: "a.jpg?width=10&height=20" gives {width=10, height=20}.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        int index = url.indexOf('?');
        if (index < 0) return map;
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
