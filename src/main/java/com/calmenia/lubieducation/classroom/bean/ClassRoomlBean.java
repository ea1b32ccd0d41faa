/*
 * Serializable record of a course or activity as served: identity, module and theme, media links,
 * price and payment flags, tutor details, schedule, enrollment counts, the linked circle and
 * group, and lists of labels, images and files. Most fields are read-only; only id, courseName,
 * the tutor fields, adept_module, targets, keyContents and notAdd have setters, so code that
 * builds or edits an instance by hand is limited to those. Prices, counts and flags are strings
 * and are never parsed here, so callers must handle null, empty or non-numeric text. FileBean
 * describes each attached file, video or image entry.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 在线/线下课程与活动
 */
public class ClassRoomlBean implements Serializable {
	/**
	 * Fixed at 1, so serialized objects from before a field was added stay readable, with any new
	 * fields left null or false.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String courseName;
	private String module; // 模块
	private String themeName;
	private String thumbnailPath;
	private String content;
	private String introduce;
	private String status;
	/**
	 * payType and chargeStatus are separate fields, and each uses "0" for free; the class does not
	 * keep them in step, so a reader must choose which one to check.
	 */
	private String payType; // "0" 免费
	private String isPayFlag; // "0" 未购买
	private String vipIsFree;
	private String isPartners;
	/**
	 * Prices are strings, so comparing primaryPrice with preferencePrice needs parsing first; as
	 * text, "9" sorts after "10".
	 */
	private String integral; // 积分价
	private String primaryPrice; // 原价
	private String preferencePrice; // 优惠价
	private String watchNumber;
	private String fileUrl;
	private String playAddress;
	private String tutorId;
	private String tutorName;
	private String tutorImg;
	private String tutorIntroduce;
	private String adept_module; // 擅长模块
	private String teachName;
	private String startTime;
	private String stopTime;
	private String site;
	private String classHoursDesc;
	/**
	 * limitCount and count are both strings; a full-class check such as count >= limitCount must
	 * parse both first and must allow for empty values.
	 */
	private String limitCount;
	private String count; // 已报名人数
	private String addStatus;
	private String chargeStatus; // "0" 免费
	private String serviceType;
	private String cityServiceName;
	private String offlineExperience;
	private String circleId;
	private String circleName;
	private String easemobGroupId;
	private String groupId;
	private String eventId;
	private String userId;
	private String userName;
	/**
	 * Every list getter returns the same reference held here, not a copy, so a caller that edits a
	 * returned list changes this object.
	 */
	private List<String> labels;
	private List<String> targets;
	private List<String> keyContents;
	private List<String> direData; // 方向
	private List<String> img_url;
	private List<String> rotaryPlantingMap; // 轮播图
	private List<FileBean> file;
	private List<FileBean> video;
	private List<FileBean> activityRelevantImg;
	private List<FileBean> lecturerImageArray;
	private List<FileBean> lecturerVideoArray;
	/**
	 * It defaults to false and changes only through setNotAdd.
	 */
	private boolean notAdd; // 列表行本地标记

	public String getId() {
		return id;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getModule() {
		return module;
	}

	public String getThemeName() {
		return themeName;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getContent() {
		return content;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getStatus() {
		return status;
	}

	public String getPayType() {
		return payType;
	}

	public String getIsPayFlag() {
		return isPayFlag;
	}

	public String getVipIsFree() {
		return vipIsFree;
	}

	public String getIsPartners() {
		return isPartners;
	}

	public String getIntegral() {
		return integral;
	}

	public String getPrimaryPrice() {
		return primaryPrice;
	}

	public String getPreferencePrice() {
		return preferencePrice;
	}

	public String getWatchNumber() {
		return watchNumber;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getPlayAddress() {
		return playAddress;
	}

	public String getTutorId() {
		return tutorId;
	}

	public String getTutorName() {
		return tutorName;
	}

	public String getTutorImg() {
		return tutorImg;
	}

	public String getTutorIntroduce() {
		return tutorIntroduce;
	}

	public String getAdept_module() {
		return adept_module;
	}

	public String getTeachName() {
		return teachName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public String getSite() {
		return site;
	}

	public String getClassHoursDesc() {
		return classHoursDesc;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public String getCount() {
		return count;
	}

	public String getAddStatus() {
		return addStatus;
	}

	public String getChargeStatus() {
		return chargeStatus;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getCityServiceName() {
		return cityServiceName;
	}

	public String getOfflineExperience() {
		return offlineExperience;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getEasemobGroupId() {
		return easemobGroupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getEventId() {
		return eventId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public List<String> getLabels() {
		return labels;
	}

	public List<String> getTargets() {
		return targets;
	}

	public List<String> getKeyContents() {
		return keyContents;
	}

	public List<String> getDireData() {
		return direData;
	}

	public List<String> getImg_url() {
		return img_url;
	}

	public List<String> getRotaryPlantingMap() {
		return rotaryPlantingMap;
	}

	public List<FileBean> getFile() {
		return file;
	}

	public List<FileBean> getVideo() {
		return video;
	}

	public List<FileBean> getActivityRelevantImg() {
		return activityRelevantImg;
	}

	public List<FileBean> getLecturerImageArray() {
		return lecturerImageArray;
	}

	public List<FileBean> getLecturerVideoArray() {
		return lecturerVideoArray;
	}

	public boolean isNotAdd() {
		return notAdd;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setAdept_module(String adept_module) {
		this.adept_module = adept_module;
	}

	/**
	 * Stores the caller's list reference without copying it, so later edits to that list show
	 * through here.
	 */
	public void setTargets(List<String> targets) {
		this.targets = targets;
	}

	public void setKeyContents(List<String> keyContents) {
		this.keyContents = keyContents;
	}

	public void setTutorName(String tutorName) {
		this.tutorName = tutorName;
	}

	public void setTutorImg(String tutorImg) {
		this.tutorImg = tutorImg;
	}

	public void setTutorIntroduce(String tutorIntroduce) {
		this.tutorIntroduce = tutorIntroduce;
	}

	public void setNotAdd(boolean notAdd) {
		this.notAdd = notAdd;
	}

	/**
	 * 课程文件(视频/资料/图片)
	 */
	public static class FileBean implements Serializable {
		/**
		 * FileBean is read-only, with no setters, so all of its fields come from outside this
		 * class's methods.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String fileName;
		private String fileUrl;
		/**
		 * A plain string; this class defines no type codes for it.
		 */
		private String fileType;
		/**
		 * Under that rule, both a null list and an empty list mean a non-album entry, so callers
		 * should check for both.
		 */
		private List<String> activityImg; // 相册图片, 非空即相册条目
		private String content;
		private String createTime;
		/**
		 * readNum and order are strings, so sorting lectures by order as text puts "10" before
		 * "2"; parse them first.
		 */
		private String readNum; // 浏览次数
		private String order; // 第几讲
		private String fullName; // 讲师

		public String getId() {
			return id;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public String getFileType() {
			return fileType;
		}

		public List<String> getActivityImg() {
			return activityImg;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getReadNum() {
			return readNum;
		}

		public String getOrder() {
			return order;
		}

		public String getFullName() {
			return fullName;
		}
	}
}
