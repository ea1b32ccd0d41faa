// Stand-in for ShareSDK's Platform: no share client exists on this device, so a share is cancelled and nothing is sent.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
    private final String name;
    private boolean useClient;

    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    Platform(String name) {
        this.name = name;
    }

    /** true: share through the platform's app; false: through its web page. */
    public void SSOSetting(boolean useClient) {
        this.useClient = useClient;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + (useClient ? " app" : " web") + " is not available: share cancelled " + params.params);
    }
}
