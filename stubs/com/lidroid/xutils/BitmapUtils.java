// Stand-in for xUtils 2's BitmapUtils: hands images on to universal-image-loader (initialised here if the app has not).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

    private final Context context;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
        // Unlike xUtils, which loads and caches bitmaps itself, this class hands all loading to
        // universal-image-loader and gives its global ImageLoader a default configuration if
        // nothing has initialised it yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    /** An ImageView shows the image; any other view gets it as background. */
    public <T extends View> void display(final T container, String uri) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (loadFailedImage != 0) {
            builder.showImageOnFail(loadFailedImage).showImageForEmptyUri(loadFailedImage);
        }
        // The URI goes through the app's server.ServerSetting.redirect before loading, a hook
        // xUtils never calls.
        String url = server.ServerSetting.redirect(uri);
        if (container instanceof ImageView) {
            ImageLoader.getInstance().displayImage(url, (ImageView) container, builder.build());
            return;
        }
        ImageLoader.getInstance().loadImage(url, builder.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (loadFailedImage != 0) {
                    container.setBackgroundResource(loadFailedImage);
                }
            }
        });
    }
}
