// Stand-in for ShareSDK's OnekeyShare: no share client exists on this device, so showing it cancels the share, with the "share cancelled" toast OnekeyShare itself shows on cancel.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();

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

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    /**
     * This stub drops the callback and, on the next method, the button listener; OnekeyShare
     * itself keeps both and calls them while sharing.
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
