/*
 * Android test that takes the shared HttpTools instance and sends one request through getTestSyn
 * to a collection-add endpoint.
 */
package com.calmenia.lubieducation.test;

import android.test.AndroidTestCase;

import com.calmenia.lubieducation.common.net.HttpTools;

public class TUrl extends AndroidTestCase {

	public void testAddCollection() throws Throwable {
		HttpTools.getInstance();
		HttpTools.getInstance().getTestSyn("http://203.0.113.10:8088/SpringMVCProject/collectiongController/collectionAdd.do", null, 1, null);
		
	}
}
