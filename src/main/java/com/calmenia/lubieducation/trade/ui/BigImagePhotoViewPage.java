/*
 * Displays a swipeable list of images passed in the intent, starting at a given position. The
 * "forming" extra decides how each URL is prefixed and whether saving is allowed. When forming is
 * 2, every type-1 image is saved in the background once it loads, and a long press offers the same
 * save by hand. SaveImgTask copies the image from ImageLoader's memory or disk cache into a PNG
 * file, records it in an ImageSaveLocationBean row keyed by message id so a later save reuses that
 * row, and refreshes the media store.
 */
package com.calmenia.lubieducation.trade.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.HackyViewPager;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.common.widget.photoview.PhotoView;
import com.calmenia.lubieducation.qecharts.bean.ImageSaveLocationBean;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 大图显示，部分图片长按可以保存到手机
 */
public class BigImagePhotoViewPage extends BaseActivity implements View.OnClickListener {
    /**
     * The page shown first; it comes from the "position" extra and defaults to 0.
     */
    private int position = 0;
    private DbUtils dbUtils;
    private int forming;// 界面来源，决定图片地址的处理方式以及能否保存
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_photo_viewpage);
        dbUtils = DB.getDbUtils(0);
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.ac_chat_view_pager);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<NavigationBean> list = (List<NavigationBean>) bundle.getSerializable("imageList");
            // forming arrives as a string extra and is parsed here, so a missing or non-numeric
            // value throws NumberFormatException in onCreate.
            forming = Integer.parseInt(bundle.getString("forming"));
            position = bundle.getInt("position", 0);
            BigImgPagerAdapter adapter = new BigImgPagerAdapter(list);
            viewPager.setAdapter(adapter);
            // The current item is set only after the adapter is attached, so the pager already
            // knows the page count.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void onLongClickListener(PhotoView imageView, final NavigationBean bean) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog(BigImagePhotoViewPage.this).builder().setPositiveButton(getString(R.string.trade_save_image), new View.OnClickListener() {
                    public void onClick(View v) {
                        // The task is keyed by the bean's stepFlag. Its URL is the one
                        // onLoadingImg wrote back, prefix included, so it matches the key
                        // ImageLoader cached under.
                        final SaveImgTask saveTask = new SaveImgTask(bean.getStepFlag(), bean.getImgUrl());
                        // The save runs on the shared executor thread. Once it is done, the toast
                        // on the UI thread tells a save that worked (isSaveOk).
                        ThinkCooApp.getInstance().executorService.submit(new Runnable() {
                            public void run() {
                                saveTask.run();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (saveTask.isSaveOk) {
                                            Toast.makeText(BigImagePhotoViewPage.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton(BigImagePhotoViewPage.this.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }).show();
                // Returning false leaves the long click unconsumed after the dialog is shown.
                return false;
            }
        });
    }

    /**
     * 保存到本地
     */
    class SaveImgTask implements Runnable {
        /**
         * Used as the lookup key for both ImageLoader caches, so it must be the exact URI the
         * image was displayed with.
         */
        private String diskCachePath;// ImageLoader缓存使用的key
        private String mesgId;
        /**
         * Becomes true only when run() ends without an exception, including when a saved record
         * already existed.
         */
        protected boolean isSaveOk;

        public SaveImgTask(String mesgId, String diskCache) {
            this.mesgId = mesgId;
            this.diskCachePath = diskCache;
            this.isSaveOk = false;
        }

        @Override
        public void run() {
            // 根据数据库记录判断是否已保存过
            try {
                // If a row for this mesgId exists, no new file is written; run() just refreshes
                // the media store for the saved path.
                ImageSaveLocationBean bean = (ImageSaveLocationBean) dbUtils.findFirst(Selector.from(ImageSaveLocationBean.class).where("mesgId", "=", mesgId));
                if (bean == null) {
                    Bitmap finalBitmap = null;// 最终用来封装bean的Bitmap
                    String newFileName = "";
                    String newFilePath = "";
                    // 先从内存缓存中取Bitmap
                    Bitmap reboundBitmap = ImageLoader.getInstance().getMemoryCache().get(diskCachePath);
                    if (reboundBitmap != null) {
                        // 内存缓存中有该图片，封装bean的Bitmap就是该Bitmap
                        finalBitmap = reboundBitmap;
                        // 以当前时间作为文件名
                        newFileName = System.currentTimeMillis() + "";
                        // On a memory-cache hit, the bitmap is written as PNG under the current
                        // time in milliseconds.
                        newFilePath = FileUtils.File_Bitmap.saveBitmap(BigImagePhotoViewPage.this, 1, ".PNG", reboundBitmap, newFileName);
                    } else {
                        // 内存缓存中没有，从磁盘缓存中取文件保存
                        File file = ImageLoader.getInstance().getDiskCache().get(diskCachePath);
                        // On a memory miss, the disk-cache file is copied under its own name and
                        // then decoded to find its size. If the disk cache has no file, getName
                        // throws and isSaveOk stays false.
                        newFileName = file.getName();// 文件名即为磁盘缓存中的文件名
                        newFilePath = FileUtils.File_Bitmap.saveBitmap(BigImagePhotoViewPage.this, 1, ".PNG", file, newFileName);
                        finalBitmap = BitmapFactory.decodeFile(newFilePath);
                    }
                    // A row is stored only when a path was written; width and height go into
                    // reserve02 and reserve03 as strings, and only if the bitmap was decoded.
                    if (!TextUtils.isEmpty(newFilePath)) {
                        // 保存成功，记录到数据表中
                        bean = new ImageSaveLocationBean();
                        bean.setMesgId(mesgId);
                        bean.setImagePath(newFilePath);
                        bean.setReserve01(newFileName);// 图片名称
                        if (finalBitmap != null) {
                            bean.setReserve02(finalBitmap.getWidth() + "");
                            bean.setReserve03(finalBitmap.getHeight() + "");
                        }
                        dbUtils.save(bean);
                    }
                }
                // When no file was written and no row existed, bean is still null here, so the
                // exception is caught and isSaveOk stays false.
                if (!TextUtils.isEmpty(bean.getReserve01()) && !TextUtils.isEmpty(bean.getImagePath())) {
                    FileUtils.File_Bitmap.refreshMediaStore(BigImagePhotoViewPage.this, bean.getReserve01(), bean.getImagePath());
                }
                isSaveOk = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class BigImgPagerAdapter extends PagerAdapter {
        private List<NavigationBean> bitmapList;

        public BigImgPagerAdapter(List<NavigationBean> list) {
            this.bitmapList = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return bitmapList != null ? bitmapList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            // The static PhotoView.clickCloseClass is set to this activity's class each time a
            // page is built.
            PhotoView.clickCloseClass = BigImagePhotoViewPage.class;
            final NavigationBean bean = bitmapList.get(position);
            onLoadingImg(bean, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The long-press save is offered only for type-1 images when forming is 2, the same
            // case that saves automatically after loading.
            if (forming == 2 && bean.getType() == 1) {
                onLongClickListener(imageView, bean);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page's own view matches isViewFromObject, since instantiateItem returns
            // that same view as the key.
            container.removeView((View) object);
        }

        private void onLoadingImg(final NavigationBean bean, PhotoView imageView) {
            String img = bean.getImgUrl();
            if (forming == 0 && !img.startsWith("file://")) {
                // 本地图片补上file://前缀
                img = "file://" + img;
            } else if (forming == 2 && !img.startsWith("file://") && bean.getType() == 0) {
                img = "file://" + img;
            }
            // The prefixed URL is written back into the bean so a later long-press save uses the
            // same cache key.
            bean.setImgUrl(img);
            ImageLoader.getInstance().displayImage(img, imageView, NetConfig.mImgOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // After each successful load, a type-1 image with forming 2 is saved in the
                    // background. Because SaveImgTask checks the database first, loading the same
                    // page again reuses the existing row.
                    if (forming == 2 && bean.getType() == 1) {
                        // 加载完成后保存到本地
                        SaveImgTask saveTask = new SaveImgTask(bean.getStepFlag(), imageUri);
                        ThinkCooApp.getInstance().executorService.submit(saveTask);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * 以PNG格式保存图片到指定路径。
     *
     * @param bitmap
     * @param strFileName
     * @param file
     */
    public static void savePicByPNG(Bitmap bitmap, String strFileName, File file) {
        // Writes the bitmap as a full-quality PNG to the path in strFileName; any exception is
        // only printed.
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, AppActivityManager is also asked to finish the
        // activity.
        AppActivityManager.getAppActivityManager().finishActivity();
    }

}
