/*
 * Holds one shown occurrence of a schedule: ids, schedule type, title, location, start and end,
 * all-day flag, reminder, circle and group ids, creator and an author flag. Every field is
 * parceled so screens can pass the object through Bundles. It also derives a notification id, a
 * reminder string and a display colour from its fields.
 */
package com.calmenia.lubieducation.new_soft_schedule.mydayview;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calmenia.lubieducation.new_soft_schedule.bean.ScheduleCreateUser;

/** One occurrence of a schedule shown in the day view; also passed between screens. */
public class Event implements Parcelable {

    /**
     * Colours for schedule types 1 to 4, looked up at index scheduleType - 1.
     */
    private static final int[] TYPE_COLORS = {0xFF3BA1F0, 0xFF55C57A, 0xFFF5A623, 0xFFE0607E};

    private String id;
    private String scheduleId;
    private int scheduleType;
    private String title;
    private String location;
    /**
     * startMillis and endMillis are public and also have getters and setters; startTime and
     * endTime are public ints with no accessors here.
     */
    public long startMillis;
    public long endMillis;
    public int startTime;
    public int endTime;
    private boolean allDay;
    private String reminderTime;
    private String circleId;
    private String easemobGroupId;
    private ScheduleCreateUser createdUser;
    private boolean createAuthor;

    public Event() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Booleans travel as one byte, where nonzero
     * means true, and createdUser travels as a Serializable that is cast back to
     * ScheduleCreateUser. A new field must be added at the same position in both methods.
     */
    protected Event(Parcel in) {
        id = in.readString();
        scheduleId = in.readString();
        scheduleType = in.readInt();
        title = in.readString();
        location = in.readString();
        startMillis = in.readLong();
        endMillis = in.readLong();
        startTime = in.readInt();
        endTime = in.readInt();
        allDay = in.readByte() != 0;
        reminderTime = in.readString();
        circleId = in.readString();
        easemobGroupId = in.readString();
        createdUser = (ScheduleCreateUser) in.readSerializable();
        createAuthor = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(scheduleId);
        dest.writeInt(scheduleType);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeLong(startMillis);
        dest.writeLong(endMillis);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeByte((byte) (allDay ? 1 : 0));
        dest.writeString(reminderTime);
        dest.writeString(circleId);
        dest.writeString(easemobGroupId);
        // This write works because ScheduleCreateUser is Serializable; a null creator stays null.
        dest.writeSerializable(createdUser);
        dest.writeByte((byte) (createAuthor ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /** Alarm/notification id: one per schedule and occurrence. */
    public int getScheduleAndEventId() {
        // Hashes scheduleId + "&" + id, so the same pair always gives the same int; for example,
        // "s1" and "e2" hash the string "s1&e2". A null field turns into the text "null" before
        // hashing.
        return (scheduleId + "&" + id).hashCode();
    }

    /** type&scheduleId&id&reminderTime&start&end&title&location, as AlarmReceiver splits it. */
    public String getRemindInfor() {
        // The fields are positional, so this order must match the side that splits on "&". Null
        // values appear as "null" and the millisecond values as decimal text.
        return scheduleType + "&" + scheduleId + "&" + id + "&" + reminderTime + "&" + startMillis + "&" + endMillis
                + "&" + title + "&" + location;
    }

    public boolean hasReminder() {
        // Returns false for null, empty or "0"; any other text, such as "15", counts as a
        // reminder.
        return !TextUtils.isEmpty(reminderTime) && !"0".equals(reminderTime);
    }

    public int getColor() {
        // Types 1 to 4 map into the table, so type 3 gives TYPE_COLORS[2]. Type 0, negative types
        // and types 5 or higher fall back to Color.GRAY.
        return scheduleType >= 1 && scheduleType <= TYPE_COLORS.length ? TYPE_COLORS[scheduleType - 1] : Color.GRAY;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public ScheduleCreateUser getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(ScheduleCreateUser createdUser) {
        this.createdUser = createdUser;
    }

    public boolean isCreateAuthor() {
        return createAuthor;
    }

    public void setCreateAuthor(boolean createAuthor) {
        this.createAuthor = createAuthor;
    }
}
