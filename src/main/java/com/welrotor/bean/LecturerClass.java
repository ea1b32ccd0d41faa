/*
 * Lecturer video record with a file name, file URL and content text, all behind getters only and
 * filled by deserialization.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 讲师视频
 */
public class LecturerClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String fileUrl;
	private String content;

	public String getFileName() {
		return fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getContent() {
		return content;
	}
}
