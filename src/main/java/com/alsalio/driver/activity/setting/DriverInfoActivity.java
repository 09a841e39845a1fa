/*
 * Edits the current driver's name, plate and car type. Outside the registration flow it also edits
 * four certificate numbers and four certificate photos, each photo kept in mImages under its
 * DriverInfoRequest.TITLES entry. The form starts from AccountUtil's stored driver. A photo tap
 * opens Matisse with PICK_PHOTO plus the photo's index, and onActivityResult compresses and
 * uploads the pick with UPLOAD_PHOTO plus that index; the returned URL lands in mImages. save
 * validates the form and sends a DriverInfoRequest, kept in mRequest, and on a true answer saved()
 * copies those same values into the local driver record.
 */
package com.alsalio.driver.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.biz.settting.hessian.request.DriverInfoRequest;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.CarInfo;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.utils.InternalStorage;
import com.alsalio.base.utils.ShareKeys;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.ActivityStack;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.GlideEngine;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 司机信息：姓名、车牌号、车型，重新认证时另有证件号和四张证件照（按 DriverInfoRequest.TITLES）。
 * 提交到服务器并更新本地司机信息后返回 RESULT_OK；注册/登录后（isRegister）保存即进入首页。
 */
public class DriverInfoActivity extends BaseActivity {

    private static final int REQUEST_SAVE = 0x3301;
    /** A photo's pick is PICK_PHOTO plus its index in TITLES, its upload UPLOAD_PHOTO plus that index. */
    private static final int PICK_PHOTO = 0x3310;
    private static final int UPLOAD_PHOTO = 0x3320;
    /**
     * Both arrays follow the TITLES order: index i is the same certificate in the numbers array
     * built in onCreate, in number(i) and in TITLES[i].
     */
    private static final int[] NUMBER_IDS = {R.id.driver_info_id_card, R.id.driver_info_drivers_license,
            R.id.driver_info_driving_license, R.id.driver_info_operation_license};
    private static final int[] PHOTO_IDS = {R.id.driver_info_id_card_photo, R.id.driver_info_drivers_license_photo,
            R.id.driver_info_driving_license_photo, R.id.driver_info_operation_license_photo};

