/*
 * Displays the wallet summary for the date range held by the hosting MyWalletActivity: three
 * totals and up to ten recent settlement records. request fires the list call and the amount call
 * together, and both results come back through onHandlerResult by request code. Each result
 * dismisses the shared progress dialog. Two rows open MyWalletDetailList with type 0 or 1 and the
 * same range, and the card area opens BankCardsActivity. The host must be a MyWalletActivity,
 * because its startTime and endTime are read on every request and every click.
 */
package com.alsalio.driver.activity.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.TransactionDTO;
import com.alsalio.base.http.entity.WalletAmountDTO;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyWalletFragment extends BaseFragment {

    /**
     * Distinct codes let onHandlerResult tell the amount result from the list result.
     */
    private static final int REQUEST_AMOUNT = 4001, REQUEST_LIST = 4002;
    private TextView amount,payedAmount,unpayedAmount;
    private LinearLayout mainContent;
    private TextView subTitle;
    /**
     * Set in onCreateView by casting getActivity(); a host of any other type throws
     * ClassCastException there.
     */
    MyWalletActivity parentActivity;

    /**
     * Two decimals with thousands grouping: 1234.5 becomes 1,234.50 and 0.5 becomes 0.50.
     */
    DecimalFormat formatter = new DecimalFormat("#,##0.00");


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = (MyWalletActivity)getActivity();
        return inflater.inflate(R.layout.fragment_my_wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to the hosting activity when the inherited mContext is still null.
        if(mContext == null)
            mContext = getActivity();
        setupView(view);
        // Runs each time the view is created, so a recreated view reloads both totals and records.
        request();

    }

    private void setupView(View view) {
        amount = (TextView) view.findViewById(R.id.amount);
        // Loads the thin typeface from assets; a missing asset makes createFromAsset throw, and
        // the one instance is shared by the four amount texts.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"SanFranciscoDisplay-Thin.otf");
        mainContent = (LinearLayout) view.findViewById(R.id.recent_bill);
        payedAmount = (TextView) view.findViewById(R.id.payed_amount);
        unpayedAmount = (TextView) view.findViewById(R.id.unpayed_amount);
        amount.setTypeface(tf);
        payedAmount.setTypeface(tf);
        unpayedAmount.setTypeface(tf);
        TextView rmb = (TextView)view.findViewById(R.id.rmb);
        rmb.setTypeface(tf);
        subTitle = (TextView) view.findViewById(R.id.subTitle);
        // Both rows read the parent's range at click time, so they follow the latest range set
        // there.
        view.findViewById(R.id.weijie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Intent i = new Intent(parentActivity,MyWalletDetailList.class);
                i.putExtra("type", 0);
                i.putExtra("startTime",parentActivity.startTime);
                i.putExtra("endTime",parentActivity.endTime);
                startActivity(i);
            }
        });

        view.findViewById(R.id.yijie).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(parentActivity,MyWalletDetailList.class);
                i.putExtra("type",1);
                i.putExtra("startTime",parentActivity.startTime);
                i.putExtra("endTime",parentActivity.endTime);
                startActivity(i);
            }
        });
        view.findViewById(R.id.card_layout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getActivity(), BankCardsActivity.class));
            }
        });
    }

    /**
     * Reads the parent's startTime and endTime at call time, so calling it again after they change
     * reloads for the new range. The list call asks for page 1 with size 10 and, unlike the detail
     * list, passes no type.
     */
    public void request(){
        showProgressDialog("请稍候");
        BizLayer.getInstance().getPayModule().findOrderPackSettlementList(1,10,
                parentActivity.startTime,parentActivity.endTime,REQUEST_LIST,this);
        BizLayer.getInstance().getPayModule().findOrderPackSettlementAmountForDriver(parentActivity.startTime,
                parentActivity.endTime,REQUEST_AMOUNT,this);

    }

    /**
     * Any failing request closes the dialog and shows info as a tip.
     */
    @Override public void onError(int reqCode, String info, AsynEventException e) {
        super.onError(reqCode, info, e);
        dimissProgressDialog();
        showTipsNormal(info);

    }

    @SuppressWarnings("unchecked")
    @Override public void onHandlerResult(int resultCode, Object result) {
        // A null result returns before either branch, so no view and no dialog is touched.
        if(result ==null)return;
        switch (resultCode){
            case REQUEST_AMOUNT:
                dimissProgressDialog();
                WalletAmountDTO dto = (WalletAmountDTO) result;
                DecimalFormat formatter = new DecimalFormat("#,###.##");
                // A zero total shows a bare 0 instead of 0.00; every other value goes through
                // getFormatedAmount, so 1234.5 shows 1,234.50.
                if(dto.driverTotalAmount ==0){
                    amount.setText("0");
                }else{
                    amount.setText(getFormatedAmount(dto.driverTotalAmount));
                }
                if(dto.driverPayAmount == 0){
                    payedAmount.setText("0");
                }else{
                    payedAmount.setText(getFormatedAmount(dto.driverPayAmount));
                }
                if(dto.driverUnPayAmount == 0){
                    unpayedAmount.setText("0");
                }else{
                    unpayedAmount.setText(getFormatedAmount(dto.driverUnPayAmount));
                }
                break;

            case REQUEST_LIST:
                dimissProgressDialog();
                List<TransactionDTO> data = (List<TransactionDTO>)result;
                // Old rows are cleared first so repeated requests do not stack; the subtitle
                // heading appears only when at least one record arrived.
                mainContent.removeAllViews();
                if(data.size() ==0){
                    subTitle.setText("");
                }else{
                    subTitle.setText("近期交易记录");
                }
                for(TransactionDTO info :data){
                    View v = makeItem(info);
                    mainContent.addView(v);
                }
                break;
            }
    }

    private View makeItem(final TransactionDTO info) {
        // Inflated without a parent, so the root's layout_ attributes are not applied and addView
        // gives the row default LinearLayout params.
        View view = LayoutInflater.from(parentActivity).inflate(R.layout.activity_my_wallet_item,null);
        TextView tv_money =(TextView) view.findViewById(R.id.money);
        TextView tv_title =(TextView) view.findViewById(R.id.title);
        TextView tv_time =(TextView) view.findViewById(R.id.time);

        tv_title.setText(info.note2);
        // Same sign and colour rule as the detail list: a leading + and green only for totals
        // above zero.
        if(info.freightTotal >0){
            tv_money.setText("+"+ info.freightTotal);
            tv_money.setTextColor(getResources().getColor(R.color.ui_green));
        }else{
            tv_money.setText(""+ info.freightTotal);
            tv_money.setTextColor(getResources().getColor(R.color.ui_tomato));
        }

        tv_title.setText(info.note2);
        tv_time.setText(formatDateTime(info.auditTime));
        // A tap opens OrderSearchActivity with the record's packNumber under the extra "key".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(),OrderSearchActivity.class);
                i.putExtra("key",info.packNumber);
                startActivity(i);

            }
        });
        return view;
    }

    /**
     * Labels today's times as 今天 HH:mm, yesterday's as 昨天 HH:mm and older ones as M月d日 HH:mm; the
     * seconds are widened by 1000L to milliseconds first.
     */
    private static String formatDateTime(int t){

        SimpleDateFormat sdf1 = new SimpleDateFormat("M月d日 HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date d = new Date(t*1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        Calendar lastDayCalendar = Calendar.getInstance();
        Calendar curCalendar = Calendar.getInstance();
        lastDayCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        lastDayCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        lastDayCalendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH)-1);
        lastDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        lastDayCalendar.set(Calendar.MINUTE, 0);
        lastDayCalendar.set(Calendar.SECOND, 0);

        if(isToday(cal)){
            return "今天 "+sdf2.format(d);
        }else if(isYesterday(cal)){
            return "昨天 "+sdf2.format(d);
        }else{
            return sdf1.format(d);
        }

    }

    /**
     * True only when year, month and day-of-month all match now.
     */
    private static boolean isToday(Calendar calendar){
        Calendar curCalendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR)==curCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH)==curCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH)==curCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Yesterday is one day before the current instant, recomputed per call.
     */
    private static boolean isYesterday(Calendar calendar){
        Calendar lastDayCalendar = Calendar.getInstance();
        // add() rolls over month and year boundaries
        lastDayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.YEAR)==lastDayCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH)==lastDayCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH)==lastDayCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uses the field formatter with two fixed decimals and grouping.
     */
    private String getFormatedAmount(double amount){
        return formatter.format(amount);
    }

}
