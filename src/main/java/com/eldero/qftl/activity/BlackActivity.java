/*
 * Shows the current user's block list in a pull-to-refresh scroll view, 20 entries per page, and
 * lets a long press remove an entry. setContentView binds the views, fires the first load and
 * wires pull-down (back to page 1) and pull-up (next page) to loadNetData. Each load posts a
 * signed request. On success, page 1 replaces the shared user_imformation list and later pages
 * append to it, then initAdapter creates or refreshes the adapter. A confirmed removal goes
 * through delBlack, which drops the row at its index after a 200 reply.
 */
package com.eldero.qftl.activity;

import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.BlackAdapter;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.view.MyListview;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.BlackBean;
import com.eldero.qftl.ui.model.CodeMessageEntity;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackActivity extends BaseFragmentActivity {
	@Bind(R.id.list_view)
	MyListview listView;

	private BlackAdapter adapter;
	/**
	 * Page of the latest request, starting at 1; pull-down resets it, pull-up raises it before
	 * loading, and a failed load lowers it again.
	 */
	private int page=1;
	/**
	 * Backing list handed to the adapter; it is changed in place so notifyDataSetChanged shows the
	 * changes.
	 */
	private List<BlackBean.BlackList> user_imformation=new ArrayList<>();

	@Bind(R.id.layout_list_scrll)
	PullToRefreshScrollView layout_list_scrll;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_black);
		ButterKnife.bind(this);
		loadNetData();
		// BOTH turns on the pull-down and pull-up gestures.
		layout_list_scrll.setMode(PullToRefreshBase.Mode.BOTH);
		layout_list_scrll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page=1;
				loadNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				loadNetData();
			}
		});
	}

	private void loadNetData() {
		customProDialog.showProDialog("正在加载...");
		AjaxParams params = new AjaxParams();
		try {
			params.put("unionId", ""+LUserUtil.getInstance().getUser(this).getUser_id());
			params.put("page", ""+page);
			params.put("pageSize", "20");
			// One timestamp feeds both the timestamp parameter and the sign, so the two always
			// match; the sign is the MD5 of the user id, a fixed string and this timestamp.
			long times = System.currentTimeMillis();
			params.put("timestamp",  ""+times);
			params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id()+"888"+times));
			new FinalHttp().post("https://service.example/im/user/black/list", params,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Undoes a pull-up's page++; for example, a failed page 3 drops back
							// to 2, so the next pull-up asks for 3 again. Page 1 is never lowered.
							if (page>1) page--;
							customProDialog.dismiss();
							// Ends the refresh spinner; each path of a load must reach this call
							// or the view stays in its refreshing state.
							layout_list_scrll.onRefreshComplete();
							Toast.makeText(BlackActivity.this,"请稍后再试!",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								BlackBean codeMessageEntity= fromJsonNoAes(arg0, null, BlackBean.class);
								if (codeMessageEntity.getCode()==200) {
									// Only a page-1 reply clears the list, so pull-down replaces
									// the entries while pull-up appends to them.
									if (page==1) user_imformation.clear();
									user_imformation.addAll(codeMessageEntity.getBlackList());
									initAdapter();
								} else {
									if (page>1) page--;
									Toast.makeText(BlackActivity.this, codeMessageEntity.getMessage(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Parse errors are only logged; the dialog and the refresh spinner
								// still close below.
								e.printStackTrace();
							}
							customProDialog.dismiss();
							layout_list_scrll.onRefreshComplete();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
			layout_list_scrll.onRefreshComplete();
		}
	}

	private void initAdapter() {
		// The first call builds the adapter around the shared list; later calls only notify it.
		if (adapter==null){
			adapter = new BlackAdapter(BlackActivity.this,user_imformation);
		}else {
			adapter.notifyDataSetChanged();
		}
		listView.setAdapter(adapter);
		// The position from the click indexes user_imformation directly; returning true consumes
		// the long press.
		listView.setOnItemLongClickListener((parent, view, position, id) -> {
			final CustomHintDialog dialog=new CustomHintDialog(BlackActivity.this, R.style.PayDialog);
			dialog.setTxtTitle("解除黑名单");
			dialog.setOnNegativeListener(view1 -> dialog.dismiss());
			dialog.setOnPositiveListener(view12 -> {
				delBlack(user_imformation.get(position).getUnionId(),position);
				dialog.dismiss();
			});
			dialog.show();
			return true;
		});
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setListener() {}

	@Override
	public void findViewById() {
		setLeftBtn(view -> finishActivity());
		setViewTitle("黑名单");
	}

	@Override
	public String getJSONObject() throws JSONException {
		// Describes the same list request as loadNetData, with the action path, user id, page and
		// page size of 20.
		JSONObject json = new JSONObject();
		json.put("action", "/im/user/black/list");
		json.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id());
		json.put("page", ""+page);
		json.put("pageSize", "20");
		return json.toString();
	}
	public String getDelBlackJSONObject(String unionId) throws JSONException {
		// Carries the current user id and the id to unblock under an action name.
		JSONObject json = new JSONObject();
		json.put("action", "userSatisify/CancelLahei");
		json.put("user_id", "" + LUserUtil.getInstance().getUser(this).getUser_id());
		json.put("lahei", unionId);
		return json.toString();
	}
	/**
	 * Posts the signed removal request with type 2, then on code 200 removes the row at the index
	 * captured at the long press; any other code shows the server's message.
	 */
	private void delBlack(String blackUnionId, final int position) {
		customProDialog.showProDialog("正在加载...");
		AjaxParams params = new AjaxParams();
		try {
			params.put("unionId", ""+LUserUtil.getInstance().getUser(this).getUser_id());
			params.put("blackUnionId", blackUnionId);
			params.put("type", "2");
			long times = System.currentTimeMillis();
			params.put("timestamp",  ""+times);
			params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id()+"888"+times));
			new FinalHttp().post("https://service.example/im/user/add/black", params,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							customProDialog.dismiss();
							Toast.makeText(BlackActivity.this,"请稍后再试!",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								CodeMessageEntity codeMessageEntity= fromJsonNoAes(arg0, null, CodeMessageEntity.class);
								if (codeMessageEntity.getCode()==200) {
									user_imformation.remove(position);
									adapter.notifyDataSetChanged();
								} else {
									Toast.makeText(BlackActivity.this, codeMessageEntity.getMessage(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							customProDialog.dismiss();
						}
					});
		} catch (Exception e) {
			// A failure while building or sending the request is only logged, and the dialog is
			// closed.
			e.printStackTrace();
			customProDialog.dismiss();
		}

	}
}
