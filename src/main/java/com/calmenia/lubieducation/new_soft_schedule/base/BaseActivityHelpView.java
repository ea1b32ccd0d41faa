/*
 * Lets a presenter reach the host activity's context and close it.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.content.Context;

public interface BaseActivityHelpView {

    public Context getActivityContext();

    public void closeSelf();
}
