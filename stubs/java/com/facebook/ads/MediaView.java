/* Stand-in for Facebook Audience Network's MediaView: an empty frame where a native ad's media or icon would go. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
