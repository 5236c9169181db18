/*
 * Collects a payment password in a dialog, using a grid input driven by its own keypad, and shows
 * the amount when the type allows it. The type, amount and bank card come from the arguments
 * bundle and are read in onCreateView. onCreate requires the hosting activity to implement both
 * listener interfaces, so later callbacks can use them without checks. When the grid is full, type
 * 4 first has the server verify the encoded password and only forwards it on a confirmed match;
 * every other type forwards it at once and clears the grid 500 ms later. A card picked on another
 * screen under request code 111 replaces the argument card.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CheckPaypasswordResult;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.utils.KeyboardUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordInputPad;

import java.text.DecimalFormat;

public class InputPayPasswordFragment extends BaseDialogFragment implements View.OnClickListener, BackHandledFragment, GridPasswordView.OnPasswordChangedListener {

    /**
     * The TYPE_ values pick which views onCreateView hides. Only TYPE_4 changes what onInputFinish
     * does: it turns on the server check.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    /**
     * Taken from the host activity in onCreate. The close button hands control back through it.
     */
    private BackHandledInterface backHandledListener;
    /**
     * Receives the encoded password together with the current bankCardInfo.
     */
    private BackPressListener onGetPasswordListener;
    private int payType;
    private double money;
    private TextView payNumberView;
    private TextView bottomTextView;
    private GridPasswordView passwordView;
    private PasswordInputPad passwordInputPad;
    /**
     * Set from the arguments in onCreateView, then replaced by onActivityResult when a card is
     * picked. It may be null if newInstance got null.
     */
    private BankCardInfo bankCardInfo;
    private TextView errorCountView;

    public static final int REQUEST_BANK_CARD = 111;

    /**
     * Counts down once per non-OK server reply in the TYPE_4 check. Starting at 3: the first
     * failure leaves 2 and shows 2, and the third leaves 0, which is below 1, so the host activity
     * finishes.
     */
    private int remainingTries = 3;

    /**
     * The keys "type", "money" and "bankCardInfo" must match those read in onCreateView. A
     * fragment built any other way has no arguments, and onCreateView would fail.
     */
    public static InputPayPasswordFragment newInstance(int type, double money, BankCardInfo book) {
        InputPayPasswordFragment fragment = new InputPayPasswordFragment();
        Bundle mbundle = new Bundle();
        mbundle.putInt("type", type);
        mbundle.putDouble("money", money);
        mbundle.putSerializable("bankCardInfo", book);
        fragment.setArguments(mbundle);
        return fragment;
    }

    /**
     * Keystrokes need no handling; only a completed entry matters.
     */
    @Override
    public void onTextChanged(String password) {

    }

    @Override
    public boolean handleBackPressed() {
        // Returning false leaves the back press to the host activity.
        return false;
    }

    @Override
    public void onInputFinish(final String passwordStr) {
        // Only TYPE_4 waits for the server's verdict before notifying the listener.
        if (TYPE_4 == payType) {
            // 校验密码
            ApiClient2.checkPayPassword(attachedActivity, PasswordEncoder.encode(passwordStr), new ResponseCallback(attachedActivity, true) {

                protected void handleResult(String message, CheckPaypasswordResult result) {
                    // The reply can arrive after the dialog is dismissed, so UI updates are
                    // skipped when the fragment is no longer visible.
                    if (!InputPayPasswordFragment.this.isVisible()) {
                        return;
                    }
                    // An OK reply with rightPayPwd false means a wrong password: the grid is
                    // cleared and a toast shown, but remainingTries is left alone. Only a non-OK
                    // reply uses up a try.
                    if (isResultOK(result)) {
                        if (result.data.rightPayPwd) {
                            onGetPasswordListener.onPasswordEntered(PasswordEncoder.encode(passwordStr), bankCardInfo);
                        } else {
                            passwordView.clearPassword();
                            Toast.makeText(mContext, R.string.pay_error_pwd_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The pre-decrement takes effect before the comparison. With 1 try left,
                        // it becomes 0 and finishes the activity instead of showing "0".
                        if ((--remainingTries) < 1) {
                            getActivity().finish();
                        } else {
                            errorCountView.setText("密码错误，还可以输入" + remainingTries + "次");
                        }

                    }
                    // Runs on every path that passes the visibility guard, so the next attempt
                    // starts from an empty grid.
                    passwordView.clearPassword();

                }

                @Override
                public void onFailure(String error) {
                    // Same visibility guard as for a reply, applied to a failed request.
                    if (!InputPayPasswordFragment.this.isVisible()) {
                        return;
                    }
                    super.onFailure(error);
                    passwordView.clearPassword();
                }

                @Override
                protected void onSuccess(String message, BaseResponse response) {
                    // The cast relies on this request always replying with a
                    // CheckPaypasswordResult.
                    handleResult(message, (CheckPaypasswordResult) response);
                }
            });
        } else {
            // Types other than 4 trust the entry as typed and hand the encoded password straight
            // to the listener.
            onGetPasswordListener.onPasswordEntered(PasswordEncoder.encode(passwordStr), bankCardInfo);
            // Clearing is posted to the main looper 500 ms after the listener call rather than
            // done inline.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    passwordView.clearPassword();
                }
            }, 500);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The card changes only for request 111 with RESULT_OK, a non-null intent and a non-null
        // extra. Any other result keeps the current card.
        if (requestCode == REQUEST_BANK_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("MyBankCardActivity_select_card_result");
                    if (bankCardInfo != null) {
                        this.bankCardInfo = bankCardInfo;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button goes through the host's back handling instead of dismissing the dialog
        // directly.
        if (id == R.id.btn_fragment_inputPayPassowrd_close) {
            backHandledListener.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks throw before anything is stored, so a host missing either interface fails at
        // creation and not later on a tap.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandledListener = (BackHandledInterface) getActivity();
        }

        if (!(getActivity() instanceof BackPressListener)) {
            throw new ClassCastException("Hosting Activity must implement OnGetInputPasswordListener");
        } else {
            this.onGetPasswordListener = (BackPressListener) getActivity();
        }
        // Registers as the fragment that gets back presses. onResume repeats this so the
        // registration is restored when the screen comes back.
        backHandledListener.setBackHandledFragment(this);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null here, which holds only for instances made by newInstance.
        payType = getArguments().getInt("type");
        money = getArguments().getDouble("money");
        bankCardInfo = (BankCardInfo) getArguments().getSerializable("bankCardInfo");
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_input_pay_password, null);
        payNumberView = (TextView) view.findViewById(R.id.tv_fragment_inputPayPassword_payNumber);
        errorCountView = (TextView) view.findViewById(R.id.tv_pwd_error_number);
        // The "0.00" pattern always gives two decimals and no grouping; for example 1234.5 is
        // shown as 1234.50.
        String moneyStr = new DecimalFormat("0.00").format(money);
        // 显示钱数
        payNumberView.setText("¥" + moneyStr);
        bottomTextView = (TextView) view.findViewById(R.id.tv_fragment_inputPayPassowrd_buttomText);
        // Types 1, 2, 4 and 5 remove the bottom text. Types 3 and 6 keep its space but hide it,
        // and also remove the amount. Type 4 removes both, and TYPE_0 or an unknown type changes
        // nothing.
        switch (payType) {
        case TYPE_1:
            bottomTextView.setVisibility(View.GONE);
            break;
        case TYPE_2:
            bottomTextView.setVisibility(View.GONE);
            // The cast requires the bottom text's parent to be a LinearLayout.
            LinearLayout.LayoutParams lyp2 = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
            lyp2.gravity = Gravity.CENTER_HORIZONTAL;
            bottomTextView.setLayoutParams(lyp2);
            if (bankCardInfo != null) {
            }
            break;
        case TYPE_3:
            bottomTextView.setVisibility(View.INVISIBLE);
            payNumberView.setVisibility(View.GONE);
            break;
        case TYPE_4:
            bottomTextView.setVisibility(View.GONE);
            payNumberView.setVisibility(View.GONE);
            break;
        case TYPE_5:
            bottomTextView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lyp4 = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
            lyp4.gravity = Gravity.CENTER_HORIZONTAL;
            bottomTextView.setLayoutParams(lyp4);
            if (bankCardInfo != null) {
            }
            break;
        case TYPE_6:
            bottomTextView.setVisibility(View.INVISIBLE);
            payNumberView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        passwordView = (GridPasswordView) view.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
        passwordInputPad = (PasswordInputPad) view.findViewById(R.id.pip_fragment_inputPayPassword_inputPad);
        // 显示动画
        // 显示X的动画，从上方出来
        View tag = view.findViewById(R.id.scrv_fragment_inputPayPassowrd_password);
        tag.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.password_top2buttom));
        // 显示密码键盘的动画
        passwordInputPad.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.inputpad_buttom2top));
        // Links the keypad to the grid so key presses fill it. The listener set next receives
        // onInputFinish when the grid is full.
        passwordInputPad.setGridPasswordView(passwordView);
        passwordView.setOnPasswordChangedListener(this);
        view.findViewById(R.id.btn_fragment_inputPayPassowrd_close).setOnClickListener(this);
        // onClick acts only on the close button id, so taps on the root itself do nothing.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (backHandledListener != null) {
            backHandledListener.setBackHandledFragment(this);
        }
        if (passwordView != null) {
            // Empties the grid whenever the screen resumes, so no earlier entry remains visible.
            passwordView.setPassword("");
        }
        super.onResume();
    }
}
