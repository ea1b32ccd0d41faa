package com.calmenia.lubieducation.utils.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import com.calmenia.lubieducation.common.jlog.JLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具：按期望宽高缩放、按EXIF角度旋转并压缩保存图片。
 */
class ImageUtil {

    private ImageUtil() {}

    /**
     * 按期望宽高缩放图片，并按EXIF角度旋转
     * @param context
     * @param imageUri     图片地址
     * @param expectWidth  期望宽度
     * @param expectHeight 期望高度
     * @return 缩放并旋转后的图片，失败时可能为null
     */
    static Bitmap getScaledBitmap(Context context, Uri imageUri, float expectWidth, float expectHeight) {
        // FileUtil resolves the Uri to a file path because both decodes and the EXIF read below
        // work on a path.
        String imageFilename = FileUtil.getRealPathFromURI(context, imageUri);
        JLog.i("step1-获取原始图片的长和宽start");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: outWidth/outHeight are filled without allocating pixels, and the
        // returned bitmap is null until it is replaced at the second decode.
        options.inJustDecodeBounds = true;
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(imageFilename, options);
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        JLog.i("step1-获取原始图片的长和宽end");
        JLog.i("step2-计调整期望图片的宽高比，接近原图start");
        //1)调整期望宽高，原图未超出期望宽高时保持原始宽高
        int scaledWidth = realWidth;
        int scaledHeight = realHeight;
        //宽高比
        float ratioT_Y = expectWidth / expectHeight;
        float ratioP_L = (float) realWidth / realHeight;
        // Only shrink. If the image fits inside both expected dimensions it keeps its original
        // size and is never enlarged.
        if(realHeight>expectHeight || realWidth>expectWidth) {
            //① <  1.高度不变，只调整宽度
            if (ratioP_L < ratioT_Y) {
                // The height limit binds, so width follows the source ratio. Example: source
                // 2000x1000, expected 1200x400 gives a width of 400/1000*2000 = 800, so the result
                // is 800x400.
                expectWidth = (expectHeight / realHeight) * realWidth;
                //② >  1.宽度不变，只调整高度
            } else if (ratioP_L > ratioT_Y) {
                // The width limit binds, so height follows the source ratio. Example: source
                // 3000x1000, expected 800x800 gives a height of 800/3000*1000 ≈ 266.7, so the
                // result is 800x266.
                expectHeight = (expectWidth / realWidth) * realHeight;
            }
            //③ == 1.宽高都不用调整
            scaledWidth = (int) expectWidth;
            scaledHeight = (int) expectHeight;
        }
        JLog.i("step2-计调整期望图片的宽高比，接近原图end");
        //2)设置Options
        JLog.i("step3-设置BitmapFactory.Options start");
        // This must run after the bounds decode, because calculateInSampleSize reads
        // outWidth/outHeight. It also turns inJustDecodeBounds off, so the next decode returns
        // pixels.
        setOptions(options, scaledWidth, scaledHeight);
        JLog.i("step3-设置BitmapFactory.Options end");
        Bitmap newBitmap = null;
        JLog.i("step4-drawScaledBitmap start");
        try {
            // The subsampled decode only gets close to the target size. drawScaledBitmap then
            // scales it to the exact scaledWidth x scaledHeight.
            unscaledBitmap = BitmapFactory.decodeFile(imageFilename, options);
            newBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (unscaledBitmap == null) {
            return null;
        }
        //3)图片缩放处理
        drawScaledBitmap(newBitmap, options, unscaledBitmap, scaledWidth, scaledHeight);
        JLog.i("step4-drawScaledBitmap end");
        JLog.i("step5-rotateBitmap start");
        Bitmap newBitmapRotate = rotateBitmap(newBitmap, readPictureDegree(imageFilename));
        JLog.i("step5-rotateBitmap end");
        return newBitmapRotate;
    }

    /**
     * @param options   The options.
     * @param reqWidth  The requested width.
     * @param reqHeight The requested height.
     */
    static void setOptions(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
    }

    /**
     * Draws the unscaled bitmap into the output bitmap, scaled to the
     * requested width/height around its center.
     *
     * @param outBitmap                The bitmap to write the output to.
     * @param options                  The {@link BitmapFactory.Options} instance to get source image size.
     * @param unScaledBitmap           The unscaled bitmap to read.
     * @param actualScaledBitmapWidth  The real desired width for the final bitmap (after
     *                                 scaling).
     * @param actualScaledBitmapHeight The real desired height for the final bitmap
     *                                 (after scaling).
     */
    static void drawScaledBitmap(Bitmap outBitmap, BitmapFactory.Options options, Bitmap unScaledBitmap, int actualScaledBitmapWidth, int actualScaledBitmapHeight) {
        try {
            // After a full decode, outWidth/outHeight hold the decoded (subsampled) size, so these
            // ratios map the decoded bitmap exactly onto the output. Example: 1500x500 onto
            // 800x266 gives about 0.533 x 0.532.
            float ratioX = actualScaledBitmapWidth / (float) options.outWidth;
            float ratioY = actualScaledBitmapHeight / (float) options.outHeight;
            float middleX = actualScaledBitmapWidth / 2.0f;
            float middleY = actualScaledBitmapHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(outBitmap);
            canvas.setMatrix(scaleMatrix);
            // The source is centred on the output's middle, and the matrix scales about that same
            // point, so the scaled image stays centred and fills the output.
            canvas.drawBitmap(unScaledBitmap, middleX - unScaledBitmap.getWidth() / 2, middleY - unScaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path
     *            图片绝对路径
     * @return degree 旋转的角度
     */
    static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            //没有方向信息时返回ORIENTATION_NORMAL
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle. Mirrored or transposed orientations,
            // a missing tag and read errors all give 0, meaning no rotation.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bitmap
     *            需要旋转的图片
     * @param degree
     *            旋转角度
     * @return bitmap 返回旋转后的图片
     */
    static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap is returned unchanged. If rotation fails, the unrotated bitmap is
        // returned.
        if (bitmap != null) {
            try {
                Matrix m = new Matrix();
                m.postRotate(degree);
                // For 90 and 270 degrees the width and height swap. The filter flag smooths the
                // resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Scales the image and saves the compressed bitmap to the
     * disk according to the parameters.
     *
     * @param context         The context used to generate the file path.
     * @param imageUri        The actual image {@link Uri} object.
     * @param expectWidth     The expected width.
     * @param expectHeight    The expected height.
     * @param compressFormat  The compress format to save to bitmap.
     * @param compressQuality The quality for the compressed saved bitmap.
     * @param folder          The name of the folder to save the compressed bitmap to.
     * @return The file holding the compressed bitmap image.
     */
    static File compressImage(Context context, Uri imageUri, float expectWidth, float expectHeight, Bitmap.CompressFormat compressFormat, int compressQuality, String folder) {
        FileOutputStream fileOutputStream = null;
        String filePath = FileUtil.generateFilePath(context, folder, imageUri, compressFormat.name().toLowerCase());
        try {
            // The output file is opened before decoding, so it exists, possibly empty, even when
            // scaling fails.
            fileOutputStream = new FileOutputStream(filePath);
            Bitmap scaledBitmap = getScaledBitmap(context, imageUri, expectWidth, expectHeight);
            JLog.i("step6-compress,减少quality start");
            if (scaledBitmap != null) {
                scaledBitmap.compress(compressFormat, compressQuality, fileOutputStream);
            }
            JLog.i("step6-compress,减少quality end");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // The File is returned whether or not writing succeeded.
        return new File(filePath);
    }

    /**
     * @param options   The options.
     * @param reqWidth  The requested width.
     * @param reqHeight The requested height.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        //实际宽高（原始图片）
        final int realHeight = options.outHeight;
        final int realWidth = options.outWidth;
        if (realHeight > reqHeight || realWidth > reqWidth) {
            //宽高缩放比，取较小者
            final int heightRatio = Math.round((float) realHeight / reqHeight);
            final int widthRatio = Math.round((float) realWidth / reqWidth);
            // Taking the smaller ratio keeps the decode at least about as large as the request in
            // the tighter dimension. Example: 4000x3000 against 1000x500 gives 6 and 4, so 4 is
            // used.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        //采样后像素数不超过期望像素数的2倍
        final float totalPixels = realWidth * realHeight;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Example continued: 12,000,000 / 16 = 750,000, which is within the cap of 1000*500*2 =
        // 1,000,000, so 4 stays.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

}
