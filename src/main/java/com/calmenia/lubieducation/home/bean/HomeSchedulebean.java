/*
 * Home-page schedule entry that reuses the schedule's course type and adds only a serialization
 * version.
 */
package com.calmenia.lubieducation.home.bean;

import com.calmenia.lubieducation.softschedule.bean.CourseInfo;

/**
 * 首页课程表条目：与课程表的课程相同
 */
public class HomeSchedulebean extends CourseInfo {

    private static final long serialVersionUID = 1L;
}
