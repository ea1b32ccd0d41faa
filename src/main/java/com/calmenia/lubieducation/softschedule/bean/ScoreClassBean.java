/*
 * Carries a course id, class name and group id between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the three strings in the same order, and
 * Android rebuilds instances through CREATOR.
 */
package com.calmenia.lubieducation.softschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A class of a course whose scores are shown. */
public class ScoreClassBean implements Parcelable {

    private String courseId;
    private String className;
    private String groupId;

    public ScoreClassBean() {
    }

    /**
     * Reads courseId, className and groupId in exactly the order writeToParcel writes them;
     * reordering either side silently swaps values between fields.
     */
    protected ScoreClassBean(Parcel in) {
        courseId = in.readString();
        className = in.readString();
        groupId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(className);
        dest.writeString(groupId);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoreClassBean> CREATOR = new Creator<ScoreClassBean>() {
        @Override
        public ScoreClassBean createFromParcel(Parcel in) {
            return new ScoreClassBean(in);
        }

        @Override
        public ScoreClassBean[] newArray(int size) {
            return new ScoreClassBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
