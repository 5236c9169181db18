package com.dradetor.burro_cargo;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start of AppStart: the main tabs come up on the home page with the backend's banners. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void mainTabsShowTheHomePageWithTheBackendsBanners() throws Exception {
		BackendServer server = AppStart.startBackend();
		try {
			MainActivity main = AppStart.launch(false);
			assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
			List<String> shown = new ArrayList<String>();
			for (TextView text : AppStart.texts(main.getWindow().getDecorView())) {
				shown.add(text.getText().toString());
			}
			// the two home banners of the backend's seed
			assertTrue(shown.toString(), shown.contains("Publish cargo, get bids in minutes"));
			assertTrue(shown.toString(), shown.contains("Special lines for part loads"));
		} finally {
			server.stop();
		}
	}
}
