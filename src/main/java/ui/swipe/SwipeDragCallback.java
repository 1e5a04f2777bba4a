/*
 * Lets a view be swiped sideways to dismiss it, reading swipe direction, fade distances and the
 * listener from the owning SwipeDismissBehavior. On capture it stores the pointer and the starting
 * left edge. While dragging it pins the vertical position, clamps horizontal movement to one view
 * width around the start, and fades alpha. On release it either settles back or slides off, then
 * animates or reports the dismissal. Drag state changes also pause or resume a timeout held by the
 * listener's owner.
 */
package ui.swipe;

import app.analytics.ReportCollector;
import app.compat.ViewCompat;
import app.dismiss.DismissAnimator;
import app.face.core.FaceDetectState;
import app.face.core.FaceViewUtils;
import app.image.ImageResources;
import app.tagged.TaggedHolder;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDragCallback extends ImageResources {
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer is captured; it is set on capture and reset on release.
     */
    public int activePointerId;
    /**
     * Left edge at capture; clamping, fading and the release decision are all measured from it.
     */
    public int capturedLeft;

    public SwipeDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        this.activePointerId = i;
        this.capturedLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The behavior's flag is true only for the duration of the call, so code reached
            // during it can see the request comes from here.
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        ReportCollector reportCollector = this.behavior.listener;
        if (reportCollector != null) {
            FaceViewUtils faceViewUtils = ((FaceDetectState) reportCollector.owner).timeoutCallback;
            // State 0 resumes the timeout, and states 1 and 2 cancel it; any other state leaves it
            // alone.
            if (i == 0) {
                TaggedHolder.getDefault().resumeTimeout(faceViewUtils);
            } else if (i == 1 || i == 2) {
                TaggedHolder.getDefault().cancelTimeout(faceViewUtils);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i1) {
        float width = (float) view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // Alpha is 1 up to the start distance, 0 beyond the end distance, and linear between them.
        // For example, width 200 with fractions 0.1 and 0.6 gives 20 and 120, so a 70-pixel drag
        // yields alpha 0.5.
        float f = swipeDismissBehavior.alphaStartSwipeDistance;
        float f2 = width * f;
        float g = ((float) view.getWidth()) * swipeDismissBehavior.alphaEndSwipeDistance;
        float abs = (float) Math.abs(i - this.capturedLeft);
        if (abs <= f2) {
            view.setAlpha(1.0f);
        } else if (abs >= g) {
            view.setAlpha(0.0f);
        } else {
            float f3 = (abs - f2) / (g - f2);
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - f3), 1.0f));
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        int i2 = this.activePointerId;
        // A view is taken only when no pointer is active or the same pointer returns, and the
        // behavior allows swiping it.
        return (i2 == -1 || i2 == i) && this.behavior.canSwipeDismissView(view);
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        boolean z;
        int i2;
        int i3;
        WeakHashMap weakHashMap = ViewCompat.viewMap;
        // Layout direction 1 is right-to-left, which mirrors the allowed side for directions 0 and
        // 1.
        if (view.getLayoutDirection() == 1) {
            z = true;
        } else {
            z = false;
        }
        int i4 = this.behavior.swipeDirection;
        // The allowed range is one width on a single side for directions 0 and 1, and on both
        // sides otherwise. For example, direction 0 left-to-right with capturedLeft 0 and width
        // 300 allows 0 to 300, so a drag to -50 is held at 0.
        if (i4 == 0) {
            if (z) {
                i3 = this.capturedLeft - view.getWidth();
                i2 = this.capturedLeft;
            } else {
                i3 = this.capturedLeft;
                i2 = view.getWidth() + i3;
            }
        } else if (i4 != 1) {
            i3 = this.capturedLeft - view.getWidth();
            i2 = view.getWidth() + this.capturedLeft;
        } else if (z) {
            i3 = this.capturedLeft;
            i2 = view.getWidth() + i3;
        } else {
            i3 = this.capturedLeft - view.getWidth();
            i2 = this.capturedLeft;
        }
        return Math.min(Math.max(i3, i), i2);
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        boolean z;
        boolean shouldDismiss;
        int i3;
        boolean z2 = false;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A nonzero horizontal velocity decides by direction. Without velocity the view is
        // dismissed once it has moved at least half its width, for example 150 of 300.
        if (f != 0.0f) {
            WeakHashMap weakHashMap = ViewCompat.viewMap;
            if (view.getLayoutDirection() == 1) {
                z = true;
            } else {
                z = false;
            }
            // Direction 0 dismisses toward the end edge, 1 toward the start edge, 2 either way.
            int i5 = swipeDismissBehavior.swipeDirection;
            if (i5 == 2) {
                shouldDismiss = true;
            } else if (i5 == 0) {
                shouldDismiss = z ? f < 0.0f : f > 0.0f;
            } else if (i5 == 1) {
                shouldDismiss = z ? f > 0.0f : f < 0.0f;
            } else {
                shouldDismiss = false;
            }
        } else {
            shouldDismiss = Math.abs(view.getLeft() - this.capturedLeft) >= Math.round(((float) view.getWidth()) * 0.5f);
        }
        if (shouldDismiss) {
            // The dismiss target is one width to the left or right of the start, chosen by a
            // negative velocity or by the view sitting left of where it began.
            if (f < 0.0f || view.getLeft() < this.capturedLeft) {
                i3 = this.capturedLeft - width;
            } else {
                i3 = this.capturedLeft + width;
            }
            z2 = true;
        } else {
            i3 = this.capturedLeft;
        }
        // A true result means the view still has to move, so DismissAnimator is posted to drive
        // it. A false result with a dismiss reports it to the listener at once.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(i3, view.getTop())) {
            DismissAnimator dismissAnimator = new DismissAnimator(swipeDismissBehavior, view, z2);
            WeakHashMap weakHashMap2 = ViewCompat.viewMap;
            view.postOnAnimation(dismissAnimator);
        } else if (z2) {
            ReportCollector reportCollector = swipeDismissBehavior.listener;
            if (reportCollector != null) {
                reportCollector.onDismiss(view);
            }
        }
    }
}
