/*
 * Collects an amount and a reason for a transfer to the person whose name, phone and user ID come
 * in the Intent. afterTextChanged keeps the amount text in shape and enables the confirm button
 * only for a positive number. A confirm click sends ApiClient2.transfer. On an OK result it opens
 * ChoosePaymentActivity with the returned payOrderId and request code 100. Any RESULT_OK that
 * comes back is passed on to this screen's caller, and the screen closes.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.view.TitleBarView;

public class TransferActivity extends BaseActivity implements TextWatcher {

    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_USER_ID = "userID";
    private EditText moneyEdit, reasonEdit;
    private TextView nameView, numberView;
    private Button confirmButton;
    private String name, phone, userId;

    /**
     * Both starters put the same three extras; this one delivers the result to the given activity.
     */
    public static final void start(Activity activity, String name, String phone, String userId, int requestCode) {
        Intent intent = new Intent(activity, TransferActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment variant routes the result to the fragment's onActivityResult.
     */
    public static final void start(Fragment fragment, String name, String phone, String userId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TransferActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_ID, userId);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        name = intent.getStringExtra(EXTRA_NAME);
        phone = intent.getStringExtra(EXTRA_PHONE);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        nameView.setText(name);
        numberView.setText(phone);
    }

    private void setupListeners() {
        moneyEdit.addTextChangedListener(this);
        // The activity's own onClick handles confirm; the button starts disabled until a valid
        // amount is typed.
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    private void findViews() {
        moneyEdit = (EditText) findViewById(R.id.et_money);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        nameView = (TextView) findViewById(R.id.tv_name);
        numberView = (TextView) findViewById(R.id.tv_number);
        confirmButton = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * Empty or non-numeric text throws inside parseDouble and is caught, so it yields false, as do
     * zero and negative values.
     */
    private boolean isAmountValid() {
        boolean validate = false;
        try {
            double cash = Double.parseDouble(moneyEdit.getText().toString());
            if (cash > 0) {
                validate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return validate;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().contains(".")) {
            // Cuts the text to two decimals. Example: "12.345" has length 6 and the dot at 2, so 6
            // - 1 - 2 = 3 > 2 and the text becomes "12.34". setText calls this method again with
            // the shorter text.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                moneyEdit.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 3));
                moneyEdit.setSelection(moneyEdit.getText().length());
            }
        }
        // substring(0) is the whole trimmed text, so only a lone "." is turned into "0.", with the
        // cursor after it.
        if (s.toString().trim().substring(0).equals(".")) {
            moneyEdit.setText("0" + s);
            moneyEdit.setSelection(2);
        }

        // A leading zero followed by anything but "." collapses to "0". Example: "05" becomes "0",
        // while "0.5" is kept. The return skips the button update because the nested call from
        // setText already did it.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                moneyEdit.setText(s.subSequence(0, 1));
                moneyEdit.setSelection(1);
                return;
            }
        }
        // Empty text disables the button without trying to parse it.
        confirmButton.setEnabled(moneyEdit.getText().toString().isEmpty() ? false : isAmountValid());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK counts, whatever the request code, and is forwarded with no data.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        String reason = reasonEdit.getText().toString();
        try {
            // Text that does not parse is caught below, so nothing is sent.
            final double amount = Double.parseDouble(moneyEdit.getText()
                    .toString());
            if (amount > 0) {
                // 请求
                ApiClient2.transfer(this, userId, phone, amount, reason, new ResponseCallback(context, true) {

                    // amount is final so this callback can pass it on. The payment title is the
                    // transfer string followed by "name - phone".
                    protected void onTransferResult(String tag, CardTransfer1ResultBean bean) {
                        if (isResultOK(bean)) {
                            ChoosePaymentActivity
                                    .startPayment(
                                            TransferActivity.this,
                                            bean.data.payOrderId,
                                            TransferActivity.this.getString(R.string.transfer_to_name_phone)
                                                    + name + " - " + phone,
                                            amount, 100);
                        }
                    }

                    @Override
                    protected void onSuccess(String tag, BaseResponse bean) {
                        // The response for this request is taken to be a CardTransfer1ResultBean
                        // and cast directly.
                        onTransferResult(tag, (CardTransfer1ResultBean) bean);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.title_activity_transfer));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferActivity.this.finish();
            }
        });

        // findViews must run first, because setupListeners and readIntentExtras use the fields it
        // fills.
        findViews();
        setupListeners();
        readIntentExtras();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
