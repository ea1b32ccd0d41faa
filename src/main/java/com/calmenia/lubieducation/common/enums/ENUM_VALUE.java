/*
 * Operation result codes, each exposing its fixed integer through toValue: OK 0, FAIL 1, ERROR 2.
 */
package com.calmenia.lubieducation.common.enums;

/**
 * 枚举返回值
 */
public enum ENUM_VALUE {
	//正常
	OCS_OK(0),
 	//错误
    OCS_FAIL(1),
    OCS_ERROR(2);
	
	private int retV;
	
	public int toValue() {
		return retV;
	}
	
	
	ENUM_VALUE(int v) {
		this.retV = v;
	}
}
