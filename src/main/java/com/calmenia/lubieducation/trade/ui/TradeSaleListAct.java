/*
 * Shows the signed-in user's items for sale as a paged, pull-to-refresh list and lets the user
 * refresh, delete or take down an item. Every network call goes through ThinkCooApp with an
 * integer key (304 list, 306 refresh, 307 delete, 308 take down), and callBackSwitch routes each
 * answer by that key. The item index and sale id a request acts on are kept in fields until the
 * answer arrives. flagHttp and flagPull record which pull gesture is open, so that the answer or a
 * 10-second timeout can close the right indicator.
 */
package com.calmenia.lubieducation.trade.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.trade.adapter.TradeSaleListAdapter;
import com.calmenia.lubieducation.trade.bean.AskToBuyBean;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的出售列表
 */
public class TradeSaleListAct extends BaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private List<GoodsListBean> tobuylist;//出售列表
	private TradeSaleListAdapter adapter;
	private int pageCount = 1; // 分页总数
	private int pageNow = 1; // 当前页数
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Holds "NoRefresh" or "NoLoad" while a pull request is open and "YES" once the list answer
	 * arrives or no request is needed. The timeout handler reads it.
	 */
	private String flagHttp;// 请求开始和确保刷新还是加载
	/**
	 * "1" means the last gesture was pull-down and "2" means pull-up. The list answer uses it to
	 * choose refreshFinish or loadmoreFinish.
	 */
	private String flagPull;//下拉还是上拉
	/**
	 * Only the first onResume starts the animated auto-refresh. Later resumes reload page 1
	 * silently.
	 */
	private Boolean isFirstIn = true;
	private int position;//当前操作项位置
	private String pendingDeleteId;//删除中的出售id
	/**
	 * Sending a message here runs autoRefresh on a later pass of the main loop, after onResume has
	 * returned.
	 */
	private Handler mhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			ptrl.autoRefresh();
		}
	};
	/**
	 * Runs 10 seconds after a pull starts. If flagHttp still holds the open state, meaning no list
	 * answer has set it to "YES", the matching indicator is closed as failed.
	 */
	private Handler refreshTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The literal comes first in neither branch, so flagHttp must already be set, which
			// both pull callbacks do before scheduling.
			if (flagHttp.equals("NoRefresh")) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			} else if (flagHttp.equals("NoLoad")) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		};
	};
	/**
	 * The adapter posts these with the item index in arg1. The index is kept in position because
	 * the 306 and 308 callbacks act on that item when the answer arrives.
	 */
	private Handler handler = new Handler(){//1——刷新 0——删除 2——下架
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				position = msg.arg1;
				showConfirmDeleteDialog(position);
			}else if(msg.what == 1){
				position = msg.arg1;
				refreshSale(tobuylist.get(msg.arg1).getOnSaleId());
			}else if(msg.what == 2){//下架处理
				position = msg.arg1;
				// Sends the negated status plus one: "0" becomes 1 and "1" becomes 0. The status
				// must parse as an integer, or parseInt throws.
				int commodityStatus = -Integer.parseInt(tobuylist.get(msg.arg1).getCommodityStatus());
				soldoutSale(tobuylist.get(msg.arg1).getOnSaleId(),commodityStatus+1+"");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mytsale_list);
		initView();
	}


	public void initView() {
		tobuylist = new ArrayList<GoodsListBean>();
		titleTextView = ((TextView) findViewById(R.id.tv_titleName));
		titleTextView.setText(R.string.trade_my_sale);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.relay_mysaleList));
		listView = ((ListView) findViewById(R.id.lv_mysaleList));
		findViewById(R.id.img_back).setOnClickListener(this);
		adapter = new TradeSaleListAdapter(this, tobuylist,handler);
		listView.setAdapter(adapter);
		// 刷新监听
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				flagHttp = "NoRefresh";// 开始刷新网络请求
				flagPull = "1";
				pageNow = 1;
				getRefresh(pullToRefreshLayout);
				// Drops any timeout still pending from an earlier pull, so that only the newest
				// gesture can be failed by a timeout.
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The thread only schedules the timeout; refreshTimeoutHandler was created with the
						// activity, so the message is handled on the main thread.
						refreshTimeoutHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshTimeoutHandler.sendEmptyMessage(1);
							}
						}, 10000); // 10秒后自动结束刷新
					}
				}).start();
				loadData(pageNow);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				flagHttp = "NoLoad";// 开始加载更多网络请求
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshTimeoutHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshTimeoutHandler.sendEmptyMessage(1);
							}
						}, 10000); // 10秒后自动结束刷新
					}
				}).start();
				// pageNow is advanced only when the server answer reports its page number, not
				// here. For example, with pageCount 3 and pageNow 2, page 3 is requested and the
				// answer sets pageNow to 3. The next pull-up then fails 3 >= 4, and the indicator
				// is closed without a request.
				if (pageCount >= pageNow + 1) {
					loadData(pageNow + 1);
				} else {
					flagHttp = "YES";
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle bundle = new Bundle();
				bundle.putString("SellList", "3");
				// The item must be Serializable; otherwise the cast throws at click time.
				bundle.putSerializable("Info", (Serializable)tobuylist.get(position));
				Tools.T_Intent.startActivity(TradeSaleListAct.this, SellGoodsDetails.class, bundle);
			}
		});
	}

	/**
	 * 加载出售列表数据
	 * 
	 * @param pageNum
	 *            页数
	 */
	public void loadData(int pageNum) {
		// Page size is fixed at 10 items.
		getSaleListByUid(pageNum + "", 10 + "");
	}

	/**
	 * 获取我出售中的列表
	 * 
	 * @param pageNow
	 * @param pageSize
	 */
	public void getSaleListByUid(String pageNow, String pageSize) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("pageNow", pageNow);
		map.put("pageSize", pageSize);
		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/queryonsale.json";
		TypeToken<?> typeToken = new TypeToken<BaseResponse<AskToBuyBean>>(){};
		// Key 304 makes the answer arrive in callBackSwitch's 304 branch. The other request keys
		// below work the same way.
		RequestNetBean bean = new RequestNetBean(this, url, map, 304, true, 1, typeToken, TradeSaleListAct.class);
		ThinkCooApp.getInstance().get(bean);
	}
	/**
	 * 刷新出售信息
	 * @param sellId
	 */
	public void refreshSale(String sellId){
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("sellId", sellId);
		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/refreshsell.json";
		TypeToken<?> typeToken = new TypeToken<BaseResponse<String>>(){};
		RequestNetBean bean = new RequestNetBean(this, url, map, 306, true, 1, typeToken, TradeSaleListAct.class);
		ThinkCooApp.getInstance().get(bean);
	}
	/**
	 * 删除出售中的商品
	 * @param sellId
	 */
	public void deleteSale(String sellId){
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("sellId", sellId);
		// Kept so that the 307 answer removes the item by id rather than by index.
		pendingDeleteId = sellId;
		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/delsell.json";
		TypeToken<?> typeToken = new TypeToken<BaseResponse<String>>(){};
		RequestNetBean bean = new RequestNetBean(this, url, map, 307, true, 1, typeToken, TradeSaleListAct.class);
		ThinkCooApp.getInstance().get(bean);
	}
	/**
	 * 下架处理
	 * @param buyId
	 * @param commodityStatus
	 */
	public void soldoutSale(String buyId,String commodityStatus){
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId",ThinkCooApp.mUserBean.getUserId());
		map.put("buyId",buyId);
		map.put("commodityStatus",commodityStatus);
		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/selloff.json";
		TypeToken<?> typeToken = new TypeToken<BaseResponse<String>>(){};
		RequestNetBean bean = new RequestNetBean(this, url, map, 308, true, 1, typeToken, TradeSaleListAct.class);
		ThinkCooApp.getInstance().get(bean);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Page 1 is requested again on every return to this screen, so edits made in the detail
		// screen show up. The 304 answer clears the list because the page number is 1.
		if (isFirstIn) {
			mhandler.sendEmptyMessage(1);
			isFirstIn = false;
		} else {
			pageNow = 1;
			loadData(pageNow);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}
	/**
	 * 确认删除弹出框
	 * @param position	删除项 
	 */
	public void showConfirmDeleteDialog(final int position){
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.setTitle(getResources().getString(R.string.confirm_is_delete))
				.addSheetItem(getResources().getString(R.string.confirm_delete), ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								deleteSale(tobuylist.get(position).getOnSaleId());
							}
					});
		dialog.show();
	}
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// Answers that arrive while the activity is finishing are dropped without touching views.
		if (this.isFinishing()) {
			return;
		} else {
			int key = response.getKey();
			int status = response.getStatus();
			switch (key) {
			case 304:
				// Set before the status checks, so a pending timeout will not fail the indicator
				// once any list answer has come back.
				flagHttp = "YES"; // 取消网络请求
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == status) {
					if (response.getData() != null && response.getPage() != null) {
						pageCount = response.getPage().getPageCount(); // 分页总数
						pageNow = response.getPage().getPageNo(); // 获取当前页数
						List<GoodsListBean> teamList = ((AskToBuyBean) response.getData()).getList();
						// Page 1 replaces the list and later pages append to it.
						if (pageNow == 1) {// 第一次请求数据
							tobuylist.clear();
						}
						if (teamList != null && teamList.size() > 0) {
							tobuylist.addAll(teamList);
						} else {
							// An empty page still closes the indicator as succeeded below; only
							// the toast reports that there is no data.
							Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
						}
						adapter.setData(tobuylist);
						adapter.notifyDataSetChanged();
						// pullToRefreshLayout is only set by a pull gesture, so these calls need
						// flagPull to have been set by one.
						if ("1".equals(flagPull))
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						else if ("2".equals(flagPull))
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						// Without data or page info the list is left as it is and the pull
						// indicator is closed as failed.
						if ("1".equals(flagPull))
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						else if ("2".equals(flagPull))
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						return;
					}
				}  else {
					// Covers any status other than 0 and 1.
					if ("1".equals(flagPull))
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					else if ("2".equals(flagPull))
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 306:
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == status) {
					// The server message carries the new publish time. The item moves to the top;
					// for example, [A, B, C] with position 2 becomes [C, A, B]. position must
					// still point at the item the refresh was sent for.
					tobuylist.get(position).setPublishTime(response.getMsg());
					GoodsListBean b=tobuylist.get(position);
					tobuylist.remove(position);
					tobuylist.add(0,b);
					adapter.setData(tobuylist);
					adapter.notifyDataSetChanged();
					Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			case 307:
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == status) {
					// Removes the item whose sale id was sent with the delete.
					for (int i = 0; i < tobuylist.size(); i++) {
						String id = tobuylist.get(i).getOnSaleId();
						if (id != null && id.equals(pendingDeleteId)) {
							tobuylist.remove(i);
							break;
						}
					}
					adapter.setData(tobuylist);
					adapter.notifyDataSetChanged();
					Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			case 308:
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == status) {
					// The server message becomes the item's new status string. The next take-down
					// on this item negates that string, so it must be an integer.
					tobuylist.get(position).setCommodityStatus(response.getMsg());
					adapter.setData(tobuylist);
					adapter.notifyDataSetChanged();
					Toast.makeText(this, R.string.handle_success, Toast.LENGTH_SHORT).show();
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
				default:
					break;
			}
		}

	}

	/**
	 * Both setters store the layout passed to the pull callback. The timeout handler and the 304
	 * answer use it to close the indicator.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}
}
