/*
 * Lets the user rate a broker for an order with five star check boxes, a comment and an anonymous
 * switch. Tapping a star checks it and all lower stars and unchecks the higher ones, so the rating
 * sent is the number of checked boxes. Submission goes through an EvaluationManager that reports
 * back through onResult. A success for the evaluate-broker request sets RESULT_OK and closes the
 * screen; the callback is registered in onCreate and removed in onDestroy.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.manager.EvaluationManager;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.listener.ResultCallback;

public class EvaluateBrokerActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    private CheckBox star1, star2, star3, star4, star5;
    private EditText commentInput;
    private TextView ratingTips;
    private String orderId;
    private SwitchCompat anonymousSwitch;
    private long brokerId;
    private EvaluationManager evaluationManager;
    /**
     * Extra key shared by start and onCreate; a missing value reads as -1.
     */
    private static final String BROKER_ID_EXTRA = "brokerid";

    /**
     * Both start overloads put the same extras and launch for result, so the caller learns of a
     * successful rating under its own request code.
     */
    public static void start(Activity activity, String orderId, long brokerId, int requestCode){
        Intent intent = new Intent(activity, EvaluateBrokerActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(BROKER_ID_EXTRA, brokerId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, String orderId, long brokerId, int requestCode){
        Intent intent = new Intent(fragment.getContext(), EvaluateBrokerActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(BROKER_ID_EXTRA, brokerId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the current star count, the comment text and the anonymous flag; the reply comes back
     * in onResult.
     */
    private void submitEvaluation() {
        evaluationManager.evaluateBroker(orderId, brokerId, star(), commentInput.getText().toString(),
                anonymousSwitch.isChecked());
    }

    @Override
    public void onResult(String requestAction, int resultCode, Object... data) {
        // Other requests reported by the manager, or a nonzero code, leave the screen open.
        if (requestAction != null
                && requestAction.endsWith(ApiConstants.URL_EVALUATE_BROKER) && resultCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 得到评价星级
     */
    private int star() {
        // Counts checked boxes, 0 to 5; because onClick keeps the checked ones a prefix, the count
        // equals the star last tapped.
        int star = 0;
        if (star1.isChecked()) {
            star += 1;
        }
        if (star2.isChecked()) {
            star += 1;
        }
        if (star3.isChecked()) {
            star += 1;
        }
        if (star4.isChecked()) {
            star += 1;
        }
        if (star5.isChecked()) {
            star += 1;
        }

        return star;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star1:
            case R.id.star2:
            case R.id.star3:
            case R.id.star4:
            case R.id.star5:
                // Each star's tag holds its number as text; tapping tag 3 unchecks 4 and 5, checks
                // 1 to 3, and shows the rating text at index 2.
                String tag = (String) view.getTag();
                // Stars are found by tag through the window's decor view, so every tag from 1 to 5
                // must be on a check box in this window.
                for (int i = Integer.parseInt(tag) + 1; i < 6; i++) {
                    ((CheckBox) getWindow()
                            .getDecorView()
                            .findViewWithTag(String.valueOf(i)))
                            .setChecked(false);
                }
                for (int i = 1; i <= Integer.parseInt(tag); i++) {
                    ((CheckBox) getWindow()
                            .getDecorView()
                            .findViewWithTag(String.valueOf(i)))
                            .setChecked(true);
                }
                ratingTips.setText(context.getResources().getStringArray(R.array.ratingStr)[Integer.parseInt(tag) - 1]);
                break;
            case R.id.btn_commit:
                submitEvaluation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_broker);
        // Only the commit button is registered here; the stars get this listener directly below.
        setClickListeners(new int[]{R.id.btn_commit});
        commentInput = (EditText) findViewById(R.id.evaluateEt);
        anonymousSwitch = (SwitchCompat) findViewById(R.id.switch_anon);
        ratingTips = (TextView) findViewById(R.id.tv_tips);
        // Starts with the fifth rating text, the one shown for five stars.
        ratingTips.setText(getResources().getStringArray(R.array.ratingStr)[4]);

        star1 = (CheckBox) findViewById(R.id.star1);
        star2 = (CheckBox) findViewById(R.id.star2);
        star3 = (CheckBox) findViewById(R.id.star3);
        star4 = (CheckBox) findViewById(R.id.star4);
        star5 = (CheckBox) findViewById(R.id.star5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        evaluationManager = new EvaluationManager(context);
        evaluationManager.registerCallback(this);
        orderId = getIntent().getStringExtra("orderId");
        brokerId = getIntent().getLongExtra(BROKER_ID_EXTRA, -1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager stops reporting to this destroyed screen.
        evaluationManager.unregisterCallback(this);
    }
}
