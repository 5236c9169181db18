package com.dradetor.uilib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.LoopbackJsonServer;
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
 * The contact list the personal centre opens: the contacts from the server grouped by the first
 * letter of their pinyin, "#" last for the rest, and the side bar's letters jumping to their group.
 */
@RunWith(RobolectricTestRunner.class)
public class LJContactsListActivityTest {

	private LoopbackJsonServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoopbackJsonServer();
		server.answer("/loji/api/contacts/groups", 200, "{\"code\":0,\"data\":{\"groupList\":[]}}");
		server.answer("/loji/api/contacts/list", 200, "{\"code\":0,\"data\":{\"contactList\":["
				+ contact(1, "张三", "zhangsan") + "," + contact(2, "8号仓库", "") + "," + contact(3, "李四", "LiSi") + "," + contact(4, "刘备", "liubei") + "]}}");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void contactsAreGroupedByTheirPinyinsFirstLetterAndTheSideBarJumpsToTheGroup() throws Exception {
		LJContactsListActivity activity = Robolectric.buildActivity(LJContactsListActivity.class).setup().get();
		final LJContactListActivityFragment fragment = (LJContactListActivityFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.content_contect_list);
		LoopbackJsonServer.idleUntil(() -> fragment.adapter.getPositionForLetter("Z") >= 0);

		ContactGroupAdapter adapter = fragment.adapter;
		int l = adapter.getPositionForLetter("L");
		int z = adapter.getPositionForLetter("Z");
		int other = adapter.getPositionForLetter("#");
		assertEquals("李四", ((LJContactListItem) adapter.getChild(l, 0)).contactName);
		assertEquals("张三", ((LJContactListItem) adapter.getChild(z, 0)).contactName);
		assertEquals("8号仓库", ((LJContactListItem) adapter.getChild(other, 0)).contactName);
		assertTrue(l < z && z < other);
		assertEquals(-1, adapter.getPositionForLetter("A"));

		SideBar sideBar = (SideBar) activity.findViewById(R.id.sideBar);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 25.5f / 27, 0));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(z)), list.getSelectedItemPosition());
	}

	private static String contact(long id, String name, String pinyin) {
		return "{\"id\":" + id + ",\"contactName\":\"" + name + "\",\"namePinyin\":\"" + pinyin
				+ "\",\"contactPhone\":\"1380013800" + id + "\",\"contactUid\":" + (100 + id) + "}";
	}
}
