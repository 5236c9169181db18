/*
 * Robolectric tests that build each screen with buildActivity(...).setup(), drive it by clicking
 * its views, and then poll with ScreenTestSupport.await until the asynchronous backend reply shows
 * on screen. Every test starts from reset singletons and a new BackendHarness. tearDown stops that
 * harness and resets the singletons again, so no session or server state carries into the next
 * test. Tests that need a signed-in user call harness.register before they build the screen under
 * test.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The settings screens (the user guide page, one working logout on each), the order evaluation's
 * stars, the follow box of My follows and the recommendation's SMS link, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndEvaluateTest {

	/**
	 * Built fresh for every test: register signs a user in, and its activity serves as the Context
	 * for Intents and managers built outside any screen.
	 */
	private BackendHarness harness;

	@Before
	public void setUp() throws Exception {
		// Reset runs before the harness is built, so the harness starts on clean singletons and
		// not on ones left by an earlier test.
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
	}

	@After
	public void tearDown() throws Exception {
		// Teardown reverses setUp: the server stops first, then the singletons are reset.
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	@Test
	public void userGuideOpensThePageTheAppShips() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.use_guide).performClick();
		Intent web = shadowOf(settings).getNextStartedActivity();
		// The assertion pins the exact asset URL; reading the asset below shows that the file is
		// packaged and holds the guide heading text.
		assertEquals("file:///android_asset/guide/cargo.html", web.getDataString());
		try (InputStream page = settings.getAssets().open("guide/cargo.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("使用指南"));
		}
	}

	@Test
	public void eachSettingsScreenShowsOneLogoutThatLogsOut() throws Exception {
		Class<?>[] types = {SettingActivity.class, SetActivity.class};
		// Each screen needs its own account because the previous pass logged out: pass 0 registers
		// 13912345670 and pass 1 registers 13912345671.
		for (int i = 0; i < types.length; i++) {
			Class<? extends Activity> type = types[i].asSubclass(Activity.class);
			harness.register("1391234567" + i, "secret1");
			final Activity settings = Robolectric.buildActivity(type).setup().get();
			assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
			settings.findViewById(R.id.logout).performClick();
			// Logout completes asynchronously, so the test waits for the screen to finish before
			// it checks the result code and the session.
			ScreenTestSupport.await(type.getSimpleName() + " logout", () -> settings.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
			assertFalse(UserSession.isLoggedIn(settings));
		}
	}

	@Test
	public void aTappedStarChecksTheStarsUpToIt() throws Exception {
		// No user is registered here; the order id "1" only has to be present as the screen's
		// extra, since the test checks just the local star state.
		Intent intent = new Intent(harness.activity, OrderEvaluateActivity.class).putExtra("order_id", "1");
		OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
		int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
		// Tapping star3 must check stars 1 to 3 and clear 4 and 5: for i = 0..4 the expected value
		// is i < 3, giving true, true, true, false, false.
		evaluate.findViewById(R.id.star3).performClick();
		for (int i = 0; i < 5; i++) {
			assertEquals("star" + (i + 1), i < 3, ((CheckBox) evaluate.findViewById(stars[i])).isChecked());
		}
		// The tap alone must neither submit the evaluation nor close the screen.
		assertFalse(evaluate.isFinishing());
	}

	@Test
	public void aFollowedDriverReadsFollowedUntilATapUnfollowsHim() throws Exception {
		harness.register("13912345678", "secret1");
		ScreenTestSupport.Events events = new ScreenTestSupport.Events();
		OrderManager orders = new OrderManager(harness.activity);
		// Adding the listener before the call lets events.await block until the favorite-add reply
		// for driver 1001 arrives, so the follow list loaded next already contains him.
		orders.addListener(events);
		orders.addFavorite(1001);
		events.await(ApiPaths.FAVORITE_ADD);

		final MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
		// Advances the main looper's clock by 300 ms so delayed posts run before the test polls
		// for the list row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ScreenTestSupport.await("the follow list", () -> follows.findViewById(R.id.btn_follow) != null);
		CheckBox box = (CheckBox) follows.findViewById(R.id.btn_follow);
		// driver 1001 has his real name checked
		assertEquals(View.VISIBLE, follows.findViewById(R.id.ic_shi).getVisibility());
		assertEquals(follows.getString(R.string.followed), box.getText().toString());
		// The label flips as soon as the box is tapped; whether the server applied the unfollow is
		// checked separately below.
		box.performClick();
		assertEquals(follows.getString(R.string.attent_driver), box.getText().toString());

		OwnerProfileManager profile = new OwnerProfileManager(harness.activity);
		ScreenTestSupport.Events listed = new ScreenTestSupport.Events();
		profile.addListener(listed);
		// Each poll clears the recorded names so listed.await cannot match the previous poll's
		// reply, requests page 0 of the owner's follows again, and waits for that reply; the poll
		// ends once the list comes back empty.
		ScreenTestSupport.await("the driver unfollowed", () -> {
			listed.names.clear();
			profile.fetchOwnerFollows(0);
			listed.await(ApiPaths.OWNER_FOLLOW_LIST);
			return profile.ownerFollowList.isEmpty();
		});
	}

	@Test
	public void theSmsLinkShowsOnceAnInvitationIsSent() throws Exception {
		harness.register("13912345678", "secret1");
		final RecommendFriendsActivity recommend = Robolectric.buildActivity(RecommendFriendsActivity.class).setup().get();
		final View sms = recommend.findViewById(R.id.not_receive_sms);
		// The link starts hidden and appears only after the invitation to 13812345678 has been
		// sent, which the test polls for.
		assertEquals(View.GONE, sms.getVisibility());
		((EditText) recommend.findViewById(R.id.phone_edit)).setText("13812345678");
		recommend.findViewById(R.id.btn_confirm_recommend).performClick();
		ScreenTestSupport.await("the SMS link", () -> sms.getVisibility() == View.VISIBLE);
	}
}
