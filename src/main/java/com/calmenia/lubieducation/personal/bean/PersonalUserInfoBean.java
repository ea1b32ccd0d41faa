package com.calmenia.lubieducation.personal.bean;

// Reply of PersonalInfo.json: the same fields as the stored profile row.
public class PersonalUserInfoBean extends PersonalUserInfo {
}
