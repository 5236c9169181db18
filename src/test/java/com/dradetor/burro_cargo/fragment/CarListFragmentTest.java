/*
 * Registers a user with the harness, then hosts a new CarListFragment in a plain FragmentActivity.
 * Rows are read from the adapter wrapped inside the XListView's HeaderViewListAdapter. Filter
 * steps go through click, which idles the main looper, and choose, which finds the visible
 * FilterCarSelectFragment among the fragment's children and taps options by their text.
 * applyFilter presses the panel's confirm from its first level and lets the search settle. The
 * counts and driver ids expected (five trucks, 1003, 1005) are the data the harness serves after
 * the register call.
 */
package com.dradetor.burro_cargo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.protobuf.Common;
import com.external.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The car list (CarListFragment, in a host activity): the filter panel stages truck types, lengths
 * and the start place, and only its confirm on the first level applies them to the search and the
 * summary above the list; the list stops with a tip when the server has no more, and a pull starts
 * again from the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

	private BackendHarness harness;
	private CarListFragment fragment;
	private FragmentActivity host;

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

	/**
	 * Committing and executing the transaction at once makes getView usable; settle then lets the
	 * first page arrive.
	 */
	private void open() throws Exception {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new CarListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ScreenTestSupport.settle();
	}

	private XListView list() {
		return (XListView) fragment.getView().findViewById(R.id.list);
	}

	/** The driver ids of the rows shown. */
	private List<Long> rows() {
		// The XListView wraps its adapter for header and footer views, so only the wrapped one
		// yields the data rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(((Common.Transporter) adapter.getItem(i)).getCarItem().getDriverId());
		}
		return ids;
	}

	private String summary() {
		return ((TextView) fragment.getView().findViewById(R.id.filter_text)).getText().toString();
	}

	private void click(int id) {
		fragment.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the options of the select page now on top of the filter panel. */
	private void choose(String... options) {
		// The loop keeps the last visible select page in the list's order; if none is visible, top
		// stays null and getView below throws.
		List<Fragment> children = fragment.getChildFragmentManager().getFragments();
		Fragment top = null;
		for (Fragment child : children) {
			if (child instanceof FilterCarSelectFragment && child.isVisible()) {
				top = child;
			}
		}
		ListView listView = (ListView) top.getView().findViewById(R.id.filter_car_select_lv);
		for (String option : options) {
			// A missing option leaves position at -1 and fails the assertion named by the option;
			// if a text appears twice, the last match is used.
			int position = -1;
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				if (option.equals(listView.getAdapter().getItem(i))) {
					position = i;
				}
			}
			assertTrue(option, position >= 0);
			// With a null view only the position and id reach the list's item click listener.
			listView.performItemClick(null, position, position);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void applyFilter() throws Exception {
		click(R.id.param_filter_top_bar_confirm);
		// idleFor moves the clock 100 ms so delayed tasks queued by the confirm run before the
		// search settles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ScreenTestSupport.settle();
	}

	@Test
	public void truckTypeAndLengthFiltersNarrowTheSearchOnlyOnceApplied() throws Exception {
		open();
		assertEquals(5, rows().size());
		assertEquals("共找到5辆车", summary());

		click(R.id.filter_entry);
		click(R.id.filter_car_item_type);
		choose("平板车", "冷藏车");
		// This confirm only closes the type page and returns to the first level; the list is not
		// searched yet.
		click(R.id.param_filter_top_bar_confirm);
		click(R.id.filter_car_item_length);
		choose("4米~8米");
		click(R.id.param_filter_top_bar_confirm);
		ScreenTestSupport.settle();
		assertEquals("staged choices do not search yet", 5, rows().size());

		// Only the first-level confirm searches: of the five trucks, the two types and the 4–8 m
		// range leave one, driver 1005.
		applyFilter();
		assertEquals("the 7.6 m refrigerated truck", Arrays.asList(1005L), rows());
		assertEquals("共找到符合条件的车辆1辆", summary());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.param_filter_layout).getVisibility());
	}

	@Test
	public void startPlaceFilterPicksProvinceThenCityAndNamesItInTheSummary() throws Exception {
		open();

		click(R.id.filter_entry);
		click(R.id.filter_car_item_from);
		// Choosing the province opens its city list, so the second choose call finds the city on a
		// new select page.
		choose("湖南省");
		choose("长沙市");
		applyFilter();

		assertEquals("the truck based in Changsha", Arrays.asList(1003L), rows());
		// No destination was chosen, so the summary uses the whole_country string for the end.
		assertEquals("从长沙市到" + host.getString(R.string.whole_country) + "，共找到1辆车", summary());
	}

	@Test
	public void backOutOfTheFilterPanelDropsWhatWasStaged() throws Exception {
		open();

		click(R.id.filter_entry);
		click(R.id.filter_car_item_type);
		choose("平板车");
		click(R.id.param_filter_top_bar_confirm);
		// Back on the first level closes the panel and drops the staged type.
		click(R.id.param_filter_top_bar_back);
		ScreenTestSupport.settle();
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.param_filter_layout).getVisibility());

		click(R.id.filter_entry);
		// Confirming again with nothing staged brings all five rows back.
		applyFilter();
		assertEquals("nothing staged before the back is applied", 5, rows().size());
	}

	@Test
	public void loadingMoreAtTheEndShowsATipAndAPullStartsAgain() throws Exception {
		// The phone has a position, as the location service stores it.
		AppPrefs.getInstance(RuntimeEnvironment.getApplication()).put("latitude", 22.54f);
		AppPrefs.getInstance(RuntimeEnvironment.getApplication()).put("longitude", 114.06f);
		open();
		List<Long> all = rows();
		assertEquals(5, all.size());

		ShadowToast.reset();
		// The first page already holds all five, so loading more adds nothing and only shows the
		// tip.
		list().startLoadMore();
		ScreenTestSupport.settle();
		assertEquals(all, rows());
		assertEquals(host.getString(R.string.tip_no_more_cars), ShadowToast.getTextOfLatestToast());

		// A refresh reloads from the first page and gives the same five ids in the same order.
		list().startRefresh();
		ScreenTestSupport.settle();
		assertEquals(all, rows());
	}
}
