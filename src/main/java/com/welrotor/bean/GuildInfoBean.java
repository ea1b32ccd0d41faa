/*
 * Guidance course or circle summary with getters only, filled by deserialization. It is
 * Serializable so it can be passed in an Intent.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 指导课程/圈子
 */
public class GuildInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String courseName;
	private String fullName;
	private String themeName;
	private String thumbnailPath;
	private String modular;
	/**
	 * Counts and types are held as strings, so callers compare or parse them themselves.
	 */
	private String studyCount;
	private String purchasedType;
	private String type;

	public String getId() {
		return id;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getThemeName() {
		return themeName;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getModular() {
		return modular;
	}

	public String getStudyCount() {
		return studyCount;
	}

	public String getPurchasedType() {
		return purchasedType;
	}

	public String getType() {
		return type;
	}
}
