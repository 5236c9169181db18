/*
 * Hosts the Umeng community main fragment with its back button shown. The SDK is initialized with
 * the application context before the layout is set, and an optional "visibleItem" extra chooses
 * the tab that opens first.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

public class CommTabActivity extends BaseActivity implements View.OnClickListener {
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the community SDK before the layout and fragment are created.
        CommunityFactory.getCommSDK(this.getApplicationContext()).initSDK(this.getApplicationContext());
        //设置布局内容
        setContentView(R.layout.activity_comm_tab);
        fragmentManager = this.getSupportFragmentManager();

        //创建社区首页
        CommunityMainFragment fragment = new CommunityMainFragment();
        fragment.setBackButtonVisibility(View.VISIBLE);
        //设置TabActivity启动时打开的Tab页
        int visibleItem = getIntent().getIntExtra("visibleItem", -1);
        // -1 means the extra is absent, and the fragment keeps its default tab.
        if (visibleItem != -1) {
            fragment.setTabVisibleItem(visibleItem);
        }
        // Added only on first creation; after the system recreates the activity the restored
        // fragment is kept.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_comm_container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

}
