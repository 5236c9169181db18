package com.dradetor.burro_cargo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates every layout whose view and fragment classes are all in the build; the set grows as
 * classes come in.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
	private static final Pattern CLASS_NAME = Pattern.compile("<([a-z][\\w]*(?:\\.[\\w$]+)+)[\\s/>]|android:name=\"([\\w.$]+)\"");

	@Test
	public void everyLayoutWithItsClassesInTheBuildInflates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		List<String> inflated = new ArrayList<String>();
		for (Field field : R.layout.class.getFields()) {
			String xml = new String(Files.readAllBytes(new File("src/main/res/layout/" + field.getName() + ".xml").toPath()),
					StandardCharsets.UTF_8);
			if (!classesPresent(xml)) {
				continue;
			}
			try {
				View view = activity.getLayoutInflater().inflate(field.getInt(null), null);
				assertNotNull(field.getName(), view);
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + field.getName() + " does not inflate", e);
			}
			inflated.add(field.getName());
		}
		assertTrue(inflated.toString(), inflated.size() > 0);
	}

	private static boolean classesPresent(String xml) {
		Matcher m = CLASS_NAME.matcher(xml);
		while (m.find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			try {
				Class.forName(name, false, LayoutInflationTest.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
