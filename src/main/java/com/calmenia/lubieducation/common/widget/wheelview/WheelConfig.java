/*
 * Holds the settings for a wheel-style picker: per-key item lists, default strings and initial
 * selections in int-keyed SparseArrays, plus a title, a view, display flags, a link range, a pick
 * type and start/end bounds for four rows. Callers fill it through setters or the public maps and
 * read it back through getters, and clearData returns it to its initial state so one instance can
 * be reused.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

public class WheelConfig {
	
	
	/**
	 * Public and also replaceable through setWheelDatas; clearData never touches this map, so its
	 * lists survive a reset.
	 */
	public SparseArray<List<SelectItem>> wheelDatas = new SparseArray<List<SelectItem>>();;
	public SparseArray<String> defaultDatas = new SparseArray<String>();;

	public SparseArray<SelectItem> initShowDatas = new SparseArray<SelectItem>();;

	
	/**
	 * -1 means no row count has been set; clearData restores this value.
	 */
	private int rowNum = -1;
	private String jsonPath = null;
	private String title = null;
	private View view = null;
	private boolean isShow = false;
	private boolean isLink = false;
	private boolean isTitleClick = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean GetShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	public boolean getLink() {
		return isLink;
	}

	public void setLink(boolean link) {
		isLink = link;
	}

	public boolean getTitleClick() {
		return isTitleClick;
	}

	public void setTitleClick(boolean titleClick) {
		isTitleClick = titleClick;
	}

    public SparseArray<List<SelectItem>> getWheelDatas() {
        return wheelDatas;
    }

    /**
     * Stores the caller's reference rather than a copy, so later changes by either side are
     * visible to both.
     */
    public void setWheelDatas(SparseArray<List<SelectItem>> wheelDatas) {
        this.wheelDatas = wheelDatas;
    }



    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

	/**
	 * Both stay -1 until set, and clearData puts them back to -1.
	 */
	private int linkStart = -1;
	private int linkEnd = -1;

	public int getLinkStart() {
		return linkStart;
	}

	public void setLinkStart(int byscope) {
		this.linkStart = byscope;
	}

	public int getLinkEnd() {
		return linkEnd;
	}

	public void setLinkEnd(int byscope) {
		this.linkEnd = byscope;
	}

	public SparseArray<String> getDefaultDatas() {
		return defaultDatas;
	}

	/**
	 * Keeps the passed instance itself, so a later clearData empties the caller's SparseArray as
	 * well.
	 */
	public void setDefaultDatas(SparseArray<String> defaultDatas) {
		this.defaultDatas = defaultDatas;
	}


    public SparseArray<SelectItem> getInitShowDatas() {
        return initShowDatas;
    }

    public void setInitShowDatas(SparseArray<SelectItem> initShowDatas) {
        this.initShowDatas = initShowDatas;
    }

	/**
	 * These fields start at 0 or false by Java default, and clearData sets them back to the same
	 * values.
	 */
	private int pickType;
	private int firsRowstart;
	private int firsRowend;
	private int secondRowstart;
	private int secondRowend;
	private int thirdRowstart;
	private int thirdRowend;
	private int fourthRowstart;
	private int fourthRowend;
	private boolean isNeedBlank;
	private boolean isUtilNow;

	public int getPickType() {
		return pickType;
	}

	public void setPickType(int pickType) {
		this.pickType = pickType;
	}

	public int getFirsRowstart() {
		return firsRowstart;
	}

	public void setFirsRowstart(int firsRowstart) {
		this.firsRowstart = firsRowstart;
	}

	public int getFirsRowend() {
		return firsRowend;
	}

	public void setFirsRowend(int firsRowend) {
		this.firsRowend = firsRowend;
	}

	public int getSecondRowstart() {
		return secondRowstart;
	}

	public void setSecondRowstart(int secondRowstart) {
		this.secondRowstart = secondRowstart;
	}

	public int getSecondRowend() {
		return secondRowend;
	}

	public void setSecondRowend(int secondRowend) {
		this.secondRowend = secondRowend;
	}

	public int getThirdRowstart() {
		return thirdRowstart;
	}

	public void setThirdRowstart(int thirdRowstart) {
		this.thirdRowstart = thirdRowstart;
	}

	public int getThirdRowend() {
		return thirdRowend;
	}

	public void setThirdRowend(int thirdRowend) {
		this.thirdRowend = thirdRowend;
	}

	public int getFourthRowstart() {
		return fourthRowstart;
	}

	public void setFourthRowstart(int fourthRowstart) {
		this.fourthRowstart = fourthRowstart;
	}

	public int getFourthRowend() {
		return fourthRowend;
	}

	public void setFourthRowend(int fourthRowend) {
		this.fourthRowend = fourthRowend;
	}

	public boolean isNeedBlank() {
		return isNeedBlank;
	}

	public void setNeedBlank(boolean isNeedBlank) {
		this.isNeedBlank = isNeedBlank;
	}

	public boolean isUtilNow() {
		return isUtilNow;
	}

	public void setUtilNow(boolean isUtilNow) {
		this.isUtilNow = isUtilNow;
	}

	/**
	 * Restores every scalar field to its initial value: -1 for rowNum, linkStart and linkEnd, null
	 * for the strings and view, false for the flags and 0 for the pick type and row bounds. The
	 * two maps are emptied in place rather than replaced, so any holder of the same reference sees
	 * them empty. wheelDatas is left as it is.
	 */
	public void clearData() {
		rowNum = -1;
		jsonPath = null;
		title = null;
		view = null;
		isShow = false;
		isLink = false;
		isTitleClick = false;
		linkStart = -1;
		linkEnd = -1;
		pickType = 0;
		firsRowstart = 0;
		firsRowend = 0;
		secondRowend = 0;
		secondRowstart = 0;
		thirdRowend = 0;
		thirdRowstart = 0;
		fourthRowend = 0;
		fourthRowstart = 0;
		isNeedBlank = false;
		isUtilNow = false;
		defaultDatas.clear();
		initShowDatas.clear();

	}

}
