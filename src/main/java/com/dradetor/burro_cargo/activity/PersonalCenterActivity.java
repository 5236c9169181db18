/*
 * Hosts PersonalCenterFragment and uses the inherited picture picker for it. A caller passes an
 * event prefix to processPicturePath, which opens the source dialog; when a picture is chosen, the
 * prefix joined with the picture URI is posted as a sticky EventBus string. The pending prefix
 * survives activity recreation through the saved instance state.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.PersonalCenterFragment;
import com.dradetor.framework.picture.SelectPictureActivity;

import de.greenrobot.event.EventBus;

public class PersonalCenterActivity extends SelectPictureActivity {

    /**
     * Prefix remembered between opening the picker and receiving its picture; it is cleared once
     * posted.
     */
    private String pendingEvent;
    public static final String CURRENT_EVENT_KEY = "current_event";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalCenterActivity.class));
    }

    @Override
    protected void onPictureSelected(String uri) {
        if (uri != null) {
            // Posted sticky, so a subscriber that registers after this post still receives the
            // event.
            EventBus.getDefault().postSticky(pendingEvent + uri);
            pendingEvent = null;
        }
    }

    public void processPicturePath(String event) {
        // A blank or whitespace-only prefix does not open the picker.
        if (!TextUtils.isEmpty(event.trim())) {
            pendingEvent = event;
            showSourceDialog(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the prefix so a picture that arrives after recreation is still tagged
        // correctly.
        if (savedInstanceState != null) {
            pendingEvent = savedInstanceState.getString(CURRENT_EVENT_KEY);
        }
        setContentView(R.layout.activity_order_detail);
        // The fragment is added only on a first start, because after recreation the
        // FragmentManager restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            PersonalCenterFragment fragment = new PersonalCenterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putString(CURRENT_EVENT_KEY, pendingEvent);
        super.onSaveInstanceState(bundle);
    }
}
