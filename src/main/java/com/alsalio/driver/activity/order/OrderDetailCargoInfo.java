/*
 * Shows the cargo list passed under the intent extra "list" as rows stacked inside a LinearLayout,
 * and the right-hand button closes the screen. onCreate sets the layout and calls setupView.
 * setupView finds the views, wires the button, then calls initDate, which appends one row built by
 * makeItem for each CargoDTO.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.http.entity.CargoDTO;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.R;

import java.util.List;

/**
 * 货物资料
 */
public class OrderDetailCargoInfo extends BaseActivityNoTitle {

	private TextView title;
	private Button rightBtn;
	private LinearLayout content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_cargo_info);
		setupView();
	}

	private void setupView() {
		title = (TextView) findViewById(R.id.title);
		rightBtn = (Button) findViewById(R.id.right_button);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (LinearLayout) findViewById(R.id.cargo_info);
		// Must run after content is found, since every row is added to it.
		initDate();
	}

	@SuppressWarnings("unchecked")
	private void initDate() {
		// The caller must put a List of CargoDTO under "list". The cast is unchecked and the loop
		// does not test for null.
		List<CargoDTO> lists = (List<CargoDTO>) getIntent()
				.getSerializableExtra("list");
		for (CargoDTO cargoDTO : lists) {
			content.addView(makeItem(cargoDTO));
		}
	}



	private View makeItem(CargoDTO cargo) {
		// Each call inflates a new item view, so rows appear in list order.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_orderdetail_cargo_info_item, null);

		TextView nameTv = (TextView) view.findViewById(R.id.name);
		TextView valueTv = (TextView) view.findViewById(R.id.value);
		TextView modelTv = (TextView) view.findViewById(R.id.model);

		nameTv.setText(cargo.name);
		// The three figures are joined with unit words and no spaces; weight 12, volume 3,
		// quantity 5 gives "12千克3方5件".
		valueTv.setText(cargo.weight + "千克" + cargo.volume + "方"
				+ cargo.quantity + "件");
		// The remark line is filled only for a non-empty productModel; otherwise modelTv keeps the
		// item layout's own text.
		if (cargo.productModel != null && cargo.productModel.length() > 0) {
			modelTv.setText("备注 " + cargo.productModel);
		}
		return view;
	}
	
	
}
