/*
 * Holds one study-history record: an int id, several descriptive and identifying strings, and
 * viteaLogList, a list of StudyInfoList entries that each pair a log text with a log time. The
 * entry type is an inner, non-static class, so each entry is bound to an enclosing StudyBean
 * instance. All accessors store and return values as given, with no checks.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class StudyBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private int id;// 学习经历ID
	private String position1name;// 最高学历
	private String position2name;// 标准专业
	private String position3name;// 所学专业名称
	private String position4name;// 兴趣爱好
	private String userId;// 用户id
	private String statusTime;// 状态变更时间
	private String memberId;

	private String postTitle;
	private String postLevel;

	private String areCode;// 区域编码
	private String areaName;// 区域名

	/**
	 * Being non-static, this class can only be created through an enclosing instance, as in
	 * bean.new StudyInfoList(), and each entry keeps a reference to that StudyBean.
	 */
	public class StudyInfoList implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String logContent;
		/**
		 * logTime is plain text; entries are not sorted or checked by it.
		 */
		private String logTime;

        public String getLogContent()
        {
            return logContent;
        }

        public void setLogContent(String logContent)
        {
            this.logContent = logContent;
        }

        public String getLogTime()
        {
            return logTime;
        }

        public void setLogTime(String logTime)
        {
            this.logTime = logTime;
        }
		
	}
    
    /**
     * Declared after the inner class but, like the other fields, null until set; the getter
     * returns this same list, not a copy.
     */
    private List<StudyInfoList> viteaLogList;

    public List<StudyInfoList> getViteaLogList()
    {
        return viteaLogList;
    }

    public void setViteaLogList(List<StudyInfoList> viteaLogList)
    {
        this.viteaLogList = viteaLogList;
    }
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPosition1name() {
		return position1name;
	}

	public void setPosition1name(String position1name) {
		this.position1name = position1name;
	}

	public String getPosition2name() {
		return position2name;
	}

	public void setPosition2name(String position2name) {
		this.position2name = position2name;
	}

	public String getPosition3name() {
		return position3name;
	}

	public void setPosition3name(String position3name) {
		this.position3name = position3name;
	}

	public String getPosition4name() {
		return position4name;
	}

	public void setPosition4name(String position4name) {
		this.position4name = position4name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public String getPostLevel() {
		return postLevel;
	}

	public void setPostLevel(String postLevel) {
		this.postLevel = postLevel;
	}

	public String getAreCode() {
		return areCode;
	}

	/**
	 * areCode and areaName are set independently; nothing here derives the name from the code.
	 */
	public void setAreCode(String areCode) {
		this.areCode = areCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
