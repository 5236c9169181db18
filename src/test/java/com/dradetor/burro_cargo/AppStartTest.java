package com.dradetor.burro_cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.fragment.HomeFragment;
import com.dradetor.burroframework.callback.UpgradeManager;
import com.dradetor.framework.service.UpdateDownloadService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of AppStart: the main tabs come up on the home page with the backend's banners; the
 * upgrade on offer starts its download from the link the backend gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void mainTabsShowTheHomePageWithTheBackendsBanners() throws Exception {
		BackendServer server = AppStart.startBackend();
		try {
			MainActivity main = AppStart.launch(false);
			assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
			// Gathers the text of every TextView under the decor view, so a failed check prints in
			// its message everything that was actually shown.
			List<String> shown = new ArrayList<String>();
			for (TextView text : AppStart.texts(main.getWindow().getDecorView())) {
				shown.add(text.getText().toString());
			}
			// the two home banners of the backend's seed
			assertTrue(shown.toString(), shown.contains("发布货源，几分钟内收到报价"));
			assertTrue(shown.toString(), shown.contains("零担专线，小件也好发"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void theStartsUpgradeDownloadsThePackageOnOffer() throws Exception {
		// Released both before and after the test, so the test starts without UpgradeManager state
		// from an earlier test and leaves none for a later one.
		UpgradeManager.release();
		BackendServer server = AppStart.startBackend();
		try {
			MainActivity main = AppStart.launch(false);
			// 立即更新
			ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
			// Holds the intent that the dialog's click started; if no service was started this is
			// null and the next line fails.
			Intent download = shadowOf(main).getNextStartedService();
			assertEquals(UpdateDownloadService.class.getName(), download.getComponent().getClassName());
			// The expected link is built from this server instance's own base URL rather than a
			// fixed address.
			assertEquals(server.baseUrl() + "download/burro-cargo-2.1.0.apk", download.getStringExtra("url"));
			assertEquals("burro-cargo-2.1.0.apk", download.getStringExtra("fileName"));
		} finally {
			UpgradeManager.release();
			server.stop();
		}
	}
}
