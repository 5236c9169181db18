/*
 * Runs a two-step payment password entry. The first instance takes a six-digit code from a grid
 * view fed by an on-screen pad, encodes it, and adds a second instance of itself as a child
 * fragment that carries the encoded value. The second instance compares its own encoded entry
 * against that value. On a match it calls one of three ApiClient2 endpoints chosen by type, or for
 * TYPE_CONFIRM reports straight to the host; on a mismatch it shows a toast. All state travels in
 * the arguments Bundle and is read back in onCreateView, and the host activity must implement both
 * BackHandledInterface and BankCardListener.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.view.TitleBarView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordInputPad;

/**
 * 设置支付密码页面
 */
public class SetPayPasswordFragment extends BaseFragment implements OnClickListener, BackHandledFragment, GridPasswordView.OnPasswordChangedListener {
    /**
     * The type code picks the first step's title and tip and the request confirmPassword sends;
     * TYPE_CONFIRM sends no request and only reports the match.
     */
    public static final int TYPE_CHANGE = 1;
    public static final int TYPE_SET = 2;
    public static final int TYPE_RESET = 3;
    public static final int TYPE_CONFIRM = 4;

    private TitleBarView titleBar;
    private TextView tipText;
    private GridPasswordView passwordView;
    private PasswordInputPad passwordInputPad;
    private Button confirmButton;
    private BackHandledInterface backHandler;
    private BankCardListener confirmListener;

    /**
     * Encoded entry from the first step; it is null on the first step and comes from the arguments
     * on the confirmation step.
     */
    private String md5Password;
    /**
     * True on the entry step and false on the confirmation step built by showNextStep; it defaults
     * to true when the argument is absent.
     */
    private boolean isFirst;
    private int type;
    /**
     * Each of verifyCode, idCardNum and oldPassword is only copied forward from the first step's
     * arguments into a later request, and each may be null when the factory used did not set it.
     */
    private String verifyCode;
    private String idCardNum;
    private String oldPassword;

