/*
 * Integer codes for the three location states, plus a marker annotation, State, for tagging values
 * that hold one of them.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位状态
 * 定位中:123,定位成功:132,定位失败:321
 */
public class LocateState {
	public static final int LOCATING = 123;
	public static final int SUCCESS = 132;
	public static final int FAILURE = 321;
	
	/**
	 * Kept only in source, with no members, so it has no effect at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface State {
	}
}
