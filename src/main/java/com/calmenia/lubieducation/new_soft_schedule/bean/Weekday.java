package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** One day of a weekly repeat: index 0 is Sunday. */
public class Weekday implements Serializable {

    public int index;
    public boolean isChecked;

    public Weekday(int index, boolean isChecked) {
        this.index = index;
        this.isChecked = isChecked;
    }
}
