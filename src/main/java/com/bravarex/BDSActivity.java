/*
 * Hosts a vehicle screen with two tabs, a current-position map fragment and a trace fragment,
 * which are swapped into one container. onCreate sets the layout, reads the plate number, order id
 * and trace-only flag from the intent, and then picks the starting tab. The position fragment
 * reads plateNo back from this activity. When the trace-only flag is set, the position tab is
 * greyed and refused, and the user stays on the trace.
 */
package com.bravarex;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.BaseActivity;

public class BDSActivity extends BaseActivity {

    /**
     * Read by BDSPositionFragment through a cast of its host activity, so readExtras must have set
     * it before that fragment requests data.
     */
    public String plateNo;
    public String orderId;
    public static final String EXTRA_PLATE_NO = "PLATENO";
    public static final String EXTRA_ORDER_ID = "ORDERID";
    public static final String EXTRA_IS_ONLY_TRACE = "isOnlyTrac";
    private View toolbarView;
	private RelativeLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private FrameLayout fragmentContainer;
    private RadioGroup tabGroup;
    private RadioButton positionTab;
    private RadioButton traceTab;
    private FragmentTransaction transaction;
    /**
     * When true, only the trace tab can be shown; it comes from EXTRA_IS_ONLY_TRACE and defaults
     * to false.
     */
    private boolean onlyTrace;
    private BDSPositionFragment positionFragment;
    private TrackShowFragment traceFragment;
    private Handler handler = new Handler();

    /**
     * Each call builds a new fragment and replaces whatever sits in the container, so switching
     * tabs never reuses an earlier instance or its state; showPositionFragment works the same way.
     */
    private void showTraceFragment(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        traceFragment = new TrackShowFragment();
        transaction.replace(R.id.fragment_container, traceFragment).commit();
    }

    private void showPositionFragment(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        positionFragment = new BDSPositionFragment();
        transaction.replace(R.id.fragment_container, positionFragment).commit();
    }

    @Override
    protected void initData() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        tabGroup = (RadioGroup) findViewById(R.id.rg);
        positionTab = (RadioButton) findViewById(R.id.rb_position);
        traceTab = (RadioButton) findViewById(R.id.rb_trace);
    }

    /**
     * Must run before setupViews, which reads plateNo and onlyTrace.
     */
    protected void readExtras() {
        onlyTrace = getIntent().getBooleanExtra(EXTRA_IS_ONLY_TRACE, false);
        plateNo = getIntent().getStringExtra(EXTRA_PLATE_NO);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    protected void setupViews() {
        titleView.setText(plateNo);
        // The tabs are checked before the listener is attached, so the first fragment is shown
        // here directly and not through onCheckedChanged.
        if (onlyTrace) {
            positionTab.setTextColor(Color.parseColor("#999999"));
            traceTab.setChecked(true);
            showTraceFragment();
        } else {
            positionTab.setChecked(true);
            showPositionFragment();
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                try {
                    if (checkedId == R.id.rb_position) {
                        if (!onlyTrace) {
                            showPositionFragment();
                        } else {
                            // After the toast, checking the trace tab again fires this listener
                            // with rb_trace. That branch does nothing while onlyTrace is set, so
                            // no loop and no extra fragment results.
                            Toast.makeText(context,"订单已完成，请查看轨迹。",Toast.LENGTH_SHORT).show();
                            traceTab.setChecked(true);
                        }
                    } else if (checkedId == R.id.rb_trace) {
                        // In trace-only mode the trace fragment is already showing from
                        // setupViews, so no new one is made.
                        if (!onlyTrace) {
                            showTraceFragment();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupViews uses views from this layout, so the layout is set before any of the setup
		// steps run.
		setContentView(R.layout.activity_bds);
		super.onCreate(savedInstanceState);
		readExtras();
		setupViews();
        // Clicks on btn_back reach onClick, which finishes the activity.
        setClickListeners(new int[]{R.id.btn_back});
	}
}
