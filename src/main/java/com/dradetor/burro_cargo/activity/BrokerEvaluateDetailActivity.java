/*
 * Shows an existing broker evaluation for an order in read-only form, reusing the evaluation input
 * layout. onCreate hides the commit button and disables the text box, anonymity switch and star
 * boxes. It then registers itself on an EvaluatePresenter and requests the evaluation by the order
 * id from the intent. onResult binds the remark, the anonymity flag, a rating caption and the
 * checked stars, and onDestroy unregisters the listener.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.presenter.EvaluatePresenter;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BrokerInfoEvaluateItemRsp;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.view.TitleBarView;

public class BrokerEvaluateDetailActivity extends BaseActivity implements View.OnClickListener, OnResultListener {

    private EditText evaluateEdit;
    private SwitchCompat anonSwitch;
    private CheckBox[] starBoxes;
    private TextView tipsView;
    private EvaluatePresenter presenter;
    private String orderId;

    /**
     * The order id goes in under the key "orderId", which onCreate reads back.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, BrokerEvaluateDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    private void bindInfo(BrokerInfoRsp.BrokerInfo brokerInfo) {
        evaluateEdit.setText(brokerInfo.getRemark());
        anonSwitch.setChecked(brokerInfo.isAnon());

        // Stars outside 1..5 clear the caption. Otherwise the value picks a caption from the array
        // at star - 1; for example 4 selects ratingStrs[3].
        if (brokerInfo.getStar() <= 0 || brokerInfo.getStar() > 5) {
            tipsView.setText("");
        } else {
            String[] ratingStrs = getResources().getStringArray(R.array.ratingStr);
            tipsView.setText(ratingStrs[(int) (brokerInfo.getStar() - 1)]);
        }
        bindStars(brokerInfo);
    }

    private void bindStars(BrokerInfoRsp.BrokerInfo brokerInfo) {
        // Each box's tag holds its rank as text, and a box is checked when star >= rank, so 3
        // stars checks the boxes tagged 1 to 3. A non-numeric tag makes parseInt throw.
        for (CheckBox checkBox : starBoxes) {
            String tag = (String) checkBox.getTag();
            checkBox.setChecked(brokerInfo.getStar() >= Integer.parseInt(tag));
        }
    }

    @Override
    public void onResult(String s, int errorCode, Object... args) {
        // Only successful results whose URL ends with the evaluate-detail path are handled;
        // results for other requests are ignored. args[0] is assumed to be the response data.
        if (s != null && errorCode == 0) {
            if (s.endsWith(ApiConstants.BROKER_EVALUATE_DETAIL)) {
                BrokerInfoEvaluateItemRsp.Data data = (BrokerInfoEvaluateItemRsp.Data) args[0];
                if (data != null && data.evaluate != null) {
                    bindInfo(data.evaluate);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_broker);

        ((TitleBarView) findViewById(R.id.common_titlebar)).setTitle(R.string.check_evaluate);
        // Hides submit and disables every input so the screen can only show the evaluation.
        findViewById(R.id.btn_commit).setVisibility(View.GONE);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        evaluateEdit = (EditText) findViewById(R.id.evaluateEt);
        evaluateEdit.setEnabled(false);
        evaluateEdit.setBackgroundResource(0);
        evaluateEdit.setHint("");
        anonSwitch = (SwitchCompat) findViewById(R.id.switch_anon);
        anonSwitch.setEnabled(false);
        starBoxes = new CheckBox[]{(CheckBox) findViewById(R.id.star1), (CheckBox) findViewById(R.id.star2),
                (CheckBox) findViewById(R.id.star3), (CheckBox) findViewById(R.id.star4), (CheckBox) findViewById(R.id.star5)};
        starBoxes[0].setEnabled(false);
        starBoxes[1].setEnabled(false);
        starBoxes[2].setEnabled(false);
        starBoxes[3].setEnabled(false);
        starBoxes[4].setEnabled(false);

        presenter = new EvaluatePresenter(context);
        // The listener is registered before loadEvaluate is called, so the result has a receiver.
        presenter.addListener((OnResultListener)this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        presenter.loadEvaluate(orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the presenter so no result is delivered after destruction.
        presenter.removeListener(this);
    }
}
