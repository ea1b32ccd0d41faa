/*
 * Shows the places that match an address text within a city and returns the one the user taps to
 * the calling screen. onCreate reads the "context" and "cityName" extras, and initView binds the
 * views and shows that text. onResume sends a keyed GET request (key 199) that uses the two values
 * as query and region. The response arrives in callBackOtherSwitch, which fills the list.
 * onItemClick looks up the tapped row in listpoiAddress, so a successful response must have filled
 * that field first, and then finishes with result code 1.
 */
package com.calmenia.lubieducation.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.PoiAddress;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.trade.adapter.TradeChooseAddressAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *@Description: 列出与该学校相匹配的地址
 */
public class SchoolChooseAddress extends BaseActivity  implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView img_back;
    private TextView tv_titleName;
    private TextView trade_edit_content;
    private ListView trade_choose_address;
    private String StrAddress;
    private String cityName;
    /**
     * Holds the results of the last response whose status is "0" and stays null until then;
     * onItemClick reads from it by list position.
     */
    private List<PoiAddress.Results> listpoiAddress=null;
    private TradeChooseAddressAdapter tradeChooseAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_trade_choose_address);
        // getExtras() is dereferenced directly, so the caller must start this screen with extras;
        // a missing key gives null, which is passed on to httpAddress as the query.
        StrAddress = getIntent().getExtras().getString("context");
        cityName = getIntent().getExtras().getString("cityName");
        initView();
    }

    public void initView() {
        trade_edit_content = (TextView) findViewById(R.id.trade_edit_content);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        img_back = (ImageView) findViewById(R.id.img_back);
        trade_choose_address = (ListView) findViewById(R.id.trade_choose_address);
        tv_titleName.setText(R.string.trade_select_school_address);
        img_back.setOnClickListener(this);
        trade_choose_address.setOnItemClickListener(this);

        // Only a non-empty address is shown; null or "" leaves the text view as the layout defines
        // it.
        if (!TextUtils.isEmpty(StrAddress)) {
            trade_edit_content.setText(StrAddress);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// The search is sent on every resume, not once in onCreate, so coming back to this screen
		// queries again and replaces the adapter when the response arrives.
		ThinkCooApp.getInstance().resumeAnalyze(this);
        //请求接口，访问数据
        httpAddress(StrAddress,cityName);
	}
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent();
        // The "froming" extra only picks the class set on the result intent; for any other value
        // the intent has no component, but the bundle is still returned.
        if ("SellGoodsDetailsWrite".equals(getIntent().getStringExtra("froming"))) {
           intent.setClass(SchoolChooseAddress.this,SellGoodsDetailsWrite.class);
        }

        else if ("ReleaseToBuyAct".equals(getIntent().getStringExtra("froming"))) {
            intent.setClass(SchoolChooseAddress.this,ReleaseToBuyAct.class);
        }
        // position indexes listpoiAddress directly, which is the list that was handed to the
        // adapter.
        PoiAddress.Location location=listpoiAddress.get(position).getLocation();
        Bundle bundle = new Bundle();
        // The returned bundle carries a fixed "stringFlag" of "36", the chosen address, the
        // serializable location and the city name, all under the "bundle" extra.
        bundle.putString("stringFlag", "36");
        bundle.putString("flagEdit", listpoiAddress.get(position).getAddress());
        bundle.putSerializable("addrLocation",location);
        bundle.putString("cityName",cityName);
        intent.putExtra("bundle", bundle);
        setResult(1, intent);
        AppActivityManager.getAppActivityManager().finishActivity();
    }
   // 按城市检索地址，返回json
    private void httpAddress(String query,String region){
        // A LinkedHashMap keeps the parameters in insertion order: query text, json output, key, a
        // page size of 20 and region set to the city.
        LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<String, String>();
        keyValueMap.put("query",query);
        keyValueMap.put("output","json");
        keyValueMap.put("ak","YOUR_MAP_AK");
        keyValueMap.put("page_size","20");
        keyValueMap.put("region",region);
        TypeToken<PoiAddress> typeToken = new TypeToken<PoiAddress>() {
        };
        // Key 199 tags the request so that callBackOtherSwitch can recognise its response, and the
        // typeToken makes the parser build a PoiAddress.
        RequestNetBean requestNetBean = new RequestNetBean<PoiAddress>(SchoolChooseAddress.this,"", keyValueMap,199,true,2,typeToken,SchoolChooseAddress.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackOtherSwitch(ThirdBaseResponse thirdBaseResponse) {
        // Responses carrying other keys are ignored here.
        if(199==thirdBaseResponse.getKey()){
            PoiAddress poiAddress=(PoiAddress)thirdBaseResponse;
            String status=poiAddress.getStatus();
            // Status "0" counts as success; any other status shows the trade_no_this_school toast
            // and leaves the previous list and adapter in place.
            if("0".equals(status)){
                listpoiAddress=poiAddress.getResults();
                tradeChooseAddressAdapter=new TradeChooseAddressAdapter(listpoiAddress,SchoolChooseAddress.this);
                trade_choose_address.setAdapter(tradeChooseAddressAdapter);

            }else{
                Toast.makeText(SchoolChooseAddress.this,R.string.trade_no_this_school, Toast.LENGTH_LONG).show();

            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
    }

}
