/*
 * Shows the exception records of one order in a list; the order id comes from the launch intent.
 * The records are fetched once in onCreate, and a reply with code 0 either fills the list or shows
 * the empty view when there are none. The adapter is created on the first non-empty reply and is
 * only given new data after that.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.ExceptionListAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.ExceptionListBean;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.ResponseCallback;

public class ExceptionListActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyView;
    private String orderId;
    ExceptionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_list);
        listView = (ListView) findViewById(R.id.exception_list);
        emptyView = (TextView) findViewById(R.id.empty_view_exception);
        orderId = getIntent().getStringExtra("orderId");
        // Without an order id nothing is requested and the layout stays as inflated.
        if (!TextUtils.isEmpty(orderId)) {
            loadExceptions(orderId);
        }
    }


    private void loadExceptions(String orderID) {
        OrderApi.getExceptionList(context, orderID, new ResponseCallback<ExceptionListBean>(context, true) {

            protected void handleResponse(String content,
                                          ExceptionListBean response) {
                // Runs the base success handling before looking at the data.
                super.onSuccess(content, response);
                // Any nonzero code leaves the screen unchanged.
                if (response.code == 0) {
                    if (response.data.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // The first data creates the adapter; later replies reuse it and refresh
                        // the rows.
                        if (adapter == null) {
                            adapter = new ExceptionListAdapter(mContext, response.data.data, null);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setDataSource(response.data.data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onSuccess(String content, ExceptionListBean response) {
                handleResponse(content, response);
            }

            // Failure and finish only run the base handling.
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }
}
