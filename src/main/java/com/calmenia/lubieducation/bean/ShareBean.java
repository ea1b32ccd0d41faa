/*
 * Share result: a success string and a msg string, nothing else.
 */
package com.calmenia.lubieducation.bean;

/**
 * 分享返回JSON
 */
public class ShareBean {
	
public String success;
public String msg;


}
