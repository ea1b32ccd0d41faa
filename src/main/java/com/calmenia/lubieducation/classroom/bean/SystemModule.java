/*
 * Serializable two-level tree for course filters: a module holds a list of objectBean themes, and
 * each theme holds a list of TagBean tags. Apart from the click flags, every field is read-only
 * here. Each level has its own click flag, and setting one never changes the others, so callers
 * must clear selections at each level themselves.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程模块及其主题
 */
public class SystemModule implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String imgUrl;
	private List<objectBean> subsetData;
	private boolean click; // 本地选中标记

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<objectBean> getSubsetData() {
		return subsetData;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public static class objectBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private List<String> label;
		private String imgUrl;
		/**
		 * Returned as the held reference, so edits made through it change this theme's tags.
		 */
		private List<TagBean> subsetData;
		private boolean click; // 本地选中标记

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<String> getLabel() {
			return label;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public List<TagBean> getSubsetData() {
			return subsetData;
		}

		public boolean isClick() {
			return click;
		}

		public void setClick(boolean click) {
			this.click = click;
		}
	}
}
