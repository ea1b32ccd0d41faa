package com.calmenia.lubieducation.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发日记时选中的图片：路径（drr，最多 9 张）与已生成的缩略图（bmp）
 */
public class Bimp {

    public static int max = 0;
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
