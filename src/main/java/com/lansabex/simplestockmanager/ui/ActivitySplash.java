/*
 * Shows the splash layout with a native ad container and, after an 8-second delay, hands control
 * to SplashRunnable, dropping that pending run if the activity is destroyed first.
 */
package com.lansabex.simplestockmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import b.b.c.m;

import c.c.a.a.h_2;

import app.backup.BarcodeUtils;

import app.stock.core.task.SplashRunnable;

import com.lansabex.simplestockmanager.R;

public class ActivitySplash extends m {

    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The callback passed here has an empty body, so the delayed run below does not wait on
        // its result.
        h_2.l(this, new c.d.b.b.a.x.c_2() {
            @Override
            public void a(c.d.b.b.a.x.b_2 status) {
            }
        });

        FrameLayout adContainerView = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        BarcodeUtils.loadNativeAd(this, adContainerView);

        // Run the splash task after 8 seconds
        this.handler.postDelayed(new SplashRunnable(this), 8000L);
    }


    /**
     * Clearing the handler before super.onDestroy stops SplashRunnable from running after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        // Removing callbacks of any pending messages
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
