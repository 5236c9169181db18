/*
 * Lets the user write and send a contact request to another user. launch starts it for a result
 * with the target id and name, and onCreate prefills the message with a hint plus the name and
 * puts the cursor at the end. Tapping the title bar's OK button posts the message through
 * ApiClient2.applyContact. Every outcome shows a toast and closes the screen, and only an accepted
 * request sets RESULT_OK for the caller.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

public class ContactsApplyActivity extends BaseActivity {

    private DeletableEditText messageInput;
    /**
     * Set to -1 when the extra is absent; onCreate closes the screen for any negative id.
     */
    private long targetUserId;

    /**
     * The parameter shadows the field of the same name; the message text is read at send time, so
     * edits up to the tap are included.
     */
    private void sendContactApply(final long targetUserId) {

        ApiClient2.applyContact(context, targetUserId, messageInput.getText(), new ResponseCallback<BaseResponse>(context, true) {

            // A transport failure and a rejected reply end the same way, with a failure toast and
            // finish without setResult, so the caller gets RESULT_CANCELED.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastHelper.makeText(mContext, R.string.contacts_apply_failed, Toast.LENGTH_SHORT).show();
                ContactsApplyActivity.this.finish();
            }

            @Override
            protected void onSuccess(String rspCode, BaseResponse response) {
                super.onSuccess(rspCode, response);
                if (isResultOK(response)) {
                    ToastHelper.makeText(mContext, R.string.contacts_apply_success, Toast.LENGTH_SHORT).show();
                    ContactsApplyActivity.this.setResult(RESULT_OK);
                    ContactsApplyActivity.this.finish();
                } else {
                    ToastHelper.makeText(mContext, R.string.contacts_apply_failed, Toast.LENGTH_SHORT).show();
                    ContactsApplyActivity.this.finish();
                }
            }
        });
    }

    public static void launch(BaseActivity activity, long userId, String userName, int requestCode) {
        Intent intent = new Intent(activity, ContactsApplyActivity.class);
        intent.putExtra("ContactsApply_userid", userId);
        intent.putExtra("ContactsApply_user_name", userName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Back and OK arrive here because onCreate registers this activity as both title bar
     * listeners.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_commmon_titlebar_ok) {
            sendContactApply(targetUserId);
        } else if (id == R.id.iv_commmon_titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_apply);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.contacts_apply));
        titleBar.setOnBackClickListener(this);
        titleBar.setOKViewText(getString(R.string.send));
        titleBar.setOKVisiable(true);
        titleBar.setOnOKClickListener(this);

        messageInput = (DeletableEditText) findViewById(R.id.dt_apply_message);

        Intent intent = getIntent();
        targetUserId = intent.getLongExtra("ContactsApply_userid", -1);
        // finish() does not return from onCreate, so the rest of the setup still runs before the
        // screen closes.
        if (targetUserId < 0) {
            finish();
        }
        String targetUserName = intent.getStringExtra("ContactsApply_user_name");
        String defaultMessage = getString(R.string.contacts_apply_hint);
        if (!TextUtils.isEmpty(targetUserName)) {
            // The name is appended straight after the hint with no separator added.
            defaultMessage += targetUserName;
        }
        messageInput.setText(defaultMessage);
        // The cursor goes to the end so the user can keep typing after the prefilled text.
        messageInput.getEdit().setSelection(defaultMessage.length());
    }
}
