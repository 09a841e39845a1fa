/*
 * Shows the orders of one batch, or consignee orders when no batch number is given, by hosting a
 * list fragment that receives the batch number, order numbers and via-point values. These four
 * values come from the saved state when the activity is recreated and from the launching intent
 * otherwise, and are saved again under the same keys. For a batch, a toolbar button opens a
 * two-item menu that launches the grouped view of that batch, by consigner or by consignee.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.CTMSBatchOrderDetailListFragment;

import java.util.ArrayList;

public class CTMSBatchOrderDetailList extends BaseActivity {

	private String batchNum;
	private ArrayList<String> orderNumList;
	private String viaPoint;
	private int viaPointSituation;
	private ListPopupWindow listPopupWindow;//弹窗listPopupWindow
	CTMSBatchOrderDetailListFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_order_detail_list);
		// Saved state takes precedence over the intent so the values survive recreation; the keys
		// must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			batchNum = savedInstanceState.getString("batchNum");
			orderNumList = savedInstanceState.getStringArrayList("orderNums");
			viaPoint = savedInstanceState.getString("viaPoint");
			viaPointSituation = savedInstanceState.getInt("viaPointSituation");
		} else {
			batchNum = getIntent().getStringExtra("batchNum");
			orderNumList = getIntent().getStringArrayListExtra("orderNums");
			viaPoint = getIntent().getStringExtra("viaPoint");
			// Defaults to 0 when the extra is missing.
			viaPointSituation = getIntent().getIntExtra("viaPointSituation", 0);
		}
		initView();
	}

	/**
	 * Called after onCreate with the same bundle, so it reassigns the values onCreate already read
	 * from it.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			batchNum = savedInstanceState.getString("batchNum");
			orderNumList = savedInstanceState.getStringArrayList("orderNums");
			viaPoint = savedInstanceState.getString("viaPoint");
			viaPointSituation = savedInstanceState.getInt("viaPointSituation");
		}
	}

	/**
	 * Keys mirror those read in onCreate and onRestoreInstanceState; renaming one here needs the
	 * same change there.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("batchNum", batchNum);
		savedInstanceState.putStringArrayList("orderNums", orderNumList);
		savedInstanceState.putString("viaPoint", viaPoint);
		savedInstanceState.putInt("viaPointSituation", viaPointSituation);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		if (batchNum != null) {
			setTitle("车次" + batchNum);
		} else {
			setTitle("收货人订单");
		}
		// The grouped views are opened with the batch number, so the filter button appears only
		// when one is known.
		if (batchNum != null) {
			getRightButton().setImageResource(R.drawable.screen);
			getRightButton().setVisibility(View.VISIBLE);
			getRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {/*监听弹起窗口*/
					showListPopupWindow(view);
				}
			});
		}
		// The fragment receives the values under the same keys used for saved state.
		mFragment = new CTMSBatchOrderDetailListFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("orderNums", orderNumList);
		bundle.putString("batchNum", batchNum);
		bundle.putString("viaPoint", viaPoint);
		bundle.putInt("viaPointSituation", viaPointSituation);
		mFragment.putExtra(bundle);
		getTransaction().add(R.id.frame_layout, mFragment).commit();
	}

	//ListPopupWindow相关
	private void showListPopupWindow(View view) {
		// Item order decides the grouping: position 0 opens the grouped view with isConsigner
		// true, position 1 with false; both target CTMSBatchOrderDetailListByConsignee.
		String[] listItems = new String[]{"按发货人归类", "按收货人归类"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list_popupwindow_text, listItems);

		// A new popup is built on each tap and kept in the field so the item listener can dismiss
		// it after launching the grouped view.
		listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setAnchorView(view);//设置锚点视图
		listPopupWindow.setAdapter(adapter);//设置适配器
		listPopupWindow.setWidth((int) this.getResources().getDimension(R.dimen.item_width_top_menu));
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置点击监听
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					Intent intent = new Intent(CTMSBatchOrderDetailList.this, CTMSBatchOrderDetailListByConsignee.class);
					intent.putExtra("batchNum", batchNum);
					intent.putExtra("isConsigner", true);
					startActivity(intent);
					listPopupWindow.dismiss();
				} else if (i == 1) {
					Intent intent = new Intent(CTMSBatchOrderDetailList.this, CTMSBatchOrderDetailListByConsignee.class);
					intent.putExtra("batchNum", batchNum);
					intent.putExtra("isConsigner", false);
					startActivity(intent);
					listPopupWindow.dismiss();
				}
			}
		});
		listPopupWindow.show();
	}
}
