/*
 * Password change form: on finish it checks the old and then the new password, each for presence
 * and a length of 6 to 20 characters, and passes both to OwnerProfileManager.changePassword. The
 * activity listens to the manager from onCreate until onDestroy and closes when the
 * change-password call reports code 0.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;

public class AlterPwdActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        EventListener {
    private EditText oldPwdEdit;// 旧密码
    private EditText newPwdEdit;// 新密码

    private OwnerProfileManager pwdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);

        oldPwdEdit = (EditText) findViewById(R.id.old_password);
        newPwdEdit = (EditText) findViewById(R.id.new_password);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        newPwdEdit.setOnEditorActionListener(this);

        pwdManager = new OwnerProfileManager(this);
        pwdManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the manager from calling back into a destroyed screen.
        pwdManager.removeListener(this);
    }

    /**
     * Returning false leaves the keyboard action to default handling; nothing is submitted from
     * the keyboard.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public final void onEvent(String action, int code) {
        // Failures or other actions leave the form open for another try.
        if (action != null && code == 0
                && action.endsWith(ApiPaths.changePwdSuffix)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            case R.id.btn_finish: {// 完成
                // Checks stop at the first failure, so one click shows at most one toast. Bounds
                // are inclusive: 5 characters fail, 6 and 20 pass, 21 fail.
                boolean oldPwdFlag;
                boolean newPwdFlag = false;
                // 验证旧密码的输入
                Context context = this.activity;
                String oldPwd = oldPwdEdit.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.makeText(context, R.string.input_old_pwd, Toast.LENGTH_SHORT).show();
                    oldPwdFlag = false;
                } else if (oldPwd.length() >= 6 && oldPwd.length() <= 20) {
                    oldPwdFlag = true;
                } else {
                    Toast.makeText(context, R.string.old_pwd_len_error, Toast.LENGTH_SHORT).show();
                    oldPwdFlag = false;
                }
                if (oldPwdFlag) {
                    // 验证新密码的输入
                    Context newContext = this.activity;
                    String newPwd = newPwdEdit.getText().toString();
                    if (TextUtils.isEmpty(newPwd)) {
                        Toast.makeText(newContext, R.string.input_new_pwd, Toast.LENGTH_SHORT).show();
                    } else if (newPwd.length() >= 6 && newPwd.length() <= 20) {
                        newPwdFlag = true;
                    } else {
                        Toast.makeText(newContext, R.string.new_pwd_len_error, Toast.LENGTH_SHORT).show();
                    }

                    if (newPwdFlag) {
                        // Text is read again from the fields; it is the same text that was just
                        // validated.
                        pwdManager.changePassword(oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
