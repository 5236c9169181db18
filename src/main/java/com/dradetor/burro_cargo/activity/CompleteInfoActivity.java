/*
 * Collects the user's name, optional company and optional QQ number, and submits them through
 * AccountPresenter. Each input is checked before submitting. When the COMPLETE_INFO request
 * succeeds, onEvent closes this screen and opens MainActivity.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.AccountPresenter;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.RegexUtils;

public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener, EventListener {

    private EditText nameEdit;
    private EditText companyEdit;

    private EditText qqEdit;

    private AccountPresenter completeInfoPresenter;

    @Override
    public final void onEvent(String requestUrl, int errorCode) {
        if (requestUrl == null) {
            return;
        }
        // Only a successful COMPLETE_INFO result moves on, and only while the screen is not
        // already finishing, so MainActivity is not started after the user has left.
        if (errorCode == 0 && !isFinishing() && requestUrl.endsWith(ApiPaths.COMPLETE_INFO)) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        String name, company, qq;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_complete:
                name = nameEdit.getText().toString();
                // Checks run in order and stop at the first failure with a toast: the name is
                // required and must pass the Chinese-name check.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, R.string.input_name, Toast.LENGTH_LONG).show();
                    return;
                } else if (!RegexUtils.isChineseName(name)) {
                    Toast.makeText(this, R.string.name_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                company = companyEdit.getText().toString();
                // Company and QQ are optional. An empty value skips its format check and is
                // submitted as an empty string, so "" passes but a non-numeric QQ such as "abc"
                // stops the submit.
                if (!TextUtils.isEmpty(company) && !RegexUtils.isValidUsername(company)) {
                    Toast.makeText(this, R.string.company_name_format_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                qq = qqEdit.getText().toString();
                if (!TextUtils.isEmpty(qq) && !RegexUtils.isNumericCode(qq)) {
                    Toast.makeText(activity, R.string.qq_number_format_error,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Submits only after all three checks pass; onEvent handles the reply.
                completeInfoPresenter.submitCompleteInfo(name, company, qq);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        nameEdit = (EditText) findViewById(R.id.register_add_name);
        companyEdit = (EditText) findViewById(R.id.register_company);
        qqEdit = (EditText) findViewById(R.id.qq_edit);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        completeInfoPresenter = new AccountPresenter(this);
        completeInfoPresenter.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is created only after the layout is set in onCreate.
        if (completeInfoPresenter != null) {
            completeInfoPresenter.removeListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The three inputs' text is stored under the keys "name", "company" and "qq_edit" before
        // the base class saves its own state.
        outState.putString("name", nameEdit.getText().toString());
        outState.putString("company", companyEdit.getText().toString());
        outState.putString("qq_edit", qqEdit.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
