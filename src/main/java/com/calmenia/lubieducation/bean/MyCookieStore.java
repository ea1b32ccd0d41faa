package com.calmenia.lubieducation.bean;

import org.apache.http.client.CookieStore;

//实现一个全局Cookie
public class MyCookieStore {
	
	//自定义静态全局cookie
		public static CookieStore cookieStore = null;



}
