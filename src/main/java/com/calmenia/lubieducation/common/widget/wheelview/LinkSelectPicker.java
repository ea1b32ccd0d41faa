/*
 * Provides a cascading wheel selector of up to four ScrollerNumberPicker wheels, where a linked
 * wheel lists only the children of the item chosen on the wheel above it. The two-argument
 * constructor calls getAddressInfo, which reads the app-wide WheelConfig, parses a JSON asset into
 * flat lists or parent-id-keyed maps, and sets flag to the link layout. onFinishInflate then fills
 * the wheels from the top down, applies initial selections and installs listeners that reload
 * lower wheels when a parent wheel settles. Each settled scroll posts a message to the handler,
 * which notifies the OnSelectingListener, and getSelectData reads back the current values.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import java.util.HashMap;
import java.util.List;

public class LinkSelectPicker extends LinearLayout {
	// 各级当前选中的位置
	private int tempFirstIndex = -1;
	/**
	 * Each index starts at -1, so the first endSelect report on a wheel always counts as a change
	 * and triggers a reload of its child wheels.
	 */
	private int temSecondIndex = -1;
	private int tempThirdIndex = -1;
	private int tempFourthIndex = -1;
	/**
	 * Message code that each wheel's listener posts to the handler after a scroll has settled.
	 */
	private static final int REFRESH_VIEW = 0x001;

	// 4个级联的数据源
	public List<SelectItem> first_list = null;
	/**
	 * In each map, the key is the id of an item on the level above and the value is that item's
	 * child rows, so a lookup needs the parent wheel's selected item first.
	 */
	public HashMap<String, List<SelectItem>> second_map = null;
	public HashMap<String, List<SelectItem>> third_map = null;
	public HashMap<String, List<SelectItem>> fourth_map = null;
	/**
	 * Flat row lists for unlinked levels; for flags 3, 7, 8 and 9, onFinishInflate overwrites
	 * second_list or third_list with the child list the wheel is actually showing.
	 */
	public List<SelectItem> second_list = null;
	public List<SelectItem> third_list = null;
	public List<SelectItem> fourth_list = null;

	// 2,3,4级联时的数据源
	public List<SelectItem> tempSecondList = null;
	/**
	 * Set by a parent wheel's listener when it reloads this level, and read in preference to
	 * second_list or third_list when the next level is looked up.
	 */
	public List<SelectItem> tempThirdList = null;
	public List<SelectItem> tempFourthList = null;

	private WheelConfig mWheelConfig;
	/**
	 * The value depends on the row count and link range: 0 means two rows; 1, 2 and 3 mean three
	 * rows linked 1-2, 2-3 or all; 4 to 9 mean four rows linked 1-2, 2-3, 3-4, 1-3, 2-4 or all. It
	 * stays -1 for one row.
	 */
	private int flag = -1;// 不同的级联类型

	private ScrollerNumberPicker picker_first;
	private ScrollerNumberPicker picker_second;
	private ScrollerNumberPicker picker_third;
	private ScrollerNumberPicker picker_fourth;
	private Context context;

	/**
	 * Unlike the two-argument constructor, this one does not load data, so mWheelConfig and the
	 * lists stay null when onFinishInflate reads them.
	 */
	public LinkSelectPicker(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * LayoutInflater uses this constructor for views declared in XML; loading the data here means
	 * the lists and flag are ready before onFinishInflate runs.
	 */
	public LinkSelectPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getAddressInfo();
	}

	public LinkSelectPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Fills the level fields for the configured row count: each level is parsed either as a flat
	 * list with getJSONParserResult or as an id-keyed map with getJSONParserResultArray, depending
	 * on whether that level falls inside the link range.
	 */
	private void getAddressInfo() {
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		int rowNum = mWheelConfig.getRowNum();
		String jsonPath = mWheelConfig.getJsonPath();
		// 判断级联起始和结束位置,再确定flag类型，从而选择不同的级联数据源
		int linkStart = mWheelConfig.getLinkStart();
		int linkEnd = mWheelConfig.getLinkEnd();
		// The asset is read once as text and then parsed separately for each JSON key, "first"
		// through "fourth".
		String json = FileUtils.File_Assets.getJson(context, jsonPath);

		// A linked level is a map from the parent item's id to its child list; an unlinked level
		// is a flat list. For example, four rows with linkStart 2 and linkEnd 4 give flag 8 and
		// load "first" and "second" as lists and "third" and "fourth" as maps.
		switch (rowNum) {
			case 1:
				// 无级联
				first_list = Tools.T_Json.getJSONParserResult(json, "first");
				break;
			// With two rows, the second level is always linked to the first; linkStart and linkEnd
			// are not checked.
			case 2:
				flag = 0;
				first_list = Tools.T_Json.getJSONParserResult(json, "first");
				second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
				break;
			case 3:
				// 1,2级联
				if (linkStart == 1 && linkEnd == 2) {
					flag = 1;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
					third_list = Tools.T_Json.getJSONParserResult(json, "third");

					// 2,3级联
				} else if (linkStart == 2 && linkEnd == 3) {
					flag = 2;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_list = Tools.T_Json.getJSONParserResult(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");

					// 全部级联
				} else {
					flag = 3;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");
				}
				break;
			case 4:
				// 1,2级联
				if (linkStart == 1 && linkEnd == 2) {
					flag = 4;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
					third_list = Tools.T_Json.getJSONParserResult(json, "third");
					fourth_list = Tools.T_Json.getJSONParserResult(json, "fourth");
					// 2,3级联
				} else if (linkStart == 2 && linkEnd == 3) {
					flag = 5;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_list = Tools.T_Json.getJSONParserResult(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");
					fourth_list = Tools.T_Json.getJSONParserResult(json, "fourth");
					// 3,4级联
				} else if (linkStart == 3 && linkEnd == 4) {
					flag = 6;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_list = Tools.T_Json.getJSONParserResult(json, "second");
					third_list = Tools.T_Json.getJSONParserResult(json, "third");
					fourth_map = Tools.T_Json.getJSONParserResultArray(json, "fourth");

					// 1,3级联
				} else if (linkStart == 1 && linkEnd == 3) {
					flag = 7;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");
					fourth_list = Tools.T_Json.getJSONParserResult(json, "fourth");
					// 2,4级联
				} else if (linkStart == 2 && linkEnd == 4) {
					flag = 8;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_list = Tools.T_Json.getJSONParserResult(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");
					fourth_map = Tools.T_Json.getJSONParserResultArray(json, "fourth");

					// 全部级联
				} else {
					flag = 9;
					first_list = Tools.T_Json.getJSONParserResult(json, "first");
					second_map = Tools.T_Json.getJSONParserResultArray(json, "second");
					third_map = Tools.T_Json.getJSONParserResultArray(json, "third");
					fourth_map = Tools.T_Json.getJSONParserResultArray(json, "fourth");
				}
				break;

			// A row count outside 1 to 4 leaves every list and map null and flag at -1.
			default:
				break;
		}
	}

	/**
	 * Each visible wheel gets its rows and starting row in top-down order, because a linked
	 * wheel's list is looked up with the id of the item chosen on the wheel above. A configured
	 * initial item at key 0 to 3 of initShowDatas is found with indexOf, which matches by equals,
	 * and a wheel falls back to row 0 when it is absent.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.v_picker, this);
		picker_first = (ScrollerNumberPicker) findViewById(R.id.picker_first);
		picker_second = (ScrollerNumberPicker) findViewById(R.id.picker_second);
		picker_third = (ScrollerNumberPicker) findViewById(R.id.picker_third);
		picker_fourth = (ScrollerNumberPicker) findViewById(R.id.picker_fourth);

		SparseArray<SelectItem> initShowDatas = mWheelConfig.getInitShowDatas();
		// When true, the configured initial items decide each wheel's starting row; otherwise
		// every wheel starts on row 0.
		boolean b = initShowDatas.size() > 0;
		int firstIndex;
		int secondIndex;
		int thirdIndex;
		int fourthIndex;
		int rowNum = mWheelConfig.getRowNum();
		switch (rowNum) {
			case 1:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				if (b) {
					firstIndex = first_list.indexOf(initShowDatas.get(0));
					if(firstIndex == -1) {
						picker_first.setDefault(0);
					}else{
						picker_first.setDefault(firstIndex);
					}
				} else {
					// firstIndex is set here because the linked second wheel needs it as the index
					// of the parent item.
					picker_first.setDefault(0);
					firstIndex = 0;
				}

				// GONE removes the unused wheels from the layout, so they take no space.
				picker_second.setVisibility(View.GONE);
				picker_third.setVisibility(View.GONE);
				picker_fourth.setVisibility(View.GONE);
				break;

			case 2:
				picker_first.setData((ArrayList<SelectItem>) first_list);
				if (b) {
					firstIndex = first_list.indexOf(initShowDatas.get(0));
					if(firstIndex == -1) {
						picker_first.setDefault(0);
					}else{
						picker_first.setDefault(firstIndex);
					}
				} else {
					picker_first.setDefault(0);
					firstIndex = 0;
				}

				// The second wheel's rows depend on the first wheel's row: that item's id is the
				// key into second_map. With firstIndex = 2, the list is
				// second_map.get(first_list.get(2).getId()).
				List<SelectItem> list1 = second_map.get(first_list.get(firstIndex).getId());
				picker_second.setData((ArrayList<SelectItem>) list1);
				if (b) {
					 secondIndex = list1.indexOf(initShowDatas.get(1));
					if(secondIndex == -1) {
						picker_second.setDefault(0);
					}else{
						picker_second.setDefault(secondIndex);
					}
				} else {
					picker_second.setDefault(0);
				}

				picker_third.setVisibility(View.GONE);
				picker_fourth.setVisibility(View.GONE);
				break;

			case 3:
				switch (flag) {
					case 0:
						break;
					case 1:
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
							firstIndex = 0;
						}

						// Flag 1 links only the first two wheels, so the second list comes from
						// the map while the third wheel below uses the flat third_list.
						List<SelectItem> list2 = second_map.get(first_list.get(firstIndex).getId());
						picker_second.setData((ArrayList<SelectItem>) list2);
						if (b) {
							secondIndex = list2.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
						}

						picker_third.setData((ArrayList<SelectItem>) third_list);
						if (b) {
							thirdIndex = third_list.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}

						break;

					case 2:
						// Flag 2 keeps the first two wheels flat, and the second wheel's starting
						// row picks the parent id for the third list.
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
						}

						picker_second.setData((ArrayList<SelectItem>) second_list);
						if (b) {
							secondIndex = second_list.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}

						// With secondIndex = 1, the third list is
						// third_map.get(second_list.get(1).getId()).
						List<SelectItem> list5 = third_map.get(second_list.get(secondIndex).getId());
						picker_third.setData((ArrayList<SelectItem>) list5);
						if (b) {
							thirdIndex = list5.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}
						break;

					case 3:
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
							firstIndex = 0;
						}

						// Storing the child list in second_list means the second wheel's listener,
						// which reads second_list while tempSecondList is null, indexes the same
						// rows that the wheel shows.
						second_list = second_map.get(first_list.get(firstIndex).getId());
						picker_second.setData((ArrayList<SelectItem>) second_list);
						if (b) {
							secondIndex = second_list.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}
						// The third list is keyed by the item at the second wheel's starting row
						// within the child list just loaded.
						List<SelectItem> list=third_map.get(second_list.get(secondIndex).getId());
						picker_third.setData((ArrayList<SelectItem>) list);

						if (b) {

							thirdIndex = list.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}

						break;

					default:
						break;
				}
				// Three-row layouts never use the fourth wheel.
				picker_fourth.setVisibility(View.GONE);
				break;
			case 4:
				switch (flag) {
					// Flags 0 and 1 are only set for two or three rows, so these branches leave
					// all four wheels empty.
					case 0:
						break;
					case 1:
						break;
					// 1,2级联
					case 4:
						// Flag 4 links wheels one and two; wheels three and four show the flat
						// third_list and fourth_list.
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
							firstIndex = 0;
						}

						List<SelectItem> list7 = second_map.get(first_list.get(firstIndex).getId());
						picker_second.setData((ArrayList<SelectItem>) list7);

						if (b) {
							secondIndex = list7.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
						}

						picker_third.setData((ArrayList<SelectItem>) third_list);
						if (b) {
							thirdIndex = third_list.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}

						picker_fourth.setData((ArrayList<SelectItem>) fourth_list);
						if (b) {
							fourthIndex = fourth_list.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					case 5:
						// 2,3级联
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
						}

						picker_second.setData((ArrayList<SelectItem>) second_list);
						if (b) {
							secondIndex = second_list.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}


						// In flag 5, only the third wheel depends on another wheel, and its parent
						// is the second wheel's starting row.
						List<SelectItem> list8 = third_map.get(second_list.get(secondIndex).getId());
						picker_third.setData((ArrayList<SelectItem>) list8);

						if (b) {
							thirdIndex = list8.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}

						picker_fourth.setData((ArrayList<SelectItem>) fourth_list);
						if (b) {
							fourthIndex = fourth_list.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					case 6:
						// 3,4级联
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
						}


						picker_second.setData((ArrayList<SelectItem>) second_list);
						if (b) {
							secondIndex = second_list.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
						}

						picker_third.setData((ArrayList<SelectItem>) third_list);
						if (b) {
							thirdIndex = third_list.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
							thirdIndex = 0;
						}

						// In flag 6, the fourth list is keyed by the item at the third wheel's
						// starting row; thirdIndex was set to 0 above when no initial item is
						// configured.
						List<SelectItem> list10 = fourth_map.get(third_list.get(thirdIndex).getId());
						picker_fourth.setData((ArrayList<SelectItem>) list10);

						if (b) {
							fourthIndex = list10.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					case 7:
						// 1,3级联
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
							firstIndex = 0;
						}

						List<SelectItem> list11 = second_map.get(first_list.get(firstIndex).getId());
						// Kept in second_list so that the second wheel's listener looks up the
						// third level from these rows until the first wheel reloads them.
						second_list = list11;
						picker_second.setData((ArrayList<SelectItem>) list11);

						if (b) {
							secondIndex = list11.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}

						List<SelectItem> list12 = third_map.get(list11.get(secondIndex).getId());
						picker_third.setData((ArrayList<SelectItem>) list12);
						if (b) {
							thirdIndex = list12.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
						}

						picker_fourth.setData((ArrayList<SelectItem>) fourth_list);
						if (b) {
							fourthIndex = fourth_list.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					case 8:
						// 2,4级联
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
						}

						picker_second.setData((ArrayList<SelectItem>) second_list);
						if (b) {
							secondIndex = second_list.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}

						List<SelectItem> list14 = third_map.get(second_list.get(secondIndex).getId());
						// Kept in third_list so that the third wheel's listener, which falls back
						// to third_list while tempThirdList is null, reads the rows the wheel
						// shows.
						third_list = list14;
						picker_third.setData((ArrayList<SelectItem>) list14);

						if (b) {
							thirdIndex = list14.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
							thirdIndex = 0;
						}
						// Same parent-to-child step one level lower: the item at thirdIndex in the
						// third list supplies the key into fourth_map.
						List<SelectItem> list15 = fourth_map.get(list14.get(thirdIndex).getId());
						picker_fourth.setData((ArrayList<SelectItem>) list15);
						if (b) {
							fourthIndex = list15.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					case 9:
						// 全部级联
						picker_first.setData((ArrayList<SelectItem>) first_list);
						if (b) {
							firstIndex = first_list.indexOf(initShowDatas.get(0));
							if(firstIndex == -1) {
								picker_first.setDefault(0);
							}else{
								picker_first.setDefault(firstIndex);
							}
						} else {
							picker_first.setDefault(0);
							firstIndex = 0;
						}

						// Flag 9 chains all four levels: each wheel's starting row picks the key
						// for the next wheel's list.
						List<SelectItem> list16 = second_map.get(first_list.get( firstIndex).getId());
						second_list = list16;
						picker_second.setData((ArrayList<SelectItem>) list16);
						if (b) {
							secondIndex = list16.indexOf(initShowDatas.get(1));
							if(secondIndex == -1) {
								picker_second.setDefault(0);
							}else{
								picker_second.setDefault(secondIndex);
							}
						} else {
							picker_second.setDefault(0);
							secondIndex = 0;
						}

						List<SelectItem> list17 = third_map.get(list16.get(secondIndex).getId());
						third_list = list17;
						picker_third.setData((ArrayList<SelectItem>) list17);
						if (b) {
							thirdIndex = list17.indexOf(initShowDatas.get(2));
							if(thirdIndex == -1) {
								picker_third.setDefault(0);
							}else{
								picker_third.setDefault(thirdIndex);
							}
						} else {
							picker_third.setDefault(0);
							thirdIndex = 0;
						}

						// With starting rows 0, 0, 0, the fourth list is
						// fourth_map.get(list17.get(0).getId()), where list17 itself came from
						// list16.get(0).
						List<SelectItem> list18 = fourth_map.get(list17.get(thirdIndex).getId());
						picker_fourth.setData((ArrayList<SelectItem>) list18);
						if (b) {
							fourthIndex = list18.indexOf(initShowDatas.get(3));
							if(fourthIndex == -1) {
								picker_fourth.setDefault(0);
							}else{
								picker_fourth.setDefault(fourthIndex);
							}
						} else {
							picker_fourth.setDefault(0);
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// id is the row the first wheel settled on. When it differs from the last reported row,
		// the lower wheels linked to it are reloaded and reset to row 0; in flags 2, 5, 6 and 8
		// the first wheel is unlinked, so nothing is reloaded.
		picker_first.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				// 选中文本为空时不处理
				if (TextUtils.isEmpty(text))
					return;

				// 不同的级联类型
				if (tempFirstIndex != id) {
					// Flags 0, 1 and 4 reload only the second wheel; flags 3 and 7 reload the
					// second and third wheels; flag 9 reloads all three lower wheels.
					switch (flag) {
						case 0:
						case 1:
						case 4:
							// Recording the new child list lets the second wheel's listener look
							// up the third level from the rows now shown rather than from
							// second_list.
							tempSecondList = second_map.get(first_list.get(id).getId());
							picker_second.setData((ArrayList<SelectItem>) tempSecondList);
							picker_second.setDefault(0);
							break;
						case 2:
							break;
						case 5:
							break;
						case 3:
						case 7:
							tempSecondList = second_map.get(first_list.get(id).getId());
							picker_second.setData((ArrayList<SelectItem>) tempSecondList);
							picker_second.setDefault(0);
							// 更新3级
							List<SelectItem> list = third_map.get(tempSecondList.get(0).getId());
							// Because the second wheel was just reset to row 0, the third list is
							// keyed by the first child. For example, settling on row 3 gives
							// third_map.get(second_map.get(first_list.get(3).getId()).get(0).getId()).
							picker_third.setData((ArrayList<SelectItem>) list);
							picker_third.setDefault(0);
							break;
						case 6:
							break;
						case 8:
							break;
						case 9:
							tempSecondList = second_map.get(first_list.get(id).getId());
							picker_second.setData((ArrayList<SelectItem>) tempSecondList);
							picker_second.setDefault(0);
							// 更新3级
							List<SelectItem> list2 = third_map.get(tempSecondList.get(0).getId());
							// Recorded so that the third wheel's listener reads this list when it
							// looks up the fourth level.
							tempThirdList = list2;
							picker_third.setData((ArrayList<SelectItem>) list2);
							picker_third.setDefault(0);
							// 更新4级
							List<SelectItem> list3 = fourth_map.get(list2.get(0).getId());
							// The fourth list follows the third wheel's new row 0, keeping all
							// four wheels consistent after a single change at the top.
							picker_fourth.setData((ArrayList<SelectItem>) list3);
							picker_fourth.setDefault(0);
							break;
						default:
							break;
					}

					// If the reported row lies beyond the wheel's list size, the wheel is put back
					// on row 0.
					if (id > Integer.valueOf(picker_first.getListSize())) {
						picker_first.setDefault(0);

					}
				}
				// 更新一级
				tempFirstIndex = id;

				// 通知已经滚动完毕
				Message m = new Message();
				// The callback is posted to the handler rather than called directly, so it runs on
				// the handler's looper after endSelect returns, for changed and unchanged rows
				// alike.
				m.what = REFRESH_VIEW;
				handler.sendMessage(m);
			}

			public void selecting(int id, String text) {

			}
		});

		// Reloads the wheels below the second one when its settled row changes: flags 2, 3, 5 and
		// 7 reload the third wheel, while flags 8 and 9 also reload the fourth.
		picker_second.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {

				// 选中文本为空时不处理
				if (TextUtils.isEmpty(text))
					return;
				// 不同的级联类型
				if (temSecondIndex != id) {
					switch (flag) {
						case 0:
							break;
						case 1:

							break;
						case 2:
						case 3:
						case 5:
						case 7:
							// tempSecondList stays null until the first wheel's listener has
							// reloaded the second level. Until then, second_list holds the shown
							// rows: the flat list for flags 2, 5 and 8, or the child list stored
							// by onFinishInflate for flags 3 and 7.
							if (tempSecondList == null) {
								tempThirdList = third_map.get(second_list.get(id).getId());

							} else {
								tempThirdList = third_map.get(tempSecondList.get(id).getId());
							}
							picker_third.setData((ArrayList<SelectItem>) tempThirdList);
							picker_third.setDefault(0);
							break;
						case 4:
							break;
						case 6:
							break;
						case 8:
						case 9:
							if (tempSecondList == null) {
								tempThirdList = third_map.get(second_list.get(id).getId());

							} else {
								tempThirdList = third_map.get(tempSecondList.get(id).getId());
							}
							picker_third.setData((ArrayList<SelectItem>) tempThirdList);
							picker_third.setDefault(0);
							// 更新4级
							List<SelectItem> list = fourth_map.get(tempThirdList.get(0).getId());
							// The third wheel was just reset to row 0, so the fourth level is
							// keyed by the first item of the new third list.
							picker_fourth.setData((ArrayList<SelectItem>) list);
							picker_fourth.setDefault(0);
							break;
						default:
							break;
					}

					if (id > Integer.valueOf(picker_second.getListSize())) {
						picker_second.setDefault(0);
					}
				}
				temSecondIndex = id;
				// 通知已经滚动完毕
				Message m = new Message();
				m.what = REFRESH_VIEW;
				handler.sendMessage(m);
			}

			public void selecting(int id, String text) {

			}
		});

		// Only flags 6, 8 and 9 link the fourth wheel to the third, so only they reload anything
		// here.
		picker_third.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				// 选中文本为空时不处理
				if (TextUtils.isEmpty(text))
					return;

				if (tempThirdIndex != id) {
					switch (flag) {
						case 0:
							break;
						case 1:
							break;
						case 2:
							break;
						case 3:
							break;
						case 4:
							break;
						case 5:
							break;
						case 6:
						case 8:
						case 9:
							// tempThirdList is set once a higher wheel has reloaded the third
							// level; before that, third_list holds the shown rows, as a flat list
							// for flag 6 or as the child list stored by onFinishInflate for flags
							// 8 and 9.
							List<SelectItem> thirdItems = tempThirdList == null ? third_list : tempThirdList;
							List<SelectItem> list = fourth_map.get(thirdItems.get(id).getId());
							picker_fourth.setData((ArrayList<SelectItem>) list);
							picker_fourth.setDefault(0);
							break;
						case 7:
							break;
						default:
							break;
					}

					// Same out-of-range reset as for the first two wheels.
					if (id > Integer.valueOf(picker_third.getListSize())) {
						picker_third.setDefault(0);
					}
				}
				tempThirdIndex = id;

				// 通知已经滚动完毕
				Message m = new Message();
				m.what = REFRESH_VIEW;
				handler.sendMessage(m);
			}

			public void selecting(int id, String text) {

			}
		});

		// The fourth wheel has no child wheels, and its empty endSelect posts no message, so a
		// scroll on it does not reach the OnSelectingListener.
		picker_fourth.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {

			}

			public void selecting(int id, String text) {

			}
		});
	}

	/**
	 * Created as a field initializer with no looper argument, so it is bound to the looper of the
	 * thread that constructs the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_VIEW:
					// selected is always passed true; with no listener set, the message is
					// dropped.
					if(onSelectingListener != null)
						onSelectingListener.selected(true);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Called through the handler each time wheel one, two or three settles on a row whose text is
	 * not empty.
	 */
	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	private OnSelectingListener onSelectingListener;

	/**
	 * Only messages handled after this call reach the new listener, and passing null stops
	 * notifications.
	 */
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}


	/**
	 * 获取选中的值
	 */
	public List<SelectItem> getSelectData() {

		// Holds the four wheels' values in wheel order, hidden wheels included.
		List<SelectItem> items = new ArrayList<SelectItem>();
		// The returned list always has four entries, in wheel order, so callers read the value of
		// wheel n at index n minus one.
		items.add(picker_first.getSelectedValue());
		items.add(picker_second.getSelectedValue());
		items.add(picker_third.getSelectedValue());
		items.add(picker_fourth.getSelectedValue());
		return items;
	}

}
