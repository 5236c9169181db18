/*
 * Opens a screen that holds an OrderFragment in the shared fragment container layout, with that
 * layout's title bar hidden; two static start helpers launch it from an activity or from a
 * fragment.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.OrderFragment;
import com.dradetor.framework.activity.BaseActivity;

public class OrderListActivity extends BaseActivity {

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity,OrderListActivity.class));
	}

	public static void start(Fragment f){
		f.startActivity(new Intent(f.getActivity(),OrderListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		// The shared layout's title bar is hidden, so the order list fragment shows without that
		// header.
		findViewById(R.id.title_bar).setVisibility(View.GONE);

		if (savedInstanceState == null) {
			OrderFragment f=new OrderFragment();
			// The OrderFragment is added only on first creation; after recreation the restored
			// one is kept.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout_container, f)
					.commitAllowingStateLoss();
		}
	}
	
}
