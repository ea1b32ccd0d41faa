/*
 * A ListView adapter for "name#type" entries that picks an icon by type and lets the user tick up
 * to maxCount non-directory entries. Selection is kept per position in statusVariable, not in the
 * recycled checkbox views. getView restores each row's box from that map, and the click listener
 * updates the map and selectedCount together. setIsCheck resets both and has to run again whenever
 * the list changes size, because rows read the map by position. getHash reports the ticked
 * positions. Whether boxes show at all depends on choosenum.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.HashMap;
import java.util.List;

/**
 * 选择文件列表
 */
public class CollectFileListAdapter extends BaseAdapter {

	private List<String> currentListFiles;
	/**
	 * Maps a list position to its selected flag. After setIsCheck, the keys are exactly 0 to
	 * size-1.
	 */
	private HashMap<Integer, Boolean> statusVariable;
	private Context context;
	/**
	 * The number of true entries in statusVariable. Only the click listener and setIsCheck change
	 * it.
	 */
	private int selectedCount = 0;
	/**
	 * The selection cap. With 0, no entry can be ticked, because selectedCount is never below 0
	 * when compared.
	 */
	private int maxCount = 0;
	/**
	 * "1" shows the checkboxes and "0" hides them. Any other value leaves a recycled row's
	 * visibility as it last was.
	 */
	private String choosenum;

	public CollectFileListAdapter(List<String> currentListFiles, HashMap<String, String> statusVariable, Context context, String choosenum, int maxCount) {
		this.currentListFiles = currentListFiles;
		this.context = context;
		this.choosenum = choosenum;
		this.maxCount = maxCount;
		selectedCount = 0;
		// setIsCheck calls size() on currentListFiles, so a null list fails here even though
		// getCount tolerates null.
		this.setIsCheck();
	}

