package com.dradetor.framework.fragment;

import android.content.Intent;

import com.dradetor.framework.manager.FragmentStackManager;

/**
 * Fragment tracked by FragmentStackManager. It unregisters itself when hidden, when destroyed, or
 * when a REQUEST_CODE result comes back.
 */
public class BaseDialFragment extends BaseFragment {

	public static final int REQUEST_CODE = 24;
	
	/**
	 * Unregisters before finishing the host activity, so the registry does not hold this fragment
	 * while the activity is being torn down.
	 */
	public void finishFragment() {
		unregisterFragment();
		getActivity().finish();
	}
	
	// removes this fragment from the dial fragment registry
	public void unregisterFragment() {
		FragmentStackManager.getInstance().release(this);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only results for REQUEST_CODE unregister the fragment. Other request codes leave it
		// registered.
		if(requestCode == REQUEST_CODE)
			unregisterFragment();
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterFragment();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			unregisterFragment();
		}
	}
}
