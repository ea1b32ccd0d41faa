package com.calmenia.lubieducation.core;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.utils.WidgetTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The shared wheel picker (WidgetTools.WT_PopupWindow) fills the field it was opened for. */
    @Test
    public void pickerFillsTheFieldWithTheChosenRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView field = new TextView(activity);
        activity.setContentView(field);
        List<SelectItem> terms = new ArrayList<SelectItem>();
        for (String name : new String[] {"第一学期", "第二学期"}) {
            SelectItem item = new SelectItem();
            item.setId(name);
            item.setName(name);
            terms.add(item);
        }
        WheelConfig config = ThinkCooApp.getInstance().getWheelConfig();
        SparseArray<List<SelectItem>> columns = new SparseArray<List<SelectItem>>();
        columns.put(0, terms);
        config.setWheelDatas(columns);
        config.setRowNum(1);
        config.setJsonPath("noHave");
        config.setTitle("学期");
        config.setView(field);
        config.setShow(true);
        WidgetTools.WT_PopupWindow.showPwSelect(activity);
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals("学期", ((TextView) pop.getContentView().findViewById(R.id.ac_select_title)).getText().toString());
        pop.getContentView().findViewById(R.id.ac_select_complete).performClick();
        assertEquals("第一学期", field.getText().toString());
    }
}
