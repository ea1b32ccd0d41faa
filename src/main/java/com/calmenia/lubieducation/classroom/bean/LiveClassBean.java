/*
 * Read-only serializable record of a teacher's live class: id, title, subheading, thumbnail, time,
 * two separate status strings, push stream address and stop time.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 老师的直播课堂
 */
public class LiveClassBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String classTitle;
	private String classSubheading;
	private String thumbnailPath;
	private String time;
	/**
	 * status and classStatus are separate strings that nothing here links, so check the one the
	 * caller actually needs.
	 */
	private String status;
	private String classStatus;
	private String plug_flow_address;
	private String stopTime;

	public String getId() {
		return id;
	}

	public String getClassTitle() {
		return classTitle;
	}

	public String getClassSubheading() {
		return classSubheading;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

	public String getClassStatus() {
		return classStatus;
	}

	public String getPlug_flow_address() {
		return plug_flow_address;
	}

	public String getStopTime() {
		return stopTime;
	}
}
