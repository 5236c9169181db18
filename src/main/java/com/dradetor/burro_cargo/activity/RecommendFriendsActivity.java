/*
 * Lets the user recommend the app to a driver or a cargo owner by phone number. Two radio tabs set
 * isDriver, the tip text and the underline position. isDriver then decides which analytics events
 * fire, which list the contacts screen opens and which user type the share request carries.
 * Confirming validates the number and posts a protobuf ShareWithPhoneReq to the share endpoint,
 * handing the response to RecommendFriendsCallback. A separate link opens the SMS app with a
 * stored number and message.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.analytics.events.MeEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.RegexUtils;
import com.dradetor.protobuf.Common;

public class RecommendFriendsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    RadioGroup tabsGroup;
    View tabBottomLine;
    EditText phoneEdit;
    TextView tipView;
    TextView notReceiveSmsView;
    boolean isDriver;
    String smsPhone;
    String smsBody;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 底部的指示条动画
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabBottomLine.getLayoutParams();
        // The underline moves under the checked tab by taking that tab's left edge as its left
        // margin and that tab's width as its own. A tab at left 360 px and 360 px wide puts the
        // line at 360 px with a width of 360 px.
        View view = group.findViewById(checkedId);
        params.setMargins(view.getLeft(), 0, 0, 0);
        params.width = view.getWidth();
        tabBottomLine.setLayoutParams(params);

        // Only these two ids change isDriver. It starts false, so the owner variant applies before
        // any tab is checked.
        switch (checkedId) {
            case R.id.tab_recommend_owner:
                reportSimpleEvent(MeEvents.RecommendEvents.gotoRecommendCargo);
                isDriver = false;
                tipView.setText(R.string.tip_recommend_to_goods_owner);
                break;
            case R.id.tab_recommend_driver:
                reportSimpleEvent(MeEvents.RecommendEvents.gotoRecommendDriver);
                isDriver = true;
                tipView.setText(R.string.tip_recommend_to_driver);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialerUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_fast_channel:
                if (isDriver) {
                    reportSimpleEvent(MeEvents.RecommendEvents.RecommendDriverEvents.gotoContactList);
                } else {
                    reportSimpleEvent(MeEvents.RecommendEvents.RecommendCargoEvents.gotoContactList);
                }
                Intent intent = new Intent(activity, ContactsListActivity.class);
                intent.putExtra("is_driver", isDriver);
                startActivity(intent);
                break;
            case R.id.btn_confirm_recommend:
                if (isDriver) {
                    reportSimpleEvent(MeEvents.RecommendEvents.RecommendDriverEvents.clickConfirmRecommend);
                } else {
                    reportSimpleEvent(MeEvents.RecommendEvents.RecommendCargoEvents.clickConfirmRecommend);
                }

                // Starts empty so that a null text is checked as an empty string. An invalid
                // number shows a toast and sends nothing.
                String phone = "";
                if (phoneEdit.getText() != null) {
                    phone = phoneEdit.getText().toString();
                }
                if (!RegexUtils.isMobilePhone(phone)) {
                    Toast.makeText(activity, R.string.wrong_phone, Toast.LENGTH_LONG).show();
                    return;
                }

                RecommendFriendsCallback callback = new RecommendFriendsCallback(this, activity);
                Common.ShareWithPhoneReq.Builder builder = Common.ShareWithPhoneReq.newBuilder();
                builder.setPhone(phone);
                // The request's user type follows the selected tab: Driver when isDriver is set,
                // otherwise Owner.
                builder.setUserType(isDriver ? Common.UserType.Driver : Common.UserType.Owner);
                // The request is serialized to bytes and posted to the full URL built from the
                // share path. The response goes to the callback built above, not to this activity.
                HttpHelper.postProtobuf(activity, ApiPaths.buildUrl(ApiPaths.SHARE_WITH_PHONE), builder.build().toByteArray(), callback);
                break;
            case R.id.not_receive_sms:
                // smsPhone and smsBody start null. Unless smsPhone passes the phone check and
                // smsBody is non-empty, a tap does nothing.
                if (RegexUtils.isMobilePhone(smsPhone) && !TextUtils.isEmpty(smsBody)) {
                    try {
                        // An smsto: URI with an sms_body extra opens a messaging app with the
                        // recipient and text filled in. A failure, such as no app being able to
                        // handle it, is caught and only printed.
                        Uri smsToUri = Uri.parse("smsto:" + smsPhone);
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                        sendIntent.putExtra("sms_body", smsBody);
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tabBottomLine = findViewById(R.id.tab_bottom_line);
        tabsGroup = (RadioGroup) findViewById(R.id.tabs);
        tabsGroup.setOnCheckedChangeListener(this);
        // The first tab selection is left to a task posted on the radio group, which runs 300 ms
        // later, after onCreate has returned and the views below are bound.
        tabsGroup.postDelayed(new ShowRecommendOwnerTabTask(this), 300);

        findViewById(R.id.btn_fast_channel).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        tipView = (TextView) findViewById(R.id.tip);
        findViewById(R.id.btn_confirm_recommend).setOnClickListener(this);

        notReceiveSmsView = (TextView) findViewById(R.id.not_receive_sms);
        notReceiveSmsView.setOnClickListener(this);
    }
}
