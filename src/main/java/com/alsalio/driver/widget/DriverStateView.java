/*
 * A four-button selector for rest, empty, half and full states. temp_btn remembers the highlighted
 * button: clicks and setSelectButton first reset it to unselected dark gray, then select the new
 * button and colour it white. Clicks are forwarded to DriverStateChanged. setSelectButton only
 * updates the highlight and which buttons are enabled, without calling back. The callback must be
 * set before the first click, since onClick calls it directly.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

public class DriverStateView extends LinearLayout implements View.OnClickListener {

    private TextView tvRemain;
    private Button btnEmpty;
    private Button btnHalf;
    private Button btnFull;
    private Button btnRest;
    /**
     * The button currently shown as selected. It is null until the first click or setSelectButton
     * call.
     */
    private Button temp_btn;
    private DriverStateChanged driverStateChanged;

    public interface DriverStateChanged {
        void doRestState();

        void doEmptyState();

        void doHalfState();

        void doFullState();

    }

    public DriverStateView(Context context) {
        super(context);
        init(context);
    }

    public DriverStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout. All four buttons share this view's onClick,
     * which dispatches on id.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_drive_state, this);
        tvRemain = (TextView) view.findViewById(R.id.widget_driver_state_tv_remain);
        btnEmpty = (Button) view.findViewById(R.id.widget_driver_state_btn_empty);
        btnHalf = (Button) view.findViewById(R.id.widget_driver_state_btn_half);
        btnFull = (Button) view.findViewById(R.id.widget_driver_state_btn_full);
        btnRest = (Button) view.findViewById(R.id.widget_driver_state_btn_rest);

        btnEmpty.setOnClickListener(this);
        btnRest.setOnClickListener(this);
        btnFull.setOnClickListener(this);
        btnHalf.setOnClickListener(this);
    }


    public void setTitle(String title) {
        tvRemain.setText(title);
    }

    public void setDriverStateChanged(DriverStateChanged driverStateChanged){
        this.driverStateChanged = driverStateChanged ;
    }

    @Override
    public void onClick(View v) {
        // Resets the previous highlight so only one button looks selected.
        if (temp_btn != null) {
            temp_btn.setSelected(false);
            temp_btn.setTextColor(getResources().getColor(R.color.dark_gray));
        }

        switch (v.getId()) {
            case R.id.widget_driver_state_btn_empty:
                btnEmpty.setSelected(true);
                temp_btn = btnEmpty;
                driverStateChanged.doEmptyState();
                break;
            case R.id.widget_driver_state_btn_half:
                btnHalf.setSelected(true);
                temp_btn = btnHalf;
                driverStateChanged.doHalfState();
                break;
            case R.id.widget_driver_state_btn_full:
                btnFull.setSelected(true);
                temp_btn = btnFull;
                driverStateChanged.doFullState();
                break;
            case R.id.widget_driver_state_btn_rest:
                btnRest.setSelected(true);
                temp_btn = btnRest;
                driverStateChanged.doRestState();
                break;

            default:
                break;
        }
        // Whitens the button stored in temp_btn above.
        temp_btn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 置空按钮
     */
    public void setEmptyUnable() {
        // These setters only disable a button. setSelectButton re-enables buttons according to the
        // status it is given.
        btnEmpty.setEnabled(false);
    }

    /**
     * 置半载按钮
     */
    public void setHalfUnable() {
        btnHalf.setEnabled(false);
    }

    /**
     * 置满载按钮
     */
    public void setFullUnable() {
        btnFull.setEnabled(false);
    }

    /**
     * 置下班按钮
     */
    public void setRestUnable() {
        btnRest.setEnabled(false);
    }


    /**
     * Status codes map to buttons as follows: 0 selects empty, 2 selects half, 1 selects full, and
     * 3 selects rest. Example: status 2 selects half, enables full and rest, and disables empty.
     * Status 0 enables only empty among the load buttons and leaves rest's enabled state
     * unchanged.
     */
    public void setSelectButton(int status) {
        if (temp_btn != null) {
            temp_btn.setSelected(false);
            temp_btn.setTextColor(getResources().getColor(R.color.dark_gray));
        }

        if (status == 0) {
            btnEmpty.setEnabled(true);
            btnEmpty.setSelected(true);
            btnHalf.setEnabled(false);
            btnFull.setEnabled(false);
            btnRest.setText("下班");
            temp_btn = btnEmpty;
        } else if (status == 2) {
            btnHalf.setSelected(true);
            btnFull.setEnabled(true);
            btnEmpty.setEnabled(false);
            btnRest.setEnabled(true);
            btnRest.setText("下班");
            temp_btn = btnHalf;
        } else if (status == 1) {
            btnFull.setSelected(true);
            btnEmpty.setEnabled(false);
            btnHalf.setEnabled(true);
            btnRest.setEnabled(true);
            btnRest.setText("下班");
            temp_btn = btnFull;
        } else if (status == 3) {
            // Only status 3 relabels the rest button as 上班 and disables all three load buttons.
            // The other statuses set the label back to 下班.
            btnRest.setText("上班");
            btnEmpty.setEnabled(false);
            btnFull.setEnabled(false);
            btnHalf.setEnabled(false);
            btnRest.setSelected(true);
            temp_btn = btnRest;
        }
        temp_btn.setTextColor(Color.WHITE);

    }

}
