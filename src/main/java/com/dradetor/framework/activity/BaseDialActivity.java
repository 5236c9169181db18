/*
 * Calls FragmentStackManager.release for this activity on each path that can end a dial: finish, a
 * REQUEST_DIAL result, onDestroy and the back key. Because finish is normally followed by
 * onDestroy, release can run more than once for the same activity.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.dradetor.framework.manager.FragmentStackManager;

public class BaseDialActivity extends BaseActivity {
    public final static int REQUEST_DIAL = 24;

    public void stopDial() {
        FragmentStackManager.getInstance().release(this);
    }

    @Override
    public void finish() {
        stopDial();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DIAL) {
            stopDial();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDial();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Release happens before the key is passed on to normal back handling.
            stopDial();
        }
        return super.onKeyDown(keyCode, event);
    }
}
