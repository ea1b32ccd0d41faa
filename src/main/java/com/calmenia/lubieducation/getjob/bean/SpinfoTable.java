/*
 * Holds the personal-information part of a resume as plain strings read through getters. There are
 * no setters, so values come only from deserialization or reflection, and any field absent from
 * the data stays null.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 简历：个人信息
 */
public class SpinfoTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	private String maritalStatusName;
	private String birthDate;
	private String education;
	private String nationName;
	private String politicalName;
	private String birthPlace;
	private String currentAddress;
	private String certificateTypeName;
	private String certificateNumber;
	private String phone;
	private String email;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getMaritalStatusName() {
		return maritalStatusName;
	}

	/**
	 * Kept as the raw string received, not a parsed date.
	 */
	public String getBirthDate() {
		return birthDate;
	}

	public String getEducation() {
		return education;
	}

	public String getNationName() {
		return nationName;
	}

	public String getPoliticalName() {
		return politicalName;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public String getCurrentAddress() {
		return currentAddress;
	}

	public String getCertificateTypeName() {
		return certificateTypeName;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
