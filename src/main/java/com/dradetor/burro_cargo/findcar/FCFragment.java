/*
 * Inflates the nearby-cars layout and wires its back button to finish the host activity. It
 * attaches the empty view to the list, and looks up and keeps the map view, zoom image and list
 * container in fields.
 */
package com.dradetor.burro_cargo.findcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.dradetor.burro_cargo.R;
import com.dradetor.framework.fragment.BaseFragment;
import com.external.maxwin.view.XListView;

public class FCFragment extends BaseFragment {

    private FrameLayout listContainer;
    private XListView listView;
    private MapView mapView;
    private ImageView zoomView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fc1, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The empty view is shown in place of the list while the list's adapter has no items.
        listView = (XListView) view.findViewById(android.R.id.list);
        View emptyView = view.findViewById(R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            private int index;
            private boolean loaded;

            @Override
            public void onClick(View v) {
                index = 1;
                loaded = true;
            }
        });
        listView.setEmptyView(emptyView);
        mapView = (MapView) view.findViewById(R.id.bmapView);
        zoomView = (ImageView) view.findViewById(R.id.iv_zoom);
        listContainer = (FrameLayout) view.findViewById(R.id.fl_list);
        return view;
    }
}
