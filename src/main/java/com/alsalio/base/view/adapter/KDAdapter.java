/*
 * Base list adapter that keeps its items in a list that subclasses render in getView. Mutators
 * lock on that list and change it, and most then call notifyDataChanged. notifyDataChanged posts
 * notifyDataSetChanged and the optional OnDataChangedListener to the UI thread of the Activity
 * passed as the context.
 */
package com.alsalio.base.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class KDAdapter<T> extends BaseAdapter {
	static final String TAG = "KDAdapter";
	/**
	 * Every read and write synchronizes on this list object itself, so replacing it with another
	 * instance would let threads hold different locks.
	 */
	protected volatile List<T> datasouce = new ArrayList<T>();
	protected Context mContext;
	protected OnDataChangedListener listener;

	public KDAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		synchronized (datasouce) {
			return datasouce.size();
		}
	}

	@Override
	public T getItem(int position) {
		synchronized (datasouce) {
			return datasouce.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		synchronized (datasouce) {
			return position;
		}
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public View getView(int resId) {
		return LayoutInflater.from(mContext).inflate(resId, null);
	}

	/**
	 * Replaces the current contents with list. A null or empty argument returns early and leaves
	 * the current items in place rather than clearing them.
	 */
	public void addAll(List<T> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (datasouce) {
			datasouce.clear();
			datasouce.addAll(0, list);
			notifyDataChanged();
		}

	}
	
	
	/**
	 * 添加到第一个， 同时通知界面更改
	 * @param t
	 */
	public void addFrist(T t){
		if (t == null){
			return;
		}
		synchronized (datasouce) {
			datasouce.add(0, t);
			notifyDataChanged();
		}
	}
	
	
	public void addAllToFrist(List<T> list){
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (datasouce) {
			datasouce.addAll(0, list);
			notifyDataChanged();
		}
	}
	
	public void addAllToEnd(List<T> list){
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (datasouce) {
			datasouce.addAll(list);
		}
	}

	/**
	 * 
	 * clear the collect collection and notify the adapter change.
	 */
	public void clear() {
		synchronized (datasouce) {
			if (!datasouce.isEmpty()) {
				datasouce.clear();
				notifyDataChanged();
			}
		}

	}
	
	public void reload(){
		
	}

	/**
	 * The context must be an Activity, because it is cast to post the refresh onto its UI thread;
	 * with a null context nothing is refreshed and the listener is not called.
	 */
	public void notifyDataChanged() {
		if (mContext == null) {
			return;
		}
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KDAdapter.this.notifyDataSetChanged();
				if (listener != null) {
					listener.OnDataChanged();
				}
			}
		});

	}

	public static interface OnDataChangedListener {
		public void OnDataChanged();
	}

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 清除数据，但是不自动刷新界面
	 */
	public void onlyClear() {
		synchronized (datasouce) {
			if (!datasouce.isEmpty()) {
				datasouce.clear();
			}
		}

	}

}
