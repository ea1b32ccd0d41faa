// Stand-in for the Tencent GDT ad SDK's banner: no ad network here, so every load answers "no ad" and the view stays empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    /** The SDK's "no ad to fill" error code. */
    static final int NO_AD = 5004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
