package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;

/**
 * QR code screen. No camera preview is offered; an image handed over by GalleryFileActivity
 * ("data") is decoded, and a code found is returned with result code 8 and "resultStr".
 * Otherwise the user goes back with a tap and no result.
 */
public class CaptureActivity extends BaseActivity {

    public static final int RESULT_SCAN = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_capture);
        findViewById(R.id.tv_sc_capture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        ArrayList<String> images = extras == null ? null : extras.getStringArrayList("data");
        if (images != null && !images.isEmpty()) {
            String result = decode(images.get(0));
            if (result != null) {
                setResult(RESULT_SCAN, new Intent().putExtra("resultStr", result));
                finish();
            }
        }
    }

    /** The text of the QR code in the image file, or null when none is found. */
    private String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
