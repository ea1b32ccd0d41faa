// Stand-in for android-gif-drawable's GifDrawable (the real one needs a native library no JVM host has): shows the GIF's first frame, decoded by BitmapFactory; start/stop only flag it as running.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running = true;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("resource " + id + " is no decodable image");
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
