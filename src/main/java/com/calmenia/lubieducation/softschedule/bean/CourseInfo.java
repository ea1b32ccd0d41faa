/*
 * Holds one timetable course: its ids, name, school, teacher, creation source, week and period
 * placement, sharing switches, counts and group ids, plus a list of CourseTimeList slots that give
 * each time and room the course meets. equals and hashCode look only at school, course name, term
 * start time, group name and the slot list, so records that differ in id, color or counts still
 * match in lists and hash collections. clone gives a copy with its own list of cloned slots.
 * createV20Event builds a minimal record from an Event.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程基本数据
 *
 */
public class CourseInfo extends BaseBean  implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private String courseId;// 课程id
    private String courseName;// 课程名称
    private String createType;// "1", //创建方式：1 手机， 2 老师导入
    private String courseTimeId;//课程表id
    private String classRoom;//教室
    private String courseNo;
    private String weeks; //第几周
    private String weekNo;// 星期几
    private String courseNoFirst;  //开始第几节
    private String courseNoLast;//结束第几节
    private String stuNo;
    private String isSystem;
    private String statusId;
    /**
     * Defaults to "0" and is read and written through getTeacherCreate and setTeacherCreate, whose
     * names drop the is prefix.
     */
    private String isTeacherCreate = "0";
    private String oldCourseId;
    /**
     * school, courseName, startSchoolTime, groupName and courseTimeList together form the identity
     * used by equals and hashCode; changing any of them while the object is a HashSet element or
     * HashMap key leaves it under a stale hash.
     */
    private String school;// 学校
    private String groupName;
    private String teacherName;//老师姓名
    private String timeStart;//开始时间
    private String timeEnd;//结束时间
    private String startSchoolTime;//开学时间
    /**
     * 第几周 开学时插件设置的
     */
    private String weekNoView;

    private String color;//颜色
    private String circleId;//课程群id

    private String shareCourseware;//是否关闭查看课件
    private String shareHomework;//是否关闭查看作业

    private String newHomework;//课程作业数
    private String newCourseware;//课程课件数

    private String beginTime;
    private String curDate;
    /**
     * 是否添加
     */
    private String isAdd = "0";

    /**
     * 课程类型1同班2选修
     */

    private String courseType;
    /**
     * IM群id
     */

    private String easemobGroupId;

    /**
     * Slot list for the course. It must be non-null before equals, hashCode or clone is used,
     * because all three call methods on it directly. Its element type is an inner class, so each
     * slot is created through a CourseInfo instance.
     */
    private List<CourseTimeList> courseTimeList;


    public String getNewHomework() {
        return newHomework;
    }

    public void setNewHomework(String newHomework) {
        this.newHomework = newHomework;
    }

    public String getNewCourseware() {
        return newCourseware;
    }

    public void setNewCourseware(String newCourseware) {
        this.newCourseware = newCourseware;
    }

    public String getStuNo() {
        return stuNo;
    }

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getCourseNoFirst() {
        return courseNoFirst;
    }

    public void setCourseNoFirst(String courseNoFirst) {
        this.courseNoFirst = courseNoFirst;
    }

    public String getCourseNoLast() {
        return courseNoLast;
    }

    public void setCourseNoLast(String courseNoLast) {
        this.courseNoLast = courseNoLast;
    }

    /**
     * Numeric id, default 0. It plays no part in equals or hashCode.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOldCourseId() {
        return oldCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
    }

    public String getTeacherCreate() {
        return isTeacherCreate;
    }

    public void setTeacherCreate(String isTeacherCreate) {
        this.isTeacherCreate = isTeacherCreate;
    }

    public String getSchool() {
        return school;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getWeekNo() {
        return weekNo;
    }

    public void setWeekNo(String weekNo) {
        this.weekNo = weekNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getWeekNoView() {
        return weekNoView;
    }

    public void setWeekNoView(String weekNoView) {
        this.weekNoView = weekNoView;
    }

    public String getStartSchoolTime() {
        return startSchoolTime;
    }

    public void setStartSchoolTime(String startSchoolTime) {
        this.startSchoolTime = startSchoolTime;
    }

    public String getShareCourseware() {
        return shareCourseware;
    }

    public void setShareCourseware(String shareCourseware) {
        this.shareCourseware = shareCourseware;
    }

    public String getShareHomework() {
        return shareHomework;
    }

    public void setShareHomework(String shareHomework) {
        this.shareHomework = shareHomework;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public List<CourseTimeList> getCourseTimeList() {
        return courseTimeList;
    }

    public void setCourseTimeList(List<CourseTimeList> courseTimeList) {
        this.courseTimeList = courseTimeList;
    }

    /**
     * Copies only three values from the Event: the schedule id into courseId, the title into
     * courseName, and the IM group id. Every other field keeps its default: null, 0 for id, "0"
     * for isTeacherCreate and isAdd. That includes courseTimeList and the other identity fields,
     * which must be set before equals, hashCode or clone is used.
     */
    public static CourseInfo createV20Event(Event event) {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setCourseId(event.getScheduleId());
        courseInfo.setCourseName(event.getTitle());
        courseInfo.setEasemobGroupId(event.getEasemobGroupId());
        return courseInfo;
    }

    /**
     * Two records are equal when they have the same runtime class and equal school, courseName,
     * startSchoolTime, groupName and courseTimeList; ids, colors, counts and every other field are
     * ignored. The string comparisons are case-sensitive, and all five fields on this object must
     * be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain CourseInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }

        if (obj instanceof CourseInfo) {

            CourseInfo item = (CourseInfo) obj;
            // List.equals compares the slot lists element by element, in order, using
            // CourseTimeList.equals. The same slots in a different order therefore make the
            // records unequal.
            if (this.getSchool().equals(item.getSchool())
                    && this.getCourseName().equals(item.getCourseName())
                    && this.getStartSchoolTime().equals(item.getStartSchoolTime())
                    && this.getGroupName().equals(item.getGroupName())
                    && this.getCourseTimeList().equals(item.getCourseTimeList())
                    )
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Folds the same five fields as equals, multiplying by 31 at each step, so equal records
        // get equal hashes; int arithmetic wraps on overflow. Example: with every field hash 0 the
        // result is 31^5 = 28629151, and a school hash of 1 adds 31^4 = 923521, giving 29552672.
        return 31 * (31 * (31 * (31 * (31 + getSchool().hashCode())
                + getCourseName().hashCode())
                + getStartSchoolTime().hashCode())
                + getGroupName().hashCode())
                + getCourseTimeList().hashCode();
    }


	/**
	 * Takes the copy from super.clone() and then gives it a new ArrayList holding a clone of each
	 * slot. Adding, removing or replacing slots on the copy therefore leaves this record's list
	 * unchanged. courseTimeList must be non-null here, or the size() call fails.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		CourseInfo courseInfo = (CourseInfo) super.clone();
		courseInfo.courseTimeList = new ArrayList<CourseInfo.CourseTimeList>();
		for (int i = 0; i < courseTimeList.size(); i++) {
			// The local variable shadows the field, so the source slot is read through
			// this.courseTimeList. Each slot is cloned on its own, and the clones are appended in
			// the original order.
			CourseTimeList courseTimeList = (CourseTimeList) this.courseTimeList.get(i).clone();
			courseInfo.courseTimeList.add(courseTimeList);
		}
		
		return courseInfo;
	}

	/**
     * 课程进度
     *
     */

    public class CourseTimeList implements java.io.Serializable, Cloneable {
        /**
         * Each slot holds one meeting: weeks, weekday, first and last period, start and end times,
         * room, plus ids, a position index and a display week.
         */
        private static final long serialVersionUID = 1L;
        private String courseTimeId;
        private String weeks;
        private String weekNo;

        private String classRoom;
        private String courseId;
        private String courseNoFirst;
        private String courseNoLast;
        private String userId;
        private String timeStart;
        private String timeEnd;
        /**
         * timePos, weekNoView, userId, courseId and courseTimeId take no part in equals or
         * hashCode.
         */
        private int timePos;
        private String weekNoView;

        public String getWeekNoView() {
            return weekNoView;
        }

        public void setWeekNoView(String weekNoView) {
            this.weekNoView = weekNoView;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        public void setTimeEnd(String timeEnd) {
            this.timeEnd = timeEnd;
        }


        public String getWeeks() {
            return weeks;
        }

        public void setWeeks(String weeks) {
            this.weeks = weeks;
        }

        public String getWeekNo() {
            return weekNo;
        }

        public void setWeekNo(String weekNo) {
            this.weekNo = weekNo;
        }


        public String getClassRoom() {
            return classRoom;
        }

        public void setClassRoom(String classRoom) {
            this.classRoom = classRoom;
        }


        public String getCourseTimeId() {
            return courseTimeId;
        }

        public void setCourseTimeId(String courseTimeId) {
            this.courseTimeId = courseTimeId;
        }

        public String getCourseNoFirst() {
            return courseNoFirst;
        }

        public void setCourseNoFirst(String courseNoFirst) {
            this.courseNoFirst = courseNoFirst;
        }

        public String getCourseNoLast() {
            return courseNoLast;
        }

        public void setCourseNoLast(String courseNoLast) {
            this.courseNoLast = courseNoLast;
        }

        public int getTimePos() {
            return timePos;
        }

        public void setTimePos(int timePos) {
            this.timePos = timePos;
        }

        /**
         * Slots are equal when weeks, courseNoFirst, courseNoLast, weekNo, timeStart, timeEnd and
         * classRoom all match as strings. Owner and id fields are ignored, so the same time and
         * room taken from two different courses compare equal. All seven compared fields on this
         * slot must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            if (obj instanceof CourseTimeList) {

                CourseTimeList item = (CourseTimeList) obj;
                if (this.getWeeks().equals(item.getWeeks())
                        && this.getCourseNoFirst().equals(item.getCourseNoFirst())
                        && this.getCourseNoLast().equals(item.getCourseNoLast())
                        && this.getWeekNo().equals(item.getWeekNo())
                        && this.getTimeStart().equals(item.getTimeStart())
                        && this.getTimeEnd().equals(item.getTimeEnd())
                        && this.getClassRoom().equals(item.getClassRoom())
                        )
                    return true;
            }
            return false;
        }

        @Override
        public int hashCode() {

            // Folds the same seven fields as equals, though in a different order, which keeps it
            // consistent with equals. With every field hash 0, the exact value 31^7 = 27512614111
            // does not fit in an int and wraps to 1742810335.
            return 31 * (31 * (31 * (31 * (31 * (31 * (31 + getWeeks().hashCode())
                    + getCourseNoFirst().hashCode())
                    + getCourseNoLast().hashCode())
                    + getWeekNo().hashCode())
                    + getClassRoom().hashCode())
                    + getTimeStart().hashCode())
                    + getTimeEnd().hashCode();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {

            // The superclass here is Object, so Object.clone copies every field, including the
            // reference to the enclosing CourseInfo; a cloned slot still points to the record it
            // was copied from.
            return super.clone();

        }
    }

}
