/*
 * A wheel picker built around dates: at construction it reads the shared WheelConfig and fills up
 * to four item lists, either from a JSON asset or from in-memory wheel data. Once the layout
 * inflates, it binds those lists to four ScrollerNumberPicker wheels and hides the unused ones. In
 * three-wheel mode the wheels act as year, month and day: the day list is sized to the month's
 * length, can be capped at today, and is rebuilt whenever the month wheel settles. getInitInfo
 * must run before onFinishInflate, which reads mWheelConfig and the lists; getSelectData reads the
 * wheels afterwards.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDatePicker extends LinearLayout {

	private ScrollerNumberPicker picker_first;
	private ScrollerNumberPicker picker_second;
	private ScrollerNumberPicker picker_third;
	private ScrollerNumberPicker picker_fourth;

	private List<SelectItem> first_list = null;
	private List<SelectItem> second_list = null;
	private List<SelectItem> third_list = null;
	private List<SelectItem> fourth_list = null;
	/**
	 * Raw JSON text of the configured asset, kept so the listeners can re-parse month and day
	 * lists after construction.
	 */
	private String area_str;

	private Context context;

	/**
	 * When true, three-wheel mode limits months and days so nothing after the current date is
	 * offered.
	 */
	boolean isUtilNow;
	/**
	 * Text of the last settled day item, such as "15日"; read when the month changes so the same
	 * day is kept where the new month allows it.
	 */
	private String dayStr;


	public SelectDatePicker(Context context) {
		super(context);
		this.context = context;
	}

	public SelectDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor calls getInitInfo, and onFinishInflate depends on the config and
		// lists it sets; inflation from XML goes through this constructor.
		getInitInfo();

	}

	public SelectDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	private WheelConfig mWheelConfig;

	/**
	 * Resolves the default year and month, then fills one list per wheel according to rowNum. A
	 * jsonPath equal to "noHave" takes the lists from wheelDatas instead of the asset, and a
	 * rowNum outside 1–4 leaves every list null.
	 */
	private void getInitInfo() {

		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		SparseArray<List<SelectItem>> wheelDatas = mWheelConfig.getWheelDatas();

		// The default year comes from the first default entry with its 年 suffix stripped, for
		// example "1990年" becomes 1990; with no entry, the current year is used, because getYear
		// counts from 1900.
		int year = mWheelConfig.getDefaultDatas().get(0) != null ? Integer
				.parseInt(mWheelConfig.getDefaultDatas().get(0).replace("年", ""))
				: new Date().getYear() + 1900;

		// 月份从0开始
		int month = mWheelConfig.getDefaultDatas().get(1) != null ? Integer
				.parseInt(mWheelConfig.getDefaultDatas().get(1).replace("月", "")) - 1
				: new Date().getMonth();


		int rowNum = mWheelConfig.getRowNum();
		int firsRowstart = mWheelConfig.getFirsRowstart();
		int firsRowend = mWheelConfig.getFirsRowend();
		int secondRowstart = mWheelConfig.getSecondRowstart();
		int secondRowend = mWheelConfig.getSecondRowend();
		mWheelConfig.getThirdRowstart();
		mWheelConfig.getThirdRowend();
		mWheelConfig.getFourthRowstart();
		mWheelConfig.getFourthRowend();
		String json_path = mWheelConfig.getJsonPath();
		isUtilNow = mWheelConfig.isUtilNow();

		area_str = FileUtils.File_Assets.getJson(context,json_path);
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
					// A start or end above zero limits the parsed range; when both are zero or
					// less, the whole key is parsed.
					if (firsRowstart > 0 || firsRowend > 0) {
						first_list = Tools.T_Json.getJSONParserResult(area_str, "first",
								firsRowstart, firsRowend);
					} else {
						first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
					}
					if (secondRowstart > 0 || secondRowend > 0) {
						second_list = Tools.T_Json.getJSONParserResult(area_str, "second",
								secondRowstart, secondRowend);
					} else {
						second_list = Tools.T_Json.getJSONParserResult(area_str, "second");
					}
					// 解析月份天数
					int count = getMonthDays(year, month);

					// The JSON key is chosen by month length: 31 gives "fourth", 30 gives "third",
					// 29 gives "sixth" and 28 gives "fifth". Each is parsed from 1 to that count,
					// so the first day list matches the default month.
					switch (count) {
						case 0x1F:
							third_list = Tools.T_Json.getJSONParserResult(area_str, "fourth", 1, count);
							break;

						case 0x1E:
							third_list = Tools.T_Json.getJSONParserResult(area_str, "third", 1, count);
							break;

						case 0x1D:
							third_list = Tools.T_Json.getJSONParserResult(area_str, "sixth", 1, count);
							break;

						case 0x1C:
							third_list = Tools.T_Json.getJSONParserResult(area_str, "fifth", 1, count);
							break;

						default:
							break;
					}
				} else {
					first_list = wheelDatas.get(0);
					second_list = wheelDatas.get(1);
					third_list = wheelDatas.get(2);
				}

				break;
			case 2:
				if(!"noHave".equals(json_path)){
					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
					second_list = Tools.T_Json.getJSONParserResult(area_str, "second");
				}else{
					first_list = wheelDatas.get(0);
					second_list = wheelDatas.get(1);
				}
				break;
			case 1:
				if(!"noHave".equals(json_path)){
					first_list = Tools.T_Json.getJSONParserResult(area_str, "first");
				}else{
					first_list = wheelDatas.get(0);
				}
				break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.v_picker, this);
		picker_first = (ScrollerNumberPicker) findViewById(R.id.picker_first);
		picker_second = (ScrollerNumberPicker) findViewById(R.id.picker_second);
		picker_third = (ScrollerNumberPicker) findViewById(R.id.picker_third);
		picker_fourth = (ScrollerNumberPicker) findViewById(R.id.picker_fourth);

		// Today's date is captured once, and the listeners below close over these values, so the
		// isUtilNow cap uses the date at inflation time.
		Date date = new Date();
		final int year = date.getYear() + 1900;
		final int month = date.getMonth();
		final int day = date.getDate();

		SparseArray<SelectItem> initShowDatas = mWheelConfig.getInitShowDatas();


		int rowNum = mWheelConfig.getRowNum();
		switch (rowNum) {
			case 4:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				// indexOf matches the configured initial item; when it is absent (-1), the wheel
				// starts at its first row. Every wheel below repeats this pattern.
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

				// 年份列从1950年开始
				if (isUtilNow) {
					// A selected year index p means year 1950 + p. When that is the current year,
					// months run from 1 to the current month, so month index 4 gives five entries.
					if ((f_index1 + 1950) == year) {

						second_list = Tools.T_Json.getJSONParserResult(area_str, "second",
								1, month + 1);

					}
				}
				picker_second.setData((ArrayList<SelectItem>) second_list);
				int s_index1 = second_list.indexOf(initShowDatas.get(1));
				if (s_index1 == -1) {
					picker_second.setDefault(0);
				} else {
					picker_second.setDefault(s_index1);
				}
				if (isUtilNow) {
					// With both the current year and the current month selected, days run from 1
					// to today.
					if (((f_index1 + 1950) == year) && (s_index1 == month)) {

						third_list = Tools.T_Json.getJSONParserResult(area_str, "fourth",
								1, day);

					}
				}
				picker_third.setData((ArrayList<SelectItem>) third_list);
				int t_index1 = third_list.indexOf(initShowDatas.get(2));
				if (t_index1 == -1) {
					picker_third.setDefault(0);
				} else {
					picker_third.setDefault(t_index1);
				}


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

		// Only this wheel's settled selection rebuilds the day list, and only in three-wheel mode.
		picker_second.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				if (mWheelConfig.getRowNum() != 3) {
					return;
				}
				int p = picker_first.getSelected();
				int s = picker_second.getSelected();
				int selectedYear = 1950 + p;
				// s is a zero-based month index, matching getMonthDays; for example, index 1 in a
				// leap year gives 29.
				int count = getMonthDays(selectedYear, s);
				// This uses the same key for each month length as getInitInfo, but parses the
				// whole list with no range.
				switch (count) {
					case 0x1F:
						third_list = Tools.T_Json.getJSONParserResult(area_str, "fourth");
						break;

					case 0x1E:
						third_list = Tools.T_Json.getJSONParserResult(area_str, "third");
						break;

					case 0x1D:
						third_list = Tools.T_Json.getJSONParserResult(area_str, "sixth");
						break;

					case 0x1C:
						third_list = Tools.T_Json.getJSONParserResult(area_str, "fifth");
						break;

					default:
						break;
				}
				if (isUtilNow) {
					if ((selectedYear == year) && (s == month)) {

						third_list = Tools.T_Json.getJSONParserResult(area_str, "fourth",
								1, day);
					}
				}

				picker_third.setData((ArrayList<SelectItem>) third_list);

				// 计算当前是第几天
				if (TextUtils.isEmpty(dayStr)) {
					// Without a remembered day, today's day of month becomes a zero-based row,
					// clamped to the list's last row.
					Calendar calendar = Calendar.getInstance();
					int cal = calendar.get(Calendar.DATE);
					picker_third.setDefault(Math.min(cal - 1, third_list.size() - 1));
				} else {
					// A remembered "31日" becomes row 30; moving to a 30-day month clamps it to row
					// 29, so the day stays within the month.
					int currentDay = Integer.parseInt(dayStr.replace("日", "")) - 1;
					if (third_list.size() == 28 && currentDay > 27) {
						currentDay = 27;
					} else if (third_list.size() == 29 && currentDay > 28) {
						currentDay = 28;
					} else if (third_list.size() == 30 && currentDay > 29) {
						currentDay = 29;
					} else if (third_list.size() == 31 && currentDay > 30) {
						currentDay = 30;
					}
					picker_third.setDefault(Math.min(currentDay, third_list.size() - 1));
				}
			}
		});

		picker_third.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				// Remembers the settled day so that the month listener can restore it.
				dayStr = text;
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

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}


	/**
	 * Returns four entries in wheel order, one per wheel whether or not it is visible. Call it
	 * only after inflation, because the wheel fields are assigned in onFinishInflate.
	 */
	public List<SelectItem> getSelectData() {
		List<SelectItem> selectItems = new ArrayList<>();
		selectItems.add(picker_first.getSelectedValue());
		selectItems.add(picker_second.getSelectedValue());
		selectItems.add(picker_third.getSelectedValue());
		selectItems.add(picker_fourth.getSelectedValue());
		return selectItems;
	}

	/**
	 * 获取月份的天数
	 * @param year 年
	 * @param month 月（从0开始）
	 * @return 该月的天数
	 */
	private static int getMonthDays(int year, int month) {
		// getActualMaximum gives the month's length; for example, month index 3 gives 30.
		Calendar a = Calendar.getInstance();
		// 先设为当月第一天，避免月底日期滚入下个月
		a.set(Calendar.DATE, 1);
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month);
		return a.getActualMaximum(Calendar.DATE);
	}

}
