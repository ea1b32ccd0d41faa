/*
 * Builds directory paths under the app-private files directory or the external storage root,
 * creating each directory when it is missing. It also measures how much the download directory
 * holds against free space. getDownloadSdSize ties the pieces together: it reads free space with
 * StatFs, sums the download folder recursively, formats both numbers with Formatter, and turns the
 * two formatted strings back into a percentage for a ProgressBar. Every path getter returns null
 * when its chosen root is null.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class ConfigUtils {
    public static final String LOG_TEXT = "userLog.txt";
    public static final String LF_LAUNCHER_FOLDER = "lubieducation";
    /**
     * Wrapped in separators so it can be joined to a root and followed by a subfolder name, as in
     * <root>/lubieducation/backup/<package>.
     */
    private static final String S_LF_LAUNCHER = File.separator + LF_LAUNCHER_FOLDER
            + File.separator;

    private static final String XML_DIRECTORY = "xml";
    private static final String BACKUP_DIRECTORY = "backup";
    private static final String BACKUP_ALL_DIRECTORY = "backupAll";
    private static final String DOWNLOAD_DIRECTORY = "download";
    private static final String LOG_DIRECTORY = "log";
    private static final String CRASHLOG_DIRECTORY = "CrashLog";
    private static final String IMAGECACHE_DIRECTORY = "imageCache";

    /**
     * true picks the app-private files directory and false the external storage root; the result
     * is that root as a string, or null if the platform gave no directory.
     */
    public static String getSavePath(boolean isFilesDir, Context context) {
        File file = null;
        if (isFilesDir) {
            file = context.getFilesDir();
        } else {
            file = Environment.getExternalStorageDirectory();
        }
        if (null != file) {
            return file.toString();
        } else {
            return null;
        }
    }

    public static String getBackupPath(Context context) {
        String path = getSavePath(false, context);
        if (null != path) {
            // The trailing package name gives each application its own subfolder under the
            // lubieducation folder.
            File file = new File(path, S_LF_LAUNCHER + BACKUP_DIRECTORY + File.separator
                    + context.getPackageName());
            if (!file.exists()) {
                // The path is returned whether or not mkdirs succeeds, so it may not exist yet
                // when the caller uses it.
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }
    public static String getBackupAllPath(Context context) {
        String path = getSavePath(false, context);
        if (null != path) {
            // Same layout as getBackupPath, but under backupAll.
            File file = new File(path, S_LF_LAUNCHER + BACKUP_ALL_DIRECTORY + File.separator
                    + context.getPackageName());
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }
    public static String getBackupXmlPath(Context context) {
        String path = getSavePath(false, context);
        if (null != path) {
            // Same per-package layout, under the xml folder.
            File file = new File(
                    path,
                    S_LF_LAUNCHER + XML_DIRECTORY + File.separator
                            + context.getPackageName());
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getCrashLogPath(Context context) {
        String path = getSavePath(false, context);
        if (null != path) {
            // Unlike the backup and log paths, the crash log folder has no package-name level, so
            // every package calling this gets the same folder.
            File file = new File(
                    path,
                    S_LF_LAUNCHER + CRASHLOG_DIRECTORY + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getContactPath(Context context) {
        // Uses the app-private files directory, so this log folder is in internal storage and
        // separate from the external one that getLogPath returns.
        String path = getSavePath(true, context);
        if (null != path) {
            File file = new File(path, S_LF_LAUNCHER + LOG_DIRECTORY);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getDownloadPath(Context context) {
        String sdPath = getSavePath(false, context);
        if (sdPath != null) {
            // The download folder has no package-name level; getDownloadFoldSize measures this
            // folder.
            File file = new File(sdPath, S_LF_LAUNCHER + DOWNLOAD_DIRECTORY + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String getImageCachePath(Context context) {
        String sdPath = getSavePath(false, context);
        if (sdPath != null) {
            File file = new File(sdPath, S_LF_LAUNCHER + IMAGECACHE_DIRECTORY + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String getLogPath(Context context) {
        String path = getSavePath(false, context);
        if (null != path) {
            // External log folder, one per package.
            File file = new File(path, S_LF_LAUNCHER + LOG_DIRECTORY + "/" + context.getPackageName());
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a different
     * state and gives false.
     */
    public static boolean isExistSdcard() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
    /**
     * MEDIA_SHARED means the external storage is exported over USB and the app cannot use it.
     */
    public static boolean isSharedSdcard() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_SHARED);
    }
    /**
     * 得到已下载文件大小和总空间信息
     */
    public static void getDownloadSdSize(Context context,TextView textview,ProgressBar progress) throws Exception{
        // With shared storage this measures the data directory and updates only the progress bar.
        // Otherwise it measures the external root and also writes the cached/remaining text.
        if (isSharedSdcard()) {
            // Because shared external storage cannot be read, free space comes from the internal
            // data partition instead, and the text view is left unchanged.
            String path = Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();// 磁盘块的大小
            long availableBlocks = stat.getAvailableBlocks();// 空闲的磁盘的个数
            // Both factors are already long, so the product stays in long range on large
            // partitions.
            long availableSize = blockSize * availableBlocks;// 空闲的存储空间的大小
            String avaiSize = Formatter.formatFileSize(context, availableSize);
            float size = getDownloadFoldSize(context);
            // The float total is cut to whole bytes before formatting.
            String sizestr = Formatter.formatFileSize(context, (long)size);
            CLLog.iz("已缓存 =="+sizestr+"   剩余="+avaiSize);
            // The percentage comes from the rounded, formatted strings rather than raw byte
            // counts, so it has only the precision Formatter shows.
            float pg = getDownloadProgress(sizestr,avaiSize);
            progress.setProgress((int)pg);
        }else{

            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();// 磁盘块的大小
            long availableBlocks = stat.getAvailableBlocks();// 空闲的磁盘的个数
            long availableSize = blockSize * availableBlocks;// 空闲的存储空间的大小
            String avaiSize = Formatter.formatFileSize(context, availableSize);
            float size = getDownloadFoldSize(context);
            String sizestr = Formatter.formatFileSize(context, (long)size);
            // Only this branch writes the cached and remaining text.
            textview.setText("已缓存 "+sizestr+",  剩余 "+avaiSize);
            CLLog.iz("已缓存 =="+sizestr+"   剩余="+avaiSize);
            float pg = getDownloadProgress(sizestr,avaiSize);
            progress.setProgress((int)pg);
        }
    }
    /**
     * 获取缓存进度
     */
    private static float getDownloadProgress(String cur, String all) {
        float availint = 0;
        if (!cur.contains("kB") && !cur.contains("MB") && !cur.contains("GB")) {
            // A size shown in plain bytes has none of the three units, so anything under a
            // kilobyte counts as 0 percent.
            return 0;
        }
        // Assumes the text ends in a space plus a two-letter unit, as in " MB".
        String a = cur.substring(0, cur.length()-3);
        float usedint = Float.parseFloat(a)*10000;
        if (cur.contains("kB")&&all.contains("GB")) {
            String b = all.substring(0, all.length()-3);
            availint = Float.parseFloat(b)*100*1024*1024;
        }else if(cur.contains("kB")&&all.contains("MB")) {
            String b = all.substring(0, all.length()-3);
            availint = Float.parseFloat(b)*100*1024;
        }else if(cur.contains("MB")&&all.contains("GB")) {
            String b = all.substring(0, all.length()-3);
            availint = Float.parseFloat(b)*100*1024;
        }else if((cur.contains("kB")&&all.contains("kB"))||(cur.contains("MB")&&all.contains("MB"))||(cur.contains("GB")&&all.contains("GB"))) {
            String b = all.substring(0, all.length()-3);
            availint = Float.parseFloat(b)*100;
        }
        CLLog.iz("usedint=="+usedint+"   availint="+availint+"   pg =="+ (usedint/availint));
        return (usedint/availint);
    }
    /**
    * 获取下载文件夹的大小
    */
    public static float getDownloadFoldSize(Context context) throws Exception{
        float size = 0 ;
        String path = getDownloadPath(context);
        File file = new File(path);
        File[] fileList = file.listFiles();

        for (int i = 0;i < fileList.length;i++){
            if (fileList[i].isDirectory()){
                size += getFolderSize(fileList[i]) ;
            }else{
                size += (float) fileList[i].length() ;
            }
        }
         return size ;
    }

    /**
     * 获取子文件夹的大小
     */
    private static float getFolderSize(File folder) {
        // A float keeps about seven significant digits, so large totals are approximate rather
        // than exact byte counts.
        float size = 0 ;
        File[] fileList = folder.listFiles();
        if (fileList == null) {
            return size ;
        }
        for (int i = 0;i < fileList.length;i++){
            if (fileList[i].isDirectory()){
                size += getFolderSize(fileList[i]) ;
            }else{
                size += (float) fileList[i].length() ;
            }
        }
        return size ;
    }
}
