/*
 * Shows one driver team passed as the serializable extra "team", then asks the driver group module
 * for fresh details by the team's id and redraws when they arrive. The quit button sends a quit
 * request for the same id. Both requests answer through onHandlerResult or onError, keyed by
 * request code.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.TeamGroupEntity;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

/**
 * 车队详情：显示车队信息，可退出车队。退出成功返回结果码 2，DriverDetailActivity 据此刷新车队列表。
 */
public class TeamInfoActivity extends BaseActivity {

    private static final int RESULT_TEAM_CHANGED = 2;
    private static final int REQUEST_DETAIL = 0x2101;
    private static final int REQUEST_QUIT = 0x2102;

    private TeamGroupEntity mTeam;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        setTitle("车队详情");

        // Without the extra the screen closes at once, and the return keeps the rest of onCreate
        // from using a null team.
        mTeam = (TeamGroupEntity) getIntent().getSerializableExtra("team");
        if (mTeam == null) {
            showTips("车队信息不存在");
            finish();
            return;
        }
        // The id is read once, so the quit and detail requests keep using the intent's id even
        // after the detail result replaces mTeam.
        mGroupId = mTeam.groupId;
        showTeam();

        findViewById(R.id.team_info_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在退出车队");
                BizLayer.getInstance().getDriverGroupModule().quitGroup(mGroupId, REQUEST_QUIT, TeamInfoActivity.this);
            }
        });

        BizLayer.getInstance().getDriverGroupModule().getDriverGroupDetail(this, REQUEST_DETAIL, mGroupId);
    }

    private void showTeam() {
        // A null or empty name is replaced in the entity itself, so the placeholder name shows and
        // stays on mTeam.
        if (mTeam.groupName == null || mTeam.groupName.equals("")) {
            mTeam.groupName = "未命名车队";
        }
        ((TextView) findViewById(R.id.team_info_name)).setText(mTeam.groupName);
        ((TextView) findViewById(R.id.team_info_leader)).setText("车队长：" + (mTeam.username == null ? "" : mTeam.username));
        ((TextView) findViewById(R.id.team_info_num)).setText("车队人数：" + mTeam.num);
        // The default head image shows while the icon loads and when it fails to load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.driver_head).error(R.drawable.driver_head);
        Glide.with(this).load(mTeam.icon).apply(options).into((ImageView) findViewById(R.id.team_info_icon));
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case REQUEST_DETAIL:
                // A null detail leaves the intent's team on screen.
                if (obj != null) {
                    mTeam = (TeamGroupEntity) obj;
                    showTeam();
                }
                break;
            case REQUEST_QUIT:
                // Only the quit request opened a progress dialog.
                dismissProgressDialog();
                if (obj instanceof Boolean && (Boolean) obj) {
                    showTips("已退出车队");
                    setResult(RESULT_TEAM_CHANGED);
                    finish();
                } else {
                    showTips("退出车队失败");
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        showTips(msg);
    }
}
