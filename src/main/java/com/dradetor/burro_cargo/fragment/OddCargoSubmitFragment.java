/*
 * Collects one cargo entry (name, count, weight, volume, packing, payer and insured amount) into
 * the LCLOrderDetail passed in the fragment arguments and submits it through OrderApi.addOddCargo.
 * onCreate binds the host activity as the OddCargoCallback, and onCreateView wires the click
 * targets, fills the views in initViews and then starts loadInsurance, whose rate the
 * insured-amount watcher uses to price the premium. The text watchers write goodMoney into
 * orderDetail while the user types, but submitOrder copies the other fields only as each passes
 * validation. It may then ask the user to confirm a shipper mobile that differs from the stored
 * login number before sending. Choosing receiver payment hides the insurance section and clears
 * the insured amount, and insuranceEnabled records whether the rate load allows that section to be
 * shown again.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.AddOddCargoRsp;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.OddCargoInsurance;
import com.dradetor.burro_cargo.callback.OddCargoCallback;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.activity.BaseWebViewActivity;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.view.ToastHelper;

import java.math.BigDecimal;

/**
 * The host activity must implement OddCargoCallback, and the single orderDetail object is edited
 * in place by the watchers, the click handler and submitOrder before it is sent.
 */
public class OddCargoSubmitFragment extends BaseFragment {
    public static final String TAG = "OddCargoSubmitFragment";
    /**
     * Argument keys written by newInstance and read back in initViews.
     */
    public static final String CARGO_INFO_KEY = "oddCargoSubmitFragment_cargo_info";
    public static final String CARGO_EDIT_KEY = "oddCargoSubmitFragment_cargo_edit";
    public static final String CARGO_ADD_ANOTHER_KEY = "oddCargoSubmitFragment_cargo_add_another";
    /**
     * Read from the arguments in initViews; while it is null no views are looked up and onClick
     * ignores every click.
     */
    private LCLOrderDetail orderDetail;
    private EditText cargoNameInput;
    private EditText cargoNumInput;
    private EditText cargoWeightInput;
    private EditText cargoVolumeInput;
    private EditText cargoPackageInput;
    private ImageView deliveryPayCheck;
    private ImageView receiverPayCheck;
    private TextView payTypeView;
    /**
     * onClick keeps at most one of these two flags true; if both are false, submitOrder stops with
     * a toast.
     */
    private boolean deliveryPaySelected;
    private boolean receiverPaySelected;
    /**
     * Starts true and turns false when the insurance rate cannot be loaded or has no usable value,
     * so the payer toggles in onClick do not show the insurance section again.
     */
    private boolean insuranceEnabled = true;
    private EditText insuranceMoneyInput;
    private TextView insurancePriceView;
    /**
     * Snapshot of the last parseable insured amount at or below 3E06 and of the edit start,
     * restored when a new entry goes over that limit.
     */
    private String lastInsuranceInput;
    private int lastCursorPosition;
    // 保险加价费率
    private double insuranceRate;
    // 保险加价费用显示描述
    private TextView discountLabelView;
    private View mainLayout;
    private OddCargoCallback listener;
    private View insuranceLayout;

