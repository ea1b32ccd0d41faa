package com.calmenia.lubieducation.bean;

/**
 * 手机登录返回数据bean
 */
public class LoginInfo {
	
public String success;

//登录
public String userId;// 会员id
public String url;//注册和登录携带此参数，点击推送后跳转此url。
public String mobile;
public String msg;
/**
 * Held as text, so compare it as a string, e.g. "2".equals(isNewUser).
 */
public String isNewUser;//1表示新用户,0表示老用户,"2"验证通过了，但是孩子信息为空
public String validate_code;
public String childId;//孩子的Id
public String headIcon;//孩子头像


}
