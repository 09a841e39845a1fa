/*
 * Suggestion list shown while typing. For any non-empty text it shows three fixed rows, each
 * pairing a label from listTitle with the typed text, and reports a tapped row's position through
 * SearchInterface. keyList only gives the adapter three items to count; binding reads the label by
 * position and the text from the shared strKey. showSuggestionResult needs the view created first,
 * since mBaseAdapter is made in initView.
 */
package com.alsalio.driver.activity.order.ordersearch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提示列表
 **/


public class OrderSearchSuggestionFragment extends BaseFragment {

    /**
     * Holds 0, 1 and 2; only its size matters, since binding reads listTitle by position.
     */
    private List<Integer> keyList;
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private SearchInterface iSearchInterface;

    /**
     * This order is the contract with the host: position 0 is the waybill number, 1 the batch
     * number, 2 the customer order number.
     */
    private String[] listTitle={"运单号:","车次号:","客户单号:"};
    /**
     * One value shared by every row; it is set before the rows are re-added, so they bind the new
     * text.
     */
    private String  strKey="";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyList = new ArrayList<>();
        // Must match listTitle's length, because position indexes that array directly.
        for(int i = 0; i < 3;i++) {
            keyList.add(i);
        }
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps before a listener is set are dropped.
                if (null != iSearchInterface) {
                    iSearchInterface.onSearchClick(position);
                }

            }
        });
    }

    /**
     * 根据关键字返回相应提示结果
     */
    public void showSuggestionResult(String key) {
        // Empty or null input clears all rows; strKey keeps its last value until the next
        // non-empty key.
        if (key == null||key.length() == 0) {
            mBaseAdapter.clear();
            return;
        }
        strKey=key;
        mBaseAdapter.clear();
        mBaseAdapter.addAll(keyList);
    }


    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView content;

        public TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        public TaskAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params but does not attach, as RecyclerView
            // attaches rows itself.
            return new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_search_suggestion, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.title.setText(listTitle[position]);
            taskViewHolder.content.setText(strKey);
        }

    }

    /**
     * The host sets this once; the fragment holds the last value given.
     */
    public void setiSearchInterface(SearchInterface iSearchInterface) {
        this.iSearchInterface = iSearchInterface;
    }

}
