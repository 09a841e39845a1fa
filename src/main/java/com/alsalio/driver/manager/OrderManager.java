/*
 * Process-wide singleton that fetches nearby orders and the driver's team list through BizLayer
 * modules and receives the results as an UmbraManager listener. Each request carries a code, 111
 * for nearby orders and 10809 for the team list, and the callbacks branch on that code. A
 * nearby-order request stores the caller's refresh layout so the callback can stop its spinner.
 * Team-list results are copied into the shared teamInfoList. getInstance registers the new
 * instance with UmbraManager, and onDestory unregisters it and drops it.
 */
package com.alsalio.driver.manager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.entity.TeamInfoEntity;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class OrderManager implements IUmbraListener {
    private static OrderManager mOrderManager;
    private static String TAG = "OrderManager";
    private String mUmbraKey;
    private BaseRecyclerViewAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public and changed in place by setTeamInfo and by the empty-result branch, so code holding
     * this reference sees updates without reading the field again.
     */
    public ArrayList<TeamInfoEntity> teamInfoList = new ArrayList<>();
    public boolean isAppointOrderUpdated;
    boolean isDestory;
    /**
     * Set as soon as the team-list request is sent, not when it succeeds, so a failed request is
     * not retried on resume unless the list is null or "dcsc" reads 1.
     */
    boolean isTeamInfoRequested;

    /**
     * Creates the instance on first use and registers it before returning, so callers get a
     * listener that can already receive results.
     */
    public static OrderManager getInstance(){
        if(mOrderManager == null){
            mOrderManager = new OrderManager();
            mOrderManager.onCreate(AbsApplication.app);
        }
        return mOrderManager;
    }

    private void onCreate(AbsApplication application) {
        Log.e(TAG,"onCreate");
        mUmbraKey = UmbraManager.register(this);
    }


    public void onActivityResume() {
        if(!isTeamInfoRequested || teamInfoList == null || SharedPreferenceUtil.getInt("dcsc") == 1){
            sendGetDriverGroupListRequest();
            isTeamInfoRequested = true;
        }
    }

    public void onActivityPause() {
        Log.e(TAG,"onActivityPause");
    }

    public void onDestory() {
        Log.e(TAG, "onDestroy");
        UmbraManager.unRegister(mUmbraKey);
        this.isDestory = true;
        // Dropping the static reference makes the next getInstance call create and register a
        // fresh manager.
        mOrderManager = null;
    }

    public void requestNearbyOrder(SwipeRefreshLayout swipeLayout,  BaseRecyclerViewAdapter adapter){
        KDLocationEntity entity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        // Without a location there is nothing to query, so the spinner stops at once and the
        // previously stored layout and adapter stay as they were.
        if (entity == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        swipeRefreshLayout = swipeLayout;
        mAdapter = adapter;
        // Code 111 tags this request, and onHandlerResult and onError match it to stop the stored
        // layout's refresh.
        BizLayer.getInstance().getOrderModule().findNearbyOrderList(entity.lat, entity.lng,111,this);
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    @Override
    public void onError(int i, String s, AsynEventException e) {
        // Only nearby-order failures are handled; a failed team-list request leaves teamInfoList
        // unchanged.
        if(i == 111){
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void beforeHandlerMessage(int i) {

    }

    @Override
    public void onLoading(int i) {

    }

    @Override
    public void onHandlerResult(int i, Object o) {
        if(i == 111) {
            List orderList = (List)o;
            if(orderList!=null) {
                orderList.size();
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }else if (i == 10809) {
            // A null result leaves the list unchanged, a non-empty one replaces its contents, and
            // an empty one clears it.
            if(o!=null) {
                List<TeamInfoEntity> teamInfos = (List<TeamInfoEntity>) o;
                if(teamInfos.size()>0) {
                    setTeamInfo(teamInfos);
                    // Written only after a non-empty team list arrives.
                    SharedPreferenceUtil.setValue("dcsc","0");
                }else if(teamInfoList!=null){
                    teamInfoList.clear();
                }
            }
        }
    }

    /**
     * 查询车队列表
     */
    private void sendGetDriverGroupListRequest(){
        BizLayer.getInstance().getDriverGroupModule().getVirtualGroupList(10809,this);
    }
    /**
     * Clears and refills the same list object instead of assigning a new one. teamInfos must not
     * be null, because addAll rejects null.
     */
    public void setTeamInfo(List<TeamInfoEntity> teamInfos) {
        teamInfoList.clear();
        teamInfoList.addAll(teamInfos);

    }
}
