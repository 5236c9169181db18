/*
 * Lets the user rate an order with zero to five stars and a text remark, then submits both through
 * an OrderManager for the order id passed in the "order_id" extra. Star taps keep the checked
 * stars contiguous from the first, the done button counts them, and a successful EVALUATE_ORDER
 * result closes the screen.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;

public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener, EventListener {

    private EditText evaluateEdit;
    private CheckBox star1View;
    private CheckBox star2View;
    private CheckBox star3View;
    private CheckBox star4View;
    private CheckBox star5View;
    private OrderManager orderPresenter;
    private String orderId;

    @Override
    public final void onEvent(String eventName, int result) {
        // Only a successful result ends the screen; a failed submission leaves it open with the
        // user's input still in place.
        if (eventName == null || result != 0) {
            return;
        }
        if (eventName.endsWith(ApiPaths.EVALUATE_ORDER)) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                // The rating is the number of checked boxes, 0 to 5. Because star taps keep the
                // checked stars contiguous, this equals the highest star chosen. The order id is
                // null when the extra was absent.
                int starCount = 0;
                starCount += star1View.isChecked() ? 1 : 0;
                starCount += star2View.isChecked() ? 1 : 0;
                starCount += star3View.isChecked() ? 1 : 0;
                starCount += star4View.isChecked() ? 1 : 0;
                starCount += star5View.isChecked() ? 1 : 0;

                orderPresenter.submitEvaluation(orderId, starCount, evaluateEdit.getText().toString());
                break;
            case R.id.star1:
            case R.id.star2:
            case R.id.star3:
            case R.id.star4:
            case R.id.star5:
                // Each star needs a tag string from "1" to "5" matching its position, because the
                // stars are found by tag in the decor view. Tapping star 3: the first loop
                // unchecks tags 4 and 5, the second checks 1 and 2, and star 3 has already been
                // toggled by its own click.
                String tag = (String) v.getTag();
                int index = Integer.parseInt(tag) + 1;
                for (; index < 6; index++) {
                    CheckBox cb = (CheckBox) getWindow().getDecorView().findViewWithTag(String.valueOf(index));
                    cb.setChecked(false);
                }
                for (index = 1; index < Integer.parseInt(tag); index++) {
                    CheckBox cb = (CheckBox) getWindow().getDecorView().findViewWithTag(String.valueOf(index));
                    cb.setChecked(true);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);

        evaluateEdit = (EditText) findViewById(R.id.evaluateEt);
        star1View = (CheckBox) findViewById(R.id.star1);
        star2View = (CheckBox) findViewById(R.id.star2);
        star3View = (CheckBox) findViewById(R.id.star3);
        star4View = (CheckBox) findViewById(R.id.star4);
        star5View = (CheckBox) findViewById(R.id.star5);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);

        orderPresenter = new OrderManager(activity);
        orderPresenter.addListener(this);

        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the manager so no evaluation result reaches this screen after it is
        // destroyed.
        orderPresenter.removeListener(this);
    }

}
