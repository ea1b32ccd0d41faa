/*
 * Feeds an ExpandableListView with orders grouped by city service point. Each CartInfo is a group,
 * and its commodity list supplies the child rows. Group rows show the service name. The last child
 * of each group also shows the group's item count, its formatted total price and the pickup
 * address. A child row shows a code string when the adapter is built with mFlag false. A map icon
 * on a child row opens a map screen. Helper methods can render a string as a QR bitmap into an
 * ImageView, and setters store one optional callback of each listener type.
 */
package com.calmenia.lubieducation.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.qecharts.ui.BaiduMapActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;

public class MyOrderAdapter extends BaseExpandableListAdapter {

   
    private Context context;
    private List<CartInfo> list;
    /**
     * When true, child rows hide the code block; when false, they show each commodity's QR code
     * text.
     */
    private boolean mFlag = false;
    private ListView listView;

    public MyOrderAdapter(Context mContext,ListView listView,List<CartInfo> dataList,boolean mFlag){
        this.context = mContext;
        this.listView = listView;
        this.list = dataList;
        this.mFlag = mFlag;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the CartInfo.Commodity at childPosition inside the group's commodity list; both
        // indexes must be in range or the list lookup throws.
        return list.get(groupPosition).getCommodityData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All children share id 0, which fits hasStableIds returning false.
        return 0;
    }
    
