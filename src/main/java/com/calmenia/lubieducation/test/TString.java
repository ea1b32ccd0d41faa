/*
 * Android test case with one test method, testDate, whose body is empty.
 */
package com.calmenia.lubieducation.test;

import android.test.AndroidTestCase;

public class TString extends AndroidTestCase {
	
	public void testDate() throws Throwable {
	}
	
}
