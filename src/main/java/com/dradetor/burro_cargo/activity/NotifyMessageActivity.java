/*
 * Hosts a message box screen. Callers start it for a result from a fragment, passing a title and a
 * message type in the intent. onCreate sets the title bar from that title and hands the type to a
 * MessageBoxActivityFragment placed in the shared fragment container layout. The back arrow in the
 * title bar closes the screen.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.MessageBoxActivityFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 消息公告页面
 */
public class NotifyMessageActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE_TITLE = "NotifyMessageActivity_message_title";
    /**
     * Public, unlike the title key, so other code can read the type extra under the same name.
     */
    public static final String EXTRA_MESSAGE_TYPE = "NotifyMessageActivity_message_type";

    public static void startForResult(Fragment fragment, String title, int messageType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NotifyMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // An absent or empty title falls back to the messagebox_notify string resource.
        String title = getIntent().getStringExtra(EXTRA_MESSAGE_TITLE);
        TitleBarView titleView = (TitleBarView) findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        } else {
            titleView.setTitle(R.string.messagebox_notify);
        }
        // The back arrow is registered here so that its click reaches onClick, which finishes the
        // activity.
        setClickListeners(new int[]{R.id.iv_commmon_titlebar_back});

        // A missing type extra yields -1, which is passed on to the fragment unchanged.
        int type = getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, -1);
        // The fragment is added only on first creation; after recreation the restored one is kept, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, MessageBoxActivityFragment.newInstance(type)).commitAllowingStateLoss();
        }
    }
}
