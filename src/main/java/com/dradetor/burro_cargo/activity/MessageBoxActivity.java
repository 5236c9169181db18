/*
 * Opens a screen that hosts MessageBoxFragment in the shared fragment container layout, with that
 * layout's title bar hidden. The fragment is added only when there is no saved state, so after
 * recreation the fragment manager restores the existing fragment instead of adding a second.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.MessageBoxFragment;
import com.dradetor.framework.activity.BaseActivity;

public class MessageBoxActivity extends BaseActivity {



    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageBoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);
        findViewById(R.id.title_bar).setVisibility(View.GONE);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, new MessageBoxFragment())
                    .commitAllowingStateLoss();
        }

    }
}
