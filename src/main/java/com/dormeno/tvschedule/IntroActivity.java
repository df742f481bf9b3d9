/*
 * Shows a splash image, then after 800 ms opens MainActivity with a fade and closes itself. If the
 * orientation changes while it is showing, the image is swapped for a portrait or landscape
 * version.
 */
package com.dormeno.tvschedule;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class IntroActivity extends Activity {

    private ImageView bgView;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the window is
        // already styled. API 11 and later get a light theme with no action bar; older devices get
        // a theme with no title bar.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        } else {
            this.setTheme(android.R.style.Theme_NoTitleBar);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro);

        bgView = (ImageView)findViewById(R.id.intro_bg);

        mHandler = new Handler();
        // The handler runs on the main thread, so the runnable can start activities directly.
        mHandler.postDelayed(startMainActivity, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops MainActivity from being launched after this screen
        // is gone, for example when the user backs out within the 800 ms.
        mHandler.removeCallbacks(startMainActivity);
    }

    private Runnable startMainActivity = new Runnable(){
        public void run() {
            Intent i = new Intent();
            i.setClass(IntroActivity.this, MainActivity.class);
            startActivity(i);
            finish();
            // Called right after startActivity and finish, so the fade replaces the default
            // transition for this switch.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This only runs when the activity handles orientation changes itself rather than being
        // recreated.
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
            bgView.setImageResource(R.drawable.intro_img_land);
        } else {
            bgView.setImageResource(R.drawable.intro_img);
        }
    }
}
