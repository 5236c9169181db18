/*
 * Robolectric tests of the chat screens against a chat server held in the JVM and reached through
 * EMClient. The tests take new account names from a shared counter, log in through the static
 * login helper, and open ChatActivity through one of its static starters from a throwaway host
 * Activity. They then build the activity from the intent that starter recorded and idle the main
 * looper. Messages are read back from the last item of the screen's ListView adapter, and the
 * @After method logs out so the next test can log in as another user.
 */
package com.dradetor.uilib.huanxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.event.AccountEvent;
import com.dradetor.uilib.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import de.greenrobot.event.EventBus;

/**
 * The chat stand-in (stubs/com/hyphenate, a chat server held in this process) driven by the
 * first commit's chat screens: XLoginActivity registers and logs the app's user in and opens
 * ChatActivity; ChatActivity sends a text into the conversation, shows it in its list, and on the
 * other side the message shows when that user opens the chat; an order shared into a chat opened
 * without a name is sent as the chat opens; an open group chat closes only for the AccountEvent of
 * its own group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatThroughInProcessServerTest {
	// The chat server lives as long as the class loader: each run takes fresh accounts.
	private static long nextUid = System.currentTimeMillis() % 100000000L * 10;

	@After
	public void logout() {
		// Clears the current user after every test, so the next test's login starts from a
		// logged-out client.
		EMClient.getInstance().logout(true);
	}

	@Test
	public void xLoginRegistersLogsInAndOpensTheChat() throws Exception {
		// The saved app user id becomes the chat account: if uid were 12345, XLoginActivity must
		// log in as "12345user", and the target "42user" must yield user id 42 in the chat intent.
		long uid = ++nextUid;
		UserSession.saveUserId(RuntimeEnvironment.getApplication(), uid);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XLoginActivity.startChatByAccount(host, "Driver Wang", "42user");

		XLoginActivity login = Robolectric.buildActivity(XLoginActivity.class, app.getNextStartedActivity()).setup().get();
		Intent chat = null;
		// Login completes asynchronously, so the loop sleeps 5 ms and idles the looper up to 500
		// times, about 2.5 seconds, until an activity start is recorded.
		for (int i = 0; i < 500 && chat == null; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
			chat = app.getNextStartedActivity();
		}

		assertNotNull(chat);
		assertEquals(uid + "user", EMClient.getInstance().getCurrentUser());
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("42user", chat.getStringExtra(ChatActivity.EXTRA_ACCOUNT));
		assertEquals(42L, chat.getLongExtra(ChatActivity.EXTRA_USER_ID, -1));
		assertTrue(login.isFinishing());
	}

	@Test
	public void sentTextShowsInTheListAndOnTheOtherSide() throws Exception {
		String me = (++nextUid) + "user";
		String other = (++nextUid) + "user";
		EMClient.getInstance().createAccount(me, "pw");
		EMClient.getInstance().createAccount(other, "pw");
		login(me);

		ChatActivity chat = openChat(other);
		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("load at 9, dock 3");
		chat.findViewById(R.id.btn_send).performClick();
		// After the looper idles, the sent text is the list's last item and the input box is
		// empty.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("load at 9, dock 3", text(lastShown(chat)));
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		// After the users are switched, opening the chat with the sender must load the stored
		// message, and that screen sets RESULT_OK.
		EMClient.getInstance().logout(true);
		login(other);
		ChatActivity otherChat = openChat(me);
		assertEquals("load at 9, dock 3", text(lastShown(otherChat)));
		assertEquals(Activity.RESULT_OK, shadowOf(otherChat).getResultCode());
	}

	@Test
	public void orderSharedIntoAChatWithoutANameIsSentAsItOpens() throws Exception {
		String me = (++nextUid) + "user";
		String other = (++nextUid) + "user";
		EMClient.getInstance().createAccount(me, "pw");
		EMClient.getInstance().createAccount(other, "pw");
		login(me);
		Order order = new Order();
		order.simpleStartAddress = "深圳";
		order.simpleEndAddress = "广州";

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null name is passed here; the order must go out as text containing its start and end
		// addresses, here 深圳 → 广州, once the screen opens.
		ChatActivity.openChatWithOrder(host, null, other, order, false);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The actual text serves as the assertion message, so a mismatch shows what was sent.
		assertTrue(text(lastShown(chat)), text(lastShown(chat)).contains("深圳 → 广州"));
	}

	@Test
	public void groupChatClosesOnlyForTheEventOfItsOwnGroup() throws Exception {
		String me = (++nextUid) + "user";
		EMClient.getInstance().createAccount(me, "pw");
		login(me);
		// A new group with no members supplies a fresh id for the event to match.
		String groupId = EMClient.getInstance().groupManager().createGroup("车队", "", new String[0], "", null).getGroupId();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatActivity.openChatWithGroupFlag(host, "车队", groupId, true);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// An event for another id must leave the chat open, while the event carrying this group's
		// id finishes it; both checks follow the post directly, without idling.
		EventBus.getDefault().post(new AccountEvent("some-other-group"));
		assertFalse(chat.isFinishing());
		EventBus.getDefault().post(new AccountEvent(groupId));
		assertTrue(chat.isFinishing());
	}

	private static void login(String account) {
		// A one-element array lets the anonymous callback record an error; it is read right after
		// login returns, so it catches only errors reported before then.
		final String[] failure = new String[1];
		EMClient.getInstance().login(account, "pw", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				failure[0] = code + " " + message;
			}
		});
		assertEquals(null, failure[0]);
	}

	private static ChatActivity openChat(String account) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens the chat with the display name "someone" and user id 7; the account argument picks
		// the conversation with that account.
		ChatActivity.openChat(host, "someone", 7L, account);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	private static EMMessage lastShown(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// The newest message is the adapter's last item; an empty list would ask for index -1.
		return (EMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
	}

	private static String text(EMMessage message) {
		// Casts the body to a text body; a message of any other type throws ClassCastException
		// here.
		return ((EMTextMessageBody) message.getBody()).getMessage();
	}
}
