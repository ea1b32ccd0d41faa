/*
 * Lists terms as rows with a checkbox and allows a single selection. Each row's term name is read
 * from a local database table through the row's semester id. The name is shown, copied into the
 * bean and kept on the checkbox tag. selectMap records which position is selected and which
 * CheckBox shows it, starting from the row whose id equals defaultId. A row tap reports type 0. A
 * checkbox tap on an unselected row moves the selection and opens a confirmation dialog whose
 * confirm item reports type -1. Reports go to the app-wide callback when one is set.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.CustomDialog;
import com.calmenia.lubieducation.softschedule.bean.StuCourseSetInfo;
import com.calmenia.lubieducation.softschedule.bean.YearTermInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**************
 * 选择学期
 */
public class YearTermSelectorAdapter extends BaseAdapter{
    private Context context;
    private List<StuCourseSetInfo.TermAndStartTime> mList;
    /**
     * Maps a position to the CheckBox that currently shows it. isItemSelect leaves exactly one
     * entry, the tapped row. The keys are positions, so they go stale if the list changes.
     */
    public HashMap<Integer,CheckBox> selectMap;
    private String defaultId;

    public YearTermSelectorAdapter(Context context, List<StuCourseSetInfo.TermAndStartTime> mList,
                                   String defaultId){
        this.context=context;
        this.defaultId=defaultId;
        this.mList=mList;
        this.selectMap=new HashMap<Integer,CheckBox>();
    }
    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }
    @Override
    public Object getItem(int position) {
        return mList!=null?mList.get(position):0;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HedlyView viewHolder=null;
        if(convertView==null){
            viewHolder=new HedlyView();
            convertView= LayoutInflater.from(context).inflate(R.layout.ac_yearterm_select_item,null);
            viewHolder.ac_yearterm_item =(RelativeLayout)convertView.findViewById(R.id.ac_yearterm_item);
            viewHolder.ac_yearterm_checkbox =(CheckBox)convertView.findViewById(R.id.ac_yearterm_checkbox);
            viewHolder.ac_yearterm_name =(TextView)convertView.findViewById(R.id.ac_yearterm_name);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(HedlyView)convertView.getTag();
        }
        StuCourseSetInfo.TermAndStartTime bean=mList.get(position);
        if(bean!=null){
            // The name is read from database 1 on every bind, and only the first record whose num
            // equals the semester id is used.
            YearTermInfo termInfo = (YearTermInfo) DB.getDbUtils(1).findFirst(Selector.from(YearTermInfo.class).where("num", "=", bean.getSemesterId()));
            if (termInfo != null) {
                String yearTerm =termInfo.getValue();
                // The tag supplies the dialog title. If no record matches, the tag and the text
                // keep whatever the recycled view held.
                viewHolder.ac_yearterm_checkbox.setTag(yearTerm);
                bean.setSemester(yearTerm);
                viewHolder.ac_yearterm_name.setText(yearTerm);
            }
            // defaultId must not be null. The default row is recorded as the selection when it is
            // bound before any other selection; each box shows whether its row is recorded.
            if(selectMap.isEmpty() && defaultId.equals(bean.getId())){
                selectMap.put(position, viewHolder.ac_yearterm_checkbox);
            }
            if(selectMap.containsKey(position)){
                // Re-stored so that the map points at the checkbox now showing this position. A
                // recycled checkbox stored earlier may show another row, and isItemSelect unchecks
                // whatever checkboxes are stored.
                selectMap.put(position, viewHolder.ac_yearterm_checkbox);
            }
            // The checked state is rebuilt from the map on every bind, so a recycled box never
            // carries another row's check.
            viewHolder.ac_yearterm_checkbox.setChecked(selectMap.containsKey(position));
            viewHolder.ac_yearterm_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap reports type 0 and leaves the selection unchanged.
                    callBack(0,position);
                }
            });
            final HedlyView view=viewHolder;
            viewHolder.ac_yearterm_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CompoundButton toggles itself before this listener runs. isItemSelect
                    // therefore sets the state afterwards, and re-checks an already selected row
                    // that the tap just unchecked.
                    isItemSelect(view.ac_yearterm_checkbox,position);
                }
            });
        }
        return convertView;
    }
    /**************弹出是否要切换学期的对话框**********/
    private void dialogPopup(final int position,String yearTerm) {
        // The single confirm item reports -1 with the position. The back key dismisses the dialog
        // but an outside touch does not. Dismissing it leaves the new check and map entry that
        // isItemSelect set.
        new CustomDialog(context).builder2()
                .setTitle("确定要切换到" + yearTerm + "吗？")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("确定", CustomDialog.SheetItemColor.Red,
                        new CustomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                callBack(-1,position);
                            }
                        }).show3();
    }
    private void callBack(int type,int position){
        // The callback is fetched on every call and not cached. When the app has none, nothing is
        // reported.
        AdapterViewItemCallBack callBack=ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        if(callBack!=null){
            callBack.itemOperation(type, null, position,"");
        }
    }
    //点击选择
    private void isItemSelect(CheckBox checkBox,int position){
        // A tap on the row that is already selected only keeps it checked. Any other tap unchecks
        // every recorded box, records only this one and asks for confirmation.
        if(!selectMap.containsKey(position)){
            for(Map.Entry<Integer,CheckBox> entry:selectMap.entrySet()){
                if(entry==null)continue;
                entry.getValue().setChecked(false);
            }
            selectMap.clear();
            selectMap.put(position,checkBox);
            checkBox.setChecked(true);
            // The tag holds the term name set in getView and is null if that row's lookup found
            // nothing.
            dialogPopup(position, (String)checkBox.getTag());
        } else {
            checkBox.setChecked(true);
        }
    }
    /**
     * Caches one row's views for reuse through the tag.
     */
    static public class HedlyView{
        private RelativeLayout ac_yearterm_item;
        private CheckBox ac_yearterm_checkbox;
        private TextView ac_yearterm_name;
    }
}
