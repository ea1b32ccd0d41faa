// Stand-in helper (no library): the setting lubieducation.server that sends every fixed host the code names (203.0.113.x, the *.example hosts, ...) to the stand-in server.
package server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerSetting {

    public static final String PROPERTY = "lubieducation.server";

    private static final Pattern FIXED_HOST = Pattern.compile("^https?://[^/?#]+");

    private ServerSetting() {
    }

    /** When the setting is given, any http(s)://host[:port] becomes its address; path and query stay. */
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