    /**
     * The public factories all set isFirst to true, so callers always start on the entry step; the
     * private factories below build the confirmation step and are called only from showNextStep.
     */
    public static SetPayPasswordFragment newInstance(int type) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SetPayPasswordFragment newInstance(int type, String oldPassword) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("oldPassword", oldPassword);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static SetPayPasswordFragment newInstance(int type, String verifyCode, String idCardNum) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("idCardNum", idCardNum);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for TYPE_RESET so that oldPassword reaches modifyPayPassword on the confirmation step.
     */
    private static SetPayPasswordFragment newInstance(String oldPassword, int type, String md5Password) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", false);
        bundle.putInt("type", type);
        bundle.putString("oldPassword", oldPassword);
        bundle.putString("md5Password", md5Password);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static SetPayPasswordFragment newInstance(boolean isFirst, String md5Password, int type) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("md5Password", md5Password);
        bundle.putInt("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for every type except TYPE_RESET, passing verifyCode and idCardNum through even when
     * they are null.
     */
    private static SetPayPasswordFragment newInstance(boolean isFirst, String md5Password, int type, String verifyCode, String idCardNum) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("md5Password", md5Password);
        bundle.putInt("type", type);
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("idCardNum", idCardNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Opens the second step, where the password is entered again for confirmation
    private void showNextStep(String md5Password) {
        SetPayPasswordFragment subFragment = null;
        switch (type) {
            case TYPE_SET:
                recordEvent(AnalyticsEvents.SetPayPassword.INPUT);
                break;
            default:
                break;
        }
        // TYPE_RESET needs oldPassword on the second step and the other types need verifyCode and
        // idCardNum, so each branch picks the factory that copies the fields its request will
        // read.
        if (type == TYPE_RESET) {
            subFragment = SetPayPasswordFragment.newInstance(oldPassword, type, md5Password);
        } else {
            subFragment = SetPayPasswordFragment.newInstance(false, md5Password, type, verifyCode, idCardNum);
        }
        // The confirmation step is added on top of this view inside its root layout rather than
        // replacing it, and goes on the child back stack; commitAllowingStateLoss lets the commit
        // run even after state has been saved.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_in_from_right, R.anim.activity_out_to_left, R.anim.activity_in_from_left, R.anim.activity_out_to_right)
                .add(R.id.rl_setPayPasswordFragment_root, subFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Same as newInstance(int) but tags the arguments with from set to "addCard", which switches
     * the analytics events recorded for TYPE_SET on success and on mismatch.
     */
    public static SetPayPasswordFragment newAddCardInstance(int type){
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("from", "addCard");
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Runs only on the confirmation step. Both sides went through PasswordEncoder.encode, so the
     * same six digits typed twice give equal strings.
     */
    private void confirmPassword(final String password) {
        if (password.equals(md5Password)) {
            if (type == TYPE_SET) {
                ApiClient2.setPayPassword(hostContext, md5Password, new ResponseCallback<BaseResponse>(hostContext, true) {
                    @Override
                    protected void onSuccess(String url, BaseResponse data) {
                        // The isVisible check drops a response that arrives after the page is
                        // hidden or detached, so the host listener is not called from a page the
                        // user has left.
                        if (isVisible() && isResultOK(data)) {
                            if("addCard".equals(getArguments().getString("from"))){
                                recordEvent(AnalyticsEvents.BindCard.PayPassword.PASSWORD_SET, "", EventParamsBuilder.build(new Object[0]));
                            } else {
                                recordEvent(AnalyticsEvents.SetPayPassword.SUCCESS);
                            }
                            getChildFragmentManager().popBackStack();
                            confirmListener.onPasswordConfirmed(password, null);
                        }
                    }
                });
            } else if (type == TYPE_CHANGE) {
                ApiClient2.resetPayPassword(hostContext, md5Password, verifyCode, idCardNum, new ResponseCallback<BaseResponse>(hostContext, true) {
                    @Override
                    protected void onSuccess(String url, BaseResponse data) {
                        if (isVisible() && isResultOK(data)) {
                            getChildFragmentManager().popBackStack();
                            confirmListener.onPasswordConfirmed(password, null);
                        }
                    }
                });
            } else if (type == TYPE_RESET) {
                ApiClient2.modifyPayPassword(hostContext, md5Password, oldPassword, new ResponseCallback<BaseResponse>(hostContext, true) {
                    @Override
                    protected void onSuccess(String url, BaseResponse data) {
                        if (isVisible() && isResultOK(data)) {
                            getChildFragmentManager().popBackStack();
                            confirmListener.onPasswordConfirmed(password, null);
                        }
                    }
                });
            } else if (type == TYPE_CONFIRM) {
                // No request is sent here, and no back stack is popped.
                confirmListener.onPasswordConfirmed(password, null);
            }
        } else {
            // Only TYPE_SET records a mismatch event; the toast and pop below run for every type.
            if (type == TYPE_SET) {
                if ("addCard".equals(getArguments().getString("from"))) {
                    recordEvent(AnalyticsEvents.BindCard.PayPassword.PASSWORD_NOT_SAME, "", EventParamsBuilder
                            .build(new Object[0]));
                } else {
                    recordEvent(AnalyticsEvents.SetPayPassword.NOT_SAME);
                }
            }
            Toast.makeText(hostContext, R.string.fragment_setPayPassword_pwdNotSame, Toast.LENGTH_LONG).show();
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void onTextChanged(String psw) {
        // Enables only at exactly six characters; for example, five typed digits leave the button
        // disabled.
        confirmButton.setEnabled(psw.length() == 6);
    }

    @Override
    public boolean handleBackPressed() {
        // Returning false means this fragment never consumes a back press itself.
        return false;
    }

    @Override
    public void onInputFinish(String psw) {
        // On the entry step the grid is cleared before the next step is added, so it is empty when
        // shown again. The PASSWORD_INPUT event is recorded here for every type, not only for the
        // add-card flow.
        if (isFirst) {
            passwordView.clearPassword();
            showNextStep(PasswordEncoder.encode(psw));

            recordEvent(AnalyticsEvents.BindCard.PayPassword.PASSWORD_INPUT, "", EventParamsBuilder.build(new Object[0]));
        } else {
            confirmPassword(PasswordEncoder.encode(psw));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_fragment_setPayPassword_confirm) {
            // Applies the same six-character guard as onTextChanged before treating a click as
            // finished input.
            if (passwordView.getPassWord().length() == 6) {
                onInputFinish(passwordView.getPassWord());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both host interfaces are checked here, so a host lacking either fails at creation rather
        // than on the first back press or confirmation.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledInterface) getActivity();
            // Each instance registers itself at creation, so the most recently created step
            // receives back handling from the host.
            backHandler.setBackHandledFragment(this);
        }
        if (!(getActivity() instanceof BankCardListener)) {
            throw new ClassCastException("Hosting Activity must implement OnPasswordConfirmedListener");
        } else {
            confirmListener = (BankCardListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here, so the fields are refilled each time the view is recreated.
        // A missing type reads as 0, which matches no TYPE constant: confirmPassword then sends
        // nothing, and the first step shows the reset texts.
        isFirst = getArguments().getBoolean("isFirst", true);
        md5Password = getArguments().getString("md5Password");
        type = getArguments().getInt("type");
        verifyCode = getArguments().getString("verifyCode");
        idCardNum = getArguments().getString("idCardNum");
        oldPassword = getArguments().getString("oldPassword");
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_set_pay_password, null);
        // init views
        tipText = (TextView) root.findViewById(R.id.tv_fragment_setPayPassword_tip);
        confirmButton = (Button) root.findViewById(R.id.btn_fragment_setPayPassword_confirm);
        // The button starts disabled and is enabled by onTextChanged once six digits are entered.
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        passwordView = (GridPasswordView) root.findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd);
        passwordInputPad = (PasswordInputPad) root.findViewById(R.id.pip_fragment_setPayPassword_inputPad);
        // Links the pad to the grid so that pad key presses land in passwordView.
        passwordInputPad.setGridPasswordView(passwordView);
        passwordView.setOnPasswordChangedListener(this);
        titleBar = (TitleBarView) root.findViewById(R.id.tbv_fragment_setPayPassword_titlebar);
        titleBar.showBackIconOnly();
        titleBar.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the title bar goes through the host rather than popping this fragment
                // directly.
                backHandler.goBack();
            }
        });
        if (isFirst) {
            // On the first step SET and CONFIRM share the set texts, while CHANGE, RESET and any
            // other value get the reset texts; the confirmation step uses one text for all types.
            if (type == TYPE_SET || type == TYPE_CONFIRM) {
                tipText.setText(R.string.fragment_setPayPassword_setPassword);
                titleBar.setTitle(getString(R.string.fragment_setPayPassword_title));
            } else {
                tipText.setText(R.string.fragment_setPayPassword_resetPassword);
                titleBar.setTitle(getString(R.string.fragment_resetPayPassword_title));
            }
        } else {
            tipText.setText(R.string.fragment_setPayPassword2_setPassword);
            titleBar.setTitle(getString(R.string.fragment_setPayPassword2_title));
        }
        // The button is hidden after setup, so it cannot be tapped, and the step advances through
        // onInputFinish from the password view.
        confirmButton.setVisibility(View.INVISIBLE);
        return root;
    }

    @Override
    public void onResume() {
        // Registers again on resume, since a nested confirmation instance also registers itself in
        // onCreate; this hands back handling to whichever instance resumed last.
        if (backHandler != null) {
            backHandler.setBackHandledFragment(this);
        }
        super.onResume();
    }
}
