/*
 * Message-less Throwable that ErrorMessageFactory turns into a fixed empty-list text.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

public class ClassListEmptyException extends Throwable{
}
