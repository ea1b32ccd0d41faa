package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

/**
 * 未知响应异常
 */
public class UnknownResponseException extends Exception {
}
