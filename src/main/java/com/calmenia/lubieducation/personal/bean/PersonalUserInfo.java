/*
 * Mutable profile record of fifty-two string fields plus an int id, with getter and setter pairs
 * for many of them. Many facts appear more than once, as a raw value and a display name or code
 * (nation and nationName, maritalStatus and maritalStatusName, highestEducation with its Name and
 * NameCode forms), and each setter writes only its own field, so callers updating one form must
 * update the others themselves. PersonalUserInfoBean extends this class without adding anything,
 * so every change here also changes that reply type.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Profile row of the signed-in user (PersonalInfo.json), kept as one DbUtils row.
public class PersonalUserInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so a fresh object reads 0 here rather than null; every other field starts
     * null.
     */
    private int id;
    /**
     * Not checked or normalised by its setter; whatever string is passed, including null, is
     * stored.
     */
    private String userId;
    private String fullName;
    private String headPortrait;
    private String roleNameCode;
    private String authStatus;
    /**
     * Point balance kept as a string; parse before arithmetic, and expect a NumberFormatException
     * if it holds non-numeric text.
     */
    private String integral;
    /**
     * The three counselor fields are set independently, so changing counselorId leaves the name
     * and portrait of the previous counselor until they are also set.
     */
    private String counselorId;
    private String counselorFullName;
    private String counselorHeadPortrait;
    private String accountNum;
    /**
     * idType and idNum form one pair and certificateType, certificateCode and certificateNumber
     * another; nothing links them, so one group can be updated while the other keeps older values.
     */
    private String idType;
    private String idNum;
    private String certificateType;
    private String certificateCode;
    private String certificateNumber;
    private String myQrCode;
    /**
     * Address data exists as text, a code, province and city names, cityId and regionCode; each is
     * written alone, so a new city leaves cityId and regionCode stale unless they are set too.
     */
    private String myAddress;
    private String myAddressCode;
    private String province;
    private String city;
    private String cityId;
    private String regionCode;
    /**
     * gender and sex are separate fields with separate setters; neither is derived from the other.
     */
    private String gender;
    private String sex;
    private String birthDate;
    /**
     * The birth, nation, political, marital and live-area fields here have getters only, except
     * nationName, which has only a setter, so callers cannot change those raw values through this
     * class.
     */
    private String birthPlace;
    private String birthPlaceName;
    private String birthStreet;
    private String nation;
    private String nationName;
    private String politicalStatus;
    private String politicalStatusName;
    private String maritalStatus;
    private String maritalStatusName;
    /**
     * Three education fields stand side by side; setting highestEducationName does not update
     * highestEducation or highestEducationNameCode, so all three must be kept in step by hand.
     */
    private String highestEducation;
    private String highestEducationName;
    private String highestEducationNameCode;
    /**
     * Kept as its own value with its own accessors, independent of the three education fields
     * above.
     */
    private String highestDduc;
    private String graduationSchool;
    private String major;
    private String liveAreaCode;
    private String liveAreaName;
    private String liveStreet;
    /**
     * personalPhone has only a getter here, so the phone cannot be changed through this class.
     */
    private String personalPhone;
    private String signature;
    private String comDegree;
    private String identityAttribution;
    /**
     * Price data held as a single string; any structure inside it must be parsed by the caller.
     */
    private String vipPriceData;
    private String reserve01;
    private String reserve02;
    /**
     * vipType and expireTime are plain strings; this class does not compare expireTime with the
     * clock, so expiry must be checked by the caller.
     */
    private String vipType;
    private String expireTime;

    public String getUserId() {
        return userId;
    }

    /**
     * Like every setter here it assigns directly, with no copy, trimming or validation.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getRoleNameCode() {
        return roleNameCode;
    }

    public void setRoleNameCode(String roleNameCode) {
        this.roleNameCode = roleNameCode;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getIntegral() {
        return integral;
    }

    /**
     * Accepts any string; a value that is not numeric is stored and only fails when a caller
     * parses it.
     */
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCounselorId() {
        return counselorId;
    }

    public void setCounselorId(String counselorId) {
        this.counselorId = counselorId;
    }

    public String getCounselorFullName() {
        return counselorFullName;
    }

    public void setCounselorFullName(String counselorFullName) {
        this.counselorFullName = counselorFullName;
    }

    public String getCounselorHeadPortrait() {
        return counselorHeadPortrait;
    }

    public void setCounselorHeadPortrait(String counselorHeadPortrait) {
        this.counselorHeadPortrait = counselorHeadPortrait;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    /**
     * Changing the number alone leaves certificateType and certificateCode as they were.
     */
    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getMyQrCode() {
        return myQrCode;
    }

    public void setMyQrCode(String myQrCode) {
        this.myQrCode = myQrCode;
    }

    public String getMyAddress() {
        return myAddress;
    }

    public void setMyAddress(String myAddress) {
        this.myAddress = myAddress;
    }

    public String getMyAddressCode() {
        return myAddressCode;
    }

    public void setMyAddressCode(String myAddressCode) {
        this.myAddressCode = myAddressCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Only city changes; province, cityId and regionCode keep their previous values.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Writes sex only; gender keeps its old value.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthPlaceName() {
        return birthPlaceName;
    }

    public String getBirthStreet() {
        return birthStreet;
    }

    public String getNation() {
        return nation;
    }

    /**
     * The only way to change nationName; nation itself has no setter here.
     */
    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public String getPoliticalStatusName() {
        return politicalStatusName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public String getHighestEducation() {
        return highestEducation;
    }

    public void setHighestEducation(String highestEducation) {
        this.highestEducation = highestEducation;
    }

    public String getHighestEducationName() {
        return highestEducationName;
    }

    public void setHighestEducationName(String highestEducationName) {
        this.highestEducationName = highestEducationName;
    }

    public String getHighestEducationNameCode() {
        return highestEducationNameCode;
    }

    /**
     * Writes the code form only; the plain and name forms stay as they were.
     */
    public void setHighestEducationNameCode(String highestEducationNameCode) {
        this.highestEducationNameCode = highestEducationNameCode;
    }

    public String getHighestDduc() {
        return highestDduc;
    }

    public void setHighestDduc(String highestDduc) {
        this.highestDduc = highestDduc;
    }

    public String getGraduationSchool() {
        return graduationSchool;
    }

    public void setGraduationSchool(String graduationSchool) {
        this.graduationSchool = graduationSchool;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getLiveAreaCode() {
        return liveAreaCode;
    }

    public String getLiveAreaName() {
        return liveAreaName;
    }

    public String getLiveStreet() {
        return liveStreet;
    }

    public String getPersonalPhone() {
        return personalPhone;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getComDegree() {
        return comDegree;
    }

    public void setComDegree(String comDegree) {
        this.comDegree = comDegree;
    }

    public String getIdentityAttribution() {
        return identityAttribution;
    }

    public void setIdentityAttribution(String identityAttribution) {
        this.identityAttribution = identityAttribution;
    }

    public String getVipPriceData() {
        return vipPriceData;
    }

    public void setVipPriceData(String vipPriceData) {
        this.vipPriceData = vipPriceData;
    }

    public String getReserve01() {
        return reserve01;
    }

    public void setReserve01(String reserve01) {
        this.reserve01 = reserve01;
    }

    public void setReserve02(String reserve02) {
        this.reserve02 = reserve02;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Stored exactly as given; no date format is enforced.
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
