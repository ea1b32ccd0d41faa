/*
 * Holds a tutor profile: nine string fields that all start as empty text, plus direData, a list of
 * ModuleBean that starts as null. The string getters therefore return "" until a setter is called,
 * while getDireData returns null until setDireData runs. Setters store values as given, with no
 * checks.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class TurtorManageBean extends BaseBean
{
    private static final long serialVersionUID = 1L;
    private String userId = "";//用户id
    private String adeptModuleCode = "";//擅长的课程模块
    private String workPost = "";//职务      
    private String tutorIntroduce = "";//个人简介
    private String positionLname = "";//标准模块	
    private String major = "";//所学专业
    private String title = "";//职称
    private String workOrganiz = "";//任职机构
    private String highestEducationNameCode = ""; //最高学历名称
    /**
     * Unlike the string fields, this list has no default, so callers must handle null before
     * iterating.
     */
    private List<ModuleBean> direData;
    
    public String getAdeptModuleCode()
    {
        return adeptModuleCode;
    }

    /**
     * Stores the code text as given; it is not checked against the modules held in direData.
     */
    public void setAdeptModuleCode(String adeptModuleCode)
    {
        this.adeptModuleCode = adeptModuleCode;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * Passing null replaces the empty-text default, so getUserId can then return null.
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getWorkPost()
    {
        return workPost;
    }

    public void setWorkPost(String workPost)
    {
        this.workPost = workPost;
    }

    public String getTutorIntroduce()
    {
        return tutorIntroduce;
    }

    public void setTutorIntroduce(String tutorIntroduce)
    {
        this.tutorIntroduce = tutorIntroduce;
    }

    public String getPositionLname()
    {
        return positionLname;
    }

    public void setPositionLname(String positionLname)
    {
        this.positionLname = positionLname;
    }

    public String getMajor()
    {
        return major;
    }

    public void setMajor(String major)
    {
        this.major = major;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getWorkOrganiz()
    {
        return workOrganiz;
    }

    public void setWorkOrganiz(String workOrganiz)
    {
        this.workOrganiz = workOrganiz;
    }

    public String getHighestEducationNameCode()
    {
        return highestEducationNameCode;
    }

    public void setHighestEducationNameCode(String highestEducationNameCode)
    {
        this.highestEducationNameCode = highestEducationNameCode;
    }

	public List<ModuleBean> getDireData() {
		return direData;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getDireData.
	 */
	public void setDireData(List<ModuleBean> direData) {
		this.direData = direData;
	}
    
    

}
