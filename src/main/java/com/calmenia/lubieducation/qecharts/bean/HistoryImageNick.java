/*
 * Pairs a group's details with a friend's. A group is kept under both a local and an IM id and
 * name, plus an image and a nickname; a friend has a local id, a nick and an image. It has no
 * logic of its own: each field is read and written only through its getter and setter.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class HistoryImageNick extends BaseBean{
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so an unset record reads as 0 rather than null.
	 */
	private int id;
	/**
	 * Local and IM identifiers are stored side by side, and nothing here keeps them in step.
	 */
	private String groupLocalId;
	private String groupImId;
	private String groupImName;
	private String groupLocalName;
	private String groupImage;
	private String friendLocalId;
	private String friendNick;
	private String friendImage;
	private String groupNickName;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGroupLocalId() {
		return groupLocalId;
	}
	public void setGroupLocalId(String groupLocalId) {
		this.groupLocalId = groupLocalId;
	}
	public String getGroupImId() {
		return groupImId;
	}
	public void setGroupImId(String groupImId) {
		this.groupImId = groupImId;
	}
	public String getGroupImName() {
		return groupImName;
	}
	public void setGroupImName(String groupImName) {
		this.groupImName = groupImName;
	}
	public String getGroupLocalName() {
		return groupLocalName;
	}
	public void setGroupLocalName(String groupLocalName) {
		this.groupLocalName = groupLocalName;
	}
	public String getGroupImage() {
		return groupImage;
	}
	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}
	public String getFriendLocalId() {
		return friendLocalId;
	}
	public void setFriendLocalId(String friendLocalId) {
		this.friendLocalId = friendLocalId;
	}
	public String getFriendNick() {
		return friendNick;
	}
	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}
	public String getFriendImage() {
		return friendImage;
	}
	public void setFriendImage(String friendImage) {
		this.friendImage = friendImage;
	}
	public String getGroupNickName() {
		return groupNickName;
	}
	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}

	
}
