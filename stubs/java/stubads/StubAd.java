/* Shared helper of the ad SDK stand-ins (no SDK class): the short load delay and the plain
   full-screen ad screen, with a close control, that reports shown, clicked and closed. */
package stubads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StubAd extends Activity {
    public static final long LOAD_DELAY_MS = 50;

    /** What a stand-in reports while its ad is on screen. */
    public interface Events { void shown(); void clicked(); void closed(); }

    private static Events pending;
    private Events events;

    /** Runs the stand-in's load result after the short delay, on the main thread. */
    public static void later(Runnable result) {
        new Handler(Looper.getMainLooper()).postDelayed(result, LOAD_DELAY_MS);
    }

    /** A plain banner view: "Ad" text that reports a click. */
    public static View banner(android.content.Context context, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** Opens the plain full-screen ad. */
    public static void show(Activity activity, Events events) {
        pending = events;
        activity.startActivity(new Intent(activity, StubAd.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = pending;
        pending = null;
        FrameLayout root = new FrameLayout(this);
        View ad = banner(this, () -> events.clicked());
        root.addView(ad);
        Button close = new Button(this);
        close.setText("Close");
        close.setId(getResources().getIdentifier("ad_close", "id", getPackageName()));
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END));
        setContentView(root);
        if (events != null) events.shown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (events != null) events.closed();
        events = null;
    }
}
