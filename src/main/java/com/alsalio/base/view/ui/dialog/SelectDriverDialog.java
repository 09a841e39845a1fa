/*
 * Lists driver groups in a RecyclerView inside a support AlertDialog and reports the chosen
 * group's id. The constructor shows the dialog and sets its content. It then attaches a vertical
 * list with dividers and an adapter that reads the given list, and sets the root view's width to
 * the screen width less 50 pixels. Tapping a row passes the group's groupId, not its shown name,
 * to IDriverGroupSelect and then closes the dialog. show and close check the current showing state
 * first, while dismissOrShow flips it.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.http.entity.TeamGroupEntity;
import com.alsalio.base.view.ui.widget.newlist.DividerItemDecoration;

import java.util.List;

public final class SelectDriverDialog {

    protected Context mContext;
    protected Window mWindow;

    protected Dialog mAlertDialog;
    private IDriverGroupSelect mIDriverGroupSelect;
    private List<TeamGroupEntity> mTeamGroupEntityList;
    protected View.OnClickListener mConfirmListener;
    private MyAdapter adapter;
    private RecyclerView mRecyclerView;

    /**
     * groupEntityList may be null, which shows an empty list. iDriverGroupSelect is called on
     * every row tap, so it needs to be non-null before rows can be tapped.
     */
    public SelectDriverDialog(Context context, List<TeamGroupEntity> groupEntityList, IDriverGroupSelect iDriverGroupSelect) {
        super();
        this.mContext = context;
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // Showing before setContentView and findViewById means the views looked up below come from
        // the custom layout.
        mAlertDialog.show();
        mAlertDialog.setContentView(R.layout.dialog_driver_group);

        mRecyclerView = (RecyclerView) mAlertDialog.findViewById(R.id.dialog_driver_group_select);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // vertical divider orientation
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        adapter = new MyAdapter();
        mRecyclerView.setAdapter(adapter);

        mIDriverGroupSelect = iDriverGroupSelect;
        mTeamGroupEntityList = groupEntityList;

        DisplayMetrics dm = new DisplayMetrics();
        mWindow = mAlertDialog.getWindow();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        View rootView = mWindow.findViewById(R.id.root);
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        // The root width becomes the screen width minus 50 pixels; for example, 1030 on a
        // 1080-pixel display.
        rootParams.width = dm.widthPixels - 50;
    }

    /**
     * Dismisses when showing and shows otherwise, so two calls in a row return the dialog to its
     * starting state.
     */
    public void dismissOrShow() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public interface IDriverGroupSelect {
        void onDriverGroup(String content);
    }

    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TeamHolder(LayoutInflater.from(mContext).inflate(R.layout.item_driver_group_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            // i is a position below getItemCount, so the list is non-null whenever a row is bound.
            final TeamGroupEntity teamGroupEntity = mTeamGroupEntityList.get(i);
            TeamHolder holder = (TeamHolder) h;
            holder.groupNameTv.setText(teamGroupEntity.groupName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives groupId while the row displays groupName. The dialog
                    // closes after the callback returns.
                    mIDriverGroupSelect.onDriverGroup(teamGroupEntity.groupId);
                    close();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return null == mTeamGroupEntityList ? 0 : mTeamGroupEntityList.size();
        }

        private final class TeamHolder extends RecyclerView.ViewHolder {
            TextView groupNameTv;

            public TeamHolder(View view) {
                super(view);
                groupNameTv = (TextView) view.findViewById(R.id.item_driver_group);
            }
        }
    }
}
