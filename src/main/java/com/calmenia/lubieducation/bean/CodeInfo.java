/*
 * Holds a success string, a mobile number and a validate_code string.
 */
package com.calmenia.lubieducation.bean;

public class CodeInfo {
	public String success;
	public String mobile;
	public String validate_code;
}
