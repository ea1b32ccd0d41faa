/*
 * Holds one group's id, name and count, all kept as strings, and lets Android pass the object
 * between components as a Parcelable. The parcel constructor reads the three strings in the same
 * order that writeToParcel writes them, so both methods must change together when a field is
 * added.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A class (course) or group (activity) of an event. */
public class ClassGroup implements Parcelable {

    private String groupId;
    private String groupName;
    private String groupCnt;

    public ClassGroup() {
    }

    /**
     * Reads groupId, groupName and groupCnt in write order; a field written as null reads back as
     * null.
     */
    protected ClassGroup(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupCnt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassGroup> CREATOR = new Creator<ClassGroup>() {
        @Override
        public ClassGroup createFromParcel(Parcel in) {
            return new ClassGroup(in);
        }

        @Override
        public ClassGroup[] newArray(int size) {
            return new ClassGroup[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupCnt() {
        return groupCnt;
    }
}
