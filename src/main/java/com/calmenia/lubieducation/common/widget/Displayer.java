/*
 * Crops each loaded bitmap to a centred square of its shorter side and masks it to a circle. It
 * can also stroke a white ring, then hands the new bitmap to the image view. Example: a 200×100
 * image yields a 100×100 circle taken from its horizontal middle.
 */
package com.calmenia.lubieducation.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 把图片裁成圆形显示，borderWidth 大于 0 时加白色描边
 */
public class Displayer implements BitmapDisplayer {

    private final int borderWidth;

    public Displayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle must be drawn
        // before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the longer side in the square. Width 200 with size 100 gives an
        // x offset of -50.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(Color.WHITE);
            // The radius shrinks by half the stroke so the whole ring stays inside the bitmap. A
            // stroke of 4 on radius 50 is drawn at radius 48.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        imageAware.setImageBitmap(output);
    }
}
