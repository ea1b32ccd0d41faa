/*
 * Builds a small popup menu in code with two text rows, edit and then delete, stacked on a white
 * background. The rows get no click handling here, so the host reads them through the getters and
 * attaches its own listeners.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/** Menu of an event detail screen: edit and delete rows; the host sets their click listeners. */
public class EventMenuPopupWindow extends PopupWindow {

    private final LinearLayout mEditeLayout;
    private final LinearLayout mDeleteLayout;

    public EventMenuPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        mEditeLayout = row(context, content, R.string.edit_event);
        mDeleteLayout = row(context, content, R.string.confirm_delete);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup or the back key
        // close it; the transparent background drawable is what makes that dismissal work on older
        // platform versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static LinearLayout row(Context context, LinearLayout parent, int textRes) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // This is 12 dp in pixels, doubled on the sides: at density 3.0 a row gets 72 px left and
        // right and 36 px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(Color.DKGRAY);
        row.addView(text);
        parent.addView(row);
        return row;
    }

    public LinearLayout getEditeLayout() {
        return mEditeLayout;
    }

    public LinearLayout getDeleteLayout() {
        return mDeleteLayout;
    }
}
