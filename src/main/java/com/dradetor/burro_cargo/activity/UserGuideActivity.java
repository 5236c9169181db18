/*
 * Shows a full-screen onboarding pager of six pages. Pages one to five each wire a skip button
 * that closes the activity and a next button that advances one page. The sixth page wires only a
 * button that closes it. All of these clicks go to the activity's onClick.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

public class UserGuideActivity extends BaseActivity {

	ViewPager viewPager;
	GuidePagerAdapter guideAdapter;
	LayoutInflater inflater;
	
	/**
	 * Launches the guide with no extras.
	 */
	public static void start(Context context){
		context.startActivity(new Intent(context, UserGuideActivity.class));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_skip:
		case R.id.iv_experience:
			finish();
			break;
		case R.id.iv_next:
			// Only the pages before the last carry a next button, so this never moves past the
			// sixth page; a click on page five lands on page six.
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Has to come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_user_giude);
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		guideAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(guideAdapter);
	}
	
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Fixed at six to match the six layouts chosen in instantiateItem. Position 5, and any
			// higher one, gets the last layout.
			return 6;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			if(position == 0){
				view = inflater.inflate(R.layout.layout_user_guide_1, null);
				view.findViewById(R.id.iv_skip).setOnClickListener(UserGuideActivity.this);
				view.findViewById(R.id.iv_next).setOnClickListener(UserGuideActivity.this);
			} else if(position == 1) {
				view = inflater.inflate(R.layout.layout_user_guide_2, null);
				view.findViewById(R.id.iv_skip).setOnClickListener(UserGuideActivity.this);
				view.findViewById(R.id.iv_next).setOnClickListener(UserGuideActivity.this);
			} else if(position == 2) {
				view = inflater.inflate(R.layout.layout_user_guide_3, null);
				view.findViewById(R.id.iv_skip).setOnClickListener(UserGuideActivity.this);
				view.findViewById(R.id.iv_next).setOnClickListener(UserGuideActivity.this);
			} else if(position == 3) {
				view = inflater.inflate(R.layout.layout_user_guide_4, null);
				view.findViewById(R.id.iv_skip).setOnClickListener(UserGuideActivity.this);
				view.findViewById(R.id.iv_next).setOnClickListener(UserGuideActivity.this);
			} else if(position == 4) {
				view = inflater.inflate(R.layout.layout_user_guide_5, null);
				view.findViewById(R.id.iv_skip).setOnClickListener(UserGuideActivity.this);
				view.findViewById(R.id.iv_next).setOnClickListener(UserGuideActivity.this);
			} else {
				view = inflater.inflate(R.layout.layout_user_guide_6, null);
				view.findViewById(R.id.iv_experience).setOnClickListener(UserGuideActivity.this);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
}
