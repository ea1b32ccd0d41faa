/*
 * Guidance-direction detail with getters only, filled by deserialization and Serializable for
 * passing between screens.
 */
package com.welrotor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 指导方向详情
 */
public class GuildDetailInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String module;
	private String introduce;
	private String guideCount;
	private List<String> targets;
	private List<String> keyContents;

	public String getTitle() {
		return title;
	}

	public String getModule() {
		return module;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getGuideCount() {
		return guideCount;
	}

	/**
	 * The lists are returned as held, not copied, so changes a caller makes show in this object.
	 */
	public List<String> getTargets() {
		return targets;
	}

	public List<String> getKeyContents() {
		return keyContents;
	}
}
