/*
 * Shows one abnormal report passed in as a serialized AbnormalDetailEntity. It fills the title,
 * texts and creation time, and shows an image grid only when there are image URLs. The handling
 * section is shown only when the report is finished.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsalio.base.entity.AbnormalDetailEntity;
import com.alsalio.base.utils.DateUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.ImageGridFragment;
import com.alsalio.driver.ui.ImagePreviewItem;

public class AbnormalDetailActivity extends BaseActivity
{
    private AbnormalDetailEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_his_detail);
        // The caller must put the entity under "data", as AbnormalListActivity does; initView
        // reads it without a null check.
        data = (AbnormalDetailEntity) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView()
    {
        setTitle(data.type);
        ((TextView) findViewById(R.id.abnormal_type)).setText(data.profile);
        ((TextView) findViewById(R.id.abnormal_content)).setText(data.info);
        ((TextView) findViewById(R.id.create_time)).setText(DateUtil.toTime(data.created.intValue() * 1000L, "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.create_person)).setText(data.username);

        // The grid fragment goes into the photos container only when the list has at least one
        // URL.
        if (data.imageUrls != null && data.imageUrls.size() > 0)
        {
            ImageGridFragment grid = ImageGridFragment.newInstance(ImagePreviewItem.createList(data.imageUrls));
            getTransaction().replace(R.id.photos, grid).commit();
        }

        // Unfinished reports hide the whole handling area, so dispose, disposerName and updated
        // are read only for finished ones.
        if (!data.finished)
        {
            findViewById(R.id.handle_area).setVisibility(View.GONE);
        }
        else
        {
            ((TextView) findViewById(R.id.handle_result)).setText(data.dispose);
            ((TextView) findViewById(R.id.handle_person)).setText(data.disposerName);
            ((TextView) findViewById(R.id.handle_time)).setText(DateUtil.toTime(data.updated.intValue() * 1000L, "yyyy-MM-dd HH:mm"));
        }
    }
}
