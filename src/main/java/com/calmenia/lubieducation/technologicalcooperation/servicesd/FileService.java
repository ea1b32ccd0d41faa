/*
 * Builds the file listing shown by CollectFileListActivity, writing straight into that activity's
 * static lists and path. onStart picks an extension filter from the "types" extra, loads display
 * settings from preferences, rebuilds the lists and broadcasts UPDATE_UI_ACTION. Every
 * FILE_SERVICE_ACTION broadcast received later rebuilds again with the current filter and
 * settings. After a rebuild, absolutePaths and currentListFiles are index-aligned, one entry per
 * shown item, with directories first and files after them, each group in case-insensitive name
 * order.
 */
package com.calmenia.lubieducation.technologicalcooperation.servicesd;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.FileUtils;

import java.io.File;

public class FileService extends Service implements ConstantValue{
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * service.
	 */
	private CommandReceiver cmdReceiver;
	/**
	 * These three settings are reloaded from preferences on every start and read during each
	 * rebuild.
	 */
	public static boolean iconView;
	public static boolean hideExtension;
	public static boolean showHidden;
	private final String SAVE_SETTINGS = "com.chendan_preferences";
	private SharedPreferences sp;
	/**
	 * Kept from the last start; broadcasts trigger rebuilds but never change it.
	 */
	private int types;
//	0:没有过滤 1：课件   2：作业  3：协同
	private String extensions ;

