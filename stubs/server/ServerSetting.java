// Stand-in helper (no library): the setting lubieducation.server that sends the first commit's fixed hosts to the stand-in server.
package server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerSetting {

    public static final String PROPERTY = "lubieducation.server";

    private static final Pattern FIXED_HOST = Pattern.compile("^https?://203\\.0\\.113\\.\\d{1,3}(:\\d+)?(?=[/?#]|$)");

    private ServerSetting() {
    }

    /** When the setting is given, http(s)://203.0.113.x[:port] becomes its address; path and query stay. */
    public static String redirect(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        Matcher m = FIXED_HOST.matcher(url.trim());
        if (!m.find()) {
            return url;
        }
        String base = server.trim().replaceAll("/+$", "");
        return base + url.trim().substring(m.end());
    }
}
