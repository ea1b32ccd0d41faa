/*
 * Feeds a RecyclerView city picker in which position 0 is always the location item, with its own
 * layout, and every other position is a default row showing a city name. updateLocateState
 * overwrites element 0 of the shared list and records in stateChanged whether the locate state
 * moved; row 0 is then redrawn only while it is the first visible item, either at once or about a
 * second after scrollToSection jumps to the "定" section. setLayoutManager must be called before
 * updateLocateState, because the refresh check uses the manager without a null test. Tapping a
 * default row reports its position and City to InnerListener.dismiss.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.City;
import com.calmenia.lubieducation.classroom.bean.LocatedCity;
import com.calmenia.lubieducation.classroom.core.InnerListener;

import java.util.List;

public class PickerCityListAdapter extends RecyclerView.Adapter<PickerCityListAdapter.BaseViewHolder> {

    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;

    private List<City> mData;
    private Context mContext;
    /**
     * The last state passed in; each update compares against it to decide whether row 0 needs
     * redrawing.
     */
    private int locateState;
    private InnerListener mInnerListener;
    /**
     * Set by updateLocateState when the state differs, and cleared only once refreshLocationItem
     * redraws row 0.
     */
    private boolean stateChanged;
    private LinearLayoutManager mLayoutManager;
    private boolean autoLocate;

    /**
     * The list is kept by reference, and updateLocateState edits it in place, so the caller's list
     * changes too.
     */
    public PickerCityListAdapter(Context context, List<City> data, int state) {
        mData = data;
        mContext = context;
        locateState = state;
    }

    /**
     * 是否自动定位
     *
     * @param autoLocate
     */
    public void autoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public void updateData(List<City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Requires a non-empty list whose element 0 is the location slot, otherwise remove(0) throws
     * IndexOutOfBoundsException. Example: a state going from 0 to 1 sets stateChanged to true, and
     * passing the same state again sets it to false. If row 0 is scrolled away the flag stays true
     * for a later redraw.
     */
    public void updateLocateState(LocatedCity city, int state) {
        //城市数据中的'定位'已经添加一个数据对象
        mData.remove(0);
        mData.add(0, city);
        stateChanged = locateState != state;
        locateState = state;
        //刷新触发定位动作
        refreshLocationItem();
    }

    //刷新定位项
    public void refreshLocationItem() {
        //仅当处于定位项才进行刷新
        if (!stateChanged || mLayoutManager.findFirstVisibleItemPosition() != 0) return;
        //更新状态
        stateChanged = false;
        //执行定位刷新
        notifyItemChanged(0);
    }

    //scroll to special section item
    public void scrollToSection(String targetSection) {
        // An empty list or an empty target does nothing.
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(targetSection)) return;
        // Finds the first item whose section starts with the same character as the target, e.g.
        // "定位" matches the first section beginning with "定". Every section must be non-empty, or
        // substring throws.
        for (int i = 0, size = mData.size(); i < size; i++) {
            if (TextUtils.equals(targetSection.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                // Without a layout manager nothing scrolls, and the loop runs to its end.
                if (mLayoutManager != null) {
                    // An offset of 0 puts the matched item at the top, making it the first visible
                    // position.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    //延时刷新定位项
                    if (TextUtils.equals(targetSection.substring(0, 1), "定")) {
                        // Handler() binds to the calling thread's Looper, so this must run on a
                        // Looper thread such as the main thread. After 1000 ms it redraws row 0 if
                        // a state change is still pending, covering the case where
                        // refreshLocationItem skipped because row 0 was off screen; stateChanged
                        // is not cleared here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged) notifyItemChanged(0);
                            }
                        }, 1000);
                    }
                    // Only the first match scrolls.
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the location type gets the default layout; inflating against parent
        // without attaching keeps the RecyclerView's layout params.
        if (viewType != VIEW_TYPE_LOCATION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false);
            return new DefaultViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_location_layout, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // The position is read from the holder and captured, so the click reports the position
            // as it was at bind time.
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            // A null entry leaves the row showing whatever a recycled view last held.
            if (data == null) return;

            DefaultViewHolder vh = (DefaultViewHolder) holder;
            vh.name.setText(data.getName());
            vh.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) mInnerListener.dismiss(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the location type; every other position falls back to the default
        // type from the superclass, which is 0.
        if (position == 0) return VIEW_TYPE_LOCATION;
        return super.getItemViewType(position);
    }

    /**
     * Optional; while it is null, clicks on city rows do nothing.
     */
    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder {
        FrameLayout container;
        TextView current;

        LocationViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.cp_list_item_location_layout);
            current = (TextView) itemView.findViewById(R.id.cp_list_item_location);

        }
    }
}
