/*
 * Sends both kinds of ad request from the screens to the one instance that AdManager.getInstance()
 * returns, so every screen shares the same ad manager and its placement state; no checks are added
 * here.
 */
package com.norsaro.dungeons;

import android.app.Application;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdManager;

/**
 * The application object: hands the screens' ad calls on to the ad service.
 */
public class MyApplication extends Application {

    /**
     * Puts the ad service's banner into the given container.
     */
    public void showBanner(RelativeLayout banner) {
        AdManager.getInstance().showBanner(banner);
    }

    /**
     * Shows the ad service's full-screen ad over the given activity.
     */
    public void showFullScreenAd(AppCompatActivity activity) {
        AdManager.getInstance().showFullScreen(activity);
    }
}
