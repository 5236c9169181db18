/*
 * Collects a cargo name and declared value, shows the premium and discount as the value is typed,
 * and returns name, value and premium to the activity that launched it for a result. The static
 * start method packs the limits, rate and any earlier entries into the intent. onCreate reads them
 * back into fields that the price watcher, the focus listener, the limit dialog and submit all
 * share. CargoPriceWatcher recomputes the premium as value times rate on each edit and rejects
 * values above the maximum at once, while the minimum is enforced only on losing focus and on
 * submit.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.ConfirmDialog;

import java.math.BigDecimal;

/**
 * 保险购买输入 页面
 */
public class BuyInsuranceActivity extends BaseActivity {
    private double maxInsurancePrice; //最大保额
    private double minInsurancePrice; //最小保额
    private double freeInsuranceCost; //保险费优惠额度
    private double insuranceRate; //保险费费率
    private EditText cargoNameInput;
    private EditText cargoPriceInput;
    private TextView insuranceCostView; //保险费
    private TextView discountTipView; //优惠提示
    /**
     * Shown whenever the discount tip is hidden and hidden whenever it is shown; every branch that
     * toggles one toggles the other, so keep them paired when adding a branch.
     */
    private View dividerView;
    /**
     * Built on the first over-limit value and reused afterwards, so its message keeps the maximum
     * read in onCreate.
     */
    private ConfirmDialog maxLimitDialog;

    /**
     * Keys under which submit puts its results; the caller must read the returned intent with
     * these same names.
     */
    public static String resultCargoName = "BuyInsuranceActivity_result_cargo_name";
    public static String resultCargoPrice = "BuyInsuranceActivity_result_cargo_price";
    public static String resultInsuranceCost = "BuyInsuranceActivity_result_cargo_insurance_cost";

