/*
 * Bundles static helpers for the app's file work in nested classes: resolving URIs to paths,
 * mapping extensions to icons and MIME types, serializing objects to a cache, creating, copying,
 * moving and deleting files and folders, scanning folders into FilesBrowseBean lists, copying
 * assets to disk, and storing preferences, properties and Bitmaps. Several classes build paths on
 * File_SD.SDPATH, which is computed once when File_SD is loaded. Folder scans run on an AsyncTask,
 * filter entries through ExtensionFileFilter, sort with sortArrayList and pass the list to a
 * callback on the main thread. Many methods catch exceptions and return false, null or an empty
 * string instead of throwing.
 */
package com.calmenia.lubieducation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Title: FileUtils.java
 * Description: TODO(文件工具类)
 *
 */
public class FileUtils {

	/**
	 * 根据Uri获取文件的真实路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(Context context, Uri uri){
		// A null URI gives null. A URI with no scheme or the file scheme is taken as a plain path.
		// A content URI is queried for the MediaStore DATA column. Any other scheme, or a content
		// query with no row or no such column, leaves the result null.
		if(uri == null)return null;
		String scheme = uri.getScheme();
		String data = null;
		if(scheme == null){
			data = uri.getPath();
		}else if("file".equals(scheme)){
			data = uri.getPath();
		}else if("content".equals(scheme)){
			// Only the DATA column is projected, and the cursor is closed once its first row has
			// been read.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[]{ MediaStore.MediaColumns.DATA }, null, null, null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if(index > -1){
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 根据文件类型设置对应的图标
	 * @param view
	 * @param fileType 文件扩展名(不带".")
	 */
	public static void setImageByFileType(ImageView view, String fileType){
		// Matches the dot-less extension case-insensitively, so "PDF" and "pdf" pick the same
		// drawable, and several extensions share one image. An extension that is not listed,
		// including null, falls through to the html drawable.
		if("txt".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.txt);
		}else if("jpg".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.photo);
		}else if("jpeg".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.photo);
		}else if("png".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.photo);
		}else if("webp".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.photo);
		}else if("zip".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.zip);
		}else if("rar".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.rar);
		}else if("doc".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.word);
		}else if("docx".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.word);
		}else if("pdf".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.pdf);
		}else if("pptx".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.ppt);
		}else if("ppt".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.ppt);
		}else if("html".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.html);
		}else if("xlsx".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.excel);
		}else if("xls".equalsIgnoreCase(fileType)){
			view.setBackgroundResource(R.drawable.excel);
		}else if("mp4".equalsIgnoreCase(fileType)){
			// The view is squared before the background is set, and only in the mp4 branch; other
			// types keep their layout size.
			changeImageSize(view);
			view.setBackgroundResource(R.drawable.mp4);
		}else{
			view.setBackgroundResource(R.drawable.html);
		}
	}

	/**
	 * 将ImageView的高度设置为与宽度相同
	 * @param view
	 */
	private static void changeImageSize(ImageView view){
		// Copies the width value into the height of the view's existing layout params. If the
		// width is MATCH_PARENT or WRAP_CONTENT, the height gets that same special value rather
		// than a pixel count. The view must already have layout params, which normally means it
		// has been added to a parent.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = params.width;
		view.setLayoutParams(params);
	}

	/**
	 * 删除sd卡上缓存的路径文件（SD卡缓存目录 fileCache）
	 */
	public static boolean deleteDir() {
		// Deletes the fileCache folder under SDPATH with everything in it. That is the folder
		// File_FileCache uses for every non-zero storage type, so all SD-stored cached objects go
		// with it.
		return File_Public.deleteDir(File_SD.SDPATH + "fileCache");
	}

	/**
	 * Title: File_FileCache
	 * Description: TODO(对象序列化缓存管理类)
	 */
	public static class File_FileCache{
		/**
		 * 判断缓存是否可读
		 * @param context
		 * @param storageType 存储类型: 0 应用存储; 其他 SD卡
		 * @param fileName 缓存文件名
		 * @return
		 */
		public static boolean isReadDataCache(Context context, int storageType, String fileName){
			// Readability is tested by fully deserializing the object, so this costs a whole read.
			// As a side effect, a file that fails with InvalidClassException is deleted by
			// readObject.
			return readObject(context, storageType, fileName) != null;
		}
		/**
		 * 判断缓存是否存在
		 * @param context
		 * @param storageType 存储类型: 0 应用存储; 其他 SD卡
		 * @param fileName 缓存文件名
		 * @return
		 */
		private static boolean isExistDataCache(Context context, int storageType, String fileName){
			// Storage type 0 resolves the name through getFileStreamPath in the app's private
			// files directory, and any other value resolves to SDPATH/fileCache/fileName.
			// deleteObject, saveObject and readObject repeat this same two-way choice, so all four
			// must change together.
			File data;
			if(storageType == 0){
				data = context.getFileStreamPath(fileName);
			}else{
				data = new File(File_SD.SDPATH + "fileCache", fileName);
			}
			return data != null && data.exists();
		}
		/**
		 * 删除缓存
		 * @param context
		 * @param storageType 存储类型: 0 应用存储; 其他 SD卡
		 * @param fileName 缓存文件名
		 */
		public static void deleteObject(Context context, int storageType, String fileName){
			// Returns quietly when nothing is stored, and the result of File.delete is not
			// reported to the caller.
			if(!isExistDataCache(context, storageType, fileName))return;
			File data;
			if(storageType == 0){
				data = context.getFileStreamPath(fileName);
			}else{
				data = new File(File_SD.SDPATH + "fileCache", fileName);
			}
			if(data != null){
				data.delete();
			}
		}
		/**
		 * 保存对象
		 * @param context
		 * @param storageType 存储类型: 0 应用存储; 其他 SD卡
		 * @param ser 需要保存的对象
		 * @param fileName 缓存文件名
		 * @return
		 */
		public static boolean saveObject(Context context, int storageType, Serializable ser, String fileName){
			// Writes the object with Java serialization and replaces any earlier file. For SD
			// storage the fileCache folder is made with all its parents first, because
			// FileOutputStream does not create directories. Returns true after the flush and false
			// on any exception. The finally block ignores every close failure, including a stream
			// that was never opened.
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				if(storageType == 0){
					File conf = context.getFileStreamPath(fileName);
					fos = new FileOutputStream(conf);
				}else{
					File conf = new File(File_SD.SDPATH + "fileCache", fileName);
					if(!conf.getParentFile().exists()){
						File_Public.createDir(conf.getParent());
					}
					fos = new FileOutputStream(conf);
				}
				// The object stream wraps the file stream, so it is closed first in finally and
				// the file stream after it.
				oos = new ObjectOutputStream(fos);
				oos.writeObject(ser);
				oos.flush();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					oos.close();
				} catch (Exception e) {
				}
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		/**
		 * 读取对象
		 * @param context
		 * @param storageType 存储类型: 0 应用存储; 其他 SD卡
		 * @param fileName 缓存文件名
		 * @return
		 */
		public static Serializable readObject(Context context, int storageType, String fileName){
			// Returns null when no file is stored, when the file vanishes before it is opened
			// (caught without logging), or when deserialization fails for any other reason. On
			// success the object comes back cast to Serializable.
			if(!isExistDataCache(context, storageType, fileName))return null;
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				if(storageType == 0){
					File conf = context.getFileStreamPath(fileName);
					fis = new FileInputStream(conf);
				}else{
					File conf = new File(File_SD.SDPATH + "fileCache", fileName);
					if(conf.exists()){
						File_Public.createDir(conf);
					}
					fis = new FileInputStream(conf);
				}
				ois = new ObjectInputStream(fis);
				return (Serializable) ois.readObject();
			} catch (FileNotFoundException e) {
			} catch (Exception e) {
				e.printStackTrace();
				//反序列化失败时删除缓存文件
				if(e instanceof InvalidClassException){
					File data;
					if(storageType == 0){
						data = context.getFileStreamPath(fileName);
					}else{
						data = new File(File_SD.SDPATH + "fileCache", fileName);
					}
					if(data != null){
						data.delete();
					}
				}
			} finally {
				try {
					ois.close();
				} catch (Exception e) {
				}
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			return null;
		}
	}

	/**
	 * Title: File_Public
	 * Description: TODO(文件操作类-公用类)
	 */
	public static class File_Public{

		/**
		 * 文件列表
		 */
		public final static String FILENAME = "fileName";		// 文件名
		/**
		 * These are the key names for map-based file rows. scanSDCardCurrentLevel passes FILENAME
		 * as its sort key, and sortArrayList uses a key only when the list holds Maps.
		 */
		public final static String FILEPATH = "filePath";		// 文件路径
		public final static String FILESIZE = "fileSize";		// 文件大小
		public final static String FILETYPE = "fileType";		// 文件类型
		public final static String FILEDATE = "fileDate";		// 文件修改日期

		/**
		 * 进行读写操作之前,需要确保当前应用拥有WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE权限
		 */

		/**
		 * 创建文件
		 * @param filePath 文件路径（带文件名）
		 * @return
		 */
		private static boolean createFile(String filePath){
			// Deletes any existing file at the path first, so its content is lost, and then
			// creates an empty one. Returns createNewFile's result, or false when an IOException
			// is thrown, for example when the parent folder is missing.
			try {
				File file = new File(filePath);
				if(file.exists())file.delete();
				return file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * Leaves an existing file untouched and returns false for it. Otherwise it creates the
		 * file and returns true unless an IOException is thrown.
		 */
		private static boolean createFile(File filePath){
			try {
				if(!filePath.exists()){
					filePath.createNewFile();
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * 创建文件
		 * @param dir 文件所在文件夹路径（不带文件名）
		 * @param fileName 文件名（带后缀）
		 */
		public static boolean createFile(String dir,String fileName){
			// The file is created only when createDir reports 1 (the folder already existed) or 3
			// (it was made). Code 2, a failed mkdirs, returns false. For example, dir "/a/b" and
			// name "x.txt" become "/a/b/x.txt", which the String overload then replaces with an
			// empty file.
			int mark = createDir(dir);
			if(mark == 3 || mark == 1){
				StringBuffer buffer = new StringBuffer();
				buffer.append(dir);
				buffer.append(File.separator);
				buffer.append(fileName);
				String strFile = buffer.toString();
				return createFile(strFile);
			}
			return false;
		}
		/**
		 * 创建文件夹
		 * @param dirPath 文件夹路径
		 * @return	返回值1:文件已经存在\n返回值2:文件创建失败\n返回值3:文件创建成功
		 */
		public static int createDir(String dirPath){
			// Uses mkdirs, so missing parents are created too. Code 1 is returned for any existing
			// path, even a plain file, and callers then go on as if the folder were usable.
			File file = new File(dirPath);
			if(!file.exists()){//目录不存在
				if(file.mkdirs()){//创建多级目录
					return 3;//文件创建成功
				}else{
					return 2;//文件创建失败
				}
			}else{//目录存在
				return 1;//文件已经存在
			}
		}
		/**
		 * Unlike the String overload, this makes only the last path level (mkdir, not mkdirs). It
		 * reports true when the path was absent before the call and false when it already existed.
		 */
		public static boolean createDir(File file){
			if(!file.exists()){
				file.mkdir();
				return true;
			}
			return false;
		}
		/**
		 * 删除文件
		 * @param file file对象
		 * @return
		 */
		public static boolean deleteFile(File file){
			// Refuses directories with false; a missing file also gives false, through
			// File.delete.
			if(file.isDirectory()){
				return false;
			}
			return file.delete();
		}
		/**
		 * 删除文件
		 * @param filePath  文件路径
		 * @return
		 */
		public static boolean deleteFile(String filePath){
			File file = new File(filePath);
			return deleteFile(file);
		}
		/**
		 * 删除文件夹(只能删除文件夹)
		 * @param file File对象
		 * @return
		 */
		public static boolean  deleteDir(File file) {
			// Returns false for null, a missing path or a plain file. Children are removed
			// depth-first before the folder itself, because File.delete removes only empty
			// directories. Once the walk runs, the result is true even if some deletions failed.
			if (file == null || !file.exists() || file.isFile()) {
				return false;
			}
			File[] files = file.listFiles();
			// listFiles gives null when the folder cannot be read, for example without permission.
			if(files == null){//文件夹不存在，删除返回false
				return false;
			}
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteDir(f);
				}
			}
			file.delete();
			return true;
		}
		/**
		 * 删除文件夹
		 * @param fileName 文件路径
		 * @return
		 */
		public static boolean  deleteDir(String fileName) {
			File file = new File(fileName);
			return deleteDir(file);
		}
		/**
		 * 删除文件/文件夹
		 * @param file file对象
		 * @return
		 */
		public static boolean  deleteDirOrFile(File file) {
			// Behaves like deleteDir but also accepts a plain file, which is deleted directly.
			// Nested folders are emptied through deleteDir.
			if (file == null || !file.exists()) {
				return false;
			}
			if (file.isFile()) {
				file.delete();
				return true;
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if(files == null){//文件夹不存在，删除返回false
					return false;
				}
				for (File f : files) {
					if (f.isFile()) {
						f.delete();
					} else if (f.isDirectory()) {
						deleteDir(f);
					}
				}
				file.delete();
				return true;
			}else{
				return false;
			}
		}
		/**
		 * 删除文件/文件夹
		 * @param fileName  路径
		 * @return
		 */
		public static boolean  deleteDirOrFile(String fileName) {
			File file = new File(fileName);
			return deleteDirOrFile(file);
		}
		/**
		 * 判断文件是否存在
		 * @param filePath 文件路径（带文件名）
		 * @return boolean
		 */
		public static boolean isFileExist(String filePath) {
			try {
				// A null or empty path returns false before any File is built.
				if(TextUtils.isEmpty(filePath))return false;
				File file = new File(filePath);
				return file.exists();
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * 判断文件是否存在
		 * @param file File对象
		 * @return boolean
		 */
		public static boolean isFileExist(File file) {
			try {
				return file.exists();
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * 判断文件是否存在
		 * @param dir 文件所在文件夹路径（不带文件名）
		 * @param fileName 文件名（带后缀）
		 * @return boolean
		 */
		public static boolean isFileExist(String dir,String fileName) {
			try {
				if(TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName))return false;
				File file = new File(dir,fileName);
				return file.exists();
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * 比较文件是否相同
		 * @param file1		文件1
		 * @param file2		文件2
		 * @return
		 */
		public static boolean isCompareFiles(File file1, File file2) {
			// The files count as the same only when both are regular files, their absolute paths
			// and names match ignoring case, and both length and modification time agree. Because
			// the paths must match, two files in different folders never compare as equal here.
			if(file1.isFile() && file2.isFile() &&
					file1.getAbsolutePath().equalsIgnoreCase(file2.getAbsolutePath()) &&//绝对路径
					file1.getName().equalsIgnoreCase(file2.getName()) &&//文件名
					file1.length() == file2.length() &&//文件大小
					file1.lastModified() == file2.lastModified() ){//文件修改时间
				return true;
			}
			return false;
		}
		/**
		 * 比较文件是否相同
		 * @param filePath1	文件路径1
		 * @param filePath2	文件路径2
		 * @return
		 */
		public static boolean isCompareFiles(String filePath1, String filePath2) {
			// Path strings that are equal ignoring case return true at once, without touching the
			// disk, even if nothing exists there.
			if(filePath1 == null || filePath2 == null)return false;
			if(filePath1.equalsIgnoreCase(filePath2))return true;
			File file1 = new File(filePath1);
			File file2 = new File(filePath2);
			return isCompareFiles(file1, file2);
		}
		/**
		 * 复制文件/文件夹
		 * @param srcFile	源文件
		 * @param destDir	目标文件夹
		 * @return
		 */
		public static boolean copyFileTo(File srcFile, File destDir){
			// For a folder source, destDir must be an existing folder; destDir/name is created and
			// the contents are copied by copyFilesTo, whose result is not checked. For a file
			// source, an existing destination folder becomes destDir/name; otherwise destDir
			// itself is the target file, provided it has a parent. The copy overwrites the target.
			if(!srcFile.exists()) return false;
			String fileName = srcFile.getName();
			if(srcFile.isDirectory()){//是文件夹
				if(!destDir.isDirectory())return false;
				String fileNewPrintPath = destDir.getPath()+"/"+fileName;
				createDir(fileNewPrintPath);
				copyFilesTo(srcFile.getPath(), fileNewPrintPath);
				return true;
			}
			if(destDir.isDirectory() && destDir.exists()){
				destDir = new File(destDir.getPath()+"/"+fileName);
			}else if(destDir.getParent() == null){
				return false;
			}
			try {
				FileInputStream fis = new FileInputStream(srcFile);//从源文件读取数据
				FileOutputStream fos = new FileOutputStream(destDir);//向目标文件写入数据
				// The data is copied 4 KB at a time; the last read may fill only part of the
				// buffer, so only byteCount bytes are written.
				byte[] buffer = new byte[1024*4];//设置缓冲区
				int byteCount = 0;
				while ((byteCount = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();//确保write始终写入,而不是直接缓存
				fos.close();
				fis.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * 复制文件/文件夹
		 * @param srcFilePath	源文件路径
		 * @param destDirPath	目标文件夹路径
		 * @return
		 */
		public static boolean copyFileTo(String srcFilePath, String destDirPath){
			File srcFile = new File(srcFilePath);
			File destDir = new File(destDirPath);
			return copyFileTo(srcFile, destDir);
		}
		/**
		 * 复制文件夹下面的所有文件
		 * @param srcDir	源文件夹
		 * @param destDir	目标文件夹
		 * @return
		 */
		public static boolean copyFilesTo(File srcDir, File destDir){
			// The destination is created with its parents, and then both paths must be folders. A
			// source that is empty or cannot be listed returns false. A file is copied only when
			// no same-named entry already exists in the destination, so existing copies are kept
			// as they are. Subfolders recurse into destDir/name, which the recursive call creates.
			if(!srcDir.exists()) return false;
			if(!destDir.exists()) destDir.mkdirs();
			if(!srcDir.isDirectory() || !destDir.isDirectory())return false;
			try {
				File[] filesArr = srcDir.listFiles();
				String destDirPath = destDir.getPath();
				if(filesArr == null || filesArr.length<=0)return false;
				for (int i = 0; i < filesArr.length; i++) {
					File file = filesArr[i];
					// getName never contains a separator, so the split leaves the whole name as
					// the last element.
					String[] strArr = file.getName().split("/");
					String fileName = strArr[strArr.length-1];
					if(file.isFile()){
						//目标文件不存在时才复制
						if(!isFileExist(destDirPath, fileName)){
							File newFile = new File(destDirPath+"/"+fileName);
							if(!isCompareFiles(file, newFile)){//如果文件存在并且修改时间相同则不复制
								copyFileTo(file, newFile);
							}
						}
					}else if(file.isDirectory()){
						File newDir = new File(destDirPath+"/"+fileName);
						copyFilesTo(file, newDir);//递归
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * 复制文件夹下面所有的文件
		 * @param srcDirPath	源文件夹路径
		 * @param destDirPath	目标文件夹路径
		 * @return
		 */
		public static boolean copyFilesTo(String srcDirPath, String destDirPath){
			File srcDir = new File(srcDirPath);
			File destDir = new File(destDirPath);
			return copyFilesTo(srcDir, destDir);
		}
		/**
		 * 复制文件夹下的所有文件
		 * @param context
		 * @param srcDirPath	源文件夹路径
		 * @param destDirPath	目标文件夹路径
		 * @return
		 */
		public static boolean copyFilesTo(Context context, String srcDirPath, String destDirPath){
			File srcDir = new File(srcDirPath);
			File destDir = new File(destDirPath);
			return copyFilesTo(srcDir, destDir);
		}
		/**
		 * 移动文件/文件夹-->到目标文件夹下
		 * @param srcFile	源文件
		 * @param destDir	目标文件夹
		 * @return
		 */
		public static boolean moveFileTo(File srcFile, File destDir){
			// Moves the source into destDir under its own name with File.renameTo and returns that
			// result as is. A rename can fail across mount points, and it then returns false with
			// nothing moved.
			if(!srcFile.exists())return false;
			if(!destDir.exists() || !destDir.isDirectory())return false;
			return srcFile.renameTo(new File(destDir, srcFile.getName()));
		}
		/**
		 * 移动文件/文件夹-->到目标文件夹下
		 * @param srcFilePath	源文件路径
		 * @param destDirPath	目标文件夹路径
		 * @return
		 */
		public static boolean moveFileTo(String srcFilePath, String destDirPath){
			File srcFile = new File(srcFilePath);
			File destDir = new File(destDirPath);
			return moveFileTo(srcFile, destDir);
		}
		/**
		 * 移动文件夹下所有的文件-->到目标文件夹下
		 * @param srcDir	源文件夹
		 * @param destDir	目标文件夹（所有文件将移动到此文件夹下面）
		 * @return
		 */
		public static boolean moveFilesTo(File srcDir, File destDir){
			// Each child is moved separately and individual failures are ignored. The result is
			// true once the source lists at least one entry, and false for an empty or unreadable
			// source.
			if(!srcDir.isDirectory() || !destDir.isDirectory())return false;
			File[] filesArr = srcDir.listFiles();
			if(filesArr == null || filesArr.length<=0)return false;
			for (int i = 0; i < filesArr.length; i++) {
				moveFileTo(filesArr[i],destDir);
			}
			return true;
		}
		/**
		 * 移动文件夹下所有的文件-->到目标文件夹下
		 * @param srcDirPath	源文件夹路径
		 * @param destDirPath	目标文件夹路径（所有文件将移动到此文件夹下面）
		 * @return
		 */
		public static boolean moveFilesTo(String srcDirPath, String destDirPath){
			File srcDir = new File(srcDirPath);
			File destDir = new File(destDirPath);
			return moveFilesTo(srcDir, destDir);
		}
		/**
		 * 文件/文件夹重命名
		 * @param oldFileOrDir			文件/文件夹
		 * @param newFileOrDirName	新的文件名
		 * @return
		 */
		public static boolean renameFile(File oldFileOrDir, String newFileOrDirName){
			// The new name stays in the same parent folder. A null or empty new name falls back to
			// the current name, which makes the rename a no-op. Paths with no parent are refused.
			if(!oldFileOrDir.exists())return false;
			if(oldFileOrDir.getParentFile() == null) return false;
			String newName = TextUtils.isEmpty(newFileOrDirName) ? oldFileOrDir.getName() : newFileOrDirName;
			return oldFileOrDir.renameTo(new File(oldFileOrDir.getParentFile(), newName));
		}
		/**
		 * 文件/文件夹重命名
		 * @param oldFileOrDir		文件/文件夹路径
		 * @param newFileOrDirName	新的文件名
		 * @return
		 */
		public static boolean renameFile(String oldFileOrDir, String newFileOrDirName){
			return renameFile(new File(oldFileOrDir), newFileOrDirName);
		}
		/**
		 * 写入文件
		 * @param context
		 * @param storageType	1:存储在SD卡路径下\n其他:存储在app存储路径下
		 * @param defaultDir	文件名或文件路径
		 * @param storageKind	1:文件存储在File_SD.SDPATH下\n其他:defaultDir为完整路径
		 * @param content		文件内容
		 * @param mode			存储模式(仅app存储路径下有效):\n
		 * 								以下参数选其一:\n
		 * 								Context.MODE_PRIVATE:为默认操作模式,代表该文件是私有数据,只能被应用本身访问,在该模式下,写入的内容会覆写原文件的内容\n
		 * 								Context.MODE_APPEND:模式会检查文件是否存在,存在就往文件追加内容,否则就创建新文件\n
		 * 								Context.MODE_WORLD_READABLE:表示当前文件可以被其他应用读取\n
		 * 								Context.MODE_WORLD_WRITEABLE:表示当前文件可以被其他应用写入\n
		 */
		public static boolean writeFile(Context context, int storageType, String defaultDir, int storageKind, 
				String content, int  mode){
			// Type 1 writes with FileOutputStream, which truncates the file: kind 1 treats
			// defaultDir as relative to SDPATH, and any other kind treats it as a full path. There
			// mode is not used. Any other type uses openFileOutput, whose name must not contain a
			// path separator. Text is encoded with the platform default charset, and any exception
			// returns false.
			try {
				OutputStream outputStream = null;
				if(storageType == 1){//SD卡存储路径
					if(storageKind == 1){//SD上应用存储的文件
						outputStream = new FileOutputStream(File_SD.SDPATH + defaultDir);
					}else{
						outputStream = new FileOutputStream(defaultDir);
					}
				}else{//app存储路径(data/data/files)
					outputStream = context.openFileOutput(defaultDir, mode);
				}
				outputStream.write(content.getBytes());
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		/**
		 * 读取输入流数据,转换成String字符串(如:json数据)
		 * @param inputStream
		 * @return
		 */
		public static String readTextFile(InputStream inputStream) {
			// Decodes the stream as UTF-8 and joins the lines without line breaks, so "a\nb" comes
			// back as "ab". It closes both the reader and the stream, and returns null on an
			// IOException.
			try {
				BufferedReader bf = new BufferedReader(new InputStreamReader(
						inputStream, "utf-8"));
				String line = "";
				String line_result = "";
				while ((line = bf.readLine()) != null) {
					line_result +=line;
				}
				bf.close();
				inputStream.close();
				return line_result;
			} catch (IOException e) {
				return null;
			}
		}
		/**
		 * 读取系统文件
		 * @param context
		 * @param storageType 1:存储在SD卡路径下\n其他:存储在app存储路径下
		 * @param fileName	读取的文件名,必须与写入的文件名一一对应(带后缀如:.text\.json等等...)
		 * @return
		 */
		public static String readSystemFile(Context context, int storageType, String fileName){
			// Type 1 reads SDPATH plus fileName; any other value reads from the app's private
			// files through openFileInput. The whole file is buffered in memory 1 KB at a time and
			// decoded with the default charset. An empty string on failure means callers cannot
			// tell an empty file from a missing one.
			try {
				InputStream inputStream = null;
				if(storageType == 1){//SD卡
					inputStream = new FileInputStream(File_SD.SDPATH+fileName);
				}else{//app存储路径
					inputStream = context.openFileInput(fileName);
				}
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				int byteCount = 0;
				while((byteCount = inputStream.read(buffer)) != -1){
					arrayOutputStream.write(buffer, 0, byteCount);
				}
				inputStream.close();
				arrayOutputStream.close();
				return new String(arrayOutputStream.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		/**
		 * 获取文件的读写权限
		 * @param filePath 需要获取权限的文件路径
		 * @return	返回值-1:文件不存在或者文件不可读/不可写\n返回值0:文件可读不可写\n返回值1:文件可读可写
		 * 					  \n返回值2:文件可写不可读
		 */
		public static int getFilePermission(String filePath){
			// A null or empty path gives -1 without touching the disk.
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				return getFilePermission(file);
			}
			return -1;
		}
		/**
		 * 获取文件的读写权限
		 * @param file 需要获取权限的file对象
		 * @return	返回值-1:文件不存在或者文件不可读/不可写\n返回值0:文件可读不可写\n返回值1:文件可读可写
		 * 					  \n返回值2:文件可写不可读
		 */
		public static int getFilePermission(File file){
			// The codes are -1 for neither read nor write (this includes a missing file, for which
			// both checks are false), 0 for read-only, 1 for read and write, and 2 for write-only.
			if(file.canRead() == true){
				if(file.canWrite() == true){//file存在且可读可写
					return 1;
				}else{//只可读不可写
					return 0;
				}
			}else{
				if(file.canWrite() == true){//可写不可读
					return 2;
				}else{
					return -1;//file不存在,或者不可读/不可写
				}
			}
		}
		/**
		 * 获取指定文件夹内文件的个数(包含子文件夹下面的文件)
		 * @param filePath  文件路径
		 * @return
		 */
		public static int getFileCount(String filePath){
			File file = new File(filePath);
			return getFileCount(file);
		}
		/**
		 * 获取指定文件夹内文件的个数(包含子文件夹下面的文件)
		 * @param file  File对象
		 * @return
		 */
		public static int getFileCount(File file){
			// Starts from the number of direct entries, then swaps each subfolder's own 1 for its
			// recursive count. For example, a folder with two files and a subfolder holding three
			// files gives 3 + 3 - 1 = 5, and an empty subfolder adds 0 - 1. Any path that is not a
			// directory counts as one.
			int fileCounts = 0;
			if(file.isDirectory()){//文件夹
				File[] files = file.listFiles();
				if(files != null && files.length > 0){
					fileCounts = files.length;
					for (int i = 0; i < files.length; i++) {
						if(files[i].isDirectory()){
							fileCounts = fileCounts + getFileCount(files[i]) - 1;
						}
					}
				}
			}else{//文件
				fileCounts = 1;
			}
			return fileCounts;
		}
		/**
		 * 获取指定文件夹内所有文件大小的和(单位kb)
		 * @param filePath  文件路径
		 * @param includeSubFile	是否包含子文件夹下面的文件
		 * @return
		 */
		public static long getFileSize(String filePath, boolean includeSubFile) {
			File file = new File(filePath);
			return getFileSize(file, includeSubFile);
		}
		/**
		 * 获取指定文件夹内所有文件大小的和(单位kb)
		 * @param file  File对象
		 * @param includeSubFile	是否包含子文件夹下面的文件
		 * @return
		 */
		public static long getFileSize(File file, boolean includeSubFile) {
			// The result is in whole kilobytes. Subfolders are summed in bytes through
			// getFileSize2 so that the division by 1024 happens once: 1536 bytes gives 1. When
			// includeSubFile is false, a folder gives 0.
			long size = 0;
			try {
				if(file.isFile()){
					if(file.exists()){
						size = file.length();
					}
				}else if(includeSubFile == true){
					File[] files = file.listFiles();
					if(files != null && files.length > 0){
						int n = files.length;
						for (int i = 0; i < n; i++) {
							if (files[i].isDirectory()) {
								size = size + getFileSize2(files[i], includeSubFile);
							}else{
								size = size + files[i].length();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return size / 1024;//返回kb
		}
		/**
		 * 获取指定文件夹内所有文件大小的和(单位字节)
		 * @param file  File对象
		 * @param includeSubFile	是否包含子文件夹下面的文件
		 * @return
		 */
		public static long getFileSize2(File file, boolean includeSubFile) {
			// Returns the byte size of a file, or the recursive byte total of a folder when
			// includeSubFile is true; otherwise a folder gives 0. The scan methods call this with
			// false, so folder rows show size 0.
			long size = 0;
			try {
				if(file.isFile()){
					if(file.exists()){
						size = file.length();
					}
				}else if(includeSubFile == true){
					File[] files = file.listFiles();
					if(files != null && files.length > 0){
						int n = files.length;
						for (int i = 0; i < n; i++) {
							if (files[i].isDirectory()) {
								size = size + getFileSize2(files[i], includeSubFile);
							}else{
								size = size + files[i].length();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return size;
		}
		/**
		 * 格式化显示文件大小
		 * @param filesize 文件的字节个数
		 * @return 转换之后的String,例：0B,1.50MB,2.30GB
		 */
		public static String formatFileSize(long filesize) {
			// Divides by 1024, 1024² or 1024³ depending on the range, and "#.00" keeps two
			// decimals: 1536 gives "1.50KB" and 512 gives "512.00B". Zero is handled first because
			// that pattern would format it as ".00".
			String strSize = null;
			if (filesize == 0) {
				strSize = "0B";
				return strSize;
			}
			DecimalFormat df = new DecimalFormat("#.00");
			if (filesize < 1024)
				strSize = df.format((double) filesize) + "B";
			else if (filesize < 1048576)
				strSize = df.format((double) filesize / 1024) + "KB";
			else if (filesize < 1073741824)
				strSize = df.format((double) filesize / 1048576) + "MB";
			else
				strSize = df.format((double) filesize / 1073741824) + "GB";
			return strSize;
		}

		/**
		 * 返回文件存储所在路径的总大小
		 * @param context
		 * @param filePath 文件路径
		 * @return
		 */
		private static String getTotalSize(Context context, String filePath){
			// Total bytes are the block size times the block count. blockSize is held as a long,
			// so the product is computed in long arithmetic and cannot overflow int. Formatter
			// produces a localized, human-readable string.
			StatFs statFs = new StatFs(filePath);
			//获取系统Block大小
			long blockSize = statFs.getBlockSize();
			//获取系统总的Block数量
			long totalBlockCounts = statFs.getBlockCount();
			//返回系统总大小
			return Formatter.formatFileSize(context, blockSize*totalBlockCounts);
		}
		/**
		 * 返回文件存储所在路径的可用的大小
		 * @param context
		 * @param filePath 文件路径
		 * @return
		 */
		private static String getAvailableSize(Context context, String filePath){
			// Same calculation as getTotalSize, but with the number of blocks available to the
			// app.
			StatFs statFs = new StatFs(filePath);
			//获取系统Block大小
			long blockSize = statFs.getBlockSize();
			//获取系统可用的Block数量
			long totalAvailableCounts = statFs.getAvailableBlocks();
			//返回系统可用大小
			return Formatter.formatFileSize(context, blockSize*totalAvailableCounts);
		}
		/**
		 * 获取内外置SD卡All/可用容量大小
		 * @param context
		 * @return
		 */
		public static String getInOrOutSDTotalSize(Context context, String filePath){
			return getTotalSize(context, filePath);
		} 
		public static String getInOrOutSDAvailableSize(Context context, String filePath){
			return getAvailableSize(context, filePath);
		} 
		/**
		 * 获取ROM All/可用容量大小
		 * @param context
		 * @return
		 */
		public static String getRomTotalSize(Context context){
			// ROM here means the volume holding Environment.getDataDirectory.
			return getTotalSize(context, Environment.getDataDirectory().getPath());
		}
		public static String getRomAvailableSize(Context context){
			return getAvailableSize(context, Environment.getDataDirectory().getPath());
		}
		/**
		 * 比较SD卡可用存储空间，单位为GB或大于100MB返回true，否则返回false
		 * @param inOrOutSDSize 格式化后的容量,如: 12GB\8MB...
		 * @return
		 */
		public static boolean compareSize(String inOrOutSDSize){
			//内置(外置)SD卡可用存储空间比较
			String inSDSize = inOrOutSDSize;
			// The last two characters are the unit and the rest, trimmed, is the number. For
			// example, "1.23 GB" gives unit "GB" and is true whatever the amount. "MB" is true
			// when the rounded number exceeds 100: "100.4 MB" rounds to 100 and is false, while
			// "100.6 MB" is true. Any other unit is false, and input shorter than two characters
			// throws.
			inSDSize = inSDSize.substring(inSDSize.length()-2);
			inSDSize = inSDSize.trim();
			inOrOutSDSize = inOrOutSDSize.substring(0,inOrOutSDSize.length()-2);
			inOrOutSDSize = inOrOutSDSize.trim();
			if("GB".equalsIgnoreCase(inSDSize)){
				return true;
			}else if("MB".equalsIgnoreCase(inSDSize)){
				int size = Math.round(Float.parseFloat(inOrOutSDSize));
				if(inOrOutSDSize != null && size > 100){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		/**
		 * 获取文件名
		 * @param file
		 * @return
		 */
		public static String getFileName(File file){
			// A null File gives an empty string, while the String overload gives null for an empty
			// path; callers must handle both.
			return file == null?"":file.getName();
		}
		/**
		 * 获取文件名
		 * @param filePath
		 * @return
		 */
		public static String getFileName(String filePath){
			if(!TextUtils.isEmpty(filePath))return getFileName(new File(filePath));
			return null;
		}
		/**
		 * 获取无后缀的文件名
		 * @param file
		 * @return
		 */
		public static String getFileNameNoExtension(File file){
			// Cuts at the last dot: "a.b.txt" gives "a.b", ".hidden" gives an empty string, and a
			// name without a dot comes back unchanged.
			String file_name = "";
			if(file == null)return file_name;
			file_name = file.getName();
			if(file_name == null || file_name.length() <= 0){
				return file_name;
			}
			int index = file_name.lastIndexOf('.');
			if(index > -1 && index < file_name.length()){
				file_name = file_name.substring(0, index);
			}
			return file_name;
		}
		/**
		 * 获取无后缀的文件名
		 * @param filePath
		 * @return
		 */
		public static String getFileNameNoExtension(String filePath){
			return getFileNameNoExtension(new File(filePath));
		}
		/**
		 * 获取文件的后缀名
		 * @param file
		 * @return
		 */
		public static String getFileExtension(File file){
			// Returns text after the last dot with its case kept, so "report.PDF" gives "PDF".
			// Directories and null give an empty string. A name with no dot, or one ending in a
			// dot, comes back whole: "notes" gives "notes". The check runs against the disk only
			// through isDirectory.
			String file_name = "";
			if(file == null || file.isDirectory()){
				return file_name;
			}else{
				file_name = file.getName();
			}
			if(file_name == null || file_name.length() <= 0){
				return file_name;
			}
			int index = file_name.lastIndexOf('.');
			if(index > -1 && index < file_name.length()-1){
				file_name = file_name.substring(index+1);
			}
			return file_name;
		}
		/**
		 * 获取文件或文件夹的路径/扩展名
		 * 
		 * @param filePath
		 * @return
		 */
		public static String getFileExtension2(String filePath) {
			// Works on the raw string without the disk, so a dot in a folder name counts too:
			// "/a/b.c/readme" gives "c/readme". Null or empty input is returned as is.
			String file_name = filePath;
			if (file_name == null || file_name.length() <= 0) {
				return file_name;
			}
			int index = file_name.lastIndexOf('.');
			if (index > -1 && index < file_name.length() - 1) {
				file_name = file_name.substring(index + 1);
			}
			return file_name;
		}
		/**
		 * 获取文件的后缀名
		 * @param filePath
		 * @return
		 */
		public static String getFileExtension(String filePath){
			return getFileExtension(new File(filePath));
		}
		/**
		 * 获取文件的格式
		 * @param file
		 * @return
		 */
		public static String getFileMimeTypeFromFile(File file){
			// The listed extensions are rewritten in lower case, so "DOCX" becomes "docx" before
			// the MimeTypeMap lookup; others are passed unchanged. Returns null when MimeTypeMap
			// does not know the extension.
			String strExtension = getFileExtension(file);
			strExtension = strExtension.replace(".", "");
			if(strExtension.equalsIgnoreCase("docx")){
				strExtension = "docx";
			}else if(strExtension.equalsIgnoreCase("doc")){
				strExtension = "doc";
			}else if(strExtension.equalsIgnoreCase("pptx")){
				strExtension = "pptx";
			}else if(strExtension.equalsIgnoreCase("ppt")){
				strExtension = "ppt";
			}else if(strExtension.equalsIgnoreCase("jpg")){
				strExtension = "jpg";
			}else if(strExtension.equalsIgnoreCase("png")){
				strExtension = "png";
			}else if(strExtension.equalsIgnoreCase("txt")){
				strExtension = "txt";
			}else if(strExtension.equalsIgnoreCase("zip")){
				strExtension = "zip";
			}else if(strExtension.equalsIgnoreCase("rar")){
				strExtension = "rar";
			}else if(strExtension.equalsIgnoreCase("z7")){
				strExtension = "z7";
			}else if(strExtension.equalsIgnoreCase("pdf")){//pdf格式
				strExtension = "pdf";
			}else if(strExtension.equalsIgnoreCase("html")){//html格式
				strExtension = "html";
			}else if(strExtension.equalsIgnoreCase("xlsx")){//xlsx格式
				strExtension = "xlsx";
			}else if(strExtension.equalsIgnoreCase("xls")){//xls格式
				strExtension = "xls";
			}
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if(mimeTypeMap.hasExtension(strExtension)){
				return mimeTypeMap.getMimeTypeFromExtension(strExtension);
			}
			return null;
		}
		/**
		 * 判断选择文件是否符合上传文件格式
		 * @param file
		 * @return
		 */
		public static boolean fileTypeIsSelect(File file){
			// Accepts txt, doc, docx, pdf, ppt, pptx, wps, xls and xlsx, in any case. Images,
			// archives, html, mp4, unknown extensions and folders, which yield an empty extension,
			// all give false.
			String strExtension = getFileExtension(file);
			strExtension = strExtension.replace(".", "");
			if("txt".equalsIgnoreCase(strExtension)){
				return true;
			}else if("jpg".equalsIgnoreCase(strExtension)){
				return false;
			}else if("jpeg".equalsIgnoreCase(strExtension)){
				return false;
			}else if("png".equalsIgnoreCase(strExtension)){
				return false;
			}else if("webp".equalsIgnoreCase(strExtension)){
				return false;
			}else if("zip".equalsIgnoreCase(strExtension)){
				return false;
			}else if("rar".equalsIgnoreCase(strExtension)){
				return false;
			}else if("7z".equalsIgnoreCase(strExtension)){
				return false;
			}else if("doc".equalsIgnoreCase(strExtension)){
				return true;
			}else if("docx".equalsIgnoreCase(strExtension)){
				return true;
			}else if("pdf".equalsIgnoreCase(strExtension)){
				return true;
			}else if("pptx".equalsIgnoreCase(strExtension)){
				return true;
			}else if("ppt".equalsIgnoreCase(strExtension)){
				return true;
			}else if("wps".equalsIgnoreCase(strExtension)){
				return true;
			}else if("html".equalsIgnoreCase(strExtension)){
				return false;
			}else if("xlsx".equalsIgnoreCase(strExtension)){
				return true;
			}else if("xls".equalsIgnoreCase(strExtension)){
				return true;
			}else if("mp4".equalsIgnoreCase(strExtension)){
				return false;
			}
			return false;
		}
		/**
		 * 根据扩展名，获取文件的格式
		 * @param extension
		 * @return
		 */
		public static String getFileMimeTypeFromExtension(String extension){
			extension = extension.replace(".", "");
			//docx---doc/pptx---ppt/xlsx---xls
			if(extension.equals("docx") || extension.equals("wps")){
				extension = "doc";
			}else if(extension.equals("xlsx")){
				extension = "xls";
			}else if(extension.equals("pptx")){
				extension = "ppt";
			}
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if(mimeTypeMap.hasExtension(extension)){
				return mimeTypeMap.getMimeTypeFromExtension(extension);
			}
			if(extension.equals("dwg"))return "application/x-autocad";
			if(extension.equals("dxf"))return "application/x-autocad";
			if(extension.equals("ocf"))return "application/x-autocad";
			return "*/*";//未知
		}
		/**
		 * 根据文件的类型，获取文件的扩展名
		 * @param type
		 * @return
		 */
		public static String getFileExtensionFromMimeType(String type){
			// Reverse lookup through MimeTypeMap; an unknown type gives an empty string.
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if(mimeTypeMap.hasMimeType(type)){
				return mimeTypeMap.getExtensionFromMimeType(type);
			}
			return "";//未知
		}

		/**
		 * 根据URI获取附件文件名
		 * @param context
		 * @param uri
		 * @return
		 */
		public static String getAttachmetName(Context context, Uri uri){
			// Only URIs whose text contains "/attachments" are queried, for DISPLAY_NAME; any
			// other URI, or a cursor without that column, gives null.
			String fileName = null;
			if(uri != null){
				if(uri.toString().lastIndexOf("/attachments") != -1){
					String[] filePathColumn = { android.provider.OpenableColumns.DISPLAY_NAME };
					Cursor cursor = context.getContentResolver().query(uri,
							filePathColumn, null, null, null);
					if(cursor != null){
						int index = cursor
								.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
						if (index != -1) {
							cursor.moveToFirst();
							fileName = cursor.getString(index);
						}
						cursor.close();
					}
				}
			}
			return fileName;
		}
		/**
		 * 根据URI，将文件转为流，再保存在应用私有目录下
		 * @param context
		 * @param uri
		 * @return
		 */
		public static String getGamiFilePath(Context context, Uri uri){
			// Copies the content behind the URI into the app's private files folder under its
			// display name. getName strips any path parts in that name, so the copy lands directly
			// in that folder. The path is returned whenever no exception occurs, even when the
			// resolver gives no stream and nothing is written; on an exception it stays empty.
			String currentFilePath = "";
			String fileName = getAttachmetName(context, uri);
			if(fileName != null){
				fileName = new File(fileName).getName();
			}
			String strTitle = File_SystemFiles.getSystemFilesPath(context)+File.separator+fileName;
			try {
				InputStream attachment = context.getContentResolver().openInputStream(uri);
				if(attachment == null){
					JLog.e("onCreate", "cannot access mail attachment");
				}else{
					FileOutputStream tmp = new FileOutputStream(strTitle);
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					while((byteCount = attachment.read(buffer)) > 0){
						tmp.write(buffer, 0, byteCount);
					}
					tmp.close();
					attachment.close();
				}
				currentFilePath = strTitle;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return currentFilePath;
		}
		/***************************附件存储路径保存路径********************************/
		/**
		 * 获取selected_image_path的绝对路径
		 * @param context
		 * @param uri
		 * @return
		 */
		public static String getAbsoluteImagePath(Context context, Uri uri){
			// The context must be an Activity, since it is cast to one to call managedQuery.
			// getColumnIndexOrThrow throws when the DATA column is absent.
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor actualimagecursor = ((Activity) context).managedQuery(uri, proj,
					null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(
					MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor.getString(actual_image_column_index);
			actualimagecursor.close();
			return img_path;
		}
		/**
		 * 通过后缀名，获取文件存放的路径
		 * @param context
		 * @param extension
		 * @return
		 */
		public static String getSaveFilePath(Context context, String extension){
			// The subfolder is chosen by the exact, case-sensitive extension with its dot: ".jpg"
			// and ".png" go to imageTemp, ".amr" to VoicesTemp, ".mp4" to VideosTemp and anything
			// else to FileTemp. The name is a fixed prefix, an underscore, the current
			// milliseconds and the extension. Two calls within the same millisecond produce the
			// same path.
			String availableSDCard = File_SD.getAvailableFilesPath(context);
			StringBuffer buffer = new StringBuffer(availableSDCard);
			if(".jpg".equals(extension) || ".png".equals(extension)){
				buffer.append("imageTemp");
			}else if(".amr".equals(extension)){
				buffer.append("VoicesTemp");
			}else if(".mp4".equals(extension)){
				buffer.append("VideosTemp");
			}else{//其他格式
				buffer.append("FileTemp");
			}
			//创建文件夹
			createDir(buffer.toString());
			long time = System.currentTimeMillis();
			StringBuffer buffer2 = new StringBuffer("thinkcoo")
			.append("_").append(time).append(extension);
			return buffer.append(File.separator).append(buffer2).toString();
		}
		/**
		 * 通过文件名，获取文件存放的路径
		 * @param context
		 * @param extension
		 * @param name
		 * @return
		 */
		public static String getSaveFilePathByRealName(Context context, String extension, String name){
			// Uses the same folder choice as getSaveFilePath but keeps the caller's name as given,
			// so writing to the returned path replaces any file already there.
			String availableSDCard = File_SD.getAvailableFilesPath(context);
			StringBuffer buffer = new StringBuffer(availableSDCard);
			if(".jpg".equals(extension) || ".png".equals(extension)){
				buffer.append("imageTemp");
			}else if(".amr".equals(extension)){
				buffer.append("VoicesTemp");
			}else if(".mp4".equals(extension)){
				buffer.append("VideosTemp");
			}else{//其他格式
				buffer.append("FileTemp");
			}
			//创建文件夹
			createDir(buffer.toString());
			return buffer.append(File.separator).append(name).toString();
		}
		/**
		 * 获取应用存储路径下的指定目录(不存在则创建)
		 * @param rootPath
		 * @return
		 */
		public static String getSaveDir(Context context,String rootPath){
			// rootPath is appended straight onto the base, which ends with a separator. The result
			// has no trailing separator unless rootPath brings one.
			String availableSDCard = File_SD.getAvailableFilesPath(context);
			StringBuffer buffer = new StringBuffer(availableSDCard);
			buffer.append(rootPath);
			createDir(buffer.toString());
			return buffer.toString();
		}
		/**
		 * 支持的文件格式检测
		 * @param filename
		 * @return
		 */
		private String[] arrayFileType = {
				".jpg",//图片jpg
				".png",//png
				".doc",//文档doc
				".docs",//docs
				".xlsx",//excel xlsx
				".xls",//excel xls
				".ppt",//PPT
		};
		/**
		 * An instance method, because arrayFileType is not static. The name is lower-cased and
		 * matches when it equals an entry, such as a bare ".xls", or ends with one: "Report.XLSX"
		 * matches ".xlsx", but "x.docx" matches neither ".doc" nor ".docs" and gives false.
		 */
		public boolean isSupportFileType(String filename) {
			if (TextUtils.isEmpty(filename))
				return false;
			filename = filename.toLowerCase();
			for (int i = 0; i < arrayFileType.length; i++) {
				if (!filename.equals(arrayFileType[i])// 不带后缀名的名称
						&& !filename.endsWith(arrayFileType[i]))// 带后缀名的名称
				{
					continue;
				}
				return true;
			}
			return false;
		}
		/**
		 * 获取所有层级文件(可按文件名称关键字过滤)(异步)
		 * 
		 * @param strFilePath
		 * @param extension
		 *            后缀名\格式(多个用&链接)
		 */
		public static void getFileListAll(String strFilePath, String isShow, String strKeyword,
				String extension, OnFileListAllCallback onFileListCallback) {
			// doInBackground scans on a worker thread and onPostExecute runs on the main thread,
			// so the callback can touch views. The callback fires even for an empty list.
			// sortArrayList with an empty key compares every pair as equal, and Collections.sort
			// is stable, so the list keeps scan order.
			new AsyncTask<String, String, String>() {
				// Filled on the worker thread and read in onPostExecute; AsyncTask makes the
				// background writes visible to onPostExecute.
				ArrayList<FilesBrowseBean> listAll = new ArrayList<>();

				@Override
				protected void onPostExecute(String result) {
					sortArrayList(listAll,"",true);
					onFileListCallback.SearchFileListAll(listAll);
				}

				@Override
				protected String doInBackground(String... arg0) {
					File f = new File(arg0[0]);
					if (isFileExist(f)) {
						String isShow = arg0[1];
						String strKeyword = arg0[2];
						// For example, ".txt&.doc" gives {".txt", ".doc"}. An empty extension
						// string gives {""}, which every name ends with, so every file counts as a
						// match in the filter.
						String[] strExtenArr = arg0[3].split("&");
						scanSDCardAll(f, listAll,isShow,strKeyword,strExtenArr);
					}
					return null;
				}
			}.execute(strFilePath, isShow, strKeyword,extension);
		}

		/**
		 * 遍历所有文件夹
		 * 
		 * @param f
		 *            根目录
		 * @param fileList
		 *            list列表
		 * @param strExtenArr
		 *            后缀名数组(如:{".txt",".doc"})
		 */
		private static void scanSDCardAll(File f, List<FilesBrowseBean> fileList,String isShow,String strKeyword,
				String... strExtenArr) {
			// Files that pass the filter become beans with name, path, "yyyy-MM-dd HH:mm" date,
			// byte size and extension. Subfolders are recursed into unless getFilePermission
			// reports 0 (read-only), so read-only folders are skipped. An unreadable folder lists
			// as null and ends that branch.
			if (f.isDirectory()) {// 该file路径为目录
				File[] fileArr = f.listFiles(new ExtensionFileFilter(isShow,strKeyword,strExtenArr));
				if(fileArr == null)return;
				for (int i = 0; i < fileArr.length; i++) {
					File file = fileArr[i];
					if(file.isFile()){//文件
						FilesBrowseBean fileBean = new FilesBrowseBean();
						String fileName = file.getName();
						String filePath = file.getPath();
						long fileDate = file.lastModified();
						String fileInfoDate = Tools.T_Date.getStringFromTime(
								new Date( fileDate ), "yyyy-MM-dd HH:mm");
						long fileSize = getFileSize2(file,false);
						String fileType = getFileExtension(file);

						fileBean.setFileName(fileName);
						fileBean.setFilePath(filePath);
						fileBean.setFileModified(fileInfoDate);
						fileBean.setFileSize(String.valueOf(fileSize));
						fileBean.setFileType(fileType);
						fileList.add(fileBean);
					}else{
						int fileNature = getFilePermission(file);
						if (fileNature != 0) {
							scanSDCardAll(file,fileList,isShow,strKeyword,strExtenArr);
						}
					}
				}
			} else if (f.isFile()) {// 该file路径为文件
				FilesBrowseBean fileBean = new FilesBrowseBean();
				String fileName = f.getName();
				String filePath = f.getPath();
				long fileDate = f.lastModified();
				String fileInfoDate = Tools.T_Date.getStringFromTime(
						new Date( fileDate ), "yyyy-MM-dd HH:mm");
				long fileSize = getFileSize2(f,false);
				String fileType = getFileExtension(f);

				fileBean.setFileName(fileName);
				fileBean.setFilePath(filePath);
				fileBean.setFileModified(fileInfoDate);
				fileBean.setFileSize(String.valueOf(fileSize));
				fileBean.setFileType(fileType);
				fileList.add(fileBean);
			}
		}
		/**
		 * 获取当前层级的文件(异步)
		 * 
		 * @param strFilePath
		 * @param extension
		 *            后缀名\格式(多个用&链接)
		 */
		public static void getFileListCurrentLevel(String strFilePath, String isShow,String strKeyword,
				String extension, OnFileListCurrentLevelCallback onFileListCallback) {
			// Unlike getFileListAll, the callback runs only for a non-null, non-empty list, so a
			// missing path or a folder with no matches produces no callback at all.
			new AsyncTask<String, String, String>() {
				List<FilesBrowseBean> listCurrent = null;

				@Override
				protected void onPostExecute(String result) {
					if (listCurrent != null && listCurrent.size() > 0)
						onFileListCallback
						.SearchFileListCurrentLevel(listCurrent);
				}

				@Override
				protected String doInBackground(String... arg0) {
					File f = new File(arg0[0]);
					if (isFileExist(f)) {
						String isShow = arg0[1];
						String strKeyword = arg0[2];
						String[] strExtenArr = arg0[3].split("&");
						listCurrent = scanSDCardCurrentLevel(f,isShow,strKeyword, strExtenArr);
					}
					return null;
				}
			}.execute(strFilePath, isShow, strKeyword,extension);
		}
		/**
		 * 遍历当前文件夹
		 * 
		 * @param f
		 *            根目录
		 * @param strKeyword
		 *            关键字过滤
		 * @param strExtenArr
		 *            后缀名数组(如:{".txt",".doc"})
		 */
		private static List<FilesBrowseBean> scanSDCardCurrentLevel(File f, String isShow,String strKeyword,
				String... strExtenArr){
			// Lists one level only. Folders and files go to separate lists, which are sorted and
			// then joined folders-first. Folder rows get size 0 and an empty type, because
			// getFileSize2 with false and getFileExtension give those for directories. Returns
			// null when f is not a folder or cannot be listed.
			List<FilesBrowseBean> listFileFolder = null;        
			if (f.isDirectory()) {// 该file路径为目录
				File[] fileArr = f.listFiles(new ExtensionFileFilter(isShow,strKeyword,strExtenArr));
				if(fileArr == null)return listFileFolder;
				List<FilesBrowseBean> listFolder = new ArrayList<FilesBrowseBean>();
				List<FilesBrowseBean> listFile = new ArrayList<FilesBrowseBean>();
				for (File file : fileArr) {
					if(file.isDirectory()){//文件夹
						FilesBrowseBean fileBean = new FilesBrowseBean();
						String fileName = file.getName();
						String filePath = file.getPath();
						long fileDate = file.lastModified();
						String fileInfoDate = Tools.T_Date.getStringFromTime(
								new Date( fileDate ), "yyyy-MM-dd HH:mm");
						long fileSize =  getFileSize2(file,false);
						String fileType = getFileExtension(file);

						fileBean.setFileName(fileName);
						fileBean.setFilePath(filePath);
						fileBean.setFileModified(fileInfoDate);
						fileBean.setFileSize(String.valueOf(fileSize));
						fileBean.setFileType(fileType);
						listFolder.add(fileBean);
					}else {//文件
						FilesBrowseBean fileBean = new FilesBrowseBean();
						String fileName = file.getName();
						String filePath = file.getPath();
						long fileDate = file.lastModified();
						String fileInfoDate = Tools.T_Date.getStringFromTime(
								new Date( fileDate ), "yyyy-MM-dd HH:mm");
						long fileSize = getFileSize2(file,false);
						String fileType = getFileExtension(file);

						fileBean.setFileName(fileName);
						fileBean.setFilePath(filePath);
						fileBean.setFileModified(fileInfoDate);
						fileBean.setFileSize(String.valueOf(fileSize));
						fileBean.setFileType(fileType);
						listFile.add(fileBean);
					}
				}
				//将文件夹的进行排序
				sortArrayList(listFolder,FILENAME,true);
				//将文件的进行排序
				sortArrayList(listFile,FILENAME,true);
				// The files are appended onto the folder list, so folders come first and the same
				// list object is returned.
				listFileFolder = combineArrayList(listFolder,listFile);
			}
			return listFileFolder;
		}
		//文件过滤器
		public static class ExtensionFileFilter implements FileFilter{
			/**
			 * "show", in any case, keeps only the matching files. Any other value hides the
			 * matching files and keeps the rest.
			 */
			private String isShow;//"show"时只显示匹配的文件,否则隐藏匹配的文件
			private String strKeyword;//关键字过滤
			private String[] extensions;//后缀名
			public ExtensionFileFilter(String showOrHide, String keyword, String...extenArr) {
				isShow = showOrHide;
				strKeyword = keyword;
				extensions = extenArr;
			}
			@Override
			public boolean accept(File pathname) {
				String strFileName = pathname.getName();
				if(pathname.isDirectory())return true;//文件夹
				if (extensions == null|| extensions.length == 0){//不传任何参数默认显示全部
					return true;
				}else{
					if(isShow.equalsIgnoreCase("show")){
						for (String extension : extensions) {
							if(strFileName.toLowerCase().endsWith(extension.toLowerCase())
									&& (TextUtils.isEmpty(strKeyword) || 
											strFileName.toLowerCase().contains(strKeyword.toLowerCase().trim()))){
								return true;
							}
						}
						return false;
					}else{
						for (String extension : extensions) {
							if(strFileName.toLowerCase().endsWith(extension.toLowerCase())
									&& (TextUtils.isEmpty(strKeyword) || 
											strFileName.toLowerCase().contains(strKeyword.toLowerCase().trim()))){
								return false;
							}
						}
					}
				}
				return true;
			}
		}
		/**
		 * Title: OnFileListAllCallback.java
		 * Description: TODO(获取所有层级文件)
		 *
		 */
		public interface OnFileListAllCallback {
			/**
			 * Called from onPostExecute on the main thread with every file found under the root.
			 */
			void SearchFileListAll(List<FilesBrowseBean> listFile);
		}
		/**
		 * 获取当前层级代码文件
		 *
		 */
		public interface OnFileListCurrentLevelCallback {
			/**
			 * Called on the main thread, and only when the level listed is non-empty.
			 */
			void SearchFileListCurrentLevel(List<FilesBrowseBean> listFile);
		}
		////////////////////////////文件list列表排序//////////////////////////////////////
		/**
		 * 对List 中的文件进行排序(单独对数组)
		 * @param list
		 */
		public static void sortArrayList(List<?> list, final String SORT_KEY, final boolean SORT_ORDER){
			// An empty key makes every pair compare equal, including String and File lists,
			// because the key is checked first. Maps compare their values under the key by
			// toString, ignoring case, and a missing key compares equal. The type of lhs decides
			// the branch and rhs is cast to it, so the list must hold one kind of element. Other
			// element types compare equal and keep their order. True means ascending.
			Collections.sort(list, new Comparator<Object>() {
				@Override
				public int compare(Object lhs, Object rhs) {
					//比较map
					if(TextUtils.isEmpty(SORT_KEY))return 0;
					if(lhs instanceof Map){
						Map<?, ?> lhsHashMap = (Map<?, ?>) lhs;
						Map<?, ?> rhsHashMap = (Map<?, ?>) rhs;
						if(!lhsHashMap.containsKey(SORT_KEY) || !rhsHashMap.containsKey(SORT_KEY))return 0;
						if(SORT_ORDER)//正序
							return lhsHashMap.get(SORT_KEY).toString().compareToIgnoreCase(rhsHashMap.get(SORT_KEY).toString());//排列顺序,参数值为false时为倒序排列
						else//倒序
							return rhsHashMap.get(SORT_KEY).toString().compareToIgnoreCase(lhsHashMap.get(SORT_KEY).toString());//排列顺序,参数值为false时为倒序排列
						//比较string
					}else if(lhs instanceof String){
						String lhsName = (String) lhs;
						String rhsName = (String) rhs;
						if(SORT_ORDER)
							return lhsName.compareToIgnoreCase(rhsName);//排列顺序,参数值为false时为倒序排列
						else
							return rhsName.compareToIgnoreCase(lhsName);//排列顺序,参数值为false时为倒序排列
						//比较file
					}else if(lhs instanceof File){
						File lhsName = (File) lhs;
						File rhsName = (File) rhs;
						String strlhsName = lhsName.getName();
						String strrhsName = rhsName.getName();
						if(SORT_ORDER)
							return strlhsName.compareToIgnoreCase(strrhsName);//排列顺序,参数值为false时为倒序排列
						else
							return strrhsName.compareToIgnoreCase(strlhsName);//排列顺序,参数值为false时为倒序排列
					}
					return 0;
				}
			});
		}
		/**
		 * FileComparator:对List 中的文件进行排序(单独对数组)(以文件名称为条件)
		 *
		 */
		public static class FileComparator implements Comparator<Object>{
			/**
			 * Holds the same comparison rules as the comparator in sortArrayList as a reusable
			 * object; a change to one should be copied to the other.
			 */
			private String sortKey;
			private boolean sortOrder;
			public FileComparator(String key, boolean isSortPositive){
				sortKey = key;
				sortOrder = isSortPositive;
			}
			@Override
			public int compare(Object lhs, Object rhs) {
				//比较map
				if(TextUtils.isEmpty(sortKey))return 0;
				if(lhs instanceof Map){
					Map<?, ?> lhsHashMap = (Map<?, ?>) lhs;
					Map<?, ?> rhsHashMap = (Map<?, ?>) rhs;
					if(!lhsHashMap.containsKey(sortKey) || !rhsHashMap.containsKey(sortKey))return 0;
					if(sortOrder)//正序
						return lhsHashMap.get(sortKey).toString().compareToIgnoreCase(rhsHashMap.get(sortKey).toString());
					else//倒序
						return rhsHashMap.get(sortKey).toString().compareToIgnoreCase(lhsHashMap.get(sortKey).toString());
					//比较string
				}else if(lhs instanceof String){
					String lhsName = (String) lhs;
					String rhsName = (String) rhs;
					if(sortOrder)
						return lhsName.compareToIgnoreCase(rhsName);//排列顺序,参数值为false时为倒序排列
					else
						return rhsName.compareToIgnoreCase(lhsName);//排列顺序,参数值为false时为倒序排列
					//比较file
				}else if(lhs instanceof File){
					File lhsName = (File) lhs;
					File rhsName = (File) rhs;
					String strlhsName = lhsName.getName();
					String strrhsName = rhsName.getName();
					if(sortOrder)
						return strlhsName.compareToIgnoreCase(strrhsName);//排列顺序,参数值为false时为倒序排列
					else
						return strrhsName.compareToIgnoreCase(strlhsName);//排列顺序,参数值为false时为倒序排列
				}
				return 0;
			}
		}
		/**
		 * 合并List(相同类型的List数组)
		 * @param listFolder		被合并的List
		 * @param listFile			合并的List
		 * @return
		 */
		public static <T> List<T> combineArrayList(List<T> listFolder, List<T> listFile){
			// Mutates and returns listFolder; listFile itself is left unchanged.
			for (T t : listFile) {
				listFolder.add(t);
			}
			return listFolder;
		}
	}

	/**
	 * Title: File_SystemFiles
	 * Description: TODO(系统文件存储管理类)
	 */
	public static class File_SystemFiles{
		/**
		 * 获取系统文件存储路径:data/data/%package%/Files/
		 * @param context
		 * @return
		 */
		public static String getSystemFilesPath(Context context){
			// The trailing separator lets callers append file names directly.
			return context.getFilesDir().getPath()+File.separator;
		}
		/**
		 * 获取系统缓存存储路径:data/data/%package%/cache/
		 * @param context
		 * @return
		 */
		public static String getSystemCachePath(Context context){
			// Points to the app's cache folder, which the system may clear when space runs low,
			// and ends with a separator.
			return context.getCacheDir().getPath()+File.separator;
		}
	}
	/**
	 * Title: File_SD
	 * Description: TODO(文件SD卡管理类)
	 */
	public static class File_SD{
		/**
		 * SD卡的状态
		 * * SD卡可读可写的时候getExternalStorageState()返回值为 Environment.MEDIA_MOUNTED.
		 * * SD卡可用,但是不可读可写的时候getExternalStorageState()返回值为 Environment.MEDIA_MOUNTED_READ_ONLY.
		 * * SD卡不存在的时候getExternalStorageState()返回值为 Environment.MEDIA_NOFS.
		 * * 其它情况getExternalStorageState()的返回值为 Environment.MEDIA_UNKNOWN.
		 */
		/**
		 * 获取SD卡app对应存储路径
		 *  即：mnt/sdcard/thinkcoo-mobile/
		 */
		public static String SDPATH = 
				File_SD.getSDCardFilesPath()	+	"thinkcoo-mobile"	+	File.separator;
		/**
		 * 获取当前外部存储设备的路径、外部SD的路径
		 * @return
		 */
		public static String getSDCardFilesPath(){
			// Returns the external storage root with a trailing separator only when it is mounted
			// read-write, and null otherwise. SDPATH is built from this once, when File_SD is
			// initialised, so it does not follow later mount changes.
			String filePath = null;
			String str = android.os.Environment.MEDIA_MOUNTED;
			if(Environment.getExternalStorageState().equals(str)){
				filePath = Environment.getExternalStorageDirectory().getPath()+File.separator;
			}
			return filePath;
		}
		/**
		 * 获取SD卡状态:是否存在SD卡
		 * @return
		 */
		public static boolean isSDExist(){
			// Only MEDIA_MOUNTED counts; a read-only mount is treated as absent.
			String str = android.os.Environment.MEDIA_MOUNTED;
			return android.os.Environment.getExternalStorageState().equals(str);
		}
		/**
		 * 获取额外SD卡的路径
		 * @return
		 */
		public static String getExternalStorageDirectory() {
			// Takes whichever value comes last in System.getenv()'s values, whose order the Map
			// contract does not fix. It returns that value only if it starts with "/mnt/" and
			// differs from the primary external storage path; otherwise it returns null.
			Map<String, String> map = System.getenv();
			int n = map.values().size();
			String[] environment = new String[n];
			map.values().toArray(environment);
			String lastValue = environment[environment.length - 1];
			if (lastValue.startsWith("/mnt/")
					&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals(lastValue)) {
				return lastValue;
			}
			return null;
		}
		/**
		 * 获取SD卡上应用存储路径
		 * @param context
		 * @return
		 */
		public static String getAvailableFilesPath(Context context){
			// Falls back to the private files folder when external storage is not mounted
			// read-write. Both paths end with a separator, so the getSave methods can append
			// subfolder names directly.
			String filePath = null;
			if(!isSDExist()){//没有检测到SD卡
				filePath = File_SystemFiles.getSystemFilesPath(context);
			}else{//SD卡存在
				filePath = SDPATH;
			}
			return filePath;
		}
	}
	/**
	 * Title: File_Assets
	 * Description: TODO(文件assets管理类)
	 */
	public static class File_Assets{
		/**
		 * 读取assets文件数据,转换成String字符串(如:json数据)
		 * @param context
		 * @param fileName
		 * @return String 字符串
		 */
		public static String getJson(Context context,String fileName) {
			// A null name or an asset that cannot be opened gives null. readTextFile already
			// closes the stream, and closing it again in finally has no effect under the Closeable
			// contract.
			if(fileName != null){
				InputStream inputStream = null;
				try {
					inputStream = context.getAssets().open(fileName);
					return File_Public.readTextFile(inputStream);
				} catch (IOException e) {
				}finally{
					if(inputStream != null){
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
			return null;
		}
		/**
		 * 拷贝assetFile文件列表下指定文件到指定的路径(只拷贝文件约定没有拷贝文件夹)
		 * @param context
		 * @param fileName
		 * @param fileSavePath(类似<b>/sdcard/assetfile/</b>)
		 * @return
		 */
		public static boolean copyAssetFile(Context context, String fileName, String fileSavePath){
			// fileSavePath must end with a separator, because fileName is appended directly. A
			// missing target is copied. An existing one is compared with the asset's size from
			// available() and with the fileName entry in assetsFilesLog.properties against its
			// lastModified millis; on either mismatch it is deleted and copied again. An unchanged
			// file, or a missing properties asset, returns false.
			boolean bIsOk = false;
			fileSavePath = fileSavePath+fileName;
			if(!File_Public.isFileExist(fileSavePath)){
				bIsOk = copyAssetFileToLocal(context, fileName, fileSavePath);
			}else{//文件存在时需要检测版本
				InputStream _is = null;
				try {
					_is = context.getAssets().open("assetsFilesLog.properties");
					Properties properties = new Properties();
					properties.load(_is);
					_is.close();
					String fileTime = properties.getProperty(fileName);
					InputStream _fs = context.getAssets().open(fileName);
					long fileSize = _fs.available();
					_fs.close();
					File mFile = new File(fileSavePath);
					//文件安装时的版本号与现在的版本号是否一致
					String mData=String.valueOf(mFile.lastModified());
					if(fileSize != mFile.length() ||//文件大小不一致
							(mData != null && !mData.equals(fileTime))){//文件修改时间不一致
						bIsOk = File_Public.deleteFile(fileSavePath);//删除文件
						if(bIsOk)bIsOk = copyAssetFileToLocal(context, fileName, fileSavePath);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bIsOk;
		}
		/**
		 * 拷贝asset目录下的文件到指定的路径
		 * @param context
		 * @param fileName
		 * @param fileSavePath(类似<b>/sdcard/assetfile/</b>)
		 * @return
		 */
		public static boolean copyAssetFileToLocal(Context context, String fileName, String fileSavePath){
			// Overwrites the target, whose parent folder must exist. Returns true only when the
			// whole copy finishes; any exception gives false without logging.
			try {
				InputStream in = context.getAssets().open(fileName);
				OutputStream out = new FileOutputStream(fileSavePath);
				byte[] buffer = new byte[4096];
				int byteCount = 0;
				while ((byteCount = in.read(buffer)) > 0) {
					out.write(buffer, 0, byteCount);
				}
				in.close();
				out.close();
				return true;
			} catch (Exception e) {
			}
			return false;
		}
		/**
		 * 获取root权限(增添脚本)
		 * @param command
		 * @return
		 */
		public static boolean rootCommand(String command) {
			// Forwards the command unchanged and returns the delegate's result.
			return DeviceInfoUtils.rootCommand(command);
		}
		/** 拷贝资产目录下完整的文件树结构到指定目录  */
		static String mCodePath;
		public static void copyAssetsDir(Context context,String assetsFilePath,
				String desFilePath,String codePath){
			// Stores codePath in the static mCodePath, which every caller shares, and then copies
			// the tree as the three-argument overload does.
			mCodePath = codePath;
			copyAssetsDir(context, assetsFilePath, desFilePath);
		}
		/**
		 * 获取assets文件大小
		 * @param context
		 * @param filename
		 */
		public static int getAssetsFileSize(Context context, String filename){
			// Returns the count from available() on the asset stream, or 0 when the asset cannot
			// be opened.
			int size = 0;
			try {
				InputStream in = context.getAssets().open(filename);
				size = in.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return size;
		}
		/** 拷贝资产目录下完整的文件树结构到指定目录  */
		public static void copyAssetsDir(Context context,String assetsFilePath,String desFilePath){
			// An asset whose list has entries is treated as a folder and recursed into; anything
			// else is copied as a file, so an empty asset folder ends in a failed open that is
			// caught and printed. desFilePath must end with "/", since names are appended
			// directly. A failure to list the start path ends the whole call quietly.
			String[] fileList = null;
			try 
			{
				fileList = context.getResources().getAssets().list(assetsFilePath);
			} 
			catch (IOException ex) 
			{
				return;
			}
			File dir = new File(desFilePath);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			for(int i=0;i<fileList.length;i++)
			{
				try 
				{
					String thisFilename = fileList[i];
					// The root is listed as "", so top-level entries are opened by bare name and
					// deeper ones as parent + "/" + name; asset paths use "/" on every platform.
					String[] subList = context.getAssets().list(
							assetsFilePath.length()==0 ? thisFilename : assetsFilePath+"/"+thisFilename);
					if(subList != null && subList.length > 0)
					{
						String subDesFilePath=desFilePath+thisFilename+"/";
						if(assetsFilePath.length()==0)
						{
							copyAssetsDir(context,thisFilename,subDesFilePath);
						}
						else
						{
							copyAssetsDir(context,assetsFilePath+"/"+thisFilename,subDesFilePath);
						}
					}
					else
					{
						//目标文件不存在时才复制
						if(!File_Public.isFileExist(desFilePath, thisFilename)){
							// Targets that already exist are skipped, so a newer asset with the
							// same name does not replace an earlier copy.
							File thisDesFile=new File(dir,thisFilename);
							InputStream fis = null;
							if(assetsFilePath.length() != 0){
								fis = context.getAssets().open(assetsFilePath+"/"+thisFilename);
							}else{
								fis = context.getAssets().open(thisFilename);
							}
							OutputStream fos = new FileOutputStream(thisDesFile);
							byte[] buffer = new byte[4096];
							int byteCount = 0;
							while ((byteCount = fis.read(buffer)) > 0) {
								fos.write(buffer, 0, byteCount);
							}
							fis.close();
							fos.close();
						}
					}
				} 
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}

		public static void copyExternalDB(Context context){
			try {
				// An existing database is replaced only when the asset under db/ is larger than
				// the local file, compared as ints; equal or smaller assets leave the local data
				// as it is. Replacement deletes the file, recreates it empty and then copies. A
				// missing database takes the same create-then-copy path. Every exception is
				// printed and swallowed.
				String dbPath = context.getDatabasePath(Constant.OUTDBNAME).getPath();
				if(File_Public.isFileExist(dbPath)){//文件存在
					//数据库比较
					//获取文件大小
					int fileSize = FileUtils.File_Assets.getAssetsFileSize(
							context, "db/"+Constant.OUTDBNAME);
					//获取本地文件大小
					File file = new File(dbPath);
					int fileLength = (int) file.length();
					if(fileSize > fileLength){//本地文件小于asset文件
						//删除本地文件，以asset文件覆盖本地文件数据
						if(File_Public.deleteFile(dbPath)){
							// createFile(dir, name) runs mkdirs on the parent first, so the
							// databases folder exists before copyAssetFileToLocal opens a
							// FileOutputStream there.
							if(File_Public.createFile(new File(dbPath).getParent(), 
									Constant.OUTDBNAME)){
								//拷贝数据库(文件必须为本地系统文件)
								copyAssetFileToLocal(context, "db/" + Constant.OUTDBNAME, dbPath);
							}
						}
					}
				}else{//文件不存在
					if(File_Public.createFile(new File(dbPath).getParent(), 
							Constant.OUTDBNAME)){
						//拷贝数据库(文件必须为本地系统文件)
						copyAssetFileToLocal(context, "db/" + Constant.OUTDBNAME, dbPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Title: File_SharedPreferences
	 * Description: TODO(SharedPreferences操作类)
	 */
	public static class File_SharedPreferences{
		/** 
		 * 保存数据
		 * @param key 
		 * @param object 存Object
		 */  
		public static void put(Context context,String key,Object object){
			// Every method here uses the same private "config" preferences file. Types other than
			// the five listed are stored by toString and come back only as String. A null object
			// throws at toString.
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sp.edit();  
			if (object instanceof String) {  
				editor.putString(key, (String) object);  
			} else if (object instanceof Integer) {  
				editor.putInt(key, (Integer) object);  
			} else if (object instanceof Boolean) {  
				editor.putBoolean(key, (Boolean) object);  
			} else if (object instanceof Float) {  
				editor.putFloat(key, (Float) object);  
			} else if (object instanceof Long) {  
				editor.putLong(key, (Long) object);  
			} else {  
				editor.putString(key, object.toString());  
			}  
			SharedPreferencesCompat.apply(editor); // 有apply方法时用apply,否则commit
		}  

		/** 
		 * 得到保存在手机里面的数据
		 * @param key 
		 * @param defaultObject 默认值
		 * @param return Object 
		 */  
		public static Object get(Context context,String key,Object defaultObject){
			// The default's type picks the getter, so it must be a String, Integer, Boolean, Float
			// or Long; any other type returns null without reading. A key stored under a different
			// type makes SharedPreferences throw ClassCastException.
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			if(defaultObject  instanceof String){  
				return sp.getString(key, (String) defaultObject);  
			} else if (defaultObject instanceof Integer) {  
				return sp.getInt(key, (Integer) defaultObject);  
			} else if (defaultObject instanceof Boolean) {  
				return sp.getBoolean(key, (Boolean) defaultObject);  
			} else if (defaultObject instanceof Float) {  
				return sp.getFloat(key, (Float) defaultObject);  
			} else if (defaultObject instanceof Long) {  
				return sp.getLong(key, (Long) defaultObject);  
			}
			return null;  
		}  

		/** 
		 * 清除保存的数据
		 * @param context 
		 */  
		public static void remove(Context context,String key){  
			// Removes one key and leaves the rest of the file as it was.
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sp.edit();  
			editor.remove(key);
			SharedPreferencesCompat.apply(editor); // 有apply方法时用apply,否则commit
		}

		/** 
		 * 清空所有保存的数据
		 * @param context 
		 */  
		public static void clear(Context context){  
			// Wipes every key in the "config" file, not only those this class wrote.
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sp.edit();  
			editor.clear();  
			SharedPreferencesCompat.apply(editor); // 有apply方法时用apply,否则commit
		} 

		/** 
		 * 查询某个key是否已经存在
		 * @param context 
		 * @param key
		 * @return 
		 */  
		public static boolean contains(Context context,String key){  
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			// Reports presence whatever type the stored value has.
			return sp.contains(key);  
		} 

		/** 
		 * 返回所有的键值对 
		 * @param context 
		 * @return 
		 */  
		public static Map<String, ?> getAll(Context context){  
			SharedPreferences sp =
					context.getSharedPreferences("config", Context.MODE_PRIVATE);  
			// SharedPreferences documents that the returned map must not be modified.
			return sp.getAll();  
		}  

		/** 
		 * 根据情况选择Commit/apply提交保存数据 
		 */
		private static class SharedPreferencesCompat {  
			/**
			 * Looked up once by reflection, when SharedPreferencesCompat is loaded.
			 */
			private static final Method sApplyMethod = findApplyMethod();  

			private static Method findApplyMethod() {  
				try {  
					Class<?> clz = SharedPreferences.Editor.class;  
					// apply exists on API level 9 and later; before that, getMethod throws and the
					// lookup yields null.
					return clz.getMethod("apply");  
				} catch(NoSuchMethodException e) {  
				}  

				return null;  
			}  

			//根据有没有apply方法选择用commit（）/apply（）
			public static void apply(SharedPreferences.Editor editor) {  
				// apply writes to disk asynchronously. When the method is missing or its
				// invocation fails, the code falls back to commit, which writes synchronously on
				// the calling thread.
				try {  
					if (sApplyMethod != null) {  
						sApplyMethod.invoke(editor);  
						return;  
					}  
				} catch(IllegalArgumentException e) {  
				} catch(IllegalAccessException e) {  
				} catch(InvocationTargetException e) {  
				}  
				editor.commit();  
			}  
		}  
	}
	/**
	 * Title: File_Properties
	 * Description: TODO(文件 Properties 管理类)
	 */
	public static class File_Properties{
		/**
		 * Reloads the whole file on every call; nothing is cached.
		 */
		public static String get(Context context, String key) {
			Properties props = get(context);
			return (props != null) ? props.getProperty(key) : null;
		}
		public static Properties get(Context context) {
			// The data lives in a file named fileCache inside a private folder from
			// context.getDir, which is separate from the SDPATH fileCache folder. A missing file
			// or any load error gives an empty Properties.
			Properties props = new Properties();
			FileInputStream fis = null;
			try {
				File dirConf = context.getDir("thinkcoo-mobile", Context.MODE_APPEND);
				File conf = new File(dirConf, "fileCache");
				fis = new FileInputStream(conf);
				props.load(fis);
			} catch (Exception e) {
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			return props;
		}

		/**
		 * Overwrites the whole file with p and writes no header comment.
		 */
		public static void setProps(Context context,Properties p) {
			FileOutputStream fos = null;
			try {
				File dirConf = context.getDir("thinkcoo-mobile", Context.MODE_APPEND);
				File conf = new File(dirConf, "fileCache");
				fos = new FileOutputStream(conf);
				p.store(fos, null);
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		/**
		 * 存储java.util.Properties
		 * @param context
		 * @param ps
		 */
		public static void set(Context context,Properties ps) {
			// Reads the current properties, merges ps over them so equal keys take the new values,
			// and writes the result back.
			Properties props = get(context);
			props.putAll(ps);
			setProps(context, props);
		}
		/**
		 * 存储键值对
		 * @param context
		 * @param key
		 * @param value
		 */
		public static void set(Context context,String key, String value) {
			Properties props = get(context);
			props.setProperty(key, value);
			setProps(context, props);
		}
		/**
		 * 移除键值对
		 * @param context
		 * @param key
		 */
		public static void remove(Context context,String... key) {
			Properties props = get(context);
			for (String k : key)
				props.remove(k);
			setProps(context, props);
		}
	}
	/**
	 * Title: File_Bitmap
	 * Description: TODO(文件Bitmap图片管理类)
	 */
	public static class File_Bitmap{
		/**
		 * 获取外部SD卡imageCache文件夹目录地址
		 * @return
		 */
		public static String getImageDiskCachePath(){
			// The same SDPATH base as the SD cache, with an imageCache subfolder and a trailing
			// separator.
			return File_SD.SDPATH+"imageCache"+File.separator;
		}
		/**
		 * 保存Bitmap到imageTemp目录下,返回新生成的路径
		 * @param context
		 * @param storageType 存储类型: 1 内置SDCard; 其他 应用存储
		 * @param extension  后缀名称
		 * @param bmp 图片
		 * @param fileName 文件名称
		 */
		public static String saveBitmap(Context context,
				int storageType,String extension,Bitmap bmp, String fileName) {
			// Type 1 saves under SDPATH/imageTemp/ and any other value under the private files
			// imageTemp/. createFile replaces an existing file with an empty one; if it fails, the
			// folder path is returned instead of a file path. Only ".jpg" (JPEG, quality 90) and
			// ".png" (lossless PNG, where quality is not used) write pixels, and any other
			// extension leaves an empty file.
			FileOutputStream out = null;
			StringBuffer buffer = null;
			try {
				StringBuffer strSaveFileName = new StringBuffer(fileName);
				strSaveFileName.append(extension);
				if(storageType == 1){
					buffer = new StringBuffer(File_SD.SDPATH);
					buffer.append("imageTemp");
					buffer.append(File.separator);
				}else{
					buffer = new StringBuffer(File_SystemFiles.getSystemFilesPath(context));
					buffer.append("imageTemp");
					buffer.append(File.separator);
				}
				boolean mark = File_Public.createFile(
						buffer.toString(), strSaveFileName.toString());
				// On this path the returned string names the folder, not the file.
				if(!mark) return buffer.toString();
				buffer.append(strSaveFileName);
				out = new FileOutputStream(new File(buffer.toString()));
				if(".jpg".equalsIgnoreCase(extension)){
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}else if(".png".equalsIgnoreCase(extension)){
					bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(out != null){
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return buffer.toString();
		}
		/**
		 * 保存file到imageTemp目录下,返回新生成的路径
		 * @param context
		 * @param storageType 存储类型: 1 内置SDCard; 其他 应用存储
		 * @param extension  后缀名称
		 * @param file 文件
		 * @param fileName 文件名称
		 */
		public static String saveBitmap(Context context,
				int storageType,String extension,File file, String fileName) {
			// Uses the same folder and name rules as the Bitmap overload, but copies the source
			// file's bytes without re-encoding. Bytes are copied only for ".jpg" or ".png", so
			// other extensions leave an empty file. Returns the new path, or null after an I/O
			// error.
			FileOutputStream out = null;
			FileInputStream in = null;
			StringBuffer buffer = null;
			try {
				StringBuffer strSaveFileName = new StringBuffer(fileName);
				strSaveFileName.append(extension);
				if(storageType == 1){
					buffer = new StringBuffer(File_SD.SDPATH);
					buffer.append("imageTemp");
					buffer.append(File.separator);
				}else{
					buffer = new StringBuffer(File_SystemFiles.getSystemFilesPath(context));
					buffer.append("imageTemp");
					buffer.append(File.separator);
				}
				boolean mark = File_Public.createFile(
						buffer.toString(), strSaveFileName.toString());
				if(!mark) return buffer.toString();
				buffer.append(strSaveFileName);
				out = new FileOutputStream(new File(buffer.toString()));
				//获取输入流
				in = new FileInputStream(file);
				if(".jpg".equalsIgnoreCase(extension)){
					//写到输出流
					for(int b =-1;(b=in.read())!=-1;){
						out.write(b);
					}
				}else if(".png".equalsIgnoreCase(extension)){
					//写到输出流
					for(int b =-1;(b=in.read())!=-1;){
						out.write(b);
					}
				}
				return buffer.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(in != null && out != null){
					try {
						//关闭输入/输出流
						in.close();
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		/**
		 * 图片刷新到系统相册中去
		 * @param context
		 * @param uri  图片名称
		 * @param filepath 文件路径
		 */
		public static void refreshMediaStore(Context context, String uri, String filepath) {  
			// insertImage copies the file into the gallery with uri as its title. The broadcast
			// then asks the media scanner to index the original path as well.
			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(), filepath, uri, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			//update media store  
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepath)));  
		} 
		/**
		 * 改变Bitmap的大小
		 * @param bitmap
		 * @param newWidth
		 * @param newHeight
		 * @return
		 */
		public static Bitmap zoom(Bitmap bitmap, int newWidth, int newHeight){
			//获取原图片的宽高
			int width = bitmap.getWidth();
			// The scale factors are the target size over the source size: 200x100 to 100x100 gives
			// 0.5 and 1.0. Filtering is on, for smoother results.
			int height = bitmap.getHeight();

			//计算缩放因子，将目标大小除以源图片的高/宽,得到的百分比就是缩放因子
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		/**
		 * 改变Drawable 的大小
		 * @param drawable
		 * @param newWidth
		 * @param newHeight
		 * @return
		 */
		public static Drawable zoom(Drawable drawable,int newWidth, int newHeight){
			//获取原大小
			int w = drawable.getIntrinsicWidth();
			// Renders the drawable at its intrinsic size and then scales it. Drawables without a
			// positive intrinsic size, such as plain colour drawables, cannot be converted.
			int h = drawable.getIntrinsicHeight();
			Bitmap oldBmp = drawableToBitmap(drawable);
			Matrix m =new Matrix();
			m.postScale((float)newWidth / w, (float)newHeight / h);
			oldBmp = Bitmap.createBitmap(oldBmp, 0, 0, w, h, m, true);
			return new BitmapDrawable(oldBmp);
		}
		/**
		 * Drawable 转换 Bitmap
		 * @param drawable
		 * @return Bitmap
		 */
		public static Bitmap drawableToBitmap(Drawable drawable) {
			// ARGB_8888 is used unless the drawable is opaque, in which case RGB_565 halves
			// memory. setBounds changes the drawable's own bounds as a side effect.
			int width = drawable.getIntrinsicWidth();        //取drawable的长宽
			int height = drawable.getIntrinsicHeight();
			Bitmap.Config config = 
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;     //取drawable的颜色格式
			Bitmap bitmap = Bitmap.createBitmap(width, height,config);     //建立对应bitmap
			Canvas canvas = new Canvas(bitmap);         //建立对应bitmap的画布
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);      //把drawable内容画到画布中
			return bitmap;
		}
		/**
		 * bitmap转drawable 
		 * @param bm
		 * @return
		 */
		public static Drawable bitmap2Drawable(Bitmap bm) {
			return new BitmapDrawable(bm);
		}
		/**
		 * 创建带倒影的图片
		 * @param originalImage
		 * @param reflectionPercent
		 * @return
		 */
		public static Bitmap createReflectedImage(
				Bitmap originalImage, int reflectionPercent) {
			// With height 200 and percent 50, reflectionHeight is 100; the bottom 100 rows are
			// flipped with preScale(1, -1) and drawn at y = 200, giving an output 300 pixels tall.
			// The DST_IN gradient rectangle keeps the reflection only as much as the gradient's
			// alpha allows, so it fades towards the bottom. A gap of 0 makes the reflection touch
			// the image.
			final int reflectionGap = 0;
			// 获取原始图片宽高
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();
			Matrix matrix = new Matrix();
			//翻转图片
			matrix.preScale(1, -1);
			//根据反射部分的百分比计算要反射的图片部分
			double percent = (double) reflectionPercent / 100;
			int reflectionHeight = (int) (height * percent);
			//截取原始图片的指定部分并翻转,作为倒影图片
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					height - reflectionHeight, width, reflectionHeight, 
					matrix, false);
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, 
					(height + reflectionHeight), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapWithReflection);
			//绘制原始图片
			canvas.drawBitmap(originalImage, 0, 0, null);
			//绘制的反射图片
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
			//创建一个线性渐变的Shader 为了调整的反射图象看上去更逼真。我们需要把原始图像和一个透明的矩形
			//下方的投影
			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0, 
					originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
					+ reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
			//设置的画笔着色器和应用到改变模式
			paint.setShader(shader);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			//绘制图片反射区域的线性渐变
			canvas.drawRect(0, height, width, 
					bitmapWithReflection.getHeight() + reflectionGap, paint);
			return bitmapWithReflection;
		}
		/*
		 * 给图片添加框架
		 * @param bitmap 位图
		 * @param color 颜色
		 */
		@SuppressLint("ResourceAsColor")
		public static Bitmap addFrame(Bitmap bitmap, int color) {
			//生成位图
			int w = bitmap.getWidth();
			// The clip bounds are shrunk by one on the bottom and right so the stroke stays inside
			// the last pixel row and column. The default stroke width of 0 draws a one-pixel
			// hairline over the copied image.
			int h = bitmap.getHeight();
			Bitmap bitmapWithFrame = Bitmap.createBitmap(w, h, 
					Bitmap.Config.ARGB_8888);
			//画布
			Canvas canvas = new Canvas(bitmapWithFrame);
			//绘制框架
			Rect rect = canvas.getClipBounds();
			rect.bottom --;
			rect.right --;
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			//绘制原来图片
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawRect(rect, paint);
			return bitmapWithFrame;
		}

		/**
		 * 从文件的字节数组创建位图
		 * @param buf
		 * @return bm
		 */
		public static Bitmap getBitmap(byte[] buf) {
			// BitmapFactory returns null when the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(buf, 0, buf.length);
		}
		/**
		 * 将位图转换为字节数组
		 * @param bm
		 * @return buf
		 */
		public static byte[] getBytes(Bitmap bm) {
			// PNG is lossless, so the quality value of 0 has no effect.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			bm.compress(format, 0, out);
			return out.toByteArray();
		}
		/**
		 * 获取位图的base64格式数据
		 * @param bitmap 位图
		 * @return base64 格式数据
		 */
		public static String bitmap2Base64(Bitmap bitmap){
			//空指针错误
			if(bitmap == null) return null;
			// The scale is chosen by the longer side: 3000 or more gives 0.3, 2001 to 2999 gives
			// 0.5, 1000 to 2000 gives 0.7 and below 1000 keeps 0.5. A 4000x3000 image becomes
			// 1200x900, and a 1000-pixel side becomes 700 while an 800-pixel side becomes 400. The
			// scaled copy is JPEG-encoded at quality 50, and Base64.DEFAULT inserts line breaks.
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				//图像大小，以此作为压缩比例		
				int bWidth =  bitmap.getWidth();
				int bHeight = bitmap.getHeight();

				float scale = (float) 0.5;//缩小宽，高比例
				if(bHeight >= bWidth){//图片高度大于宽度
					if(bHeight >= 3000){
						scale = (float) 0.3;
					}else if(3000 > bHeight && bHeight > 2000){
						scale = (float) 0.5;
					}else if(2000 >= bHeight && bHeight >= 1000){
						scale = (float) 0.7;
					}
				}else{//图片宽度大于高度
					if(bWidth >= 3000){
						scale = (float) 0.3;
					}else if(3000 > bWidth && bWidth > 2000){
						scale = (float) 0.5;
					}else if(2000 >= bWidth && bWidth >= 1000){
						scale = (float) 0.7;
					}
				}
				//缩放比例
				float scalePicWidth = (float) 0.5;
				float scalePicHeight = (float) 0.5;
				scalePicWidth = scale;
				scalePicHeight = scale;
				Matrix matrix = new Matrix();
				//设置缩放比例
				matrix.postScale(scalePicWidth, scalePicHeight);
				//缩放
				Bitmap newbBitmap = Bitmap.createBitmap(
						bitmap, 0, 0, bWidth, bHeight, matrix, true);

				newbBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//将图片压入到流中
				baos.flush();
				// ByteArrayOutputStream keeps its data after close, so toByteArray still works on
				// the next line.
				baos.close();
				//位图转Base64格式
				return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(baos != null){
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					baos = null;
				}
			}
			return null;
		}
		/**
		 * 将base 64数据解析为位图
		 * @param base64 base 64数据
		 * @return bitmap 位图
		 */
		public static Bitmap base642Bitmap(String base64) {
			// Base64.decode throws IllegalArgumentException on malformed input, and the result is
			// null when the bytes are not an image.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}

		/**
		 * 压缩图片(质量压缩)
		 * @param image
		 * @param maxW
		 * @param maxH
		 * @param inSampleSize 采样率
		 */
		public static Bitmap comp(Bitmap image,float maxW,float maxH,int inSampleSize) {
			// The image is first encoded as JPEG at quality 100. Above 1024 KB it is re-encoded at
			// 50; below 150 KB the same Bitmap object is returned untouched. Otherwise the encoded
			// bytes are decoded with the caller's inSampleSize and passed through compressImage.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

			// 大于1024kb时以50的质量重新压缩,小于150kb时直接返回原图
			if(bos.toByteArray().length / 1024 > 1024){
				bos.reset();
				image.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			}else if(bos.toByteArray().length / 1024 < 150){
				return image;
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(bos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// With inJustDecodeBounds the decoder fills outWidth and outHeight without allocating
			// pixels, so the returned bitmap is null.
			newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
			Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);// 此时返回bm为空

			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			float hh = 1280f;
			float ww = 720f;
			int be = 1;// be=1表示不缩放
			if (w > h && w > ww) {
				// 如果宽度大的话根据宽度固定大小缩放
				be = (int) (newOpts.outWidth / ww);
			} else if (w < h && h > hh) {
				// 如果高度高的话根据高度固定大小缩放
				be = (int) (newOpts.outHeight / hh);
			}
			
			// The decoder rounds inSampleSize down to a power of two; 2 halves each side and
			// quarters the pixel count.
			newOpts.inSampleSize = inSampleSize;// 设置缩放比例
			// 重新读入压缩好的流数据
			isBm = new ByteArrayInputStream(bos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
			return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
		}

		/**
		 * 质量压缩
		 * 
		 * @param image
		 * @return
		 */
		public static Bitmap compressImage(Bitmap image) {
			// Starts at quality 60 and, while the JPEG exceeds 100 KB, drops by 10 down to a floor
			// of 0: 300 KB at 60, 180 KB at 50 and 95 KB at 40 stops there. The result can still
			// exceed 100 KB at quality 0. The returned bitmap is decoded from the final bytes and
			// is a new object; the input is not changed.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 60;
			image.compress(Bitmap.CompressFormat.JPEG, 60, baos);// 质量压缩方法，以60的质量压缩,把压缩后的数据存放到baos中

			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			while (baos.toByteArray().length / 1024 > 100 && options > 0) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(baos
					.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			return BitmapFactory.decodeStream(isBm, null, null);
		}
	}
}
