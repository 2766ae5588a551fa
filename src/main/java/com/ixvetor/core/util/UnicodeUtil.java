/*
 * Replaces each backslash-u escape of four hex digits with its character in one regex pass.
 */
package com.ixvetor.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "\\u4e2d" escapes in server text into the characters; other text is kept.
 */
public class UnicodeUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String unicodeToString(String str) {
        if (str == null) return "";
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
