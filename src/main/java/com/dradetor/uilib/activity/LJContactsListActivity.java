/*
 * Hosts the contact list fragment in a container. The fragment is added only on first creation,
 * because after a state restore the fragment manager brings it back itself;
 * commitAllowingStateLoss does not throw if state was already saved.
 */
package com.dradetor.uilib.activity;

import android.os.Bundle;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.uilib.R;
import com.dradetor.uilib.fragment.LJContactListActivityFragment;

public class LJContactsListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ljcontect_list);

		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content_contect_list,
							LJContactListActivityFragment.newInstance())
					.commitAllowingStateLoss();
		}
	}

}
