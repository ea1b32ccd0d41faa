package com.calmenia.lubieducation.classroom.core;

/**
 * 
 * 接口
 *
 */
public interface AdapterViewClick {
	// 带参数的接口
	public void addClick(String content);
}
