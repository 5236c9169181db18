/*
 * Shows the company's business description and, in edit mode, saves a new one through
 * LogisticsCompanyService. start launches it for a result with request code 361, passing a mode
 * and the current text; mode 1 makes the text editable and shows the finish button, mode 2 (also
 * the default) makes it read-only. A successful business-detail update (code 0) shows a toast and
 * returns RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.account.LogisticsCompanyService;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.view.ToastUtil;

public class BusinessDetailActivity extends BaseActivity implements View.OnClickListener, EventListener {

    private EditText detailEdit;// 详细描述
    private TextView finishView;

    private LogisticsCompanyService businessManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_detail);
        findViewById(R.id.btn_back).setOnClickListener(this);

        finishView = (TextView) findViewById(R.id.btn_finish);
        finishView.setOnClickListener(this);

        detailEdit = (EditText) findViewById(R.id.edit);
        String detail = getIntent().getStringExtra("businessDetail");
        detailEdit.setText(detail);
        // A null extra leaves the field empty; the cursor goes after the last character.
        int length = detail != null ? detail.length() : 0;
        detailEdit.setSelection(length);

        // Values other than 1 or 2 change neither the field nor the button, leaving the layout
        // defaults.
        int from = getIntent().getIntExtra("start_from", 2);
        if (from == 1) {
            detailEdit.setEnabled(true);
            finishView.setVisibility(View.VISIBLE);
        } else if (from == 2) {
            detailEdit.setEnabled(false);
            finishView.setVisibility(View.GONE);
        }

        businessManager = new LogisticsCompanyService(activity);
        businessManager.addListener(this);
    }

    @Override
    public final void onEvent(String action, int code) {
        // Other actions and nonzero codes are ignored, leaving the text for another try.
        if (action != null && code == 0
                && action.endsWith(ApiPaths.businessDetailSuffix)) {
            ToastUtil.showToast(activity, R.string.modify_success, Toast.LENGTH_SHORT);
            ToastUtil.toast.show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_finish:
                String detail = detailEdit.getText().toString();
                if (TextUtils.isEmpty(detail)) {
                    Toast.makeText(this, R.string.tip_please_input_business_detail,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Text longer than 140 characters is cut, e.g. 150 characters sends the first
                    // 140; only the detail argument is given and the other four are null.
                    if (detail.length() > 140) {
                        detail = detail.substring(0, 140);
                    }
                    businessManager.updateCompanyInfo(null, null, null, null, detail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The caller receives the result in onActivityResult under request code 361.
     */
    public static void start(Activity activity, int from, String businessDetail) {
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        intent.putExtra("start_from", from);
        intent.putExtra("businessDetail", businessDetail);
        activity.startActivityForResult(intent, 361);
    }

}
