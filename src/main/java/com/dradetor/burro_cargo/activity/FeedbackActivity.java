/*
 * Sends the text the user typed through OwnerProfileManager.submitFeedback and listens to events
 * from that same manager. An event whose action ends with the feedback path and carries code 0
 * closes the screen. The listener is added in onCreate and removed in onDestroy, so no further
 * events reach the activity after it is destroyed.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.DialerUtils;

/**
 * 意见反馈：提交用户输入的意见，提交成功后关闭（成功提示由 FeedbackCallback 显示）。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, EventListener {

    private EditText contentEdit;
    private OwnerProfileManager feedbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        contentEdit = (EditText) findViewById(R.id.content);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        feedbackManager = new OwnerProfileManager(this);
        feedbackManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackManager.removeListener(this);
    }

    @Override
    public final void onEvent(String action, int code) {
        // Any other action, a null action, or a nonzero code leaves the screen open with the text
        // still in place, so it can be sent again.
        if (action != null && code == 0 && action.endsWith(ApiPaths.FEEDBACK)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialerUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_submit:
                // The text is passed exactly as typed, even when it is empty; this screen makes no
                // check of its own.
                feedbackManager.submitFeedback(contentEdit.getText().toString());
                break;
            default:
                break;
        }
    }
}
