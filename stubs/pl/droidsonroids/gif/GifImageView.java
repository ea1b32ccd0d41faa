// Stand-in for android-gif-drawable's GifImageView: an ImageView whose android:src, when it is a GIF, becomes a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is read; the library's view also turns a GIF android:background into a
        // GifDrawable.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0 && isGif(getResources(), src)) {
            try {
                setImageDrawable(new GifDrawable(getResources(), src));
            } catch (IOException e) {
                // not decodable: the plain drawable set by ImageView stays
            }
        }
    }

    private static boolean isGif(Resources res, int id) {
        try {
            InputStream in = res.openRawResource(id);
            try {
                byte[] head = new byte[3];
                return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            } finally {
                in.close();
            }
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}
