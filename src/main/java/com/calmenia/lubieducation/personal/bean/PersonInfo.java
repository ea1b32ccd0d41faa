/*
 * Write-only profile form: eighteen string fields, each with a setter and none with a getter, so
 * nothing in this class reads the values back. A caller fills the fields it wants to send, and any
 * field it skips stays null. Several names match fields of PersonalUserInfo, so values can be
 * copied across setter by setter.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Request body of updatePersonInfo.
public class PersonInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * No setter checks its input, so empty strings and nulls are stored as given.
     */
    private String userId;
    private String fullName;
    private String gender;
    private String birthDate;
    private String province;
    private String city;
    private String myAddress;
    private String idType;
    private String certificateNumber;
    private String graduationSchool;
    private String major;
    /**
     * Carries the code form only; PersonalUserInfo keeps this beside separate highestEducation and
     * highestEducationName fields, of which only this one exists here.
     */
    private String highestEducationNameCode;
    private String maritalStatus;
    private String nation;
    private String politicalStatus;
    private String birthPlace;
    private String birthStreet;
    private String personalPhone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stored as an unparsed string; the class does not enforce any date format.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMyAddress(String myAddress) {
        this.myAddress = myAddress;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setGraduationSchool(String graduationSchool) {
        this.graduationSchool = graduationSchool;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setHighestEducationNameCode(String highestEducationNameCode) {
        this.highestEducationNameCode = highestEducationNameCode;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setBirthStreet(String birthStreet) {
        this.birthStreet = birthStreet;
    }

    public void setPersonalPhone(String personalPhone) {
        this.personalPhone = personalPhone;
    }
}
