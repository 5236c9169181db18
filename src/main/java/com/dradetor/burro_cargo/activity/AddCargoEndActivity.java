/*
 * Shows the waiting-for-driver screen after a cargo is published, with the nearby driver count
 * from the driver_nums extra; it ends with RESULT_OK for the finish button or result code 1 for
 * the check-order button, so the caller can tell which was chosen.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;

/**
 * 告诉用户正在等待接单
 */
public class AddCargoEndActivity extends BaseActivity implements View.OnClickListener, EventListener {
    private int driverNums;// 附近司机数
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_order);

        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.check_order).setOnClickListener(this);

        tipsView = (TextView) findViewById(R.id.tips1);
        driverNums = getIntent().getIntExtra("driver_nums", 0);
        // With zero or no extra the layout's own tip stays; otherwise the count is shown in red
        // between two grey strings, e.g. 5 gives near_tip, a red 5, then near_tip2.
        if (driverNums > 0) {
            Spanned text = Html.fromHtml(
                    "</font><font color='#333333'>" + getResources().getString(R.string.near_tip)
                            + "</font></font><font color='#ff3636'>" + String.valueOf(driverNums)
                            + "</font></font><font color='#333333'>" + getResources().getString(R.string.near_tip2)
                            + "</font>");
            tipsView.setText(text);
        }
    }

    /**
     * Nothing on this screen reacts to events.
     */
    @Override
    public final void onEvent(String action, int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:// 完成
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.check_order:// 查看订单
                // Code 1 differs from RESULT_OK (-1), which lets the caller tell check-order apart
                // from finish.
                setResult(1);
                finish();
            default:

                break;
        }
    }
}
