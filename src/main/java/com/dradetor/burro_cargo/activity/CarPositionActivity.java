/*
 * Shows where a vehicle is: its distance, how long ago its position was updated, and its last
 * known address, all read from a CarDetailRsp passed as a serializable extra. onCreate looks up
 * the views and then calls bindCarInfo once, and the optional "start_from" extra decides whether
 * the distance shown is to the order or to the user.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.CarDetailRsp;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.utils.DateUtils;

public class CarPositionActivity extends BaseDialActivity implements View.OnClickListener {
    private TextView lastLocView;
    private TextView distanceView;
    private TextView updateTimeView;
    private String startFrom2;
    private CarDetailRsp carDetailRsp;
    private static final String EXTRA_CAR_DETAIL = "key_car_detail";

    /**
     * Sets only the car detail; "start_from" is read separately in onCreate and must be added by
     * the caller when the order distance is wanted.
     */
    public static Intent createIntent(Context context, CarDetailRsp carDetailRsp) {
        Intent intent = new Intent(context, CarPositionActivity.class);
        intent.putExtra(EXTRA_CAR_DETAIL, carDetailRsp);
        return intent;
    }

    private void bindCarInfo() {
        // If the response, its data or its car detail is null, every view keeps its layout text.
        if (carDetailRsp != null && carDetailRsp.data != null && carDetailRsp.data.carDetail != null) {
            // Only the exact value "rob_drivers" selects distanceToOrder; a missing extra or any
            // other value uses distance.
            if ("rob_drivers".equals(startFrom2)) {
                // A positive value is formatted into the string, 0 shows less_than_1_km and a
                // negative value shows distance_unknow; for example 12 is inserted as "12" through
                // string concatenation.
                if (carDetailRsp.data.carDetail.distanceToOrder >= 0) {
                    if (carDetailRsp.data.carDetail.distanceToOrder > 0) {
                        distanceView.setText(getString(R.string.car_to_goods_distance, carDetailRsp.data.carDetail.distanceToOrder + ""));
                    } else if (carDetailRsp.data.carDetail.distanceToOrder == 0) {
                        distanceView.setText(R.string.less_than_1_km);
                    } else {
                        distanceView.setText(R.string.distance_unknow);
                    }
                } else {
                    distanceView.setText(R.string.distance_unknow);
                }
            } else {
                if (carDetailRsp.data.carDetail.distance >= 0) {
                    if (carDetailRsp.data.carDetail.distance > 0) {
                        distanceView.setText(getString(R.string.car_to_me_distance, carDetailRsp.data.carDetail.distance + ""));
                    } else if (carDetailRsp.data.carDetail.distance == 0) {
                        distanceView.setText(R.string.less_than_1_km);
                    } else {
                        distanceView.setText(R.string.distance_unknow);
                    }
                } else {
                    distanceView.setText(R.string.distance_unknow);
                }

            }
            // A positive timestamp is turned by DateUtils.getTimeAgoRes into a string resource id
            // whose text fills update_time_format; 0 or below clears the field.
            if (carDetailRsp.data.carDetail.locUpdateTime > 0) {
                long updatedTime = carDetailRsp.data.carDetail.locUpdateTime;
                if (updatedTime != 0) {
                    updateTimeView.setText(String.format(getString(R.string.update_time_format),
                            getString(DateUtils.getTimeAgoRes(updatedTime))));
                } else {
                    updateTimeView.setText(null);
                }
            } else {
                updateTimeView.setText(null);
            }

            lastLocView.setText(carDetailRsp.data.carDetail.carAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the more-info and back views simply close the screen.
            case R.id.more_info:
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_position);
        // Null when the extra is missing, in which case bindCarInfo leaves the views unchanged.
        carDetailRsp = (CarDetailRsp) getIntent().getSerializableExtra(EXTRA_CAR_DETAIL);
        startFrom2 = getIntent().getStringExtra("start_from");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more_info).setOnClickListener(this);
        lastLocView = (TextView) findViewById(R.id.last_loc_content);
        distanceView = (TextView) findViewById(R.id.distance_content);
        updateTimeView = (TextView) findViewById(R.id.update_time_content);
        // Must run after the three TextViews are found, since bindCarInfo writes to them.
        bindCarInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
