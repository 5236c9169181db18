/*
 * Opens LJContactsListActivity against a BackendHarness in which the owner first adds three
 * contacts by uid through ApiClient2.addContact. The test waits until the fragment's
 * ContactGroupAdapter has a Z group, then checks which contact each letter group holds, the order
 * of the groups, and that a letter with no contacts maps to -1. It then touches the side bar near
 * its bottom and checks that the expandable list selects the Z group's row.
 */
package com.dradetor.uilib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.activity.WalletSteps;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.view.SideBar;
import com.dradetor.uilib.R;
import com.dradetor.uilib.fragment.LJContactListActivityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact list the personal centre opens: the contacts from the backend stand-in grouped by
 * the first letter of their pinyin, "#" last for the rest, and the side bar's letters jumping to
 * their group.
 */
@RunWith(RobolectricTestRunner.class)
public class LJContactsListActivityTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		app.register("13912345678", "secret123");
		// Seeded drivers Zhang Wei and Li Qiang and the company 顺达专线物流.
		for (long uid : new long[] {1001, 1002, 3001}) {
			// Each addContact goes through send, which waits for the answer and fails the test
			// unless its code is 0.
			WalletSteps.send(app.activity, cb -> ApiClient2.addContact(app.activity, null, uid, cb));
		}
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void contactsAreGroupedByTheirPinyinsFirstLetterAndTheSideBarJumpsToTheGroup() throws Exception {
		LJContactsListActivity activity = Robolectric.buildActivity(LJContactsListActivity.class).setup().get();
		final LJContactListActivityFragment fragment = (LJContactListActivityFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.content_contect_list);
		// Contacts load asynchronously, and the Z group exists only once the list is filled, so
		// the test waits for it.
		BackendHarness.idleUntil(() -> fragment.adapter.getPositionForLetter("Z") >= 0);

		ContactGroupAdapter adapter = fragment.adapter;
		int l = adapter.getPositionForLetter("L");
		int z = adapter.getPositionForLetter("Z");
		int other = adapter.getPositionForLetter("#");
		assertEquals("Li Qiang", ((LJContactListItem) adapter.getChild(l, 0)).contactName);
		assertEquals("Zhang Wei", ((LJContactListItem) adapter.getChild(z, 0)).contactName);
		assertEquals("顺达专线物流", ((LJContactListItem) adapter.getChild(other, 0)).contactName);
		// Group positions put L before Z and the # group last.
		assertTrue(l < z && z < other);
		// A letter with no contacts has no group and maps to -1.
		assertEquals(-1, adapter.getPositionForLetter("A"));

		SideBar sideBar = (SideBar) activity.findViewById(R.id.sideBar);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		long now = SystemClock.uptimeMillis();
		// A y of 25.5/27 of the height is the middle of the 26th of 27 equal letter slots; with A
		// to Z followed by #, that slot is Z.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 25.5f / 27, 0));
		shadowOf(activity.getMainLooper()).idle();
		// The selected row must be the Z group's flat position, the row the side bar jumped to.
		assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(z)), list.getSelectedItemPosition());
	}
}
