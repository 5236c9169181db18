/*
 * Each test registers PHONE on a fresh BackendHarness with the app singletons reset, then opens a
 * screen with Robolectric. It follows the flow to the next screen by reading the intent that
 * screen started and building the next activity from it. Asynchronous loads are awaited through
 * ScreenTestSupport.await on something visible: a text, an adapter count or the marker list. The
 * text and rowOf helpers read TextViews out of views and adapter rows. The chat tests also go
 * through EMClient, and tearDown logs that client out before stopping the harness and resetting
 * the singletons.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.AccountPresenter;
import com.dradetor.burro_cargo.account.LoginService;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.findcar.FindCarActivity;
import com.dradetor.burro_cargo.fragment.CarListFragment;
import com.dradetor.burro_cargo.fragment.CarMapFragment;
import com.dradetor.burro_cargo.fragment.OrderFragment;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.framework.ApiConfig;
import com.dradetor.framework.activity.MyInvitationActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.protobuf.Common;
import com.dradetor.uilib.activity.LJContactsListActivity;
import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;
import com.dradetor.uilib.huanxin.activity.ChatActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens reached from the app's own entries: the truck map and list of 找车, a truck of the cargo
 * map (GoodsMapActivity, opened by intent) leading to its driver's detail, the orders tab after
 * publishing, the invitation list, a chat in the message box, chat and chat group from the contacts
 * list, and the points mall page from the configured server.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedScreensTest {

	private static final String PHONE = "13912345678";
	private BackendHarness harness;
	private Application app;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		app = RuntimeEnvironment.getApplication();
		harness.register(PHONE, "secret1");
	}

	@After
	public void tearDown() throws Exception {
		// Logging out happens first, while the harness is still running, so a chat session opened
		// by a test does not outlive it.
		EMClient.getInstance().logout(true);
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void findCarShowsTheTruckMapAndSwapsItWithTheTruckList() throws Exception {
		FindCarActivity find = Robolectric.buildActivity(FindCarActivity.class).setup().get();
		// The truck map is the fragment shown when the screen first opens.
		assertTrue(find.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CarMapFragment);
		find.findViewById(R.id.car_list).performClick();
		// Clicking the list starts a load, so the test waits for the filter text to show its
		// result phrase before checking which fragment is in place.
		ScreenTestSupport.await("trucks", () -> text(find.getWindow().getDecorView(), R.id.filter_text).contains("共找到"));
		assertTrue(find.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CarListFragment);
		find.findViewById(R.id.car_map).performClick();
		// Switching back needs no load; executePendingTransactions commits the fragment swap at
		// once so the check can follow directly.
		find.getSupportFragmentManager().executePendingTransactions();
		assertTrue(find.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CarMapFragment);
	}

	@Test
	public void aTruckOnTheCargoMapOpensItsDriversDetail() throws Exception {
		// the position LocationService keeps, beside a seeded truck
		PreferenceStore.getInstance(app).put("latitude", 22.67f);
		PreferenceStore.getInstance(app).put("longitude", 113.82f);
		GoodsMapActivity map = Robolectric.buildActivity(GoodsMapActivity.class).setup().get();
		ScreenTestSupport.await("trucks", () -> map.markers != null);
		// The first marker is clicked first. Then the MapView's last child is clicked, and the
		// detail intent is read from what that click started.
		map.onMarkerClick((Marker) map.markers.get(0));
		MapView mapView = (MapView) map.findViewById(R.id.map);
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		Intent toDetail = shadowOf(map).getNextStartedActivityForResult().intent;
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, toDetail).setup().get();
		// A non-empty licence number shows the driver's detail has loaded, so the visibility check
		// below runs on the filled screen.
		ScreenTestSupport.await("driver", () -> text(detail.getWindow().getDecorView(), R.id.licence_num).length() > 0);
		// the detail offers no chat nor contact, which BusinessPeopleDetailActivity handles
		assertFalse(detail.findViewById(R.id.chat).isShown() || detail.findViewById(R.id.btn_add_contact).isShown());
	}

	@Test
	public void publishingLandsOnTheOrdersTabOfTheMainScreenAlreadyOpen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// what AddCargoFragment calls once the cargo is published
		MainActivity.startWithTab(main, 2, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		// The launch mode is read from the manifest. If it is not standard, the running
		// MainActivity gets the intent, which controller.newIntent then hands to that same
		// instance.
		int mode = app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode;
		assertTrue("the open instance gets the intent", mode != ActivityInfo.LAUNCH_MULTIPLE);
		controller.newIntent(started);
		ScreenTestSupport.settle();
		assertEquals(2, main.tabsFragment.getCurrentTab());
		// Tab 2 shows OrderFragment in the fragment container.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderFragment);
	}

	@Test
	public void invitationsListTheUsersWhoSignedUpWithTheCode() throws Exception {
		MyInvitationActivity mine = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
		// The invitation code is read from the screen once it has loaded.
		ScreenTestSupport.await("code", () -> text(mine.getWindow().getDecorView(), R.id.tv_my_code).length() > 0);
		String code = text(mine.getWindow().getDecorView(), R.id.tv_my_code);

		BackendHarness.Events events = new BackendHarness.Events();
		AccountPresenter presenter = new AccountPresenter(harness.activity);
		presenter.addListener(events);
		// A second phone asks for a registration code. Once that first event arrives it registers
		// with that code and the code read above, and the test waits for a second event.
		presenter.sendSmsCode("13912345679", Common.SendSms.Register.getNumber());
		BackendHarness.idleUntil(() -> events.size() == 1);
		presenter.register("13912345679", "secret2", harness.server.lastSmsCode("13912345679"), code);
		BackendHarness.idleUntil(() -> events.size() == 2);
		// PHONE logs in again, and the test waits for the LOGIN event before reopening the
		// invitation list.
		ScreenTestSupport.Events login = new ScreenTestSupport.Events();
		LoginService service = new LoginService(harness.activity);
		service.addListener(login);
		service.login(PHONE, "secret1");
		login.await(ApiPaths.LOGIN);

		// A new instance of the screen is built so the list loads after the second registration.
		ListView list = (ListView) Robolectric.buildActivity(MyInvitationActivity.class).setup().get().findViewById(R.id.list);
		ScreenTestSupport.await("invited", () -> list.getAdapter().getCount() == 1);
		// The invited row shows the second phone as its user name.
		assertEquals("13912345679", text(list.getAdapter().getView(0, null, list), R.id.tv_user_name));
	}

	@Test
	public void aDriversChatShowsInTheMessageBoxWithItsLastMessageAndUnreadCount() throws Exception {
		String me = ChatUtils.getChatAccount(app);
		// Both chat accounts are created. An exception, such as one for an account that already
		// exists, is ignored so setup goes on.
		for (String account : new String[] {me, "1001user"}) {
			try {
				EMClient.getInstance().createAccount(account, "PASSWORD_PLACEHOLDER");
			} catch (Exception alreadyThere) {
			}
		}
		// The callback does nothing, so the result of this login is never checked.
		EMClient.getInstance().login("1001user", "PASSWORD_PLACEHOLDER", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Sends one text message to the current user's chat account while signed in as the other
		// account, then signs out.
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("到了，在3号门", me));
		EMClient.getInstance().logout(true);

		// The message box is built before ChatUtils.login signs the current user in, so the test
		// waits for the row to appear.
		ListView list = (ListView) Robolectric.buildActivity(MessageBoxActivity.class).setup().get().findViewById(R.id.list);
		ChatUtils.login(app, me);
		// The expected title carries the unread count in parentheses, (1) for the single message
		// sent above.
		ScreenTestSupport.await("chat row", () -> rowOf(list, "Zhang Wei (1)") != null);
		assertEquals("到了，在3号门", text(rowOf(list, "Zhang Wei (1)"), R.id.tv_messageboxItem_desc));
	}

	@Test
	public void aChatWithADriverShowsInTheMessageBoxOpenedAfterIt() throws Exception {
		// The chat opens through XLoginActivity first. Its start intent is built and settled, and
		// ChatActivity is then built from the intent it started.
		XLoginActivity.startChatWithAccount(harness.activity, "Zhang Wei", 1001, "13800001001");
		XLoginActivity login = Robolectric.buildActivity(XLoginActivity.class,
				shadowOf(harness.activity).getNextStartedActivity()).setup().get();
		ScreenTestSupport.settle();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明早八点装货");
		chat.findViewById(R.id.btn_send).performClick();
		ScreenTestSupport.settle();

		ListView list = (ListView) Robolectric.buildActivity(MessageBoxActivity.class).setup().get().findViewById(R.id.list);
		// The message box opened after the send must list this chat; its title here has no count
		// suffix.
		ScreenTestSupport.await("chat row", () -> rowOf(list, "Zhang Wei") != null);
		assertEquals("明早八点装货", text(rowOf(list, "Zhang Wei"), R.id.tv_messageboxItem_desc));
	}

	/**
	 * Each row is built fresh with getView(i, null, list), and the first row whose title exactly
	 * equals the given text is returned. A title with a count suffix therefore does not match the
	 * bare name, and null means no row matched.
	 */
	private static View rowOf(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (title.equals(text(row, R.id.tv_messageboxItem_title))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void contactsListOpensTheChatAndTheNewChatGroup() throws Exception {
		// Adds the contact through the API with a callback that does nothing, before the contacts
		// list is opened.
		ApiClient2.addContact(app, "13800001001", 1001, new ResponseCallback<BaseResponse>(app, false) {
		});
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.my_follow).performClick();
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(LJContactsListActivity.class.getName(), open.getComponent().getClassName());
		LJContactsListActivity contacts = Robolectric.buildActivity(LJContactsListActivity.class, open).setup().get();
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.expandableListView);
		// One group is expected, holding the added contact.
		ScreenTestSupport.await("contact", () -> list.getExpandableListAdapter().getGroupCount() == 1);
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.btn_talk).performClick();
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertEquals(XLoginActivity.class.getName(), chat.getComponent().getClassName());
		// For the contact added with 1001, the chat intent carries the account 1001user.
		assertEquals("1001user", chat.getStringExtra(XLoginActivity.EXTRA_CHAT_TO_ACCOUNT));

		// The title bar's OK button opens the screen for a new chat group.
		contacts.findViewById(R.id.iv_commmon_titlebar_ok).performClick();
		Intent group = shadowOf(contacts).getNextStartedActivity();
		assertEquals(AddChatGroupActivity.class.getName(), group.getComponent().getClassName());
	}

	@Test
	public void pointsMallOpensThePageOfTheConfiguredServer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.toolbar_tabfour).performClick();
		// settle lets the tab switch finish before the points mall entry on that tab is clicked.
		ScreenTestSupport.settle();
		main.findViewById(R.id.score_market).performClick();
		String url = shadowOf(main).getNextStartedActivityForResult().intent.getDataString();
		// Only the start of the URL is checked, the configured web base URL plus the mall path;
		// the query that follows is not checked. The URL is the failure message.
		assertTrue(url, url.startsWith(ApiConfig.getWebBaseUrl() + "mobile/wallet/commodity?"));
	}
}
