package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calmenia.lubieducation.bean.ImageBucket;
import com.calmenia.lubieducation.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读出全部图片，按相册（文件夹）分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private Context context;
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuilt;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) instance = new AlbumHelper();
        return instance;
    }

    public void init(Context context) {
        if (this.context == null) this.context = context;
    }

    /** refresh 为 true 时重新读取媒体库 */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuilt) buildImagesBucketList();
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        bucketList.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(2);
                ImageBucket bucket = bucketList.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketList.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                item.thumbnailPath = item.imagePath;
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        hasBuilt = true;
    }
}
