/* Stand-in for the IAB VAST SDK's CircleCountdownView (com.explorestack.iab.vast.view): a round close control drawing an image and a progress ring. */
package com.explorestack.iab.vast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CircleCountdownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private float percent;

    public CircleCountdownView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    /** Fills the ring to percent (0..100); remaining seconds are not drawn. */
    public void changePercentage(float percent, int remainingSeconds) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        if (image != null) canvas.drawBitmap(image, null, new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(2, 2, w - 2, h - 2), -90, 360 * percent / 100, false, paint);
    }
}
