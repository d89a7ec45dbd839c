/*
 * Turns abstract regions into pixel rectangles for the current view size and answers whether a
 * touch counts. updateRegions rebuilds both rect sets from the size and padding pair, and
 * isClickInside then checks exclusions before inclusions, so a point covered by both is rejected.
 * Corner regions take their edge length from a dimension resource.
 */
package com.lorrafen.ads.safety.adtracker

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import com.lorrafen.ads.safety.adtracker.Region.CornerRegion
import com.lorrafen.ads.safety.module.SafetyModule

internal class AreaClickTracker(
    private val context: Context,
    private val includeRegions: Set<Region>,
    private val excludeRegions: Set<Region> = emptySet()
) {

    private val includedRects: MutableSet<Rect> = mutableSetOf()
    private val excludedRects: MutableSet<Rect> = mutableSetOf()

    /**
     * Starts at 0 by 0, so the first non-zero size triggers a build.
     */
    private var lastSize = Size(0, 0)

    init {
        if (includeRegions.isEmpty()) {
            SafetyModule.logWarning("[AreaClick] include regions are not provided")
        } else {
            SafetyModule.logFine("[AreaClick] include regions: ${includeRegions.joinToString()}")
        }

        if (excludeRegions.isNotEmpty()) {
            SafetyModule.logFine("[AreaClick] exclude regions: ${excludeRegions.joinToString()}")
        }
    }

    /**
     * Coordinates are truncated to Int, and Rect.contains treats the right and bottom edges as
     * outside the rect.
     */
    private fun Set<Rect>.findRectAt(event: MotionEvent): Rect? =
        find { rect ->
            rect.contains(
                event.x.toInt(),
                event.y.toInt()
            )
        }

    private fun resolveRegion(
        region: Region,
        size: Size,
        paddingRect: Rect
    ): Rect {
        val w = size.width
        val h = size.height
        return when (region) {
            Region.FullRegion -> Rect(0, 0, w, h)
            is Region.CornerRegion -> {
                // Example: width 300, dim 48 and right padding 10 give a right-aligned span of 242
                // to 300, so the padding widens the box inward from the aligned edge.
                val dim = context.resources.getDimensionPixelSize(region.dimenResId)

                // any alignment other than right is placed at the left edge
                val horizontal = when (region.horizontalAlignment) {
                    RIGHT -> w - dim - paddingRect.right to w
                    else -> 0 to (dim + paddingRect.left)
                }

                // any alignment other than bottom is placed at the top edge
                val vertical = when (region.verticalAlignment) {
                    BOTTOM -> h - dim - paddingRect.bottom to h
                    else -> 0 to (dim + paddingRect.top)
                }

                Rect(horizontal.first, vertical.first, horizontal.second, vertical.second)
            }
        }
    }

    fun isClickInside(event: MotionEvent): Boolean {
        SafetyModule.logFine("[AreaClick] click detected: x=${event.x}, y=${event.y}")

        excludedRects.findRectAt(event)?.let { rect ->
            SafetyModule.logFine("[AreaClick] click in exclude region detected: $rect")
            return false
        }

        includedRects.findRectAt(event)?.let { rect ->
            SafetyModule.logFine("[AreaClick] click in include region detected: $rect")
            return true
        }
        // With no include regions, or a click outside all of them, the click is not counted.
        return false
    }

    fun updateRegions(data: Pair<Size, Rect>) {
        val (size, paddingRect) = data
        // Rects are rebuilt only when the size changes, and both sets are cleared first so rects
        // from an older size never remain.
        if (size != lastSize) {
            includedRects.clear()
            excludedRects.clear()
            includeRegions.forEach { region ->
                includedRects.add(resolveRegion(region, size, paddingRect))
            }

            excludeRegions.forEach { region ->
                excludedRects.add(resolveRegion(region, size, paddingRect))
            }

            lastSize = size
        }
    }

    companion object {

        private const val LEFT = 0
        private const val RIGHT = 1
        private const val TOP = 0
        private const val BOTTOM = 1

        /**
         * Gives all four corners one shared dimension resource, so each corner box has the same
         * size before padding.
         */
        fun createCornerRegions(dimenResId: Int): Set<Region> = setOf(
            CornerRegion(LEFT, TOP, dimenResId), // top left
            CornerRegion(RIGHT, TOP, dimenResId), // top right
            CornerRegion(LEFT, BOTTOM, dimenResId), // bottom left
            CornerRegion(RIGHT, BOTTOM, dimenResId) // bottom right
        )
    }
}