    /**
     * When isEdit or isAnother is true, initViews fills the form from orderDetail; when both are
     * false it resets the insured amount to "0.00" instead.
     */
    public static OddCargoSubmitFragment newInstance(LCLOrderDetail orderDetail,
                                                     boolean isEdit,
                                                     boolean isAnother) {
        OddCargoSubmitFragment fragment = new OddCargoSubmitFragment();
        Bundle b = new Bundle();
        b.putSerializable(CARGO_INFO_KEY, orderDetail);
        b.putBoolean(CARGO_EDIT_KEY, isEdit);
        b.putBoolean(CARGO_ADD_ANOTHER_KEY, isAnother);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Fetches the insurance rate; onRetry simply calls this method again, so each retry starts a
     * new request.
     */
    private void loadInsurance() {
        OrderApi.getOddCargoInsurance(hostContext, new LoadingCallback<OddCargoInsurance>(hostContext, false, mainLayout) {

            @Override
            protected void onRetry() {
                OddCargoSubmitFragment.this.loadInsurance();
            }

            @Override
            protected void onSuccess(String status, OddCargoInsurance oddCargoInsurance) {
                super.onSuccess(status, oddCargoInsurance);
                // An unusable response returns without a change, so insuranceRate stays 0 and the
                // insurance section stays as it is.
                if (!isResultOK(oddCargoInsurance) || oddCargoInsurance.data == null) {
                    return;
                }
                // A rate is taken only when both the label text is non-empty and calcValue is
                // above zero; any other response hides insurance for good.
                if (!TextUtils.isEmpty(oddCargoInsurance.data.displayValue) && oddCargoInsurance.data.calcValue > 0) {
                    insuranceRate = oddCargoInsurance.data.calcValue;
                    discountLabelView.setText(oddCargoInsurance.data.displayValue);
                    // An amount entered before the rate arrived is priced again with the loaded rate.
                    String insuranceInput = insuranceMoneyInput.getText().toString();
                    if (!TextUtils.isEmpty(insuranceInput)) {
                        // Setting the same text runs InsuranceMoneyWatcher again with the new
                        // rate, and setSelection puts the cursor back at the end that setText
                        // moved.
                        insuranceMoneyInput.setText(insuranceInput);
                        insuranceMoneyInput.setSelection(insuranceMoneyInput.length());
                    }
                } else {
                    insuranceLayout.setVisibility(View.GONE);
                    insuranceEnabled = false;
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // A failed request hides insurance just like a response without a usable rate.
                insuranceLayout.setVisibility(View.GONE);
                insuranceEnabled = false;
            }
        });
    }

    /**
     * Returns early when the arguments or the detail are missing, which leaves every view field
     * unassigned.
     */
    private void initViews(View root) {
        Bundle b = getArguments();
        boolean isEditMode = false, isAddAnother = false;
        if (b != null) {
            orderDetail = (LCLOrderDetail) b.getSerializable(CARGO_INFO_KEY);
            isEditMode = b.getBoolean(CARGO_EDIT_KEY);
            isAddAnother = b.getBoolean(CARGO_ADD_ANOTHER_KEY);
            if (orderDetail == null) {
                return;
            }
        } else {
            return;
        }
        mainLayout = root.findViewById(R.id.layout_main);
        cargoNameInput = (EditText) root.findViewById(R.id.et_cargo_name);
        cargoNumInput = (EditText) root.findViewById(R.id.et_cargo_num);
        cargoWeightInput = (EditText) root.findViewById(R.id.et_cargo_weight);
        // Weight and volume are each limited to two decimal places by their own
        // DecimalInputWatcher.
        cargoWeightInput.addTextChangedListener(new DecimalInputWatcher(cargoWeightInput));
        cargoVolumeInput = (EditText) root.findViewById(R.id.et_cargo_volume);
        cargoVolumeInput.addTextChangedListener(new DecimalInputWatcher(cargoVolumeInput));
        cargoPackageInput = (EditText) root.findViewById(R.id.et_cargo_package);
        deliveryPayCheck = (ImageView) root.findViewById(R.id.iv_delivery_pay_check);
        receiverPayCheck = (ImageView) root.findViewById(R.id.iv_receiver_pay_check);
        insuranceMoneyInput = (EditText) root.findViewById(R.id.et_insurance_money);
        // The watcher is attached before fillCargoInfo runs, so restoring a saved insured amount
        // there also sets goodMoney and the premium text.
        insuranceMoneyInput.addTextChangedListener(new InsuranceMoneyWatcher());
        discountLabelView = (TextView) root.findViewById(R.id.tv_insurance_discount_label);
        payTypeView = (TextView) root.findViewById(R.id.tv_pay_type);
        insurancePriceView = (TextView) root.findViewById(R.id.tv_cargo_insurance_price);
        insurancePriceView.setText(Html.fromHtml("</font><font color='#333333'>" + hostContext.getString(R.string.insurance_price) + "</font></font><font color='#f75b47'>0.00</font></font><font color='#333333'>" + hostContext.getString(R.string.order_yuan) + "</font>"));
        // A new entry starts with no insured amount; edit and add-another keep the value already
        // in the detail.
        if (!isEditMode && !isAddAnother) {
            orderDetail.goodMoney = "0.00";
        }
        // Must be assigned before fillCargoInfo, which hides this layout for receiver payment.
        insuranceLayout = root.findViewById(R.id.layout_insurance);

        if (isEditMode || isAddAnother) {
            // 界面填写货物信息
            fillCargoInfo(orderDetail);
        }
    }

    /**
     * Payment code 1 means delivery pays and 2 means receiver pays, the same codes submitOrder
     * writes; any other value leaves both unselected.
     */
    private void fillCargoInfo(LCLOrderDetail cargoInfo) {
        cargoNameInput.setText(cargoInfo.goodsName);
        cargoNumInput.setText(cargoInfo.goodsPackages);
        cargoWeightInput.setText(cargoInfo.goodsWeight);
        cargoVolumeInput.setText(cargoInfo.goodsVolume);
        cargoPackageInput.setText(cargoInfo.goodsPacking);
        if (cargoInfo.payment == 1) {
            // 更新是否付款方式
            deliveryPaySelected = true;
            deliveryPayCheck.setBackgroundResource(R.drawable.ic_check_selected);
            payTypeView.setText(R.string.delivery_pay_status);
            payTypeView.setVisibility(View.VISIBLE);
            // 更新保费价格
            if (!TextUtils.isEmpty(cargoInfo.goodMoney)) {
                orderDetail.goodMoney = cargoInfo.goodMoney;
                insuranceMoneyInput.setText(cargoInfo.goodMoney);
            }
        } else if (cargoInfo.payment == 2) {
            receiverPaySelected = true;
            receiverPayCheck.setBackgroundResource(R.drawable.ic_check_selected);
            payTypeView.setText(R.string.receiver_pay_status);
            payTypeView.setVisibility(View.VISIBLE);
            insuranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加零担货物
     */
    private void addOddCargo() {
        // Sends the whole orderDetail as filled by submitOrder and the watchers; the host is told
        // only when the result is OK, data is non-null and a listener is bound.
        OrderApi.addOddCargo(hostContext, orderDetail,
                new ResponseCallback<AddOddCargoRsp>(hostContext, true) {
                    @Override
                    protected void onSuccess(String status, AddOddCargoRsp addOddCargoRsp) {
                        super.onSuccess(status, addOddCargoRsp);
                        if (isResultOK(addOddCargoRsp) && addOddCargoRsp.data != null && listener != null) {
                            listener.onAddOddCargoSuccess(addOddCargoRsp);
                        }
                    }
                });
    }

    /**
     * Compares against the number stored under "login_num"; a null submit mobile or a match sends
     * at once, and otherwise the order is sent only after the user confirms the dialog.
     */
    private void confirmShipperMobile(String submitMobile) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(hostContext);
        String loginMobile = preferenceStore.getString("login_num", null);
        // When no login number is stored, loginMobile is null and any non-null submit mobile leads
        // to the dialog.
        if (submitMobile == null || submitMobile.equals(loginMobile)) {
            addOddCargo();
            return;
        }
        new ConfirmDialog(hostContext).setMobile(submitMobile).setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                addOddCargo();
            }
        }).show();
    }

