/*
 * Holds one resume status entry as string fields that are only read here. The class has no setters
 * or constructor, so the values must be set by whatever builds it.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// One resume status (study, training, full/part-time work) as the v5 query endpoints return it.
public class AcademicEducation extends BaseBean {
    /**
     * A fixed serial version keeps serialized copies readable when fields change, because the
     * runtime no longer derives the id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field, the time and student number included, is a String; callers must parse any value
     * they need as a number or a date.
     */
    private String sId;
    private String statusTime;
    private String name;
    private String className;
    private String dept;
    private String professional;
    private String studentNo;
    private String companyName;
    private String workName;
    private String postName;
    private String postLevel;
    private String position4Name;
    private String industry;
    private String responsibilities;
    private String trainContent;
    private String memberId;

    public String getsId() {
        return sId;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getDept() {
        return dept;
    }

    public String getProfessional() {
        return professional;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWorkName() {
        return workName;
    }

    public String getPostName() {
        return postName;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public String getPosition4Name() {
        return position4Name;
    }

    public String getIndustry() {
        return industry;
    }

    public String getResponsibilities() {
        return responsibilities;
    }

    public String getTrainContent() {
        return trainContent;
    }

    public String getMemberId() {
        return memberId;
    }
}
