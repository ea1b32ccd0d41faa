/*
 * Holds a schedule's id, name, numeric type, visibility, organization, remark, reminder time and
 * its EventTime slots, and is Parcelable so the whole object, slots included, can be passed
 * between screens. The slots go into the parcel as one Serializable list, because EventTime is
 * Serializable rather than Parcelable. Every field has a setter, so callers fill one instance
 * field by field.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A schedule with its event times, as added, loaded and updated. */
public class Schedule implements Parcelable {

    public Schedule() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: strings with the int type in
     * the third slot, then the list last. A null list comes back as null. The cast is unchecked,
     * so the stored object has to be a list of EventTime.
     */
    protected Schedule(Parcel in) {
        scheduleId = in.readString();
        name = in.readString();
        type = in.readInt();
        isPublic = in.readString();
        organization = in.readString();
        remark = in.readString();
        remindTime = in.readString();
        eventTimeList = (List<EventTime>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheduleId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(isPublic);
        dest.writeString(organization);
        dest.writeString(remark);
        dest.writeString(remindTime);
        // Copying into an ArrayList gives writeSerializable a Serializable object, whatever List
        // implementation the setter received. Each EventTime in it must also be Serializable for
        // the write to succeed.
        dest.writeSerializable(eventTimeList == null ? null : new ArrayList<>(eventTimeList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    private String scheduleId;
    private String name;
    private int type;
    private String isPublic;
    private String organization;
    private String remark;
    private String remindTime;
    /**
     * May be null; the parcel code keeps null as null and does not turn it into an empty list.
     */
    private List<EventTime> eventTimeList;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public List<EventTime> getEventTimeList() {
        return eventTimeList;
    }

    public void setEventTimeList(List<EventTime> eventTimeList) {
        this.eventTimeList = eventTimeList;
    }

}
