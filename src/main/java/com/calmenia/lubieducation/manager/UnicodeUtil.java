package com.calmenia.lubieducation.manager;

/**
 * 字符串与 \\uXXXX 形式互转（中文参数随请求发送时使用）
 */
public class UnicodeUtil {

    public static String string2Unicode(String string) {
        if (string == null) return "";
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append("\\u").append(String.format("%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }

    public static String unicode2String(String unicode) {
        if (unicode == null) return "";
        StringBuilder string = new StringBuilder();
        // The regex matches a literal backslash-u, and hex[0] is the text before the first escape.
        String[] hex = unicode.split("\\\\u");
        string.append(hex[0]);
        for (int i = 1; i < hex.length; i++) {
            String part = hex[i];
            if (part.length() >= 4) {
                // Only the first four characters are decoded, and the rest stays as text, so
                // "0041xy" gives "Axy"; non-hex digits make parseInt throw.
                string.append((char) Integer.parseInt(part.substring(0, 4), 16)).append(part.substring(4));
            } else {
                string.append("\\u").append(part);
            }
        }
        return string.toString();
    }
}