    /**
     * Maps a TITLES entry to its uploaded image URL. It is filled from the stored driver's JSON
     * and from each upload, and sent as it is in the request.
     */
    private HashMap<String, String> mImages = new HashMap<>();
    /**
     * Kept so saved() writes to the local record exactly what the server accepted.
     */
    private DriverInfoRequest mRequest;
    private EditText mNameEt;
    private EditText mCarNumberEt;
    private TextView mCarTypeTv;
    private boolean isRegister;
    /**
     * Zero or less means no car type has been chosen, and save refuses it.
     */
    private int mCarMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info);
        setTitle("司机信息");
        isRegister = getIntent().getBooleanExtra("isRegister", false);

        mNameEt = (EditText) findViewById(R.id.driver_info_name);
        mCarNumberEt = (EditText) findViewById(R.id.driver_info_car_number);
        mCarTypeTv = (TextView) findViewById(R.id.driver_info_car_type);
        // Requested now so chooseCarType can read the list from the cache later.
        BizLayer.getInstance().getCarTypeModule().getCarListAllRequest(getApplicationContext());
        // Registration hides the certificate section, and save and saved skip its fields.
        findViewById(R.id.driver_info_cert).setVisibility(isRegister ? View.GONE : View.VISIBLE);

        DriverEntity driver = AccountUtil.getCurrDriver();
        if (driver != null) {
            // A null or empty name falls back to getDriverName.
            mNameEt.setText(driver.getName() != null && driver.getName().length() > 0 ? driver.getName() : driver.getDriverName());
            mCarNumberEt.setText(driver.getCarNumber());
            mCarMode = driver.getCarMode();
            // Only a positive mode is looked up by name; otherwise the type label keeps its layout
            // text.
            if (mCarMode > 0) {
                mCarTypeTv.setText(BizLayer.getInstance().getCarTypeModule().getCarModeName(getApplicationContext(), mCarMode));
            }
            String[] numbers = {driver.getIdCard(), driver.getDriversLicense(), driver.getDrivingLicense(), driver.getOperationLicense()};
            for (int i = 0; i < NUMBER_IDS.length; i++) {
                ((EditText) findViewById(NUMBER_IDS[i])).setText(numbers[i]);
            }
            // Missing or unparsable image JSON throws and leaves mImages empty, and titles with an
            // empty value are skipped.
            try {
                JSONObject images = new JSONObject(driver.getImages());
                for (String title : DriverInfoRequest.TITLES) {
                    if (images.optString(title).length() > 0) {
                        mImages.put(title, images.optString(title));
                    }
                }
            } catch (Exception e) {
                // no photos yet
            }
        }
        for (int i = 0; i < PHOTO_IDS.length; i++) {
            final int index = i;
            showPhoto(index);
            findViewById(PHOTO_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks one JPEG or PNG image; the result returns with PICK_PHOTO plus this
                    // photo's index.
                    Matisse.from(DriverInfoActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .maxSelectable(1)
                            .imageEngine(new GlideEngine())
                            .forResult(PICK_PHOTO + index);
                }
            });
        }

        mCarTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCarType();
            }
        });
        findViewById(R.id.driver_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 车型列表取自 CarTypeModule 缓存的全部车型；还没有缓存时先向服务器请求。
     */
    private void chooseCarType() {
        // A failed or empty cache read starts a new request and asks the driver to retry, instead
        // of showing an empty dialog.
        List<CarInfo> cars = null;
        try {
            cars = (List<CarInfo>) InternalStorage.readObject(this, ShareKeys.ALL_CAR_TYPE_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cars == null || cars.size() == 0) {
            BizLayer.getInstance().getCarTypeModule().getCarListAllRequest(getApplicationContext());
            showTips("正在获取车型，请稍后再试");
            return;
        }
        final List<CarInfo> carList = cars;
        String[] names = new String[carList.size()];
        for (int i = 0; i < carList.size(); i++) {
            names[i] = carList.get(i).getCarName();
        }
        new AlertDialog.Builder(this).setTitle("选择车型").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes names, built in the same order as carList.
                mCarMode = carList.get(which).getCarMode();
                mCarTypeTv.setText(carList.get(which).getCarName());
            }
        }).show();
    }

    private void save() {
        String name = mNameEt.getText().toString().trim();
        // The plate is upper-cased, so "ab123" is sent as "AB123".
        String carNumber = mCarNumberEt.getText().toString().trim().toUpperCase();
        if (name.length() == 0) {
            showTips("请填写姓名");
            return;
        }
        if (carNumber.length() == 0) {
            showTips("请填写车牌号");
            return;
        }
        if (mCarMode <= 0) {
            showTips("请选择车型");
            return;
        }
        mRequest = new DriverInfoRequest();
        mRequest.name = name;
        mRequest.carNumber = carNumber;
        mRequest.carMode = mCarMode;
        mRequest.isRegister = isRegister;
        // Certificate numbers and photos are sent only outside registration; otherwise they are
        // left unset in the request.
        if (!isRegister) {
            mRequest.idCard = number(0);
            mRequest.driversLicense = number(1);
            mRequest.drivingLicense = number(2);
            mRequest.operationLicense = number(3);
            mRequest.images = mImages;
        }
        showProgressDialog("正在提交");
        new TMSAsynModelmpl(this, HessianUrlManager.getInstance().getSingleUrl()).setParameter(mRequest).submit(REQUEST_SAVE);
    }

    private String number(int index) {
        return ((EditText) findViewById(NUMBER_IDS[index])).getText().toString().trim();
    }

    private void showPhoto(int index) {
        Glide.with(this).load(mImages.get(DriverInfoRequest.TITLES[index]))
                .apply(new RequestOptions().placeholder(R.drawable.ic_image_empty))
                .into((ImageView) findViewById(PHOTO_IDS[index]));
    }

    /** The server has the entry: the local driver takes it too. */
    private void saved() {
        DriverEntity driver = AccountUtil.getCurrDriver();
        if (driver == null) {
            // A newly registered account has no driver record yet.
            driver = new DriverEntity();
            driver.setUid(SharedPreferenceUtil.getString(ShareKeys.UID));
            driver.setPhoneNumber(SharedPreferenceUtil.getString(ShareKeys.USER_ID));
        }
        driver.setName(mRequest.name);
        driver.setDriverName(mRequest.name);
        driver.setCarNumber(mRequest.carNumber);
        driver.setCarMode(mRequest.carMode);
        if (!isRegister) {
            driver.setIdCard(mRequest.idCard);
            driver.setDriversLicense(mRequest.driversLicense);
            driver.setDrivingLicense(mRequest.drivingLicense);
            driver.setOperationLicense(mRequest.operationLicense);
            // Stored as JSON keyed by TITLES, the same form onCreate reads back.
            driver.setImages(new JSONObject(mImages).toString());
        }
        AccountUtil.saveOrUpdateDriver(driver);

        showTips("保存成功");
        setResult(RESULT_OK);
        // Opened from the main screen's banner, the main screen is already there.
        boolean onMain = false;
        for (Activity activity : ActivityStack.getInstance()) {
            // Once any activity on the stack is a MainActivity, the flag stays true.
            onMain |= activity instanceof MainActivity;
        }
        // Only the registration flow with no main screen open starts MainActivity, with the extra
        // ischeckupdate set to true.
        if (isRegister && !onMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ischeckupdate", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick for the third photo returns 0x3312, giving index 2. REQUEST_SAVE or an upload
        // code falls outside 0 to 3 and is ignored, as is a cancelled pick.
        int index = requestCode - PICK_PHOTO;
        if (index < 0 || index >= PHOTO_IDS.length || resultCode != RESULT_OK) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        // An empty pick, or a Uri with no file path, uploads nothing and leaves the photo
        // unchanged.
        String path = uris.isEmpty() ? null : BitmapImageUtil.getAbsoluteImagePath(this, uris.get(0));
        if (!TextUtils.isEmpty(path)) {
            showProgressDialog("正在上传图片...");
            // The compressed file is uploaded under UPLOAD_PHOTO plus the index, so the answer can
            // be matched to its photo.
            OSSManager.getInstance().asyncUploadImage(BitmapImageUtil.compressImage(path), this, UPLOAD_PHOTO + index);
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        dismissProgressDialog();
        // An upload answer of 0x3321 gives index 1; the save code gives a negative index, which
        // the range check rejects.
        int index = what - UPLOAD_PHOTO;
        // Only a Boolean true saves locally; any other save answer shows the failure tip.
        if (what == REQUEST_SAVE && obj instanceof Boolean && (Boolean) obj) {
            saved();
        } else if (what == REQUEST_SAVE) {
            showTips("保存失败");
        } else if (index >= 0 && index < PHOTO_IDS.length && obj instanceof String) {
            mImages.put(DriverInfoRequest.TITLES[index], (String) obj);
            showPhoto(index);
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        // A failed save or upload leaves the form and mImages as they were.
        showTips(msg);
    }
}