    /**
     * Keeps the price field to at most two decimals and refreshes the premium, tip and divider on
     * each change.
     */
    private class CargoPriceWatcher implements TextWatcher {
        public String lastText;
        public int lastCursor;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            String temp = s.toString();
            try {
                if (!TextUtils.isEmpty(temp) && Double.parseDouble(temp) <= 3000000) { //单票金额最大不能超过3000000
                    lastText = temp;
                    lastCursor = start;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            int length = temp.length();
            int index = temp.indexOf(".");
            if (index > 0) {
                // More than two digits after the dot: "12.345" gives ".345" of length 4, so the
                // last character is dropped to leave "12.34". Setting the text re-enters this
                // watcher, which computes the premium for the trimmed value, so this pass returns
                // early.
                if (temp.substring(index).length() > 3) {
                    temp = temp.substring(0, length - 1);
                    index = temp.length();
                    cargoPriceInput.setText(temp);
                    cargoPriceInput.setSelection(index);
                    return;
                }
            }
            try {
                // Empty text counts as 0; text such as "." does not parse and falls to the catch,
                // leaving the views as they were.
                double price = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                if(price == 0) {
                    insuranceCostView.setText("");
                    discountTipView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.VISIBLE);
                } else if (price > maxInsurancePrice) {
                    cargoPriceInput.setText("");
                    insuranceCostView.setText("");
                    discountTipView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.VISIBLE);
                    showMaxLimitDialog();
                } else {
                    double insuranceCost = price * insuranceRate;
                    updateInsuranceTip(insuranceCost);
                    discountTipView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新保险费显示
     *
     * @param insuranceCost
     */
    private void updateInsuranceTip(double insuranceCost) {
        // The discount is capped at freeInsuranceCost: a premium of 8 with a cap of 5 shows 5 in
        // the tip, while a premium of 3 shows 3.
        double discountCost = insuranceCost<freeInsuranceCost ? insuranceCost : freeInsuranceCost;
        // Rounds half-up to two places and converts back to double, so String.valueOf drops
        // trailing zeros: 5 prints as "5.0" and 12.50 as "12.5".
        String str_free_cost = String.valueOf(new BigDecimal(discountCost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        String str = getString(R.string.loji_insurance_discount_price_tip, str_free_cost);
        int start_index = str_free_cost.length();
        int end_index = str.length();
        SpannableString styledText = new SpannableString(str);
        // Colours as many characters as the amount string has, ending one character before the end
        // of the tip; a 3-character amount in a 20-character tip colours indices 16 to 18. The
        // highlight lands on the amount only when the string resource ends with the amount
        // followed by exactly one character.
        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.orange_ff6900)), end_index - start_index - 1, end_index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountTipView.setText(styledText);
        // The full, uncapped premium goes to the cost view, and submit later returns that text.
        str_free_cost = String.valueOf(new BigDecimal(insuranceCost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        insuranceCostView.setText(str_free_cost);
    }

    /**
     * Starts the screen for a result under requestCode; the extra keys here must match those read
     * in onCreate, and cargoPrice and cargoName prefill the two inputs.
     */
    public static void start(Activity activity, double maxInsurancePrice, double minInsurancePrice, double freeInsuranceCost, double insuranceRate, String cargoPrice, String cargoName, int requestCode) {
        Intent intent = new Intent(activity, BuyInsuranceActivity.class);
        intent.putExtra("BuyInsuranceActivity_maxInsurancePrice", maxInsurancePrice);
        intent.putExtra("BuyInsuranceActivity_minInsurancePrice", minInsurancePrice);
        intent.putExtra("BuyInsuranceActivity_freeInsuranceCost", freeInsuranceCost);
        intent.putExtra("BuyInsuranceActivity_insuranceRate", insuranceRate);
        intent.putExtra("BuyInsuranceActivity_cargo_price", cargoPrice);
        intent.putExtra("BuyInsuranceActivity_cargo_name", cargoName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 超过最大限额对话框
     */
    private void showMaxLimitDialog() {
        if (maxLimitDialog == null) {
            String str_max_limit = String.valueOf(new BigDecimal(maxInsurancePrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            String max_limit_tip = getString(R.string.loji_insurance_max_limit_tip, str_max_limit);
            maxLimitDialog = new ConfirmDialog(context)
                    .setContent(getString(R.string.loji_insurance_max_limit_title), max_limit_tip, null, getString(R.string.confirm))
                    .setOnDialogButtonListener(new ConfirmDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Confirming clears the field and returns the premium, tip and divider
                            // to their empty state.
                            cargoPriceInput.setText("");
                            insuranceCostView.setText("");
                            discountTipView.setVisibility(View.GONE);
                            dividerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    });
        }
        maxLimitDialog.showDialog();
    }

    /**
     * Checks the price before the name, then applies the max and min limits; a price that does not
     * parse is rejected with the price hint.
     */
    public void submit() {
        String cargoPrice = cargoPriceInput.getText().toString();
        if (TextUtils.isEmpty(cargoPrice)) {
            Toast.makeText(context, cargoPriceInput.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }

        String cargoName = cargoNameInput.getText().toString();
        if (TextUtils.isEmpty(cargoName)) {
            Toast.makeText(context, cargoNameInput.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            double price = Double.parseDouble(cargoPrice);
            if (price > maxInsurancePrice) {
                showMaxLimitDialog();
                return;
            }
            // A value below the minimum is cleared with no message and the screen stays open.
            if (price < minInsurancePrice) {
                cargoPriceInput.setText("");
                insuranceCostView.setText("");
                return;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(context, cargoPriceInput.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }

        // The price is returned as the typed text and the premium as the cost view's current text,
        // such as "3.0", not as a recomputed number.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(resultCargoName, cargoName);
        resultIntent.putExtra(resultCargoPrice, cargoPrice);
        resultIntent.putExtra(resultInsuranceCost, insuranceCostView.getText());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each id handled here must also be in the array passed to setClickListeners at the end of
        // onCreate, or its clicks never arrive.
        switch(v.getId()) {
            case R.id.btn_confirm_to_buy:
                submit();
                break;
            case R.id.tv_loji_logistics_transportation:
                // Opens a fixed web page in WebViewActivity.
                WebViewActivity.start(context, "http://m.cargo-insurance.example/apppage/insurance/01.html", true);
                break;
            case R.id.tv_not_support_cargo_list:
                startActivity(new Intent(BuyInsuranceActivity.this, NotSupportCargoListActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_input);

        Intent bundle = getIntent();
        // Missing extras default to 0; with a maximum of 0, any positive value is over the limit
        // and opens the dialog.
        maxInsurancePrice = bundle.getDoubleExtra("BuyInsuranceActivity_maxInsurancePrice", 0);
        minInsurancePrice = bundle.getDoubleExtra("BuyInsuranceActivity_minInsurancePrice", 0);
        freeInsuranceCost = bundle.getDoubleExtra("BuyInsuranceActivity_freeInsuranceCost", 0);
        insuranceRate = bundle.getDoubleExtra("BuyInsuranceActivity_insuranceRate", 0);
        discountTipView = (TextView) findViewById(R.id.tv_insurance_discount_tip);
        cargoPriceInput = (EditText) findViewById(R.id.et_cargo_price);
        cargoPriceInput.addTextChangedListener(new CargoPriceWatcher());
        // Enforces the minimum only when the field loses focus, so typing a partial amount is not
        // cut off. Unparsable text such as "." is treated as 0.
        cargoPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String temp = cargoPriceInput.getText().toString();
                    double price;
                    try {
                        price = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    if (price < minInsurancePrice) {
                        cargoPriceInput.setText("");
                        insuranceCostView.setText("");
                        discountTipView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Any exception in the lookups or the prefill is printed, and the click listeners below
        // are still registered.
        try {
            insuranceCostView = (TextView) findViewById(R.id.tv_cargo_insurance);
            dividerView = findViewById(R.id.divider_view);
            cargoNameInput = (EditText) findViewById(R.id.et_cargo_name);

            String cargoPrice = bundle.getStringExtra("BuyInsuranceActivity_cargo_price");
            // Prefilling fires the watcher, so a passed-in price shows its premium and tip at
            // once; this relies on insuranceCostView and dividerView having been found just above.
            cargoPriceInput.setText(cargoPrice);
            if (!TextUtils.isEmpty(cargoPrice)) {
                cargoPriceInput.setSelection(cargoPrice.length());
            }
            String cargoName = bundle.getStringExtra("BuyInsuranceActivity_cargo_name");
            cargoNameInput.setText(cargoName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setClickListeners(new int[]{R.id.tv_not_support_cargo_list, R.id.tv_loji_logistics_transportation, R.id.btn_confirm_to_buy});
    }
}
