/*
 * Builds one horizontal RadioButton per map entry, ordered by key, with the key as the button's
 * view id. The group's checked-change callback therefore reports the selected key to the
 * OnSelectListener.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;
import java.util.TreeMap;

/**
 * 单选规格：按 序号->名称 生成一组单选项，选中时回调序号
 */
public class SingleSelectCheckBoxs extends RadioGroup {

    private OnSelectListener mListener;

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the selection is cleared; that case is not passed on.
                if (mListener != null && checkedId != -1) mListener.onSelect(checkedId);
            }
        });
    }

    public void setData(Map<Integer, String> data) {
        removeAllViews();
        // Copying into a TreeMap sorts the entries by key whatever the input map's order. Removing
        // the old views first lets repeated calls replace the options.
        for (Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(data).entrySet()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(entry.getKey());
            button.setText(entry.getValue());
            addView(button);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
