/*
 * Shows the installed version name and asks the version module for the latest release, keeping a
 * loading dialog up until the module calls back on this activity. onHandlerResult compares the
 * installed and reported versions with ContextUtil.checkVersion. It then passes that flag, the URL
 * and the release notes to showVersionView, which toggles two panels and, when the flag is true,
 * wires the upgrade button. The upgrade button posts a message carrying the URL, version and notes
 * to the application's base handler rather than acting here.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.VersionInfo;
import com.alsalio.base.utils.ContextUtil;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

/**
 * 版本更新界面
 */
public class VersionInfoActivity extends BaseActivity {

    /**
     * Set in initView, which onCreate runs before the version request, so it is ready when
     * onHandlerResult compares versions.
     */
    private String nowVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_version_info);
        setTitle("版本信息");

        initView();
        getVersionInfo();
    }

    /**
     * The activity itself is passed as the callback, so the result arrives in onHandlerResult or
     * onError.
     */
    private void getVersionInfo() {
        showLoadingDialog("正在检查");
        // Dialog在onHandlerResult/onError中关闭
        BizLayer.getInstance().getVersionModule()
                .checkVersion(331, this);
    }

    /**
     * When isNewestVersion is true, the new-version panel is shown, the other panel is hidden, and
     * the upgrade button and notes text are set up. When it is false, only the other panel is
     * visible and nothing is wired.
     */
    private void showVersionView(boolean isNewestVersion, final String url, final String content,
            final String newVersion) {
        View isNewestVersionView = findViewById(R.id.is_newest_version);
        View newVersionView = findViewById(R.id.new_version_view);
        isNewestVersionView.setVisibility(isNewestVersion ? View.GONE : View.VISIBLE);
        newVersionView.setVisibility(isNewestVersion ? View.VISIBLE : View.INVISIBLE);
        if (isNewestVersion) {
            findViewById(R.id.upgrade_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With an empty URL the tap does nothing.
                    if (!ValidateUtil.validateEmpty(url)) {
                        Message message = new Message();
                        message.what = 4097;
                        message.setData(new Bundle());
                        message.getData().putString("url", url);
                        message.getData().putString("version", "" + newVersion);
                        // The release notes are left out of the message when they are empty or the
                        // literal string "null".
                        if (!ValidateUtil.validateEmpty(content)
                                && !"null".equals(content)) {
                            message.getData().putString("content", content);
                        }
                        getApp().getBaseHandler()
                                .sendMessage(message);
                    }
                }
            });

            TextView contentTv = (TextView) findViewById(R.id.upgrade_content_tv);
            contentTv.setText(content);
        }
    }

    private void initView() {
        TextView currVersionTv = (TextView) findViewById(R.id.curr_version_tv);
        nowVersion = AbsApplication.app.getVersionName();
        currVersionTv.setText("当前版本：" + nowVersion);
    }

    @Override
    public void onHandlerResult(int action, Object object) {
        dismissLoadingDialog();
        // A null result only closes the dialog and leaves both panels as the layout defines them.
        VersionInfo info = (VersionInfo) object;
        if (info == null)
            return;
        String newVersion = info.version;
        boolean isNewestVersion = ContextUtil.checkVersion(nowVersion,
                newVersion);
        showVersionView(isNewestVersion, info.url, info.content,
                newVersion);
    }

    @Override
    public void onError(int action, String message, AsynEventException exception) {
        // An error only closes the dialog; no message is shown here.
        dismissLoadingDialog();
    }
}
