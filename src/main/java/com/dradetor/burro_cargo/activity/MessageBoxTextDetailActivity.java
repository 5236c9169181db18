/*
 * Shows a message's title in the title bar and its text below it, both read from the intent extras
 * that start() puts in. Callers open this screen through start(), since the extra keys are private
 * to the class. A missing extra reads as null, which leaves its view empty.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 消息盒子里后台推送的文本消息：显示消息的标题和内容。
 */
public class MessageBoxTextDetailActivity extends BaseActivity {

    /**
     * The class name is used as a prefix so these keys cannot clash with extras from other
     * screens.
     */
    private static final String EXTRA_TITLE = "MessageBoxTextDetailActivity_title";
    private static final String EXTRA_CONTENT = "MessageBoxTextDetailActivity_content";

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, MessageBoxTextDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_text_detail);
        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
        // Registers the title bar's back icon so its taps reach the onClick below.
        setClickListeners(R.id.iv_commmon_titlebar_back);
    }

    // BaseActivity.onClick finishes on R.id.btn_back only; the title bar's back is handled here.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
