/*
 * Small edit screen that returns one string to its caller. launch passes the old value under
 * OLD_DATA_KEY and starts it for a result, and onCreate prefills the field with it. The OK
 * title-bar button rejects empty input with a toast; otherwise it returns the text under
 * RESULT_DATA_KEY with RESULT_OK. The back button closes without a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;

public class ModifyDataActivity extends BaseActivity {

    private DeletableEditText editText;

    public static void launch(Activity activity, String data, int requestCode) {
        Intent intent = new Intent(activity, ModifyDataActivity.class);
        intent.putExtra(OLD_DATA_KEY, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            finish();
        } else if (id == R.id.tv_commmon_titlebar_ok) {
            // TextUtils.isEmpty tests only for null or zero length, so input made only of spaces
            // passes and is returned.
            final String data = editText.getText();
            if (TextUtils.isEmpty(data)) {
                Toast.makeText(context, R.string.chat_group_name_no_empty, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_KEY, data);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.chat_group_set));
        titleBar.setOKVisiable(true);
        titleBar.setOKViewText(R.string.finish);

        editText = (DeletableEditText) findViewById(R.id.dt_data);

        final String old = getIntent().getStringExtra(OLD_DATA_KEY);
        if (!TextUtils.isEmpty(old)) {
            editText.setText(old);
        }

        // The listed ids are exactly the two that onClick handles.
        setClickListeners(new int[]{R.id.iv_commmon_titlebar_back, R.id.tv_commmon_titlebar_ok});
    }

    /**
     * Extra keys shared with callers; read the edited value with RESULT_DATA_KEY in
     * onActivityResult.
     */
    public static final String RESULT_DATA_KEY = "ModifyDataActivity_data_result";
    public static final String OLD_DATA_KEY = "ModifyDataActivity_data_old";
}
