/*
 * Shows one order's progress log in a ListView. onViewCreated reads the serialized
 * SameCityOrderDetail stored under "order" in the fragment arguments. It then hands that order's
 * progress list to ProgressAdapter, together with the index of the last entry and
 * OrderDetailActivity.class.
 */
package com.alsalio.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsalio.base.entity.SameCityOrderDetail;
import com.alsalio.base.view.adapter.ProgressAdapter;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.OrderDetailActivity;

public class SameOrderStateFragment extends BaseFragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ parameters from XML are not
        // applied.
        View v =  inflater.inflate(R.layout.fragment_intercity_orderstate, null);
        mListView = (ListView)v.findViewById(R.id.intercity_order_state_log_list);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        SameCityOrderDetail order = (SameCityOrderDetail)getArguments().getSerializable("order");
        // Nothing is bound when the order or its progress list is missing, which leaves the list
        // empty.
        if(order != null && order.progressEntityList != null){
            // The index passed is size minus one; for example, four entries give 3, and an empty
            // list gives -1.
            ProgressAdapter adapter = new ProgressAdapter(getActivity(),order.progressEntityList, order.progressEntityList.size() - 1 ,
                    OrderDetailActivity.class);
            mListView.setAdapter(adapter);
        }
    }


}
