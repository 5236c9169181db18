/*
 * Lets the user rate a line company for an order on three bars, read as price, speed and service,
 * plus a comment. The values are submitted with the order id from the launch intent. Submission is
 * refused with a toast while any bar is at zero, and a successful reply sets RESULT_OK and closes
 * the screen.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.SpecialLineCompanyInfo;
import com.dradetor.burro_cargo.view.MyRatingBar;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.view.TitleBarView;

public class EvaluateLCLCompanyActivity extends BaseActivity {
    private MyRatingBar ratingBar1, ratingBar2, ratingBar3;
    private EditText commentInput;
    private static final String ORDER_ID_EXTRA = "orderId";

    /**
     * Only the order id is put in the extras.
     */
    public final static void start(Activity activity, String orderId, SpecialLineCompanyInfo companyInfo, int requestCode) {
        Intent intent = new Intent(activity, EvaluateLCLCompanyActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    public final static void start(Fragment fragment, String orderId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EvaluateLCLCompanyActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Handles the commit button registered in onCreate; each rating is cast to int, dropping any
     * fraction, so 3.5 counts as 3.
     */
    @Override
    public void onClick(View view) {
        int price_start = (int) ratingBar1.getRating();
        int speed_start = (int) ratingBar2.getRating();
        int service_start = (int) ratingBar3.getRating();
        // The product is zero exactly when at least one rating is zero, so one test covers all
        // three bars.
        if (price_start * speed_start * service_start == 0) {
            Toast.makeText(context, R.string.evalute_has_item_not_selected, Toast.LENGTH_LONG).show();
        } else {
            // 提交评价
            OrderApi.evaluateLCLCompany(context, getIntent().getStringExtra(ORDER_ID_EXTRA),
                    price_start, speed_start,
                    service_start, commentInput.getText().toString(),
                    new ResponseCallback<BaseResponse>(context, true) {
                        @Override
                        protected void onSuccess(String content, BaseResponse response) {

                            // A reply that is not OK leaves the screen open with the input kept.
                            if (isResultOK(response)) {
                                // 评价成功
                                EvaluateLCLCompanyActivity.this.setResult(RESULT_OK);
                                EvaluateLCLCompanyActivity.this.finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_lclcompany);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.activity_evaluate_title));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the title bar sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });

        setClickListeners(new int[]{R.id.btn_commit});

        commentInput = (EditText) findViewById(R.id.et_evaluate);
        ratingBar1 = (MyRatingBar) findViewById(R.id.ratingBar_evaluate1);
        ratingBar2 = (MyRatingBar) findViewById(R.id.ratingBar_evaluate2);
        ratingBar3 = (MyRatingBar) findViewById(R.id.ratingBar_evaluate3);
    }
}
