/*
 * Hosts RobBrokerListFragment below a title bar that shows the rob-people title and a back button.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.RobBrokerListFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

public class RobBrokerListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_rob_people_list);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setTitle(getString(R.string.rob_people));
        titleBarView.setBackVisiable(true);
        // After a recreation the fragment manager restores the fragment itself, so adding it only
        // on the first creation avoids a duplicate.
        if (savedInstanceState == null) {
            RobBrokerListFragment fragment = new RobBrokerListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

}
