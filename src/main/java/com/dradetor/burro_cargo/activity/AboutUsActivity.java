/*
 * Displays a static about-us page: a title bar whose back arrow closes the screen, and a body text
 * filled from a string resource.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_common_titlebar_title)).setText(R.string.about_us_title);
		findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.about_us_tv)).setText(getString(R.string.about_us_in_1));
	}
}
