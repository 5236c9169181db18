/*
 * Turns a VIEW intent into a normal launch of the app's StartActivity in a new task, as if opened
 * from the launcher, and finishes itself in every case, so any other action only closes it.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HostWebRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(getPackageName(), StartActivity.class.getName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // RESET_TASK_IF_NEEDED together with NEW_TASK brings up the app's task the way a
            // launcher tap does.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        finish();
    }

}
