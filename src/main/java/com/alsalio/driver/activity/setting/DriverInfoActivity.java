package com.alsalio.driver.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.CarInfo;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.InternalStorage;
import com.alsalio.base.utils.ShareKeys;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;

import java.util.List;

/**
 * 司机信息：姓名、车牌号、车型。保存到本地司机信息后返回 RESULT_OK；
 * 注册/登录后（isRegister）保存即进入首页。
 */
public class DriverInfoActivity extends BaseActivity {

    private EditText mNameEt;
    private EditText mCarNumberEt;
    private TextView mCarTypeTv;
    private boolean isRegister;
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

        DriverEntity driver = AccountUtil.getCurrDriver();
        if (driver != null) {
            mNameEt.setText(driver.getName() != null && driver.getName().length() > 0 ? driver.getName() : driver.getDriverName());
            mCarNumberEt.setText(driver.getCarNumber());
            mCarMode = driver.getCarMode();
            if (mCarMode > 0) {
                mCarTypeTv.setText(BizLayer.getInstance().getCarTypeModule().getCarModeName(getApplicationContext(), mCarMode));
            }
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
                mCarMode = carList.get(which).getCarMode();
                mCarTypeTv.setText(carList.get(which).getCarName());
            }
        }).show();
    }

    private void save() {
        String name = mNameEt.getText().toString().trim();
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
        DriverEntity driver = AccountUtil.getCurrDriver();
        if (driver == null) {
            // A newly registered account has no driver record yet.
            driver = new DriverEntity();
            driver.setUid(SharedPreferenceUtil.getString(ShareKeys.UID));
            driver.setPhoneNumber(SharedPreferenceUtil.getString(ShareKeys.USER_ID));
        }
        driver.setName(name);
        driver.setDriverName(name);
        driver.setCarNumber(carNumber);
        driver.setCarMode(mCarMode);
        AccountUtil.saveOrUpdateDriver(driver);

        showTips("保存成功");
        setResult(RESULT_OK);
        if (isRegister) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ischeckupdate", true);
            startActivity(intent);
        }
        finish();
    }
}
