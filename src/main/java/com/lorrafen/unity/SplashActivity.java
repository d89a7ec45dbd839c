/*
 * Plugs into the consent splash base class: its startMainActivity step opens UnityPlayerActivity,
 * which hosts the game.
 */
package com.lorrafen.unity;

import android.content.Intent;

import com.lorrafen.ads.consent.AdsSplashConsentActivity;
import com.lorrafen.nonogram.color.UnityPlayerActivity;

public class SplashActivity extends AdsSplashConsentActivity {

    @Override
    protected void startMainActivity() {
        final Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
    }
}
