/*
 * Shows the signed-in driver's profile and certificate details as label/value rows, rebuilt from
 * the stored current driver each time the screen starts. onStart calls updateUI, which reads the
 * driver once into mDriverEntity and then fills two lists through resetView, which inflates one
 * row per pair via getView. Values beginning with "http" become Glide-loaded thumbnails that open
 * a shared preview screen; all other values appear as text, with card numbers partly masked by
 * hideCardNumber. The top-right button starts the re-verification form, and an OK result from that
 * form closes this screen.
 */
package com.alsalio.driver.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.settting.hessian.request.DriverInfoRequest;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.BasePreviewActivity;
import com.alsalio.driver.ui.ImagePreviewItem;
import com.ralretia.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 显示司机认证信息
 */
public class VerifyInfoActivity extends BaseActivity {

    private static final String TAG = "VerifyInfoActivity";
    private TextView verifyMsgTv;
    private LinearLayout infoView;
    private LinearLayout certView;
    private DriverEntity mDriverEntity = null;

    /**
     * Image URLs of the rows built so far, in creation order; each thumbnail's click handler
     * passes its index in this list to the preview screen. resetView clears it before building
     * each list, so it holds the images of the most recently built list.
     */
    ArrayList<ImagePreviewItem> mImageSources;

    /**
     * Shared Glide options: the empty-image drawable is shown while an image loads and when
     * loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.ic_image_empty)
            .error(R.drawable.ic_image_empty)
            .priority(Priority.HIGH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setTitle("认证信息");
        setContentView(R.layout.layout_verify_info);

        initView();
    }

    private void initView() {
        this.verifyMsgTv = (TextView) findViewById(R.id.verify_state_tv);

        getRightButton().setText("重新认证");
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyInfoActivity.this, DriverInfoActivity.class);
                intent.putExtras(new Bundle());
                // Request code 0 is the one onActivityResult checks; an empty Bundle is attached
                // as extras.
                startActivityForResult(intent, 0);
            }
        });

        infoView = (LinearLayout) findViewById(R.id.driver_info_list);
        certView = (LinearLayout) findViewById(R.id.cert_info_list);
    }

    private void updateUI() {
        // Re-read on every onStart, so returning from the re-verification form shows fresh data.
        mDriverEntity = AccountUtil.getCurrDriver();
        getVerifyMessage();
        resetDriverView();
        resetCertView();
    }

    private void getVerifyMessage() {
        if (mDriverEntity == null) {
            showTips("您尚未登录或登录信息已失效，请重新登录");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here rather than in onCreate rebuilds both lists whenever the screen becomes
        // visible again, for example after DriverInfoActivity returns without RESULT_OK.
        updateUI();
    }

    private void resetDriverView() {
        if (mDriverEntity == null) {
            showTips("信息不存在或您尚未登录");
            return;
        }
        List<Pair<String, String>> arrayList = new ArrayList<>();
        arrayList.add(new Pair<>("姓名", mDriverEntity.getName()));
        arrayList.add(new Pair<>("车牌", mDriverEntity.getCarNumber()));
        int carMode = mDriverEntity.getCarMode();
        // A car mode of zero or below falls back to 1 before the detail name is looked up.
        if (carMode <= 0) {
            carMode = 1;
        }
        String carTypeModeDetailName = BizLayer.getInstance().getCarTypeModule().getCarModeDetailName(this,
                carMode, mDriverEntity.getCarDetailMode());
        arrayList.add(new Pair<>("车型", carTypeModeDetailName));

        resetView(infoView, arrayList);
    }

    private void resetView(LinearLayout viewLayout, List<Pair<String, String>> datas) {
        // Removing the old rows first keeps repeated onStart calls from stacking duplicate rows.
        viewLayout.removeAllViews();
        if (mImageSources == null) {
            mImageSources = new ArrayList<>();
        }
        mImageSources.clear();
        for (int i = 0; i < datas.size(); i++) {
            View view = getView(datas.get(i));
            viewLayout.addView(view);
        }
    }

    private View getView(Pair<String, String> data) {
        // The row is inflated without a parent, so its full width and fixed item height are set
        // explicitly on the next line.
        View view = LayoutInflater.from(this).inflate(R.layout.baseinfo_adapter1, null);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.item_min_height)));
        TextView tv_1 = (TextView) view.findViewById(R.id.baseinfo_adapter_name);
        TextView tv_2 = (TextView) view.findViewById(R.id.baseinfo_adapter_value);
        ImageView iv = (ImageView) view.findViewById(R.id.baseinfo_adapter_image);
        tv_1.setText(data.first);
        // Empty values and values not beginning with "http" are shown as text with the image
        // hidden; anything else is treated as an image URL.
        if (ValidateUtil.validateEmpty(data.second) || !data.second.startsWith("http")) {
            iv.setVisibility(View.GONE);
            tv_2.setText(data.second);
        } else {
            mImageSources.add(new ImagePreviewItem(data.second));
            tv_2.setText("");
            iv.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(data.second)
                    .apply(options)
                    .into(iv);
            // Index of this image in mImageSources, captured at build time and sent as "pos" so
            // the preview opens on this image.
            final int pos = mImageSources.size() - 1;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the ImageView holds a drawable.
                    if (((ImageView) v).getDrawable() == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(VerifyInfoActivity.this, BasePreviewActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("pos", pos);
                            b.putParcelableArrayList("state_selection", mImageSources);
                            intent.putExtra("extra_default_bundle", b);
                            startActivity(intent);
                        }
                    });
                }
            });
        }

        return (view);
    }

    private void resetCertView() {
        if (mDriverEntity == null) {
            showTips("信息不存在或您尚未登录");
            return;
        }
        JSONObject object;
        try {
            // A null images string becomes "", which JSONObject rejects, so the catch leaves an
            // empty object and every image row reads as empty.
            object = new JSONObject(mDriverEntity.getImages() == null ? "" : mDriverEntity.getImages());
        } catch (JSONException e) {
            object = new JSONObject();
            e.printStackTrace();
        }
        List<Pair<String, String>> arrayList = new ArrayList<>();
        arrayList.add(new Pair<>("身份证号", hideCardNumber(mDriverEntity.getIdCard())));
        // optString returns "" for a missing key, so an absent image shows as an empty text value.
        arrayList.add(new Pair<>("身份证", object.optString(DriverInfoRequest.TITLES[0])));
        arrayList.add(new Pair<>("驾驶证号", hideCardNumber(mDriverEntity.getDriversLicense())));
        arrayList.add(new Pair<>("驾驶证", object.optString(DriverInfoRequest.TITLES[1])));
        arrayList.add(new Pair<>("行驶证号", hideCardNumber(mDriverEntity.getDrivingLicense())));
        arrayList.add(new Pair<>("行驶证", object.optString(DriverInfoRequest.TITLES[2])));

        // The operation-licence rows appear only when both its image and its number are non-empty.
        if (!(ValidateUtil.validateEmpty(object.optString(DriverInfoRequest.TITLES[3])) || ValidateUtil.validateEmpty(mDriverEntity.getOperationLicense()))) {
            arrayList.add(new Pair<>("营运证号", hideCardNumber(mDriverEntity.getOperationLicense())));
            arrayList.add(new Pair<>("营运证", object.optString(DriverInfoRequest.TITLES[3])));
        }
        resetView(certView, arrayList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful re-verification closes this screen; any other result leaves it open,
        // and onStart refreshes it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Keeps the first 4 and last 4 characters and replaces the rest with stars, but only when the
     * string is longer than 8 characters and the driver's state is 1; otherwise it returns the
     * string unchanged. Example: an 18-character ID gives replaceSize 10, so the result is
     * characters 0–3, ten stars, then characters 14–17.
     */
    private String hideCardNumber(String s) {
        if (s == null) {
            return null;
        }
        int replaceSize = s.length() - 8;
        if (replaceSize > 0 && mDriverEntity.getState() == 1) {
            StringBuilder replaceBuf = new StringBuilder();
            for (int i = 0; i < replaceSize; i++) {
                replaceBuf.append("*");
            }
            s = s.substring(0, 4) + replaceBuf.toString() + s.substring(4 + replaceSize);
        }
        return s;
    }
}