	/**
	 * Replaces the map rather than clearing it and zeroes the count, so earlier selections are
	 * forgotten.
	 */
	public void setIsCheck() {
		statusVariable = new HashMap<Integer, Boolean>();
		selectedCount = 0;
		for (int i = 0; i < currentListFiles.size(); i++) {
			statusVariable.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return null == currentListFiles ? 0 : currentListFiles.size();
	}

	@Override
	public Object getItem(int arg0) {
		// With no list, this returns an Integer 0 instead of a String.
		return currentListFiles == null ? 0 : currentListFiles.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_select_file, null);

			holderView.list_image= (ImageView) convertView.findViewById(R.id.ac_collect_select_file_image);
			holderView.ac_collect_select_file_text= (TextView) convertView.findViewById(R.id.ac_collect_select_file_text);
			holderView.ac_chooose_checkbox_file= (CheckBox) convertView.findViewById(R.id.ac_chooose_checkbox_file);
			holderView.ac_layout_collect= (RelativeLayout) convertView.findViewById(R.id.ac_layout_collect);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CheckBox checkBox = new CheckBox(context);
		checkBox.setWidth(48);
		checkBox.setHeight(48);
		String path = currentListFiles.get(position);

		// entries are "name#type"
		String[] ss = path.split("#");

		// Only the second field is read as the type. "report.pdf#pdf" gives the name "report.pdf"
		// and the type "pdf". An entry without "#" throws here, and a name containing "#" shifts
		// the type to the wrong field.
		String str = ss[1];

		// Directories always get the folder icon and a hidden box, whatever choosenum says, so
		// they cannot be ticked.
		if (str.equalsIgnoreCase("dir")) {
			holderView.list_image.setBackgroundResource(R.drawable.homefiles);
			holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
		} else {
			// Unlike the other types, this match is case-sensitive, so "APK" falls through to the
			// unknown-file icon.
			if (str.equals("apk")) {
				holderView.list_image.setBackgroundResource(R.drawable.apk);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			}
            else if (str.equalsIgnoreCase("m4a") || str.equalsIgnoreCase("mp3") || str.equalsIgnoreCase("mid") || str
                    .equalsIgnoreCase("xmf") || str.equalsIgnoreCase("ogg") || str.equalsIgnoreCase("wav") ||
                    str.equalsIgnoreCase
                    ("amr")) {
				holderView.list_image.setBackgroundResource(R.drawable.mp3);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("jpg") || str.equalsIgnoreCase("gif") || str.equalsIgnoreCase("png") || str
                    .equalsIgnoreCase("jpeg") || str.equalsIgnoreCase("bmp")) {
				holderView.list_image.setBackgroundResource(R.drawable.jpg);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("3gp") || str.equalsIgnoreCase("mp4")) {
				holderView.list_image.setBackgroundResource(R.drawable.video);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("zip")) {
				holderView.list_image.setBackgroundResource(R.drawable.zip);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("doc") || str.equalsIgnoreCase("docx")) {
				holderView.list_image.setBackgroundResource(R.drawable.doc);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			}
            else if (str.equalsIgnoreCase("ics")){
                holderView.list_image.setBackgroundResource(R.drawable.ics);
                if ("1".equals(choosenum)) {
                    holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
                } else if ("0".equals(choosenum)) {
                    holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
                }
            }
            else if (str.equalsIgnoreCase("xls") || str.equalsIgnoreCase("xlsx")) {
				holderView.list_image.setBackgroundResource(R.drawable.xls);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("html") || str.equalsIgnoreCase("htm")) {
				holderView.list_image.setBackgroundResource(R.drawable.html);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("pdf")) {
				holderView.list_image.setBackgroundResource(R.drawable.pdf);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("ppt")) {
				holderView.list_image.setBackgroundResource(R.drawable.ppt);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("rar")) {
				holderView.list_image.setBackgroundResource(R.drawable.rar);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else if (str.equalsIgnoreCase("txt")) {
				holderView.list_image.setBackgroundResource(R.drawable.txt);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			} else {
				// Unrecognised types still get a box and stay selectable. Only the icon differs.
				holderView.list_image.setBackgroundResource(R.drawable.weizhi);
				if ("1".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.VISIBLE);
				} else if ("0".equals(choosenum)) {
					holderView.ac_chooose_checkbox_file.setVisibility(View.GONE);
				}
			}
		}
		holderView.ac_collect_select_file_text.setText(ss[0]);
		// Unboxing fails if position has no entry, which happens when the list grew without a new
		// setIsCheck call.
		if (statusVariable.get(position)) {
			holderView.ac_chooose_checkbox_file.setChecked(true);
		} else {
			holderView.ac_chooose_checkbox_file.setChecked(false);
		}
		final HolderView holderViews=holderView;
		// Each bind replaces the listener, and the new one captures this bind's position, so a
		// recycled view always updates the row it now shows.
		holderView.ac_chooose_checkbox_file.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The box has already flipped its own state when onClick runs, so the code sets it
				// explicitly from the map.
				if (statusVariable.get(position)) {
					holderViews.ac_chooose_checkbox_file.setChecked(false);
					statusVariable.put(position, false);
					// This nets a plain decrement. With 2 selected, the post-decrement yields 2,
					// leaves 1, and 1 is stored back.
					selectedCount = selectedCount-- >= 0 ? selectedCount : 0;
				} else {
					// At the cap, a toast shows the limit, the box the click just ticked is
					// unticked, and the map and count stay unchanged.
					if (selectedCount >= maxCount) {
						WidgetTools.WT_Toast.showToast(context.getApplicationContext(), context.getResources().getString(R.string.thinkcoo_tech_zdsc) + maxCount + context.getResources().getString(R.string.thinkcoo_tech_z), Toast.LENGTH_SHORT);
						holderViews.ac_chooose_checkbox_file.setChecked(false);
						return;
					}
					statusVariable.put(position, true);
					selectedCount++;
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns a new map holding only the ticked positions, each mapped to true. It is empty if
	 * nothing is selected.
	 */
	public HashMap<Integer, Boolean> getHash() {
		HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		int s = statusVariable.size();
		for (int i = 0; i < s; i++) {
			if (statusVariable.get(i)) {
				map.put(i, true);
			}
		}
		return map;
	}

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    public class HolderView {
        private ImageView list_image;
        private TextView ac_collect_select_file_text;
        private CheckBox ac_chooose_checkbox_file;
        private RelativeLayout ac_layout_collect;
    }
}
