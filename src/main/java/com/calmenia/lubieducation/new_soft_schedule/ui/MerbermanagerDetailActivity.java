package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;

import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;

/** Member management of an event: its class list (ClassListActivity), under the name the group screens close it by. */
public class MerbermanagerDetailActivity extends ClassListActivity {

    public static Intent getMerbermanagerDetailIntent(Context context, Event event) {
        Intent intent = new Intent(context, MerbermanagerDetailActivity.class);
        intent.putExtra("event", event);
        return intent;
    }
}
