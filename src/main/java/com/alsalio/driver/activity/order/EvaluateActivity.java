/*
 * Shows a read-only evaluation passed in the "data" intent extra: its star rating, reason text and
 * creation date, closing at once when the extra is missing.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsalio.base.http.entity.EvaluateDTO;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvaluateActivity extends BaseActivity {

    private SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-M-d");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        init();
    }

    private void init() {
        setTitle("评价结果");
        EvaluateDTO data = (EvaluateDTO) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
            return;
        }

        ((RatingBar) findViewById(R.id.ratingBar)).setStepSize(1);
        ((RatingBar) findViewById(R.id.ratingBar)).setRating(data.star);

        if (data.reason != null) {
            ((TextView) findViewById(R.id.evaluate_note)).setText(data.reason);
        }

        // created is in seconds and is scaled to milliseconds; zero skips the date, leaving the
        // layout's text.
        if (data.created != 0) {
            ((TextView) findViewById(R.id.evaluate_time)).setText(format.format(new Date(data.created * 1000L)));
        }

    }


}
