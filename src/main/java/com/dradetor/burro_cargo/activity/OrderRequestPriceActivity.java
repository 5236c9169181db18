/*
 * Shows two tabs for one order in one container: a list from RobedBrokerListFragment and a detail
 * view from OrderRequestPriceDetailFragment. Switching tabs shows one fragment and hides the
 * other. The order id and the serialized order come from the intent. The broker list is created at
 * start, and the detail fragment only on the first click of its tab. Both fragments are tagged so
 * they can be found again after recreation, and each tab's selected state marks which fragment is
 * visible.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.OrderRequestPriceDetailFragment;
import com.dradetor.burro_cargo.fragment.RobedBrokerListFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.Order;

public class OrderRequestPriceActivity extends BaseActivity {

    private RobedBrokerListFragment robedBrokerFragment;
    private OrderRequestPriceDetailFragment detailFragment;
    private FragmentManager fragmentManager;
    private TextView robTab;
    private TextView detailTab;

    /**
     * Holds the order from the order_data extra; onCreate reads its isBigCustomer flag, so that
     * extra must be present.
     */
    public Order order;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_titlebar_back:
                finish();
                break;
            case R.id.tv_rob_order_list:
                // Clicking the tab that is already selected does nothing; otherwise the broker
                // list is refreshed before it is shown again.
                if (!v.isSelected()) {
                    v.setSelected(true);
                    detailTab.setSelected(false);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    robedBrokerFragment.refresh();
                    transaction.show(robedBrokerFragment);
                    transaction.hide(detailFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.tv_order_request_price_detail:
                if (!v.isSelected()) {
                    v.setSelected(true);
                    robTab.setSelected(false);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The detail fragment is created lazily on its first selection and added under
                    // the detail tag; later selections reload it instead.
                    if (detailFragment == null) {
                        detailFragment = OrderRequestPriceDetailFragment.newInstance
                                (getIntent().getStringExtra("orderId"), false);
                        transaction.add(R.id.layout_container, detailFragment, "detail");
                    } else {
                        detailFragment.reload();
                    }
                    transaction.show(detailFragment);
                    transaction.hide(robedBrokerFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_request_price);
        String orderId = getIntent().getStringExtra("orderId");
        order = (Order) getIntent().getSerializableExtra("order_data");
        robTab = (TextView) findViewById(R.id.tv_rob_order_list);
        robTab.setOnClickListener(this);
        robTab.setSelected(true);
        detailTab = (TextView) findViewById(R.id.tv_order_request_price_detail);
        detailTab.setOnClickListener(this);
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation both fragments are looked up by tag, and the detail one is hidden
        // because the broker tab is selected again on restart.
        if (savedInstanceState != null) {
            robedBrokerFragment = (RobedBrokerListFragment) fragmentManager.findFragmentByTag("robedBroker");
            detailFragment = (OrderRequestPriceDetailFragment) fragmentManager.findFragmentByTag("detail");
            if (detailFragment != null) {
                transaction.hide(detailFragment);
            }
        }
        // Created only when no restored broker list exists, so recreation never adds a second
        // copy.
        if (robedBrokerFragment == null) {
            robedBrokerFragment = RobedBrokerListFragment.newInstanceShowTitleBar(orderId, false, order.isBigCustomer);
            transaction.add(R.id.layout_container, robedBrokerFragment, "robedBroker");
        }
        transaction.show(robedBrokerFragment);
        transaction.commitAllowingStateLoss();
    }
}