    @RequiresApi(api = 21)
	@Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without using convertView, and ViewHolder1 is built
        // fresh from that view each time.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_list_my_item,null);
        ViewHolder1 holder1 = null;
        holder1 = new ViewHolder1(view,groupPosition,childPosition);
        holder1.textView.setText(list.get(groupPosition).getCommodityData().get(childPosition).getCommodityName());
        holder1.tvNum.setText("X"+list.get(groupPosition).getCommodityData().get(childPosition).getNumber());
        holder1.item_chlid_money.setText("¥"+list.get(groupPosition).getCommodityData().get(childPosition).getUnitPrice());
        holder1.tvAddress.setText("取货地址:"+list.get(groupPosition).getCityServiceAddress());
        // The group total is formatted with two fixed decimals, so 12.5 shows as "¥12.50" and 3 as
        // "¥3.00".
        double allTotalPrice = list.get(groupPosition).getCityTotalPrice();
        DecimalFormat df = new DecimalFormat ("0.00");
        String temp = df.format(allTotalPrice);
        holder1.item_chlid_total.setText("¥"+temp);
        holder1.cart_num.setText("共"+list.get(groupPosition).getCityTotalNum()+"件，");//总个数
        // Only the final child of a group shows the total and address rows. For a group of 3
        // commodities that is childPosition 2, so the summary appears once under the group.
        if(childPosition  == list.get(groupPosition).getCommodityData().size()-1){
            holder1.totalRe.setVisibility(View.VISIBLE);
            holder1.addressRe.setVisibility(View.VISIBLE);
        }else{
            holder1.totalRe.setVisibility(View.GONE);
            holder1.addressRe.setVisibility(View.GONE);
        }
        CartInfo.Commodity data = list.get(groupPosition).getCommodityData().get(childPosition);
        // getType must not be null here, since equals is called on it. "vip" items get a fixed
        // drawable, and all other types load their image through NetConfig.
        if(data.getType().equals("vip")){
        	holder1.zqRoundOvalImageView.setImageResource(R.drawable.my_harvest_headimg);
        }else{
            NetConfig.getInstance().displayImage(data.getCommodityImgs(),holder1.zqRoundOvalImageView);
        }
        if(mFlag){
            holder1.CodeRe.setVisibility(View.GONE);
        }else{
            holder1.CodeRe.setVisibility(View.VISIBLE);
            // The code block shows the commodity's QR code value as plain text; it does not render
            // a bitmap here.
            CartInfo.Commodity price = list.get(groupPosition).getCommodityData().get(childPosition);
            holder1.tvCode.setText(price.getQRcode());
        }
        // The listener captures groupPosition, so the address sent is read from the list at click
        // time, not when the row was bound.
        holder1.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BaiduMapActivity.class);
                //测试数据
                double latitude = 34.21146432403547;//纬度
                double longitude = 108.83373743765125;//经度
                // Only the address varies by group; latitude and longitude are the same constants
                // for every row.
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                intent.putExtra("address",list.get(groupPosition).getCityServiceAddress());
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty list yields 0. Otherwise groupPosition must index a CartInfo whose
        // commodity list is not null.
        if(list != null && list.size()>0){
            return list.get(groupPosition).getCommodityData().size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(list != null && list.size()>0){
            return list.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Group rows reuse convertView, and the ViewHolder kept in its tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_group_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top bar is shown on every group. The checkbox state is still bound from ischeck, but
        // the box itself is always hidden.
        holder.textTopBar.setVisibility(View.VISIBLE);
        CartInfo parent1 = (CartInfo) getGroup(groupPosition);
        holder.textView.setText(parent1.getCityServiceName());
        holder.checkBox.setChecked(parent1.ischeck());
        holder.checkBox.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    //接口

    public interface OnViewItemClickListener {
        public void onItemClick(boolean isChecked,View view, int groupPosition);
    }

    public interface OnClickListenterModel {
        public void onItemClick(boolean isChecked,View view, int groupPosition,int childPosition);
    }

    public interface OnClickDeleteListenter {
        public void onItemClick(View view, int childPosition,int groupPosition);
    }

    public interface OnClickAddCloseListenter{
        public void onItemClick(View view, int childPosition,int groupPosition,int left,int right);
    }

    /**
     * Each field holds at most one listener and stays null until its setter is called; a later
     * call replaces the earlier listener.
     */
    private OnViewItemClickListener mOnItemClickListener = null;
    private OnClickListenterModel onClickListenterModel = null;
    private OnClickDeleteListenter onClickDeleteListenter = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;

    public void setOnItemClickListener(OnViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenter) {
        this.onClickListenterModel = onClickListenter;
    }

    public void setOnClickDeleteListenter(OnClickDeleteListenter onClickListenter) {
        this.onClickDeleteListenter = onClickListenter;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickListenter) {
        this.onClickAddCloseListenter = onClickListenter;
    }

    class ViewHolder { //组的数据
        TextView textView;
        TextView textTopBar;
        CheckBox checkBox;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.shop_name);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            textTopBar = (TextView) view.findViewById(R.id.item_group_topbar);
        }
    }

    class ViewHolder1{
        /**
         * Positions are captured when the holder is built. Since child rows are never reused, they
         * always match the row they came from.
         */
        private int groupPosition;
        private int position;
        private ImageView zqRoundOvalImageView;
        private TextView textView;
        private CheckBox checkBox;
        private View frontView;
        private TextView tvNum,item_chlid_money,tvAddress,item_chlid_total,cart_num,tvCode;
        private RelativeLayout totalRe;
        private ImageView imgMap,imgCode;
        private LinearLayout addressRe,CodeRe;

        public ViewHolder1(View view,int groupPosition,int position){
            this.groupPosition  = groupPosition;
            this.position = position;
            zqRoundOvalImageView = (ImageView) view.findViewById(R.id.item_chlid_image);
            textView = (TextView) view.findViewById(R.id.item_chlid_name);
            checkBox = (CheckBox) view.findViewById(R.id.item_chlid_check);
            frontView = view.findViewById(R.id.id_front);
            tvNum = (TextView) view.findViewById(R.id.tvNum);
            imgCode = (ImageView) view.findViewById(R.id.imgCode);
            addressRe = (LinearLayout) view.findViewById(R.id.addressRe);
            item_chlid_money = (TextView) view.findViewById(R.id.item_chlid_money);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            item_chlid_total = (TextView) view.findViewById(R.id.item_chlid_total);
            cart_num = (TextView) view.findViewById(R.id.cart_num);
            totalRe = (RelativeLayout) view.findViewById(R.id.totalRe);
            imgMap = (ImageView) view.findViewById(R.id.imgMap);
            CodeRe = (LinearLayout) view.findViewById(R.id.CodeRe);
            tvCode = (TextView) view.findViewById(R.id.tvCode);
        }
    }

    /**
     * Null or empty input leaves the ImageView unchanged. A WriterException is printed and
     * swallowed, so a failed encode also leaves the current image in place.
     */
    public void creatCode(String s,ImageView imgCode){
        Bitmap bitmap = null;
        try {
            if (s != null && !"".equals(s)) {
                bitmap = cretaeBitmap(s);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            imgCode.setImageBitmap(bitmap);
        }
    }


    /**
     * Encodes the string as a UTF-8 QR code into a 450×450 BitMatrix. It then flattens the matrix
     * row by row into ARGB pixels, set modules black and clear ones white. Pixel (x=3, y=2) with
     * w=450 lands at index 2*450+3 = 903.
     */
    public Bitmap cretaeBitmap(String str) throws WriterException {
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, 450, 450,hst);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if(matrix.get(x, y)){
                    pixels[y * w + x] = 0xff000000;
                }else{
                    pixels[y * w + x] = 0xffffffff;// 0xff000000; 黑色 0xffffffff 白色
                }

            }
        }
        // ARGB_8888 gives each pixel a full int, matching the 0xAARRGGBB values written above. A
        // stride of w tells setPixels that each row starts w entries after the previous one.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
