package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

/**
 * 协议未同意异常
 */
public class LicenseNotAgreeException extends Exception {

}
