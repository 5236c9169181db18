package com.dradetor.burro_cargo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.activity.StartActivity;
import com.dradetor.burro_cargo.activity.StoryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as its host: the backend stand-in on loopback, the position
 * setting, then what Android does: the application of the manifest (Robolectric makes it), the
 * launcher activity, each activity or service an activity starts, and the user's swipe on the
 * first-launch screen. It prints what each screen shows (visible texts with their view ids).
 * Run: mvn -B -q -Pstart process-test-classes
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Runs the test outside Maven's test phase. The exit code is 0 only when the test passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		BackendServer server = startBackend();
		try {
			launch(true);
		} finally {
			// Stopped in finally, so a failed launch does not leave the backend running.
			server.stop();
		}
	}

	/** The backend stand-in, with the app's settings and the device position pointed at this machine. */
	static BackendServer startBackend() throws Exception {
		// A position given on the command line is kept. This default is set only when none is
		// given.
		if (System.getProperty("burro.location") == null) {
			System.setProperty("burro.location", "22.5431,114.0579,深圳市,广东省深圳市福田区深南大道");
		}
		return BackendServer.startForApp();
	}

	/** Launcher, splash, first-launch screen, swipe left, main tabs: the main activity once its start requests are answered. */
	static MainActivity launch(boolean print) throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
		Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		show(screen, print);
		// the splash fades in for 2 s, then opens the next screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		screen = next(screen);
		// When the splash opened some other screen, no swipe is made and that screen is taken as
		// the main one.
		if (screen instanceof StoryActivity) {
			show(screen, print);
			// a swipe to the left
			long t = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
			for (int x = 500; x > 100; x -= 100) {
				screen.dispatchTouchEvent(MotionEvent.obtain(t, t + (600 - x) / 10, MotionEvent.ACTION_MOVE, x, 400, 0));
			}
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
			screen = next(screen);
		}
		// The start requests are answered before the clock moves on.
		answers();
		// a minute on the main screen: the statistics go up
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		answers();
		show(screen, print);
		return (MainActivity) screen;
	}

	/** The requests go to the backend on worker threads; their answers come on the main thread. */
	private static void answers() throws InterruptedException {
		// About 3 s of real time, in 300 rounds of 10 ms. Each round drains the main looper, so
		// answers that arrived in the meantime run.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity that the given one opened, started as Android would, with the services that either asked for. */
	private static Activity next(Activity from) throws ClassNotFoundException {
		startServices(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the screen's name here instead of a null pointer later.
		if (intent == null) {
			throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
		}
		// Built by class name from the intent, as Android does, and given that intent so it reads
		// its extras.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Services that the new activity starts during its own setup are started too.
		startServices(activity);
		return activity;
	}

	private static void startServices(Activity activity) throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Each service is created and given one start command, with startId 1.
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	private static void show(Activity activity, boolean print) {
		if (!print) {
			return;
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		for (TextView text : texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + id(text) + ": " + text.getText());
		}
		// The shown dialogs include ones already closed, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("  == dialog");
				for (TextView text : texts(dialog.getWindow().getDecorView())) {
					System.out.println("    " + id(text) + ": " + text.getText());
				}
			}
		}
	}

	/** The visible text views with a text under the view. */
	static List<TextView> texts(View view) {
		List<TextView> texts = new ArrayList<TextView>();
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Text views with empty text are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(texts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	private static String id(View view) {
		// getResourceEntryName throws a RuntimeException for an id that has no resource name.
		try {
			return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "-"; // an id made in code
		}
	}
}
