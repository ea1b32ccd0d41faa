/*
 * A general wheel picker driven by the shared WheelConfig. At construction, getInitInfo fills up
 * to four item lists from a JSON asset or from in-memory wheel data. onFinishInflate then binds
 * them to four ScrollerNumberPicker wheels, selects the configured initial items and hides the
 * wheels beyond rowNum. Unlike the date picker, each list is parsed whole and has no range limits,
 * and a selection on one wheel never reloads another. getSelectData reads one value per wheel and
 * can only run after inflation has assigned the wheel fields.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectPicker extends LinearLayout {

	private ScrollerNumberPicker picker_first;
	private ScrollerNumberPicker picker_second;
	private ScrollerNumberPicker picker_third;
	private ScrollerNumberPicker picker_fourth;

	private List<SelectItem> first_list = null;
	private List<SelectItem> second_list = null;
	private List<SelectItem> third_list = null;
	private List<SelectItem> fourth_list = null;

	private OnSelectingListener onSelectingListener;

	public SelectPicker(Context context) {
		super(context);
		this.context = context;
	}

	public SelectPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor calls getInitInfo, and onFinishInflate reads the config and lists
		// it sets; inflation from XML goes through this constructor.
		this.context = context;
		getInitInfo();

	}

	public SelectPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	private Context context;

	private WheelConfig mWheelConfig;

	/**
	 * Each rowNum case loads exactly that many lists, from keys "first" to "fourth" in wheel
	 * order. A jsonPath equal to "noHave" switches to wheelDatas indices 0–3 instead, and any
	 * other rowNum leaves the lists null.
	 */
	private void getInitInfo() {
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		SparseArray<List<SelectItem>> wheelDatas = mWheelConfig.getWheelDatas();

		int rowNum = mWheelConfig.getRowNum();

		String json_path = mWheelConfig.getJsonPath();

		// The asset text is needed only while loading, so, unlike in the date picker, it stays a
		// local value.
		String area_str = FileUtils.File_Assets.getJson(context,json_path);

		switch (rowNum) {
			case 4:
				if (!"noHave".equals(json_path)) {

					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
					second_list = Tools.T_Json.getJSONParserResult(area_str, "second");
					third_list = Tools.T_Json.getJSONParserResult(area_str, "third");
					fourth_list = Tools.T_Json.getJSONParserResult(area_str, "fourth");
				} else {

					first_list = wheelDatas.get(0);
					second_list = wheelDatas.get(1);
					third_list = wheelDatas.get(2);
					fourth_list = wheelDatas.get(3);
				}
				break;
			case 3:

				if (!"noHave".equals(json_path)) {

					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
					second_list = Tools.T_Json.getJSONParserResult(area_str, "second");
					third_list = Tools.T_Json.getJSONParserResult(area_str, "third");

				} else {

					first_list = wheelDatas.get(0);
					second_list = wheelDatas.get(1);
					third_list = wheelDatas.get(2);
				}
				break;
			case 2:

				if (!"noHave".equals(json_path)) {

					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
					second_list = Tools.T_Json.getJSONParserResult(area_str, "second");

				} else {

					first_list = wheelDatas.get(0);
					second_list = wheelDatas.get(1);
				}
				break;
			case 1:
				if (!"noHave".equals(json_path)) {

					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
				} else {
					first_list = wheelDatas.get(0);
				}
				break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.v_picker, this);
		// The wheels exist only once the layout is inflated into this view, so getSelectData must
		// not run before this point.
		picker_first = findViewById(R.id.picker_first);
		picker_second = findViewById(R.id.picker_second);
		picker_third = findViewById(R.id.picker_third);
		picker_fourth = findViewById(R.id.picker_fourth);

		// Initial items are keyed by wheel index 0–3, the same order as the lists.
		SparseArray<SelectItem> initShowDatas = mWheelConfig.getInitShowDatas();
		int rowNum = mWheelConfig.getRowNum();
		// A rowNum outside 1–4 matches no case, leaving all four wheels visible with no data set
		// on them.
		switch (rowNum) {
			case 4:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				// The wheel starts on the row of the configured initial item, or on the first row
				// when indexOf finds no match; every wheel below repeats this.
				int f_index = first_list.indexOf(initShowDatas.get(0));
				if (f_index == -1) {
					picker_first.setDefault(0);
				} else {
					picker_first.setDefault(f_index);
				}
				picker_second.setData((ArrayList<SelectItem>) second_list);
				int s_index = second_list.indexOf(initShowDatas.get(1));
				if (s_index == -1) {
					picker_second.setDefault(0);
				} else {
					picker_second.setDefault(s_index);
				}

				picker_third.setData((ArrayList<SelectItem>) third_list);
				int t_index = third_list.indexOf(initShowDatas.get(2));
				if (t_index == -1) {
					picker_third.setDefault(0);
				} else {
					picker_third.setDefault(t_index);
				}
				picker_fourth.setData((ArrayList<SelectItem>) fourth_list);
				int fo_index = fourth_list.indexOf(initShowDatas.get(3));
				if (fo_index == -1) {
					picker_fourth.setDefault(0);
				} else {
					picker_fourth.setDefault(fo_index);
				}
				break;
			case 3:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				int f_index1 = first_list.indexOf(initShowDatas.get(0));
				if (f_index1 == -1) {
					picker_first.setDefault(0);
				} else {
					picker_first.setDefault(f_index1);
				}
				picker_second.setData((ArrayList<SelectItem>) second_list);
				int s_index1 = second_list.indexOf(initShowDatas.get(1));
				if (s_index1 == -1) {
					picker_second.setDefault(0);
				} else {
					picker_second.setDefault(s_index1);
				}

				picker_third.setData((ArrayList<SelectItem>) third_list);
				int t_index1 = third_list.indexOf(initShowDatas.get(2));
				if (t_index1 == -1) {
					picker_third.setDefault(0);
				} else {
					picker_third.setDefault(t_index1);
				}
				// Wheels past rowNum are hidden but stay in the layout, so getSelectData still
				// reads them.
				picker_fourth.setVisibility(View.GONE);
				break;
			case 2:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				int f_index2 = first_list.indexOf(initShowDatas.get(0));
				if (f_index2 == -1) {
					picker_first.setDefault(0);
				} else {
					picker_first.setDefault(f_index2);
				}
				picker_second.setData((ArrayList<SelectItem>) second_list);
				int s_index2 = second_list.indexOf(initShowDatas.get(1));
				if (s_index2 == -1) {
					picker_second.setDefault(0);
				} else {
					picker_second.setDefault(s_index2);
				}
				picker_third.setVisibility(View.GONE);
				picker_fourth.setVisibility(View.GONE);
				break;
			case 1:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				int f_index3 = first_list.indexOf(initShowDatas.get(0));
				if (f_index3 == -1) {
					picker_first.setDefault(0);
				} else {
					picker_first.setDefault(f_index3);
				}
				picker_second.setVisibility(View.GONE);
				picker_third.setVisibility(View.GONE);
				picker_fourth.setVisibility(View.GONE);
				break;



		}

		// The listeners are set but empty, so settling any wheel leaves the others unchanged.
		picker_first.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {

			}
		});

		picker_second.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {

			}
		});

		picker_third.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {

			}
		});
		picker_fourth.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {

			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	/**
	 * Returns four entries in wheel order, hidden wheels included, so callers read each wheel by
	 * its position.
	 */
	public List<SelectItem> getSelectData() {
		List<SelectItem> selectItems = new ArrayList<>();
		selectItems.add(picker_first.getSelectedValue());
		selectItems.add(picker_second.getSelectedValue());
		selectItems.add(picker_third.getSelectedValue());
		selectItems.add(picker_fourth.getSelectedValue());
		return selectItems;
	}


}
