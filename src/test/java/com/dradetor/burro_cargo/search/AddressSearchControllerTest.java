/*
 * Saves three addresses through DatabaseManager, hosts AddCargoFragment in a plain
 * FragmentActivity, and picks the start and end cities through the region dialog. Each test
 * therefore opens a search dialog already bound to a city. openSearch clicks a detail field, runs
 * pending transactions and finds the DialogFragment by its tag. results, names and formText read
 * the dialog and the form back, and names keeps only PoiInfo items, leaving out the delete footer.
 * Addresses must be saved before the search dialog opens, as the Zhuhai test does with its own,
 * because the empty box lists the city's saved rows.
 */
package com.dradetor.burro_cargo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.data.Address;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.dradetor.burro_cargo.fragment.AddCargoFragment;
import com.dradetor.burroframework.constants.RegionTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The street-address search of the cargo form (AddressSearchController in the dialog that
 * AddCargoFragment opens for a chosen city): with the box empty it lists the city's saved
 * addresses, newest first, with a row that deletes them; picking one fills the form, hands its
 * point to the route (the distance appears once both ends have one) and keeps it as history; a
 * typed place is found in the city and picked the same way; a typed search shows the "no address"
 * view when no place found has a position; the clear button brings the history back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchControllerTest {

	private FragmentActivity host;
	private AddCargoFragment form;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		save("福永站", "宝安区福永街道", 22.67, 113.82, "深圳市");
		save("市民中心", "福田区福中三路", 22.54, 114.05, "深圳市");
		save("五一广场", "芙蓉区五一大道", 28.19, 112.98, "长沙市");

		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		form = new AddCargoFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		pickCity(R.id.start_address, "广东省", "深圳市");
		pickCity(R.id.end_address, "湖南省", "长沙市");
	}

	@After
	public void tearDown() throws Exception {
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Each saved Address carries its own coordinates, which is what lets a picked history row give
	 * the route a point.
	 */
	private static void save(String name, String detail, double lat, double lng, String city) {
		DatabaseManager.getInstance().getDaoSession().getAddressDao()
				.insertOrReplace(new Address(lat, lng, name, detail, "", city));
	}

	private static List<Address> saved(String city) {
		// The raw query filters on the CITY column, so history can be counted per city after picks
		// and deletes.
		return DatabaseManager.getInstance().getDaoSession().getAddressDao().queryRaw("WHERE T.'CITY' = ? ", city);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickCity(int addressView, String province, String city) {
		form.getView().findViewById(addressView).performClick();
		// pickCity taps rows by their index in RegionTable's arrays; the city index is taken from
		// the chosen province's own array.
		int p = Arrays.asList(RegionTable.provinceNames).indexOf(province);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.first_list)).performItemClick(null, p, p);
		int c = Arrays.asList(RegionTable.citiesOnlyByProvince[p]).indexOf(city);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.second_list)).performItemClick(null, c, c);
		idle();
	}

	/** Opens the street-address dialog of one end of the route. */
	private DialogFragment openSearch(int detailView, String tag) {
		form.getView().findViewById(detailView).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		// The tag must match the end opened ("startAddressFragment" or "endAddressFragment"); a
		// wrong tag returns null and the caller fails on getView.
		return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static ListView results(DialogFragment search) {
		return (ListView) search.getView().findViewById(R.id.listview_address);
	}

	/** The names of the places listed, without the footer row. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof PoiInfo) {
				names.add(((PoiInfo) item).name);
			}
		}
		return names;
	}

	private String formText(int id) {
		return ((TextView) form.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void pickingASavedAddressFillsTheFormAndGivesTheRouteItsPoint() throws Exception {
		DialogFragment start = openSearch(R.id.edittext_start_address, "startAddressFragment");
		ListView list = results(start);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Only the two addresses saved for 深圳市 show; the one for 长沙市 is left out.
		assertEquals("the city's addresses, newest first", Arrays.asList("市民中心", "福永站"), names(list));
		// Two PoiInfo rows plus the delete footer make three.
		assertEquals("with the row that deletes them", 3, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		idle();
		// The form shows the detail followed by the name: "福田区福中三路" then "市民中心".
		assertEquals("福田区福中三路市民中心", formText(R.id.edittext_start_address));
		assertEquals(View.VISIBLE, form.getView().findViewById(R.id.btn_start_address_clear).getVisibility());
		host.getSupportFragmentManager().executePendingTransactions();
		assertNull("the dialog closes", host.getSupportFragmentManager().findFragmentByTag("startAddressFragment"));

		DialogFragment end = openSearch(R.id.edittext_end_address, "endAddressFragment");
		// The end's first row is the single address saved for 长沙市; once both ends have a point,
		// the distance text appears.
		results(end).performItemClick(null, 0, 0);
		ScreenTestSupport.settle();
		String distance = formText(R.id.tv_distance_location);
		assertTrue(distance, distance.matches("全程约\\d+\\.\\d公里"));
		// Two rows remain for 深圳市 after the pick, so picking a saved address does not add a
		// duplicate.
		assertEquals("kept as history", 2, saved("深圳市").size());
	}

	private static EditText type(DialogFragment search, String text) throws Exception {
		EditText input = (EditText) search.getView().findViewById(R.id.address_detail_et);
		input.requestFocus();
		input.setText(text);
		ScreenTestSupport.settle();
		return input;
	}

	@Test
	public void aTypedPlaceIsFoundInTheCityAndPickedWithItsPoint() throws Exception {
		DialogFragment start = openSearch(R.id.edittext_start_address, "startAddressFragment");
		type(start, "科技园");
		// Only the place named "科技园" is found in the chosen city.
		assertEquals(Arrays.asList("科技园"), names(results(start)));
		results(start).performItemClick(null, 0, 0);
		idle();
		// endsWith is used because the form puts the place's detail before its name.
		assertTrue(formText(R.id.edittext_start_address), formText(R.id.edittext_start_address).endsWith("科技园"));

		// The end takes the saved 长沙市 row, so the typed start and the saved end together give the
		// route its distance.
		results(openSearch(R.id.edittext_end_address, "endAddressFragment")).performItemClick(null, 0, 0);
		ScreenTestSupport.settle();
		assertTrue(formText(R.id.tv_distance_location), formText(R.id.tv_distance_location).matches("全程约\\d+\\.\\d公里"));
	}

	@Test
	public void aTypedSearchWithoutLocatedPlacesShowsNoAddressAndClearingBringsHistoryBack() throws Exception {
		// The stand-ins know no place in Zhuhai.
		save("情侣路", "香洲区情侣中路", 22.27, 113.58, "珠海市");
		// Picking the start city again rebinds the search to 珠海市.
		pickCity(R.id.start_address, "广东省", "珠海市");
		DialogFragment start = openSearch(R.id.edittext_start_address, "startAddressFragment");
		View noAddress = start.getView().findViewById(R.id.textview_no_address);
		EditText input = type(start, "科技园");
		// With no located place found, the no-address view shows and the list hides.
		assertEquals(View.VISIBLE, noAddress.getVisibility());
		assertEquals(View.GONE, results(start).getVisibility());

		// Clearing empties the input and shows that city's history again, which is only the row
		// saved in this test.
		start.getView().findViewById(R.id.iv_address_clear).performClick();
		idle();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, noAddress.getVisibility());
		assertEquals(View.VISIBLE, results(start).getVisibility());
		assertEquals(Arrays.asList("情侣路"), names(results(start)));
	}

	@Test
	public void theDeleteRowRemovesOnlyThisCitysHistory() throws Exception {
		DialogFragment start = openSearch(R.id.edittext_start_address, "startAddressFragment");
		ListView list = results(start);
		// Position 2 is the footer after the two saved rows; its view is built from the adapter
		// and clicked directly, because the delete acts on a click of the row view itself.
		View footer = list.getAdapter().getView(2, null, list);
		footer.performClick();
		idle();

		// With no rows left the list hides; only 深圳市 rows are deleted, and 长沙市 keeps its one.
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(saved("深圳市").isEmpty());
		assertEquals(1, saved("长沙市").size());
	}
}
