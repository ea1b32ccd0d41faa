/*
 * Shows job postings from HomeWorkBean entries as rows inflated from item_home_work, one row per
 * entry. getView reuses a recycled row when one is offered and finds its five TextViews only once,
 * keeping them in a HoledyView tag. It then sets title, company, site, creation time and salary
 * range from the entry at that position.
 */
package com.calmenia.lubieducation.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.home.bean.HomeWorkBean;

import java.util.List;

public class HomeWorkAdapter extends BaseAdapter {

    private Context context;
    private List<HomeWorkBean> list;

    public HomeWorkAdapter(Context context, List<HomeWorkBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, not identifiers taken from the beans.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoledyView holdery;
        if(convertView==null){
            holdery=new HoledyView();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_home_work,null);
            holdery.ac_home_work_name= (TextView) convertView.findViewById(R.id.ac_home_work_name);
            holdery.ac_home_work_company= (TextView) convertView.findViewById(R.id.ac_home_work_company);
            holdery.ac_home_work_address= (TextView) convertView.findViewById(R.id.ac_home_work_address);
            holdery.ac_home_work_time= (TextView) convertView.findViewById(R.id.ac_home_work_time);
            holdery.ac_home_work_price= (TextView) convertView.findViewById(R.id.ac_home_work_price);
            // The tag is read back on the next reuse, so every row inflated here must carry a
            // HoledyView.
            convertView.setTag(holdery);
        }else{
            holdery= (HoledyView) convertView.getTag();
        }
        HomeWorkBean bean = list.get(position);
        // All five fields are overwritten on each bind, which replaces any text left from the
        // row's previous position.
        holdery.ac_home_work_name.setText(bean.getJobTitle());
        holdery.ac_home_work_company.setText(bean.getCompanyName());
        holdery.ac_home_work_address.setText(bean.getSite());
        holdery.ac_home_work_time.setText(bean.getCreateTime());
        holdery.ac_home_work_price.setText(bean.getSalaryRange());
        return convertView;
    }
    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    public static class HoledyView {
    /**职位名称**/
        private TextView ac_home_work_name;
        /**公司名称**/
        private TextView ac_home_work_company;
        /**地址**/
        private TextView ac_home_work_address;
        /**时间**/
        private TextView ac_home_work_time;
        /**薪资范围**/
        private TextView ac_home_work_price;
    }
}
