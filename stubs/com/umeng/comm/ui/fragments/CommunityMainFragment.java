// Stand-in for the Umeng community SDK's CommunityMainFragment. There is no community server here,
// so the page shows no feed: an empty view.
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CommunityMainFragment extends Fragment {
	private int backButtonVisibility = View.GONE;
	private int tabVisibleItem;

	/** View.VISIBLE shows the page's back button (which has none to show here). */
	public void setBackButtonVisibility(int visibility) {
		backButtonVisibility = visibility;
	}

	/** The tab the page opens on. */
	public void setTabVisibleItem(int item) {
		tabVisibleItem = item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the SDK's page, ignores the back-button and tab settings.
		return new FrameLayout(inflater.getContext());
	}
}
