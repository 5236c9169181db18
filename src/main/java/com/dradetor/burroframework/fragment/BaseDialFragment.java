package com.dradetor.burroframework.fragment;

import com.dradetor.burroframework.manager.ActivityStack;

/**
 * Fragment that registers call callbacks in ActivityStack; they are dropped when it goes away.
 */
public class BaseDialFragment extends BaseFragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops only entries this fragment owns; its activity's own entries stay.
		ActivityStack.getInstance().remove(this);
	}
}
