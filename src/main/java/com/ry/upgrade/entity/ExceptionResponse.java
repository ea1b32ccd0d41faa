/*
 * A BaseResponse whose isSuccess is always false, returned when update checks fail.
 */
package com.ry.upgrade.entity;

public class ExceptionResponse extends BaseResponse{
	public boolean isSuccess(){
		return false;
	}
}
