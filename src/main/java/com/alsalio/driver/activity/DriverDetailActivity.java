/*
 * Shows the signed-in driver's profile (name, masked phone, vehicle type, load, volume, plate,
 * avatar) and the driver's team list, and lets the driver replace the avatar. Start-up fills the
 * screen from the locally cached driver, then asks the business layer for fresh driver details and
 * the team list. Both replies come back through onHandlerResult or onError, keyed by the "what"
 * code passed with each request. A new avatar goes through a chain: pick an image, crop it, round
 * it, compress it, upload it to object storage, then register the uploaded URL. Each step's
 * callback starts the next step.
 */
package com.alsalio.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.CarDetailInfo;
import com.alsalio.base.http.entity.CarInfo;
import com.alsalio.base.http.entity.TeamGroupEntity;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.utils.Constant;
import com.alsalio.base.utils.FileUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.GlideEngine;
import com.alsalio.base.view.widget.ActionBarButton;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.VerifyInfoActivity;
import com.alsalio.driver.ui.GlideRoundTransform;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

/**
 * 个人详情界面
 */
public class DriverDetailActivity extends BaseActivity {
    private static String TAG = DriverDetailActivity.class.getSimpleName();


    /**
     * REQUEST_CODE_PICK_PICTURE and REQUEST_CODE_CUT_PICTURE are activity request codes checked in
     * onActivityResult. REQUEST_UPLOAD_PIC and REQUEST_UPLOAD_PIC_URL are never used to start
     * activities; they are "what" codes that identify the upload and icon-update callbacks in
     * onHandlerResult and onError.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 0x1000;
    private static final int REQUEST_UPLOAD_PIC = 0x13e;
    private static final int REQUEST_UPLOAD_PIC_URL = 0x13f;
    public static final int REQUEST_CODE_CUT_PICTURE = 0x1002;

    //头像
    private ImageView header;
    //姓名
    private TextView mNameTV;
    //车牌号
    private TextView mLicenseTV;
    //手机号
    private TextView mPhoneTV;
    //车身型号
    private TextView mVanMode;
    //车身载重
    private TextView mVanLoads;
    //车身体积
    private TextView mVanVolume;
    private LinearLayout mGroupListLayout;

    private DriverEntity mDriverEntity;
    private ActionBarButton rightBtn;

    private List<TeamGroupEntity> teams;

    /**
     * One options object is shared by every team row, with corner radius 48. The header avatar
     * uses its own options with radius 56.
     */
    RequestOptions teamImgOptions = new RequestOptions().placeholder(R.drawable.driver_head)
            .error(R.drawable.driver_head)
            .transform(new GlideRoundTransform(48))
            .priority(Priority.HIGH);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        initView();
        initData();
    }

    private void initView() {
        setTitle("个人中心");

        // If the cached driver already has a car number, the button opens VerifyInfoActivity;
        // otherwise it opens DriverInfoActivity. Either way it uses request code 0, so
        // onActivityResult reloads the profile on return whatever the result code is.
        rightBtn = getRightButton();
        rightBtn.setText("认证信息");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                DriverEntity driver = AccountUtil.getCurrDriver();
                if (driver != null && driver.getCarNumber() != null){
                    intent.setClass(DriverDetailActivity.this, VerifyInfoActivity.class);
                } else {
                    intent.setClass(DriverDetailActivity.this, DriverInfoActivity.class);
                }
                startActivityForResult(intent, 0);
            }
        });

        header = (ImageView) findViewById(R.id.header_img);
        mLicenseTV = (TextView) findViewById(R.id.driver_detail_license);
        mPhoneTV = (TextView) findViewById(R.id.driver_detail_phone);
        mNameTV = (TextView) findViewById(R.id.driver_detail_name);
        mVanMode = (TextView) findViewById(R.id.driver_detail_van_mode);
        mVanLoads = (TextView) findViewById(R.id.driver_detail_van_loads);
        mVanVolume = (TextView) findViewById(R.id.driver_detail_van_volume);
        mGroupListLayout = (LinearLayout) findViewById(R.id.driver_detail_team_list_layout);

        // This uses the cached icon URL, so the avatar appears before the detail request returns.
        resetHeadImage();

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matisse.from(DriverDetailActivity.this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .theme(R.style.image_picker_theme)
                        .forResult(REQUEST_CODE_PICK_PICTURE);
            }
        });
    }


    /**
     * This does nothing when no driver is cached, so the header keeps whatever image the layout
     * gives it.
     */
    private void resetHeadImage() {
        DriverEntity driverEntity = AccountUtil.getCurrDriver();
        if (driverEntity != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.driver_head)
                    .error(R.drawable.driver_head)
                    .transform(new GlideRoundTransform(56))
                    .priority(Priority.HIGH);
            Glide.with(this).load(driverEntity.getIconUrl())
                    .apply(options).into(header);
        }
    }

    private void initData() {
        // The stored userId doubles as the phone number. It is passed to the detail request and is
        // masked for display.
        final String userId = SharedPreferenceUtil.getString("userId");
        mDriverEntity = AccountUtil.getCurrDriver();
        if (mDriverEntity != null) {
            // The name prefers getName and falls back to getDriverName. If both are null or empty,
            // the layout's text stays.
            if (mDriverEntity.getName() != null && mDriverEntity.getName().length() > 0) {
                mNameTV.setText(mDriverEntity.getName());
            } else if (mDriverEntity.getDriverName() != null && mDriverEntity.getDriverName().length() > 0) {
                mNameTV.setText(mDriverEntity.getDriverName());
            }
        }

        // The stored userId must be at least 11 characters or substring throws. Characters 0–2 and
        // 7–10 are kept, so "12345678901" displays as "123****8901".
        mPhoneTV.setText(String.format("%s****%s", userId.substring(0, 3), userId.substring(7, 11)));

        //请求司机详情
        sendGetDriverDetailRequest(userId);

        //请求车队列表
        sendGetDriverGroupListRequest();
    }

    private void sendGetDriverDetailRequest(String phone) {
        showProgressDialog("正在加载数据");
        // The code must match the case in onHandlerResult and onError that closes this progress
        // dialog.
        BizLayer.getInstance().getUserModule().getDriverDetail(phone, Constant.IBaseVListenerWhat.DRIVER_DETAIL, this);
    }

    //用司机详情更新界面
    private void updateInfoView() {
        // This is called only after a detail reply has set mDriverEntity. If no car type matches
        // the mode, the type text stays unchanged, but load, volume and plate are still written.
        CarInfo carTypeInfo = BizLayer.getInstance().getCarTypeModule().getCarModeInfo(this, mDriverEntity.getCarMode());
        if (carTypeInfo != null) {
            String carModeName = carTypeInfo.getCarName();
            // && binds tighter than ||, so this strips both markers whenever either is present in
            // a non-null name, e.g. "厢式X" becomes "X".
            if (carModeName != null && carModeName.contains("厢式") || carModeName != null && carModeName.contains("高栏")) {
                carModeName = carModeName.replace("厢式", "").replace("高栏", "");
            }
            String carDetailMode = "";
            // The loop does not break, so the last matching detail name wins. If nothing matches,
            // the prefix stays empty and only the mode name shows.
            for (CarDetailInfo detail : carTypeInfo.getCarDetailList()) {
                if (detail.getCarDetailMode() == mDriverEntity.getCarDetailMode()) {
                    carDetailMode = detail.getCarDetailName();
                }
            }
            mVanMode.setText(String.format("%s%s", carDetailMode, carModeName));
        }
        mVanLoads.setText(String.format("%d吨", mDriverEntity.getMaxWeight()));
        mVanVolume.setText(String.format("%d方", mDriverEntity.getMaxVolume()));
        mLicenseTV.setText(mDriverEntity.getCarNumber());
    }

    private void sendGetDriverGroupListRequest() {
        // The code ties this call to its case in onHandlerResult and onError.
        BizLayer.getInstance().getDriverGroupModule().getAllDriverGroupList(Constant.DRIVERGROUP.GROUP_LIST_TYPE_All, Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST, this);
    }

    /**
     * Each call inflates one row and appends it to mGroupListLayout without clearing, so the
     * caller must remove old rows before reloading.
     */
    private void addToGroupList(final TeamGroupEntity team) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_driver_detail_group_list, null);
        ImageView icon = (ImageView) view.findViewById(R.id.header_img);
        TextView name = (TextView) view.findViewById(R.id.team_name);
        // A null or empty group name is overwritten on the entity itself, so TeamInfoActivity also
        // receives the default name.
        if (team.groupName == null || team.groupName.equals("")) {
            team.groupName = "未命名车队";
        }
        name.setText(team.groupName);

        Glide.with(this).load(team.icon).apply(teamImgOptions).into(icon);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DriverDetailActivity.this, TeamInfoActivity.class);
                intent.putExtra("team", team);
                // Request code 2 pairs with result code 2 in onActivityResult, which triggers a
                // team list reload.
                startActivityForResult(intent, 2);
            }
        });
        view.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        mGroupListLayout.addView(view);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //车队详情返回后刷新车队列表
        if (requestCode == 2 && resultCode == 2) {
            // Rows are cleared first because the reload appends through addToGroupList; without
            // this every team would appear twice.
            mGroupListLayout.removeAllViews();
            sendGetDriverGroupListRequest();
        }
        //修改用户信息完成刷新数据
        else if (requestCode == 0) {
            // This repeats the start-up name logic with whatever the edit screen saved, then
            // fetches fresh details from the server.
            final String userId = SharedPreferenceUtil.getString("userId");
            DriverEntity driverEntity = AccountUtil.getCurrDriver();
            if (driverEntity != null) {
                if (driverEntity.getName() != null && driverEntity.getName().length() > 0) {
                    mNameTV.setText(driverEntity.getName());
                } else if (driverEntity.getDriverName() != null && driverEntity.getDriverName().length() > 0) {
                    mNameTV.setText(driverEntity.getDriverName());
                }
            }

            //请求司机详情
            sendGetDriverDetailRequest(userId);
        } else if (requestCode == REQUEST_CODE_PICK_PICTURE && resultCode == Activity.RESULT_OK) {
            //图片选择返回
            List<Uri> uris = Matisse.obtainResult(data);
            // The picker is limited to one image, so only the first URI is cropped.
            if (uris == null || uris.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            // The crop writes to a fixed file, so each crop overwrites the previous one, and the
            // crop-result branch reads it back from the same path.
            bundle.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));
            // This asks the system crop activity for a square 1:1 crop scaled to 500×500 and saved
            // as JPEG.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uris.get(0), "image/*");
            intent.putExtras(bundle);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CODE_CUT_PICTURE);
        } else if (requestCode == REQUEST_CODE_CUT_PICTURE && resultCode == Activity.RESULT_OK) {
            // The cropped image is read from getCropFile(), not from data. A null data intent
            // still ends the chain here.
            if (data == null) {
                return;
            }
            String cropPath = getCropFile().getAbsolutePath();
            if (!TextUtils.isEmpty(cropPath)) {
                if (!TextUtils.isEmpty(AccountUtil.getPhotoPath().getAbsolutePath())) {
                    // The crop is saved as a rounded image (radius 20) at the account photo path,
                    // and that copy is what gets compressed and uploaded.
                    Uri saveUri = BitmapImageUtil.saveRoundImage(cropPath, AccountUtil.getPhotoPath().getAbsolutePath(), 20f);
                    if (saveUri != null) {
                        compressImages(saveUri.getPath());
                    }
                }
            }
        }
    }

    private File getCropFile() {
        // The crop file path is fixed: "crop.jpg" in the directory from FileUtil.getDirector("").
        return new File(FileUtil.getDirector(""), "crop.jpg");
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case Constant.IBaseVListenerWhat.DRIVER_DETAIL:
                // This closes the progress dialog opened by sendGetDriverDetailRequest. A null
                // reply leaves the screen as it is.
                dismissLoadingDialog();
                if (obj != null) {
                    mDriverEntity = (DriverEntity) obj;
                    // The fresh details are saved to the account cache before the view updates, so
                    // other screens and later reads of getCurrDriver see them.
                    AccountUtil.saveOrUpdateDriver(mDriverEntity);
                    updateInfoView();
                }
                break;
            case Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST:
                if (obj != null) {
                    teams = (List<TeamGroupEntity>) obj;
                    // An empty list hides the whole team section. A non-empty list shows it and
                    // appends one row per team, in list order.
                    if (teams.size() == 0) {
                        findViewById(R.id.layout_team).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.layout_team).setVisibility(View.VISIBLE);
                        for (int i = 0; i < teams.size(); i++) {
                            addToGroupList(teams.get(i));
                        }
                    }
                }
                break;

            case REQUEST_UPLOAD_PIC:
                // The upload returns the image URL. It is cached on the local driver first, then
                // sent to the server; the loading dialog stays open until that second reply.
                if (obj != null && obj instanceof String) {
                    DriverEntity driverEntity = AccountUtil.getCurrDriver();
                    if (driverEntity != null) {
                        driverEntity.setIconUrl((String) obj);
                        AccountUtil.saveOrUpdateDriver(driverEntity);
                    }
                    BizLayer.getInstance().getUserModule().modifyIcon((String) obj, REQUEST_UPLOAD_PIC_URL, this);
                }
                break;
            case REQUEST_UPLOAD_PIC_URL:
                dismissLoadingDialog();
                // The reply is expected to be a Boolean. Only true shows success and reloads the
                // header from the updated cache.
                if ((boolean) obj) {
                    showTips("修改成功");
                    resetHeadImage();
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        // Every failure shows the server message and closes any open dialog, whatever its code.
        showTips(msg);
        dismissLoadingDialog();
        switch (what) {
            case Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST:
                // On a team list failure, only the list container is hidden, not the outer team
                // section.
                findViewById(R.id.driver_detail_team_list_layout).setVisibility(View.GONE);
                break;
            case REQUEST_UPLOAD_PIC:
                dismissLoadingDialog();
                showTips("图片上传失败");
                break;
            case REQUEST_UPLOAD_PIC_URL:
                dismissLoadingDialog();
                showTips("图片上传失败");
                break;
        }
    }

    /**
     * The loading dialog opened here stays up across the upload and the icon update, and is
     * dismissed by their callbacks or by onError. The compressed copy's path, not the original, is
     * uploaded.
     */
    private void compressImages(String filepath) {
        //压缩图片
        showLoadingDialog("正在上传图片...");
        String destPath = BitmapImageUtil.compressImage(filepath);
        OSSManager.getInstance().asyncUploadImage(destPath, this, REQUEST_UPLOAD_PIC);
    }

}
