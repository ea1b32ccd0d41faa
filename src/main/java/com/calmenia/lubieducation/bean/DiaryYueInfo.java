/*
 * Holds one month's diary entries as parallel lists, where index i of the title, time, type and id
 * lists describes the same entry, with an optional fx list alongside. remove deletes one index
 * from each of these so they stay aligned, and it does not touch the image and video lists.
 * Getters and setters hand over the lists themselves, so callers share them.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class DiaryYueInfo {
	private String yueN;
	private String yue;
	private ArrayList<String> mDetailTitle;
	private ArrayList<String> mDetailTime;
	private ArrayList<String> mDetailFx;
	private ArrayList<String> mDetailType;
	private ArrayList<String> mImageList;
	private ArrayList<String> mVideoList;
	private ArrayList<String> mDiaryIdList;
	
	public ArrayList<String> getDiaryIdList() {
		return mDiaryIdList;
	}

	public ArrayList<String> getImageList() {
		return mImageList;
	}

	public ArrayList<String> getVideoList() {
		return mVideoList;
	}

	public String getYue() {
		return yue;
	}

	public String getYueN() {
		return yueN;
	}

	public ArrayList<String> getDetailTitle() {
		return mDetailTitle;
	}

	public ArrayList<String> getDetailTime() {
		return mDetailTime;
	}

	public ArrayList<String> getDetailFx() {
		return mDetailFx;
	}

	public ArrayList<String> getDetailType() {
		return mDetailType;
	}
	
	// returns true when no entries are left for this month
	public boolean remove(int childPosition){
		// The four aligned lists lose the entry together, and the title list's state decides
		// whether they are touched.
		if(mDetailTitle!=null && mDetailTitle.size() >= childPosition && mDetailTitle.get(childPosition)!=null){
			mDetailTitle.remove(childPosition);
			mDetailTime.remove(childPosition);
			mDetailType.remove(childPosition);
			mDiaryIdList.remove(childPosition);
		}
		if(mDetailFx!=null && mDetailFx.get(childPosition)!=null){
			mDetailFx.remove(childPosition);
		}
		// Example: with titles [a, b], remove(0) leaves [b] and returns false; a second remove(0)
		// leaves [] and returns true.
		if(mDetailTitle.size()==0){
			return true;
		}
		return false;
	}

	public void setDiaryIdList(ArrayList<String> diaryIdList) {
		mDiaryIdList = diaryIdList;
	}

	public void setVideoList(ArrayList<String> mVideoList) {
		this.mVideoList = mVideoList;
	}

	public void setImageList(ArrayList<String> mImageList) {
		this.mImageList = mImageList;
	}

	public void setYueN(String mYueN) {
		yueN = mYueN;
	}

	public void setYue(String mYue) {
		yue = mYue;
	}

	public void setDetailTitle(ArrayList<String> childNames) {
		mDetailTitle = childNames;
	}

	public void setDetailTime(ArrayList<String> mDetailTime) {
		this.mDetailTime = mDetailTime;
	}

	public void setDetailFx(ArrayList<String> mDetailFx) {
		this.mDetailFx = mDetailFx;
	}

	public void setDetailType(ArrayList<String> mDetailType) {
		this.mDetailType = mDetailType;
	}
	
}
