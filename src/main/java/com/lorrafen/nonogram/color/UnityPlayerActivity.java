/*
 * Hosts the Unity player as the whole screen of the activity and forwards lifecycle, memory,
 * focus, configuration, intent and input events to it. onCreate builds the player first and then
 * sets up the system bars, because updateNavigationHiding reads mUnityPlayer. Pause and resume
 * follow one of two schemes chosen by MultiWindowSupport. When resizable windows are not allowed,
 * the player pauses in onPause and resumes in onResume. Otherwise it pauses in onStop and resumes
 * in onStart, so it keeps running while visible but unfocused.
 */
package com.lorrafen.nonogram.color;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrafen.unity.UnityUtils;
import com.lorrafen.wrappers.EasyUtils;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends AppCompatActivity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    private NonoUnityUtils mNonoUnityUtils;
    private UnityUtils mUnityUtils;

    /**
     * Read-modify-write of the window attributes: with flags 0x4 and on true the bit is ORed in,
     * with on false it is masked out, and all other bits stay as they were.
     */
    public void setWindowFlag(final int flags, final boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (on) winParams.flags |= flags;
        else winParams.flags &= ~flags;
        win.setAttributes(winParams);
    }

    private void updateNavigationHiding() {
        // Only in full-screen mode; the current visibility bits are kept and the hide-navigation
        // and immersive bits are added on top.
        if (UnityUtils.FullScreenMode()) {
            // 0x1000 is the immersive sticky flag
            mUnityPlayer.setSystemUiVisibility(mUnityPlayer.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 0x1000);
        }
    }

    public void InitSystemUI() {
        // Lets content draw under the system bars. Translucent status is cleared before the color
        // is set, because the status bar color only shows when that flag is off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        updateNavigationHiding();
    }

    /**
     * Hook for subclasses to rewrite the "unity" intent extra before the player is built; the
     * default returns it unchanged, null included.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    public void OpenSettings() {
        final Intent intent = new Intent();
        // Clears any flags before adding NO_HISTORY, so the settings screen opened for this
        // package is not kept in the back stack.
        intent.setFlags(0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-key events go straight to the player; other key events take normal dispatch,
        // which ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public WindowInsets getWindowInsets() {
        // getRootWindowInsets needs API 23, so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return mUnityPlayer.getRootWindowInsets();
        return null;
    }

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The rewritten command line is written back into the intent before the player is
        // constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mNonoUnityUtils = new NonoUnityUtils(this);
        mUnityUtils = new UnityUtils(this);
        EasyUtils.Initialize(this, false);

        // Runs last because updateNavigationHiding uses mUnityPlayer.
        InitSystemUI();
    }

    // When Unity player unloaded move task to background
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    // When Unity player quits, kill the process
    @Override
    public void onUnityPlayerQuitted() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Store the new intent and hand it to Unity
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        MultiWindowSupport.saveMultiWindowMode(this);
        // In the resizable scheme, pausing is left to onStop.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes in the classic scheme, or when MultiWindowSupport reports that multi-window mode
        // has changed to true.
        if (!MultiWindowSupport.getAllowResizableWindow(this) || MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
            mUnityPlayer.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counterpart of onStop: only the resizable scheme resumes here.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
    }

    // Low memory warning
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim memory, according to the level
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level reaches the player; other trim levels go only to the
        // base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The static focus hook runs before the player learns of the change.
        NonoUnityUtils.OnFocus(hasFocus);

        mUnityPlayer.windowFocusChanged(hasFocus);

        if (hasFocus) {
            // Navigation hiding is applied again each time focus returns.
            updateNavigationHiding();
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events not consumed by a view are injected into the player, and its result is
        // returned as handled or not.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
