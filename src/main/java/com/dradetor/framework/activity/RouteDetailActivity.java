/*
 * Displays a route's total distance and time and a vertical timeline of its steps, taking every
 * value from the extras of the launching Intent. onCreate formats "distance" and "duration"
 * through RouteFormatter. It then calls addRouteSteps, which inflates one R.layout.route_step_item
 * row for "startAddress", one for each entry of "steps", and one for "destination".
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.RouteFormatter;

import java.util.ArrayList;

public class RouteDetailActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    private LinearLayout stepsContainer;
    private TextView routeDistanceView, routeTimeView;

    private void addRouteSteps() {
        // 添加起点
        View stepView = inflater.inflate(R.layout.route_step_item, null);
        ((TextView) stepView.findViewById(R.id.text)).setText(getIntent().getStringExtra("startAddress"));
        // 调整vLine
        View vLine = stepView.findViewById(R.id.ver_line);
        // The start row's vertical line gets a 48dp top margin, so it starts lower than in the
        // middle rows.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
        lp.topMargin = DensityUtils.dpToPx(context, 48.0F);
        vLine.setLayoutParams(lp);
        stepsContainer.addView(stepView);

        // 添加中间节点
        ArrayList<String> steps = getIntent().getStringArrayListExtra("steps");
        // A missing or empty "steps" list adds no middle rows; the start and end rows are still
        // added.
        if (steps != null && steps.size() > 0) {
            int count = steps.size();
            for (int i = 0; i < count; i++) {
                stepView = inflater.inflate(R.layout.route_step_item, null);
                ((ImageView) stepView.findViewById(R.id.icon)).setImageResource(R.drawable.timeline_ring);
                ((TextView) stepView.findViewById(R.id.text)).setText(steps.get(i));
                stepsContainer.addView(stepView);
            }
        }

        // 添加终点
        stepView = inflater.inflate(R.layout.route_step_item, null);
        ((ImageView) stepView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_endaddress);
        String destination = getIntent().getStringExtra("destination");
        ((TextView) stepView.findViewById(R.id.text)).setText(destination);
        // The end row hides its R.id.line view and shortens ver_line to 35dp.
        stepView.findViewById(R.id.line).setVisibility(View.GONE);
        // 调整vLine
        vLine = stepView.findViewById(R.id.ver_line);
        lp = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
        lp.height = DensityUtils.dpToPx(context, 35.0F);
        vLine.setLayoutParams(lp);
        // The end row is the only one added with explicit params: full width and a fixed 65dp
        // height.
        RelativeLayout.LayoutParams pframe = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 65.0F));
        stepsContainer.addView(stepView, pframe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);
        setContentView(R.layout.activity_route_detail);

        findViewById(R.id.btn_back).setOnClickListener(this);
        stepsContainer = (LinearLayout) findViewById(R.id.route_steps);
        routeDistanceView = (TextView) findViewById(R.id.route_distance);
        routeTimeView = (TextView) findViewById(R.id.route_time);

        // A missing extra gives 0; the int is widened to float for formatDistance.
        int distance = getIntent().getIntExtra("distance", 0);
        routeDistanceView.setText(getString(R.string.about_distance, RouteFormatter.formatDistance((float) distance, context)));
        // "duration" is read as an int extra and widened to long; a missing extra gives 0.
        long duration = getIntent().getIntExtra("duration", 0);
        routeTimeView.setText(RouteFormatter.formatDuration(duration, context));
        addRouteSteps();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the back button uses this listener, so any other id is ignored.
        if (viewId == R.id.btn_back) {
            finish();
        }
    }
}
