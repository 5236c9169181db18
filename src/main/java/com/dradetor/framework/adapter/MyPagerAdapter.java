/*
 * Shows one pager page per driving route, each with the route's duration, its distance and a
 * detail button. Each button carries its route as a view tag. The adapter itself is the click
 * listener on every button: it reads that tag and starts RouteDetailActivity with the route's
 * figures, its step instructions and the start and destination addresses given to the constructor.
 */
package com.dradetor.framework.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.RouteDetailActivity;
import com.dradetor.framework.utils.RouteFormatter;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {

    List<DrivingRouteLine> routes;

    private String destination;

    private String startAddress;

    public MyPagerAdapter(List<DrivingRouteLine> routelines, String startAddress, String destination) {
        // Stored by reference; getCount and instantiateItem read it on every call.
        this.routes = routelines;
        this.destination = destination;
        this.startAddress = startAddress;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DrivingRouteLine line = routes.get(position);
        View view = View.inflate(container.getContext(), R.layout.item_map_buttom, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_distence);

        TextView tv_distance = (TextView) view.findViewById(R.id.route_time);
        TextView btn_detail = (TextView) view.findViewById(R.id.btn_detail);
        // The tag lets the single shared onClick know which route's button was tapped.
        btn_detail.setTag(line);
        btn_detail.setOnClickListener(this);
        container.addView(view);
        // tv_distance receives the formatted duration, while tv_time receives the formatted
        // distance wrapped in the about_distance string.
        tv_distance.setText(RouteFormatter.formatDuration(line.getDuration(), container.getContext()));
        tv_time.setText(container
                .getContext()
                .getString(R.string.about_distance,
                        RouteFormatter.formatDistance((float) line.getDistance(), container.getContext())));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        DrivingRouteLine line = (DrivingRouteLine) v.getTag();
        // Collects each step's instruction text in route order, so the detail screen receives a
        // plain string list rather than route objects.
        ArrayList<String> stepList = new ArrayList<String>(line.getAllStep().size());
        for (int i = 0; i < line.getAllStep().size(); i++) {
            stepList.add(line.getAllStep().get(i).getInstructions());
        }
        Intent intent = new Intent();
        intent.setClass(v.getContext(), RouteDetailActivity.class);
        intent.putExtra("distance", line.getDistance());
        intent.putExtra("duration", line.getDuration());
        intent.putStringArrayListExtra("steps", stepList);
        intent.putExtra("destination", destination);
        intent.putExtra("startAddress", startAddress);
        v.getContext().startActivity(intent);
    }

}
