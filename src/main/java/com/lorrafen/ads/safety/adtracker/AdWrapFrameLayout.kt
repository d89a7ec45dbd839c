/*
 * A FrameLayout placed over an activity's content that reports taps, and its size together with
 * cutout insets, as Rx streams. Every touch goes to a gesture detector before normal dispatch, and
 * a completed single tap is pushed to clickObservable. onSizeChanged feeds the size subject, and
 * once the view is attached the insets listener feeds the insets subject. sizeObservable pairs the
 * latest value of each.
 */
package com.lorrafen.ads.safety.adtracker

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

internal class AdWrapFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Emits only to current subscribers; taps made before a subscription are not replayed.
     */
    private val clickSubject: PublishSubject<MotionEvent> = PublishSubject.create()
    val clickObservable: Observable<MotionEvent> = clickSubject

    private val gestureDetector: GestureDetectorCompat
    /**
     * Starts with an empty Rect, so sizeObservable can emit as soon as a size is known, even if no
     * cutout is ever reported.
     */
    private val insetsSubject: BehaviorSubject<Rect> = BehaviorSubject.createDefault(Rect())
    /**
     * Has no default, so sizeObservable stays silent until the first onSizeChanged.
     */
    private val sizeSubject: BehaviorSubject<Size> = BehaviorSubject.create()

    /**
     * Builds a new combineLatest on each access; each subscriber gets the latest size and insets,
     * then every later change of either.
     */
    val sizeObservable: Observable<Pair<Size, Rect>>
        get() = Observable.combineLatest(sizeSubject, insetsSubject, BiFunction(::combineSizeAndInsets))

    init {
        gestureDetector = GestureDetectorCompat(context, ClickGestureListener { onClick(it) })
    }

    private fun combineSizeAndInsets(size: Size, insets: Rect): Pair<Size, Rect> {
        return Pair(size, insets)
    }

    private fun onApplyInsets(
        root: AdWrapFrameLayout,
        v: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Only a present display cutout updates the insets; otherwise the last value, initially
        // empty, is kept.
        insets.displayCutout?.let {
            insetsSubject.onNext(Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom))
        }
        // Returned unchanged, so the insets are not consumed here.
        return insets
    }

    /**
     * Always reports the event as handled, whatever the children return, so this view keeps
     * receiving the rest of each gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        super.dispatchTouchEvent(ev)
        return true
    }

    private fun onClick(e: MotionEvent) {
        clickSubject.onNext(e)
    }

    /**
     * The insets listener is installed only once the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            onApplyInsets(this, v, insets)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeSubject.onNext(Size(w, h))
    }

    private class ClickGestureListener(private val onClick: (MotionEvent) -> Unit) : GestureDetector.OnGestureListener {

        override fun onShowPress(e: MotionEvent) {}

        /**
         * The only callback that reports a click; the others return false or do nothing.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick(e)
            return true
        }

        override fun onDown(e: MotionEvent) = false

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float, velocityY: Float
        ) = false

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ) = false

        override fun onLongPress(e: MotionEvent) {}
    }
}
