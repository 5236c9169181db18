/*
 * Collects a cardholder name and card number, checks them locally, asks the server for the card's
 * bank type and hands the result to the hosting activity. The host provides both back navigation
 * and the bind callback, so it must implement BackHandledInterface and CardBindListener; onCreate
 * checks this before any view exists. Submission starts from the next-step button or the keyboard
 * Done action and runs through submitBankCard and then bindBankCard, whose callback builds a
 * BankCardInfo. Analytics events along the way depend on where the screen was started and on
 * static flags in MyBankCardActivity and AccountBalanceActivity.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BaseWebViewActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.CardTypeInfo;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.CardBindListener;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.TitleBarView;

public class AddBankCardFragment extends BaseFragment implements
        View.OnClickListener, TextView.OnEditorActionListener {
    public static final String TAG = "tag_addBankCardFragment";

    public static final String ARG_CASH = "inputBankCardInfoFragment_arg_cash";

    private BackHandledInterface backHandler;
    private CardBindListener bankCardListener;
    /**
     * URL of the supported-bank page, read from preferences in onCreateView; an empty value hides
     * the link that would open it.
     */
    private String supportBank;

    private EditText nameEditText;
    private EditText cardNumEditText;

    /**
     * super.onCreate runs first so that hostContext and startFrom are set. A host missing either
     * interface fails here with ClassCastException rather than later inside goBack or onCardBind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledInterface) getActivity();
        }

        if (!(getActivity() instanceof CardBindListener)) {
            throw new ClassCastException(
                    "Hosting Activity must implement OnBindBankCardListener");
        } else {
            this.bankCardListener = (CardBindListener) getActivity();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bank_card, null);

        TitleBarView titleBar = (TitleBarView) view
                .findViewById(R.id.common_titlebar1);
        // Registering this fragment as the listener routes the title bar's back click into
        // onClick.
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(R.string.add_bank_card));

        nameEditText = (EditText) view.findViewById(R.id.et_cardholder);
        cardNumEditText = (EditText) view.findViewById(R.id.et_card_num);
        // Lets the keyboard's Done key on the card-number field submit, through onEditorAction.
        cardNumEditText.setOnEditorActionListener(this);

        view.findViewById(R.id.tv_check_supported_bank).setOnClickListener(
                this);
        view.findViewById(R.id.btn_next_step).setOnClickListener(this);

        supportBank = PreferenceUtils.getInstance(hostContext).getString(
                "pay_support_bank", "");
        // With no URL saved the link is hidden, so it cannot be tapped to open an empty address.
        if (TextUtils.isEmpty(supportBank)) {
            view.findViewById(R.id.tv_check_supported_bank).setVisibility(
                    View.GONE);
        } else {
            view.findViewById(R.id.tv_check_supported_bank)
                    .setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            backHandler.goBack();

        } else if (id == R.id.btn_next_step) {
            submitBankCard();


        } else if (id == R.id.tv_check_supported_bank) {
            // The event for the supported-bank link depends on how the screen was entered. If it
            // was started from MyBankCardActivity with pendingTargetClass set to
            // MyAccountActivity, the MyAccount event fires. For any other entry path,
            // AccountBalanceActivity.recharged picks the recharge event over the wallet one.
            if (isStartedFrom(MyBankCardActivity.class)) {
                if (MyBankCardActivity.pendingTargetClass == MyAccountActivity.class) {
                    recordEvent(AnalyticsEvents.MyAccount.AddCard.GOTO_BANK_LIST);
                } else {
                    if (AccountBalanceActivity.recharged) {
                        recordEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.Goto_BankList");
                    } else {
                        recordEvent(AnalyticsEvents.Wallet.PayPassword.MyCard.AddCard.GOTO_BANK_LIST);
                    }
                }
            } else {
                if (AccountBalanceActivity.recharged) {
                    recordEvent(AnalyticsEvents.Recharge.AddCard.GOTO_BANK_LIST);
                } else {
                    recordEvent(AnalyticsEvents.Wallet.AddCard.GOTO_BANK_LIST);
                }
            }


            // Any exception from opening the page is printed and swallowed, so a failed open
            // leaves the screen as it was.
            try {
                BaseWebViewActivity.open(this, supportBank, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true only for Done, which is consumed after submitting; any other action returns
     * false and keeps its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitBankCard();
            result = true;
        }

        return result;
    }

    /**
     * Runs its checks in order and stops at the first failure with a toast: name empty, name
     * rejected by ValidationUtils, number empty, then number length outside 15 to 23 inclusive.
     * Length counts every character, so a 16-digit number passes, 14 digits fail, and spaces count
     * too. Only when all checks pass does it hide the keyboard and call bindBankCard.
     */
    private void submitBankCard() {
        String cardholder = nameEditText.getText().toString();
        if (TextUtils.isEmpty(cardholder)) {
            Toast.makeText(hostContext, R.string.input_cardholder_name, Toast.LENGTH_LONG).show();
        } else {
            if (ValidationUtils.isValidName(cardholder)) {
                String cardNumStr = cardNumEditText.getText().toString();
                if (TextUtils.isEmpty(cardNumStr)) {
                    Toast.makeText(hostContext, R.string.input_card_num,
                            Toast.LENGTH_LONG).show();
                } else {
                    int numLen = cardNumStr.length();
                    if (numLen < 15 || numLen > 23) {
                        Toast.makeText(hostContext, R.string.card_num_error,
                                Toast.LENGTH_LONG).show();
                    } else {
                        KeyboardUtils.hideSoftInput(getActivity());
                        bindBankCard(cardholder, cardNumStr);
                    }
                }
            } else {
                Toast.makeText(hostContext, R.string.name_format_error,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Looks up the bank for the number, then builds the card from the user's input plus the bank
     * fields of the reply. Nothing is bound unless the reply passes isResultOK and has both
     * bankType and bankName; if either is empty, a generic failure toast is shown.
     */
    public void bindBankCard(final String name, final String cardNum) {
        ApiClient2.queryCardType(hostContext, name, cardNum,
                new ResponseCallback<CardTypeInfo>(hostContext, true) {
                    @Override
                    protected void onSuccess(String responseString,
                                             CardTypeInfo cardTypeInfo) {
                        super.onSuccess(responseString, cardTypeInfo);

                        // A reply that arrives after the fragment is hidden or gone is dropped
                        // entirely: no bind, no toast and no event.
                        if (AddBankCardFragment.this.isVisible()) {
                            Logger.debug("-----------Card Type-------- "
                                    + responseString);

                            if (isResultOK(cardTypeInfo)) {
                                if (TextUtils.isEmpty(cardTypeInfo.data.card.bankType)
                                        || TextUtils
                                        .isEmpty(cardTypeInfo.data.card.bankName)) {
                                    Toast.makeText(mContext,
                                            R.string.service_unknow_fail,
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    BankCardInfo bankCard = new BankCardInfo();
                                    bankCard.name = name;
                                    bankCard.cardNum = cardNum;
                                    bankCard.bankName = cardTypeInfo.data.card.bankName;
                                    bankCard.bankType = cardTypeInfo.data.card.bankType;
                                    bankCard.bankTypeCode = cardTypeInfo.data.card.bankTypeCode;

                                    bankCardListener.onCardBind(bankCard);

                                    // The event choice mirrors onClick, with one more branch. If
                                    // pendingTargetClass is InputPayPasswordFragment, the
                                    // pay-password events are used, split by the recharged flag.
                                    // When started from AccountBalanceActivity, recharged picks
                                    // the recharge or wallet event. From any other origin, no
                                    // event is recorded.
                                    if (isStartedFrom(MyBankCardActivity.class)) {
                                        if (MyBankCardActivity.pendingTargetClass == MyAccountActivity.class) {
                                            recordEvent(AnalyticsEvents.MyAccount.AddCard.GOTO_ADD_CARD_INFO);
                                        } else if (MyBankCardActivity.pendingTargetClass == InputPayPasswordFragment.class) {
                                            if (AccountBalanceActivity.recharged) {
                                                recordEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.Goto_AddCardInformation");

                                            } else {
                                                recordEvent(AnalyticsEvents.Wallet.PayPassword.MyCard.AddCard.GOTO_ADD_CARD_INFO);
                                            }
                                        } else {
                                            recordEvent(AnalyticsEvents.Wallet.AddCard.GOTO_ADD_CARD_INFO);
                                        }


                                    } else if (isStartedFrom(AccountBalanceActivity.class)) {
                                        if (AccountBalanceActivity.recharged) {
                                            recordEvent(AnalyticsEvents.Recharge.AddCard.GOTO_ADD_CARD_INFO);
                                        } else {
                                            recordEvent(AnalyticsEvents.Wallet.AddCard.GOTO_ADD_CARD_INFO);
                                        }
                                    }
                                }
                            }
                        }
                    }

                });
    }
}
