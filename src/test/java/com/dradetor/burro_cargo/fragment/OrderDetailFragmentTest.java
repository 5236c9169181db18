package com.dradetor.burro_cargo.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order detail page (OrderDetailFragment, as its newInstance builds it) of an owner who is no
 * big customer: its steps skip the broker's, step 3's line reaching down to step 5; its button bar
 * offers only the buttons of the order's step.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailFragmentTest {

	private BackendHarness harness;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		harness.register("13912345678", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/** The page of a newly published cargo, once its order is bound. */
	private static OrderDetailFragment openPublished() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScreenTestSupport.publish(app, "家具");
		OrderDetailFragment fragment = OrderDetailFragment.newInstance(ScreenTestSupport.orderIds(app, 1).get(0));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final View step4 = fragment.getView().findViewById(R.id.order_status_4);
		ScreenTestSupport.await("order", () -> step4.getVisibility() == View.GONE);
		return fragment;
	}

	@Test
	public void aCargoNotConfirmedOffersOnlyItsCancelAndRepeat() throws Exception {
		ViewGroup bar = (ViewGroup) openPublished().getView().findViewById(R.id.btn_cancel_sendorder).getParent();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(((Button) bar.getChildAt(i)).getText().toString());
			}
		}
		assertEquals(Arrays.asList("取消发货", "再来一单"), shown);
	}

	@Test
	public void stepsOfAnOwnerWhoIsNoBigCustomerLayOut() throws Exception {
		OrderDetailFragment fragment = openPublished();
		View root = fragment.getActivity().getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View step3 = fragment.getView().findViewById(R.id.order_status_3);
		View line3 = fragment.getView().findViewById(R.id.order_status_3_line);
		View step5 = fragment.getView().findViewById(R.id.order_status_5);
		assertEquals(step3.getBottom(), line3.getTop());
		assertEquals(step5.getTop(), line3.getBottom());
		assertEquals(80, line3.getHeight());
	}
}
