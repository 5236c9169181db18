/*
 * Lists the user's bound bank cards, lets the user add or unbind a card, and in select mode
 * returns the tapped card to the caller. loadBankCards reloads the account, to learn whether a pay
 * password exists, and the card list, which fills the adapter and shows the add-card footer when
 * binding is allowed. Unbinding goes through a password fragment placed in fragment_container: an
 * input fragment when a password exists, otherwise a set-password fragment. The password callbacks
 * lead to unbindBankCard. Back presses pop those fragments before the screen finishes, and
 * cardChanged makes the caller receive RESULT_OK after an add or an unbind.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.BankCardListAdapter;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BankCradList;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener, BackHandledInterface,
        BackPressListener, BankCardListener
{
    public static final String EXTRA_IS_SELECT_CARD = "MyBankCardActivity_is_select_card";
    public static final String EXTRA_SELECT_CARD_RESULT = "MyBankCardActivity_select_card_result";

    public static final String EXTRA_ALREADY_SET_PW = "MyBankCardActivity_already_set_pw";

    /**
     * Set on each add-card tap: to MyAccountActivity.class when this screen was started from that
     * activity, and to InputPayPasswordFragment.class otherwise. Being static, it is shared by
     * every instance.
     */
    public static Class<?> pendingTargetClass;
    public static final int REQUEST_ADD_CARD = 3001;

    /**
     * Read from EXTRA_IS_SELECT_CARD. In select mode the list rows are clickable and a tapped card
     * is returned to the caller.
     */
    private boolean isSelectMode = false;
    /**
     * Set after a successful unbind or add, so that handleBack reports RESULT_OK when the screen
     * closes.
     */
    private boolean cardChanged = false;
    /**
     * Starts from EXTRA_ALREADY_SET_PW and is overwritten by fitPwd when the account loads. It
     * chooses between the input and set-password fragments and is passed to the bind screen.
     */
    private boolean hasPayPassword = false;
    private List<BankCardInfo> cards = new ArrayList<>();
    private ListView cardListView;
    private BankCardListAdapter cardAdapter;
    /**
     * Card whose unbind view was tapped, taken from that view's tag; the password callbacks unbind
     * this card.
     */
    private BankCardInfo selectedCard;
    /**
     * Fragment registered through setBackHandledFragment; onKeyDown gives it the first chance to
     * handle the back key.
     */
    private BackHandledFragment passwordInputView;
    private View addCardFooter;
    private MyAccountBean accountBean;

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandledFragment)
    {
        this.passwordInputView = backHandledFragment;
    }

    @Override
    public void onPasswordConfirmed(String password, BankCardInfo cardInfo)
    {
        // The unbind uses selectedCard, the card tapped earlier; the cardInfo passed in is not
        // read here.
        unbindWithPassword(selectedCard, password);
    }

    @Override
    public void goBack()
    {
        handleBack();
    }

    @Override
    public void onPasswordEntered(String password, BankCardInfo cardInfo)
    {
        // An entered password goes down the same path as a newly set one, so the unbind request
        // is sent either way.
        onPasswordConfirmed(password, cardInfo);
    }

    private void unbindWithPassword(BankCardInfo selectedCard,
            String password)
    {
        // The request is sent before the password fragment is popped; its result arrives later in
        // the callback inside unbindBankCard.
        unbindBankCard(selectedCard, password);
        getSupportFragmentManager().popBackStack();
    }

	public void loadAccount()
	{
		ApiClient2.getMyAccount(context, new ResponseCallback<MyAccountBean>(context, true) {
            protected void onAccountLoaded(String json, MyAccountBean bean) {
                if (isFinishing()) {
                    return;
                }
                Logger.debug("----------account json------------ " + json);
                if (isResultOK(bean)) {
                    accountBean = bean;
                    // Once the server value is known, hasPayPassword follows it, even if it
                    // differs from the intent extra.
                    hasPayPassword = accountBean.data.fitPwd;
                }
            }

            @Override
            protected void onSuccess(String json, MyAccountBean bean) {
                onAccountLoaded(json, bean);
            }
        });
	}
    
    public void loadBankCards() {
    	// The account request and the card-list request run side by side, so hasPayPassword may
    	// still hold the intent value when the list first appears.
    	loadAccount();
        ApiClient2.getBankCardList(this, new ResponseCallback<BankCradList>(this, true) {
            protected void onBankCardsLoaded(String json, BankCradList bean) {
                if (isFinishing()) {
                    return;
                }
                super.onSuccess(json, bean);
                Logger.debug("bankList json = " + json);
                if (isResultOK(bean)) {
                    // The list is cleared before it is refilled, so repeated loads do not
                    // duplicate cards.
                    cards.clear();
                    cards.addAll(bean.data.accountBanks);
                    cardAdapter.setDataSource(cards);
                    cardAdapter.update(0);

                    // In select mode, row taps go to onItemClick; otherwise the list is marked not
                    // clickable and rows respond only through their own views.
                    if (isSelectMode) {
                        cardListView.setOnItemClickListener(MyBankCardActivity.this);
                    } else {
                        cardListView.setClickable(false);
                    }

                    // 如果可以添加银行卡 List末尾显示“添加银行卡”按钮
                    if ( bean.data.canBindCard == 1) {
                        addCardFooter.setVisibility(View.VISIBLE);
                    } else {
                        addCardFooter.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Logger.debug("---------------Show ListView-------------");
                // The list becomes visible in onFinish rather than in the success path.
                cardListView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(String json, BankCradList bean) {
                onBankCardsLoaded(json, bean);
            }
        });
    }

    public void showInputPasswordFragment(BankCardInfo selectedBankCard)
    {
        // The input fragment is built with 3, 0 and the tapped card, replaces whatever is in
        // fragment_container, and goes on the back stack so that back or popBackStack removes it.
        InputPayPasswordFragment f = InputPayPasswordFragment.newInstance(3,
                0,
                selectedBankCard);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.abc_fade_in,
                R.anim.abc_fade_out,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        ft.replace(R.id.fragment_container,
                f);
        ft.addToBackStack(f.getClass().getName());
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved; the fragment may then be lost if that state is restored.
        ft.commitAllowingStateLoss();
        trackAction(AnalyticsEvents.MyBankCard.GOTO_INPUT_PASSWORD);
    }

    public void unbindBankCard(final BankCardInfo currentCard,
            final String password)
    {
        ApiClient2.unbindBankCard(context, currentCard.id, password, new ResponseCallback<BaseResponse>(
                context, true) {
            @Override
            protected void onSuccess(String json, BaseResponse bean) {
                super.onSuccess(json, bean);
                if (MyBankCardActivity.this.isFinishing()) {
                    return;
                }
                super.onSuccess(json, bean);
                Logger.debug("bankList json = " + json);
                if (!isResultOK(bean)) {
                    trackEvent(AnalyticsEvents.MyBankCard.Unbind.FAILURE,
                            "",
                            EventParamsBuilder.build(new Object[]{}));
                } else {
                    trackEvent(AnalyticsEvents.MyBankCard.Unbind.SUCCESS,
                            "",
                            EventParamsBuilder.build(new Object[]{}));
                    // The card is removed locally for immediate feedback. loadBankCards then
                    // fetches the server list, which replaces the local one.
                    cards.remove(currentCard);
                    cardAdapter.setDataSource(cards);
                    cardAdapter.update(0);
                    loadBankCards();
                    cardChanged = true;
                    Toast.makeText(MyBankCardActivity.this,
                            R.string.pay_unbind_success,
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    public void showSetPasswordFragment()
    {
        SetPayPasswordFragment f = SetPayPasswordFragment
                .newAddCardInstance(2);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.activity_in_from_right,
                        R.anim.activity_out_to_left,
                        R.anim.activity_in_from_left,
                        R.anim.activity_out_to_right)
                .replace(R.id.fragment_container, f)
                .addToBackStack(SetPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
        trackAction(AnalyticsEvents.MyBankCard.GOTO_SET_PASSWORD);
    }

    public void handleBack()
    {
        // Back finishes the screen only when the fragment back stack is empty, and sets RESULT_OK
        // only if cardChanged is true. Otherwise it closes just the top password fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            if (cardChanged)
            {
                setResult(RESULT_OK);
            }
            finish();
        }
        else
        {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-card result reloads the list and marks the cards as changed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_CARD)
        {
            loadBankCards();
            cardChanged = true;
        }
    }


    @Override
    public void onBackPressed()
    {
        handleBack();
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        if (vId == R.id.iv_commmon_titlebar_back)
        {
            handleBack();
        }
        else if (vId == R.id.layout_add_bank_card)
        {
            // Whether this screen was started from MyAccountActivity chooses the tracking event
            // and pendingTargetClass. Either way, the bind screen opens with the current
            // hasPayPassword and REQUEST_ADD_CARD.
            if(isStartedFrom(MyAccountActivity.class)){
                trackAction(AnalyticsEvents.MyBankCard.GOTO_ADD_CARD);
                pendingTargetClass = MyAccountActivity.class;
            }else {
                // The static AccountBalanceActivity.recharged flag chooses between two tracking
                // names.
                if (AccountBalanceActivity.recharged) {
                    trackAction("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.Goto_AddCard");
                } else {
                    trackAction(AnalyticsEvents.PayPassword.InputPassword.MyCard.GOTO_ADD_CARD);
                }
                pendingTargetClass = InputPayPasswordFragment.class;
            }

            BindBankCardActivity.startOnlyBind(this,
                    hasPayPassword,
                    REQUEST_ADD_CARD);
        }
        else if (vId == R.id.tv_unbunding)
        {
            // Each row's unbind view carries its card as its tag.
            selectedCard = (BankCardInfo) v.getTag();
            if (hasPayPassword)
            {
                showInputPasswordFragment(selectedCard);
            }
            else
            {
                showSetPasswordFragment();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);

        Intent intent = getIntent();

        this.isSelectMode = intent.getBooleanExtra(EXTRA_IS_SELECT_CARD, false);
        hasPayPassword = intent.getBooleanExtra(EXTRA_ALREADY_SET_PW, false);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar1);
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(R.string.my_bank_card));
        cardListView = (ListView) findViewById(R.id.card_list);

        addCardFooter = LayoutInflater.from(MyBankCardActivity.this)
                .inflate(R.layout.add_bank_card_item,
                        null);
        cardListView.addFooterView(addCardFooter);
        addCardFooter.findViewById(R.id.layout_add_bank_card)
                .setOnClickListener(this);
        cardAdapter = new BankCardListAdapter(MyBankCardActivity.this,
                cards, this, !isSelectMode);
        cardListView.setAdapter(cardAdapter);

        loadBankCards();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int vId, long id)
    {
        // ignore 点击添加银行卡
        if (cards == null || cards.size() < (vId + 1))
        {
            // The footer row sits at position cards.size(). With 3 cards, a tap at position 3
            // gives 3 < 4, so it returns here instead of reading past the list.
            return;
        }

        if (isSelectMode)
        {
            if (AccountBalanceActivity.recharged)
            {
                trackAction(AnalyticsEvents.PayPassword.InputPassword.MyCard.GOTO_INPUT_PASSWORD);
            }
            else
            {
                trackAction("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.Goto_InputPaymentPassword");
            }
            Intent data = new Intent();
            // The chosen card goes back under EXTRA_SELECT_CARD_RESULT with RESULT_OK, and the
            // screen closes at once.
            data.putExtra(EXTRA_SELECT_CARD_RESULT, cards.get(vId));
            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While a back-handling fragment is registered, it gets the back key first. If it
        // declines, goBack pops a fragment or finishes the screen. The key counts as handled
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && passwordInputView != null)
        {
            if (!passwordInputView.handleBackPressed())
            {
                goBack();
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
