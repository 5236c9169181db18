/*
 * An activity that removes itself from ActivityStack on finish, on destroy, on the back key, and
 * on a result for request code 24, on top of BaseActivity's behaviour. One instance can therefore
 * be removed several times.
 */
package com.dradetor.burroframework.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.dradetor.burroframework.manager.ActivityStack;

public class BaseDialActivity extends BaseActivity {

	@Override
	public void finish() {
		ActivityStack.getInstance().remove(this);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 24) {
			ActivityStack.getInstance().remove(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().remove(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
