/*
 * Message-less Throwable type that adds no members to Throwable.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

public class EmptyMaualStudentsInClassException extends Throwable {
}
