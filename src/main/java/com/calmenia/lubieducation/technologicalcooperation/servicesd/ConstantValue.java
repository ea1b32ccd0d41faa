/*
 * Constants shared by implementing classes; FileService listens for FILE_SERVICE_ACTION and sends
 * UPDATE_UI_ACTION after each file list rebuild.
 */
package com.calmenia.lubieducation.technologicalcooperation.servicesd;

public interface ConstantValue {
	
	public String HOME_PATH = "/mnt/sdcard";
	public String FILE_SERVICE_ACTION = "com.chendan.fileServiceBroadcast";
	public String SERVICE = "com.chendan.FILE_SERVICE";
	public String TAG ="FileManager";
	public int UPDATE = 128;
	public String UPDATE_UI_ACTION = "com.chendan.updateUIBroadcast";

}