    /**
     * Checks run in form order and each failure shows a toast and returns; fields that passed
     * earlier checks stay written into orderDetail.
     */
    private void submitOrder() {
        if (orderDetail == null) {
            return;
        }

        // 货物名称
        String cargoName = cargoNameInput.getText().toString();
        if (TextUtils.isEmpty(cargoName)) {
            ToastHelper.makeText(hostContext, R.string.need_cargo_name_tip, Toast.LENGTH_LONG).show();
            return;
        }
        orderDetail.goodsName = cargoName;

        // 货物数量
        String cargoNum = cargoNumInput.getText().toString();
        if (TextUtils.isEmpty(cargoNum)) {
            ToastHelper.makeText(hostContext, R.string.input_cargo_num_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        orderDetail.goodsPackages = cargoNum;

        // 货物重量和体积
        String cargoWeight = cargoWeightInput.getText().toString();
        String cargoVolume = cargoVolumeInput.getText().toString();
        // Either weight or volume is enough, and only both empty blocks the submit.
        if (TextUtils.isEmpty(cargoWeight) && TextUtils.isEmpty(cargoVolume)) {
            ToastHelper.makeText(hostContext, R.string.input_cargo_size_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsing normalises the text, for example "3." becomes "3.0" and "05" becomes "5.0"; text
        // that cannot be parsed is kept as typed.
        if (!TextUtils.isEmpty(cargoWeight)) {
            try {
                double temp = Double.parseDouble(cargoWeight);
                cargoWeight = temp + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(cargoVolume)) {
            try {
                double temp = Double.parseDouble(cargoVolume);
                cargoVolume = temp + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        orderDetail.goodsWeight = cargoWeight;
        orderDetail.goodsVolume = cargoVolume;

        // 包装类型
        String cargoPackage = cargoPackageInput.getText().toString();
        orderDetail.goodsPacking = cargoPackage;

        // 付款方式
        if (!(deliveryPaySelected || receiverPaySelected)) {
            ToastHelper.makeText(hostContext, R.string.select_pay_type_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (deliveryPaySelected) {
            orderDetail.payment = 1;
        } else {
            orderDetail.payment = 2;
        }

        // The shipper mobile comes from the detail given at creation; this form never edits it.
        confirmShipperMobile(orderDetail.shipperMobile);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A null detail means initViews returned early and the views were never bound.
        if (orderDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_delvery_pay:
                // Choosing delivery payment clears a receiver choice and shows insurance again
                // only while insuranceEnabled is still true.
                if (!deliveryPaySelected) {
                    deliveryPaySelected = true;
                    deliveryPayCheck.setBackgroundResource(R.drawable.ic_check_selected);
                    payTypeView.setText(R.string.delivery_pay_status);
                    payTypeView.setVisibility(View.VISIBLE);
                    if (receiverPaySelected) {
                        receiverPayCheck.setBackgroundResource(R.drawable.ic_check_none);
                        receiverPaySelected = false;
                        if (insuranceEnabled) {
                            insuranceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Tapping the selected option clears it, leaving neither payer chosen until
                    // another tap.
                    deliveryPaySelected = false;
                    deliveryPayCheck.setBackgroundResource(R.drawable.ic_check_none);
                    payTypeView.setVisibility(View.GONE);
                }
                break;

            case R.id.layout_receiver_pay:
                // Choosing receiver payment hides insurance; clearing the input runs the watcher,
                // which writes "0.00" and resets the premium text.
                if (!receiverPaySelected) {
                    receiverPaySelected = true;
                    receiverPayCheck.setBackgroundResource(R.drawable.ic_check_selected);
                    payTypeView.setText(R.string.receiver_pay_status);
                    payTypeView.setVisibility(View.VISIBLE);
                    insuranceLayout.setVisibility(View.GONE);
                    orderDetail.goodMoney = "0.00";
                    insuranceMoneyInput.setText("");
                    if (deliveryPaySelected) {
                        deliveryPayCheck.setBackgroundResource(R.drawable.ic_check_none);
                        deliveryPaySelected = false;
                    }
                } else {
                    // Clearing the receiver choice shows insurance again, as long as the rate load
                    // has not turned it off.
                    receiverPaySelected = false;
                    if (insuranceEnabled) {
                        insuranceLayout.setVisibility(View.VISIBLE);
                    }
                    receiverPayCheck.setBackgroundResource(R.drawable.ic_check_none);
                    payTypeView.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_transport_clauses:
                BaseWebViewActivity.open(hostContext, "http://m.cargo-app.example/apppage/transport/term.html", true);
                break;

            case R.id.tv_insurance_detail_explain:
                BaseWebViewActivity.open(hostContext, "http://m.cargo-app.example/apppage/insurance/pingan.html", true);
                break;

            case R.id.btn_submit_order:
                submitOrder();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws unless the host activity implements OddCargoCallback, so listener is set once
        // onCreate completes.
        if (getActivity() instanceof OddCargoCallback) {
            listener = (OddCargoCallback) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement OddCargoListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_odd_cargo_2, null);
        setClickListeners(view, R.id.layout_delvery_pay, R.id.layout_receiver_pay,
                R.id.tv_insurance_detail_explain, R.id.tv_transport_clauses,
                R.id.btn_submit_order, R.id.layout_price);
        // initViews must run before loadInsurance, because the request callbacks use mainLayout,
        // discountLabelView and insuranceLayout.
        initViews(view);
        loadInsurance();
        return view;
    }

    /**
     * Enforces two decimal places and an upper limit of 3E06 on the insured amount, keeps
     * goodMoney in step and shows the premium for it.
     */
    private class InsuranceMoneyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String inputString = s.toString();
            try {
                // Only non-empty, parseable values within the limit are saved, so the snapshot
                // always holds a value that can be restored.
                if (!TextUtils.isEmpty(inputString) && Double.parseDouble(inputString) <= 3E06) {
                    lastInsuranceInput = inputString;
                    lastCursorPosition = start;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputString = s.toString();
            int inputLength = inputString.length();
            int dotIndex = inputString.indexOf(".");
            // substring(dotIndex) includes the dot, so a length above 3 means three or more
            // decimals; the last character is trimmed, for example "12.345" becomes "12.34", and
            // setText runs this watcher again on the shorter text.
            if (dotIndex > 0 && inputString.substring(dotIndex).length() > 3) {
                inputString = inputString.substring(0, inputLength - 1);
                inputLength = inputString.length();
                insuranceMoneyInput.setText(inputString);
                insuranceMoneyInput.setSelection(inputLength);
            } else {
                try {
                    // Empty text counts as zero, which resets goodMoney and the premium text.
                    double inputNum = TextUtils.isEmpty(inputString) ? 0D : Double.parseDouble(inputString);
                    if (inputNum == 0D) {
                        orderDetail.goodMoney = "0.00";
                        insurancePriceView.setText(Html.fromHtml("</font><font color='#333333'>" + hostContext.getString(R.string.insurance_price) + "</font></font><font color='#f75b47'>0.00</font></font><font color='#333333'>" + hostContext.getString(R.string.order_yuan) + "</font>"));
                    } else if (inputNum > 3E06) {
                        ToastHelper.makeText(hostContext, R.string.cargo_insurance_toplimit, Toast.LENGTH_SHORT).show();
                        // Restoring the saved value runs the watcher again, which prices the
                        // restored amount.
                        insuranceMoneyInput.setText(lastInsuranceInput);
                        insuranceMoneyInput.setSelection(lastCursorPosition);
                    } else {
                        // goodMoney holds the double's string form, so "1000" is stored as
                        // "1000.0".
                        orderDetail.goodMoney = inputNum + "";

                        // The premium is the insured amount times insuranceRate. insuranceRate
                        // stays 0 until loadInsurance succeeds, which then prices any earlier
                        // entry again.
                        BigDecimal priceNum = new BigDecimal(inputNum * insuranceRate);
                        String priceString;
                        // A premium at or below 5 is always shown as "5", so 1000 at 0.003
                        // displays 5.
                        if (priceNum.doubleValue() <= 5) {
                            priceString = "5";
                        } else {
                            // Rounds half-up to two places, then doubleValue drops trailing zeros,
                            // so 12.345 shows as 12.35 and 7.50 as 7.5.
                            priceNum = priceNum.setScale(2, BigDecimal.ROUND_HALF_UP);
                            priceString = String.valueOf(priceNum.doubleValue());
                        }
                        insurancePriceView.setText(Html.fromHtml("</font><font color='#333333'>" + hostContext.getString(R.string.insurance_price) + "</font></font><font color='#f75b47'>" + priceString + "</font></font><font color='#333333'>" + hostContext.getString(R.string.order_yuan) + "</font>"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Trims the text of one EditText back to at most two decimal places, as the insured-amount
     * watcher does, with no upper limit.
     */
    private class DecimalInputWatcher implements TextWatcher {
        private EditText editText;

        public DecimalInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            int length = content.length();
            int pointIndex = content.indexOf(".");
            // A dot at index 0 is not checked, so input such as ".123" is left as typed.
            if (pointIndex > 0) {
                int decimalNumLength = content.substring(pointIndex).length();
                if (decimalNumLength > 3) {
                    content = content.substring(0, length - 1);
                    length = content.length();
                    // setText runs afterTextChanged again on the shorter text, which then passes
                    // the length check, so the trimming stops after one pass.
                    editText.setText(content);
                    editText.setSelection(length);
                }
            }
        }
    }
}
