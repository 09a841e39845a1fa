/*
 * Shows places matching a typed keyword and hands the chosen one back to the hosting
 * SelectAddressActivity. refreshData sends the keyword to the map module's POI search for the
 * current city, with this fragment as the listener. onPoiSearched turns each PoiItem into a
 * KDLocationEntity and swaps the adapter's rows on the UI thread. A row tap stores its entity in
 * the activity's mNewAddressEntity and then calls onBackPressed. The host must be a
 * SelectAddressActivity, since the code casts getActivity() to that type.
 */
package com.alsalio.driver.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.CityEntity;
import com.alsalio.base.view.adapter.KDAdapter;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据关键字查找相关地址，显示给用户，用户点击列表中一项，即选取该地址并返回
 * 相关操作:(1)消失(2)更新数据
 */
public class SearchAddressFragmentAnim extends BaseFragment implements
		PoiSearch.OnPoiSearchListener {

	/**
	 * Handler bound to the thread that creates the fragment; refreshDataForEmptyInput queues its
	 * delayed clear here.
	 */
	private Handler handler = new Handler();
	private SelectAddressActivity parentActivity;
	private AddressEntity mSearchAddressEntity;

	protected ListView listView;
	protected MyApapter mBaseApapter;

	private String keyword;
	private static String TAG = SearchAddressFragmentAnim.class.getSimpleName();

	public static final int RESULT_CODE = 101;

	public void setParentActivity(Activity mContext) {
		this.mContext = mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment sits in any other activity.
		parentActivity = (SelectAddressActivity) getActivity();
		View localView = inflater.inflate(
				R.layout.fragment_search_address_anim, container, false);
		return localView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mBaseApapter = new MyApapter(parentActivity);

		listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(mBaseApapter);
		// Touching the list hides the keyboard; returning false leaves the touch to the ListView,
		// so scrolling and row clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((SelectAddressActivity) getActivity()).hideSoftKeyboard();
				return false;
			}
		});

		// Text passed in the extras under "add" starts a search as soon as the view exists.
		if (null != getExtra()) {
			String searchTxt = getExtra().getString("add");
			refreshData(searchTxt);
		}

	}

	public void refreshDataForEmptyInput() {
		try {
			// Dropping queued callbacks first means rapid calls leave one pending clear, run 200
			// ms after the last call.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mBaseApapter != null) {
						mBaseApapter.clear();
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshData(String text) {

		try {

			// Results come back asynchronously to onPoiSearched, because this fragment is the
			// listener passed below.
			this.keyword = text;
			// 按关键字在当前城市查询POI
			BizLayer.getInstance()
					.getMapModule()
					.searchPoi(
							text,
							BizLayer.getInstance().getSettingModule()
									.getCurrentCityName(), this);
		} catch (Exception e) {
		}

	}

	private void notifyMAdapter(final List<KDLocationEntity> poiEntityList) {

		// An empty list returns early and keeps the rows already shown, unlike onPoiSearched,
		// which clears them.
		if (poiEntityList.size() < 1)
			return;

		// With no adapter on the list, mBaseApapter is just reattached; otherwise its rows are
		// replaced on the UI thread.
		if (null == listView.getAdapter()) {
			listView.setAdapter(mBaseApapter);
		} else {
			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					mBaseApapter.clear();
					mBaseApapter.addAll(poiEntityList);// 刷新adapter,显示新数据
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initCity();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen sets the window to keep the soft keyboard hidden.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private String mCity = null;

	/**
	 * Resolves the city and caches it in mCity: first the setting module's current city, then the
	 * located city if the fragment is attached, and last the R.string.city text. Once set, later
	 * calls return the cached value.
	 */
	protected String initCity() {
		if (mCity == null) {
			mCity = BizLayer.getInstance().getSettingModule()
					.getCurrentCityName();

		}
		if (mCity == null && getActivity() != null) {
			CityEntity cityEntity = BizLayer.getInstance().getLocationMudule()
					.getLocalCity();
			if (cityEntity != null) {
				mCity = cityEntity.getName();
			}
		}
		if (mCity == null) { // 定位失败
			mCity = getString(R.string.city);
		}
		return mCity;
	}

	protected class MyApapter extends KDAdapter<KDLocationEntity> {

		public MyApapter(Context mContext) {
			super(mContext);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each position and convertView is ignored, hence the lint
			// suppression.
			View view = LayoutInflater.from(SearchAddressFragmentAnim.this.getActivity()).inflate(
					R.layout.address_search_content, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView address = (TextView) view.findViewById(R.id.address);
			TextView contact = (TextView) view
					.findViewById(R.id.contact_text);
			TextView phoneNumber = (TextView) view
					.findViewById(R.id.phone_number_text);
			TextView tipTextView = (TextView) view
					.findViewById(R.id.current_pos);

			// 搜索结果不需要显示地址簿
			contact.setVisibility(View.GONE);
			phoneNumber.setVisibility(View.GONE);
			// 搜索结果不显示提示: 当前位置
			tipTextView.setVisibility(View.GONE);

			// A position past the data size returns a row with blank name and address and no click
			// handler.
			if (position < datasouce.size()) {
				final KDLocationEntity itemData = datasouce.get(position);
				name.setText(itemData.poiName);
				address.setText(itemData.address);

				ViewGroup layoutLayout = (ViewGroup) view
						.findViewById(R.id.main);
				layoutLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The entity is stored before onBackPressed, so the activity already holds
						// the choice when it handles the back press.
						parentActivity.mNewAddressEntity = itemData;
						// 点击列表中的一项, 返回
						parentActivity.onBackPressed();
					}
				});

			}
			return view;
		}
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int resultCode) {
		// Results arriving after the host is gone or finishing are dropped, since the rows are
		// posted through the activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		final List<KDLocationEntity> poiEntityLs = new ArrayList<KDLocationEntity>();

		// A null result or POI list returns without touching the rows, while an empty list still
		// clears them below.
		if (poiResult == null || poiResult.getPois() == null) {
			return;
		}
		int searchPoiSize = poiResult.getPois().size();
		if (searchPoiSize > 0) {
			for (int i = 0; i < searchPoiSize; i++) {
				PoiItem item = poiResult.getPois().get(i);
				KDLocationEntity poiEntity = new KDLocationEntity();
				poiEntity.cityCode = item.getCityCode();
				poiEntity.poiName = item.getTitle();
				poiEntity.address = item.getSnippet();
				// getLatLonPoint is read without a null check, so each POI is expected to carry
				// coordinates.
				poiEntity.lat = item.getLatLonPoint().getLatitude();
				poiEntity.lng = item.getLatLonPoint().getLongitude();
				poiEntity.cityName = item.getCityName();
				poiEntityLs.add(poiEntity);
			}
		}
		// Results replace the rows from earlier searches. The
		// adapter is only changed on the UI thread.
		parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mBaseApapter.clear();
				mBaseApapter.addAll(poiEntityLs);
			}
		});
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

	}
}
