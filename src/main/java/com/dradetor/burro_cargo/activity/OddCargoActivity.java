/*
 * Runs the shipping flow in two steps: an OddCargoFragmnet form, then an OddCargoSubmitFragment
 * added over it. Static starters put a mode into the intent: a special line for a new order, an
 * edit flag with an order id, or an add-another flag with an order id. onCreate reads the flags
 * into fields and builds the form fragment for that mode. The form calls back through
 * OddCargoCallback: onOrderDetailReady opens the submit step, and onAddOddCargoSuccess ends the
 * flow in a way that depends on editType.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.AddOddCargoRsp;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.SpecialLine;
import com.dradetor.burro_cargo.event.OrderEvents;
import com.dradetor.burro_cargo.callback.OddCargoCallback;
import com.dradetor.burro_cargo.fragment.OddCargoFragmnet;
import com.dradetor.burro_cargo.fragment.OddCargoSubmitFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 发货
 */
public class OddCargoActivity extends BaseActivity implements OddCargoCallback {

    public static final String EXTRA_SPECIAL_LINE = "oddCargoActivity_special_line";
    public static final String EXTRA_EDIT_TYPE = "oddCargoActivity_edit_type";
    public static final String EXTRA_ADD_ANOTHER_TYPE = "oddCargoActivity_add_another_type";
    /**
     * Carries the order id for both edit and add-another starts; new orders started with a special
     * line leave it unset.
     */
    public static final String EXTRA_ORDER_ID = "oddCargoActivity_order_id";

    /**
     * True when started in edit mode; it also decides in onAddOddCargoSuccess whether to return
     * RESULT_OK or open the order detail.
     */
    private boolean editType;
    private boolean addAnotherType; // 再发一次的订单
    /**
     * The form fragment, either restored by its tag after recreation or created in onCreate;
     * showSubmitFragment reuses it in its replace step.
     */
    private OddCargoFragmnet oddCargoFragment;

    /**
     * 再发一次
     *
     * @param activity    activity
     * @param orderId     订单编号
     */
    public static void startFromActivityForResult(Activity activity, boolean addAnother, String orderId, int
            requestCode) {
        // Sets only the add-another flag. When addAnother is true, onCreate takes the add-another
        // branch; when it is false, onCreate takes the plain new-order branch with no special
        // line.
        Intent intent = new Intent(activity, OddCargoActivity.class);
        intent.putExtra(OddCargoActivity.EXTRA_ADD_ANOTHER_TYPE, addAnother);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithSpecialLine(Context context, SpecialLine specialLine) {
        Intent intent = new Intent(context, OddCargoActivity.class);
        intent.putExtra(EXTRA_SPECIAL_LINE, specialLine);
        context.startActivity(intent);
    }

    public static void startForEdit(Context context, boolean editType, String orderId) {
        Intent intent = new Intent(context, OddCargoActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void startForEditForResult(BaseActivity currentActivity, boolean editType, String orderId, int
            requestCode) {
        Intent intent = new Intent(currentActivity, OddCargoActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    public static void startForEditFromFragment(BaseFragment currentFragment, boolean editType, String orderId, int
            requestCode) {
        Intent intent = new Intent(currentFragment.getActivity(), OddCargoActivity.class);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        currentFragment.startActivityForResult(intent, requestCode);
    }

    public static void startAddAnotherFromFragment(BaseFragment currentFragment, boolean addAnotherType, String orderId, int
            requestCode) {
        Intent intent = new Intent(currentFragment.getActivity(), OddCargoActivity.class);
        intent.putExtra(EXTRA_ADD_ANOTHER_TYPE, addAnotherType);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        currentFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            // Delegates to the inherited back handling, so the top-left icon behaves like the
            // system Back key.
            case R.id.iv_back_icon:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odd_cargo);
        setClickListeners(new int[]{R.id.iv_back_icon});
        Intent intent = getIntent();
        editType = intent.getBooleanExtra(EXTRA_EDIT_TYPE, false);
        addAnotherType = intent.getBooleanExtra(EXTRA_ADD_ANOTHER_TYPE, false);
        // After recreation the fragment manager has already restored the form under its tag, so it
        // is picked up here and no second copy is added; if none is found, the normal creation
        // path runs.
        if (savedInstanceState != null) {
            oddCargoFragment = (OddCargoFragmnet) getSupportFragmentManager().findFragmentByTag("oddCargoFragmnet");
            if (oddCargoFragment != null) {
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        SpecialLine specialLine = null;
        // When both flags are true the edit branch wins, because it is tested before the
        // add-another branch; for example, editType=true with addAnotherType=true builds
        // newEditInstance.
        if (!editType && !addAnotherType) {
            specialLine = (SpecialLine) getIntent().getSerializableExtra(EXTRA_SPECIAL_LINE);
            LCLOrderDetail lclOrderDetail = new LCLOrderDetail();
            lclOrderDetail.specialLine = specialLine;
            oddCargoFragment = OddCargoFragmnet.newInstance(lclOrderDetail);
        } else if (editType) {
            // 编辑订单
            oddCargoFragment = OddCargoFragmnet.newEditInstance(true, intent.getStringExtra(EXTRA_ORDER_ID));
        } else {
            oddCargoFragment = OddCargoFragmnet.newAddAnotherInstance(true, intent.getStringExtra(EXTRA_ORDER_ID));
        }

        // The tag must match the one used in the restore lookup above and in showSubmitFragment.
        transaction.add(R.id.fragment_container, oddCargoFragment, "oddCargoFragmnet");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAddOddCargoSuccess(AddOddCargoRsp rsp) {
        // Add-another orders have editType false, so they take this branch like new orders. It
        // posts an OrderChangedEvent carrying the returned serial number, opens the detail screen
        // for that serial and closes this screen.
        if (!editType) {
            EventBus.getDefault().post(new OrderEvents.OrderChangedEvent(rsp.data.serialNum));
            Toast.makeText(context, R.string.send_goods_success, Toast.LENGTH_SHORT).show();
            LCLOrderDetailActivity.start(this, rsp.data.serialNum, 0);
            finish();
        } else {
            // In edit mode only RESULT_OK goes back, to a caller that used one of the for-result
            // starters.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showSubmitFragment(LCLOrderDetail lclOrderDetail, boolean changePriceVisiable, boolean iconChanged) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        OddCargoSubmitFragment submitFragment = OddCargoSubmitFragment.newInstance(lclOrderDetail, changePriceVisiable,
                iconChanged);
        // The first two animations run when the submit fragment appears, and the last two run when
        // the back stack entry is popped.
        transaction.setCustomAnimations(R.anim.activity_in_from_right, R.anim.activity_out_to_left,
                R.anim.activity_in_from_left, R.anim.activity_out_to_right);
        transaction.replace(R.id.fragment_container, oddCargoFragment, "oddCargoFragmnet").add(R.id
                .fragment_container, submitFragment, "OddCargoSubmitFragment");
        // Recording the transaction on the back stack lets Back remove the submit fragment and
        // return to the form instead of leaving the activity.
        transaction.addToBackStack("OddCargoSubmitFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onOrderDetailReady(LCLOrderDetail orderDetail, boolean changePriceVisiable, boolean iconChanged) {
        showSubmitFragment(orderDetail, changePriceVisiable, iconChanged);
    }
}
