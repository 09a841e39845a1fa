package com.alsalio.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.http.entity.DriverTagDTO;
import com.alsalio.driver.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 左侧导航菜单: the driver's head, name, phone and tags, and the menu rows. A tap on a row (or on
 * the head area, or on close) is handed to the ISlideLeftView with the tapped view, whose id tells
 * the row.
 */
public class SlideLeftView extends LinearLayout implements View.OnClickListener {

    public interface ISlideLeftView {
        void onItemTextViewCLick(View view);
    }

    private static final int[] ITEM_IDS = {R.id.close_user_ib, R.id.to_driver_detail_view,
            R.id.account_layout, R.id.guide_layout, R.id.setting_tv, R.id.off_work};

    private ISlideLeftView iSlideLeftView;
    private ImageView headImage;
    private TextView nameTv;
    private TextView phoneTv;
    private LinearLayout tagLayout;
    private View offWork;

    public SlideLeftView(Context context) {
        super(context);
        init(context);
    }

    public SlideLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The drawer is opaque and takes its touches, so nothing under it is tapped through it.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.slide_left_view, this);
        headImage = (ImageView) findViewById(R.id.slide_head_iv);
        nameTv = (TextView) findViewById(R.id.slide_name_tv);
        phoneTv = (TextView) findViewById(R.id.slide_phone_tv);
        tagLayout = (LinearLayout) findViewById(R.id.slide_tag_layout);
        offWork = findViewById(R.id.off_work);
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (iSlideLeftView != null) {
            iSlideLeftView.onItemTextViewCLick(v);
        }
    }

    public void setiSlideLeftView(ISlideLeftView iSlideLeftView) {
        this.iSlideLeftView = iSlideLeftView;
    }

    public void setHeadImage(String url) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.driver_head).error(R.drawable.driver_head).circleCrop())
                .into(headImage);
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setPhone(String phone) {
        phoneTv.setText(phone);
    }

    public void setOffWorkVisiable(boolean visible) {
        offWork.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param tags the driver's tags (DriverTagDTO), each shown by its name
     */
    public void setupTag(List tags) {
        tagLayout.removeAllViews();
        if (tags != null) {
            for (Object item : tags) {
                TextView tag = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.slide_left_view_tag, tagLayout, false);
                tag.setText(((DriverTagDTO) item).name);
                tagLayout.addView(tag);
            }
        }
        tagLayout.setVisibility(tagLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