	@Override
	public void onCreate() {
		super.onCreate();
		cmdReceiver = new CommandReceiver();
		IntentFilter filter = new IntentFilter(ConstantValue.FILE_SERVICE_ACTION);
		registerReceiver(cmdReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent, as on a restart by the system, counts as type 0, so no filter applies.
		types = intent != null ? intent.getIntExtra("types", 0) : 0;
		
		// Type 0 clears extensions, which means no filter, also when an earlier start set one.
		// Type 3 uses the same list as type 2.
		switch (types) {
		// Values other than 0 to 3 match no case, so extensions keeps whatever an earlier start
		// set.
		case 0:
			extensions = null;
			break;
		case 1:
			extensions = FileTypes.KEJIAN.value();
			break;
		case 2:
			extensions = FileTypes.ZUOYE.value();
			break;
		case 3:
			extensions = FileTypes.ZUOYE.value();
			break;
		}
		
		sp = getSharedPreferences(SAVE_SETTINGS, MODE_PRIVATE);
		iconView = sp.getBoolean("iconView", false);
		hideExtension = sp.getBoolean("hideExtension", false);
		showHidden = sp.getBoolean("showHidden", false);
		
		updateBroadCast();
	}

	/**
	 * The lists are rebuilt before the broadcast goes out, so receivers always read the new
	 * contents.
	 */
	private void updateBroadCast() {
		getFileList();
		Intent updata = new Intent(UPDATE_UI_ACTION);
		sendBroadcast(updata);
	}

	private void getFileList() {
		// All three shared lists are emptied first, so a directory that cannot be listed leaves
		// them empty.
		CollectFileListActivity.absolutePaths.clear();
		CollectFileListActivity.currentListFiles.clear();
		CollectFileListActivity.hash.clear();
		
		int i = 0;
		File f = new File(CollectFileListActivity.currentPath);
		// A currentPath naming a file, or a path that does not exist, is replaced by its parent
		// directory.
		if (f.isDirectory() == false) {
			f = f.getParentFile();
		}
		File[] files = f.listFiles();
		if (null != files) {
			sortFiles(files);
			for (File file : files) {
				// The condition reduces to showHidden or a file that is not hidden.
				if (showHidden || (!showHidden && !file.isHidden())) {
					// Directories are inserted at index i, which counts only directories, so they
					// stay ahead of every file in sorted order; the "#dir" tag marks them.
					if (file.isDirectory()) {
						CollectFileListActivity.absolutePaths.add(i, file.getAbsolutePath());
						CollectFileListActivity.currentListFiles.add(i, file.getName() + "#dir");
						i++;
					} else {
						// The extension gets a leading dot and is lower-cased, e.g. ".pdf". The
						// test is a substring match on the "&"-joined list.
						String temp = ("." + FileUtils.File_Public.getFileExtension(file)).toLowerCase();
						if(!TextUtils.isEmpty(extensions)){
							if (extensions.contains(temp)) {
								//设置显示文件后缀名
								String filename = file.getName();
								// The suffix is the text after the last dot, so "Report.PDF" gives
								// "PDF", stored as "Report.PDF#pdf", or "Report#pdf" when
								// hideExtension is set; a name without a dot yields the whole name
								// as suffix.
								String suffix = filename.substring(filename.lastIndexOf(".")+1, filename.length());
								CollectFileListActivity.absolutePaths.add(CollectFileListActivity.absolutePaths.size(), file.getAbsolutePath());
								String name = file.getName();
								if (hideExtension) {
									// A name whose only dot leads, such as ".profile", keeps its
									// full name.
									if (name.contains(".") && name.indexOf(".") != 0)
										name = name.substring(0, name.lastIndexOf("."));
								}
								CollectFileListActivity.currentListFiles.add(CollectFileListActivity.currentListFiles.size(), name + "#"+ suffix.toLowerCase());
							}
							
						}else{
							String filename = file.getName();
							String suffix = filename.substring(filename.lastIndexOf(".")+1, filename.length());
							
							// Without a filter, every non-hidden file is listed with the same name
							// and suffix format as above.
							CollectFileListActivity.absolutePaths.add(CollectFileListActivity.absolutePaths.size(), file.getAbsolutePath());
							String name = file.getName();
							if (hideExtension) {
								if (name.contains(".") && name.indexOf(".") != 0)
									name = name.substring(0, name.lastIndexOf("."));
							}
							CollectFileListActivity.currentListFiles.add(CollectFileListActivity.currentListFiles.size(), name + "#"+ suffix.toLowerCase());
						}
						
					}
				}
			}
		}
		// Writes the resolved absolute directory back, so the next rebuild starts from a real
		// directory.
		CollectFileListActivity.currentPath = f.getAbsolutePath();
	}

	/**
	 * Sorts the array in place by exchange, comparing names without case, so "b", "A" becomes "A",
	 * "b"; the cost grows with the square of the entry count.
	 */
	private void sortFiles(File[] files) {
		for (int i = 0; i < files.length - 1; i++) {
			for (int j = i + 1; j < files.length; j++) {
				if (files[i].getName().compareToIgnoreCase(files[j].getName()) > 0) {
					File temp = files[i];
					files[i] = files[j];
					files[j] = temp;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(cmdReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns no binder, so the service can only be started, not bound.
		return null;
	
	}

	class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's extras are ignored; each broadcast rebuilds with the filter and
			// settings from the last start.
			updateBroadCast();
		}
	}
	
	/**
	 * Each value holds "&"-joined extensions that getFileList tests by substring. KEJIAN and ZUOYE
	 * hold identical lists, so types 1, 2 and 3 filter alike.
	 */
	enum FileTypes {
		// 0:没有过滤 1：课件 2：作业 3：协同
		/**课件过滤*/
		KEJIAN(".jpg&.png&.zip&.rar&.txt&.doc&.docx&.pdf&.ppt&.pptx&.xls&.xlsx&.html&.mp4&.pot"),
		/**作业过滤*/
		ZUOYE(".jpg&.png&.zip&.rar&.txt&.doc&.docx&.pdf&.ppt&.pptx&.xls&.xlsx&.html&.mp4&.pot"),
		/**视频格式*/
		VIDEO(".AVI&.mov&.rmvb&.rm.&FLV.&mp4.&3GP"),;

		private String types;

		private FileTypes(String extensionType) {
			this.types = extensionType;
		}

		/**
		 * Returns the raw joined string, which is used directly in the contains test.
		 */
		public String value() {
			return types;
		}
	}

}
