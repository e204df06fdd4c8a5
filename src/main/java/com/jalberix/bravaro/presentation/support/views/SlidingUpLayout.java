/*
 * Turns a child panel into a bottom sheet that slides up and down by changing its FrameLayout top
 * margin, where 0 is fully open. Each PanelState maps to a margin through computeMarginForState.
 * Touches on the attached drag handle move that margin while the finger moves, and on release pick
 * a target margin that animateMargin slides to, after which currentState is updated and the
 * listener told. onFinishInflate must run first because every path reads panelParams, and dragging
 * and the Closed margin both need attachDragHandle. A state passed to setUnusedState is kept out
 * of dragging and snapping.
 */
package com.jalberix.bravaro.presentation.support.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.gpstrackingstore.trackhawkgps.R;

import app.format.SlidingPanelListener;
import app.format.ViewUtilsKt;

/**
 * Needs a child with id slidingUpPanel whose layout params are FrameLayout.LayoutParams; that
 * child's topMargin is the distance from this layout's top to the panel's top.
 */
public class SlidingUpLayout extends FrameLayout {

    private View panelView;
    private LayoutParams panelParams;
    private View dragHandle = null;
    /**
     * Starts true, so the first draw call is swallowed.
     */
    private boolean skipDraw = true;
    private boolean dragActive;
    private ViewConfiguration viewConfig;
    private int touchSlop;
    /**
     * Sum of local y deltas since ACTION_DOWN, which is reset on each down.
     */
    private float dragOffset;
    private float lastTouchY;
    private PanelState currentState;
    private PanelState previousState;
    /**
     * Once a gesture is judged horizontal, the rest of it is consumed without moving the panel
     * until ACTION_UP clears this.
     */
    private boolean horizontalSwipe;
    private VelocityTracker velocityTracker;
    private int activePointerId = -1;
    /**
     * Screen coordinates at ACTION_DOWN, used for total displacement so that moving the handle
     * does not skew it.
     */
    private float startRawX, startRawY;
    /**
     * The state set by setUnusedState; null excludes nothing.
     */
    private PanelState targetState = null;
    /**
     * Set when ACTION_DOWN lands in an excluded region, so every later event of that gesture
     * returns false.
     */
    private boolean touchIgnored;

    public enum PanelState {
        Closed, Opened, FullyOpened
    }

    public interface PanelCallback {

    }

    public SlidingUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the final margin and current state after each animation and after setInitialState.
     */
    private SlidingPanelListener mMarginChangeListener = null;

    /**
     * Does nothing while no handle is attached; calling it again replaces the handle's touch
     * listener.
     */
    private void attachTouchListener() {
        if (dragHandle != null) {
            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    // Masking strips the pointer index bits so that ACTION_POINTER_UP from a
                    // second finger matches its case.
                    switch (e.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            // Excludes a top-left box 100dp wide and 80dp tall, and a 38dp strip
                            // along the right edge above and below the 38dp line; a down there
                            // returns false unconsumed.
                            if (e.getY() < ViewUtilsKt.dpToPx(80.0F) && e.getX() < ViewUtilsKt.dpToPx(100.0F) ||
                                    e.getY() < ViewUtilsKt.dpToPx(38.0F) && e.getX() > dragHandle.getWidth() - ViewUtilsKt.dpToPx(38.0F)
                                    || e.getY() > ViewUtilsKt.dpToPx(38.0F) && e.getX() > dragHandle.getWidth() - ViewUtilsKt.dpToPx(38.0F)) {
                                touchIgnored = true;
                                return false;
                            }
                            touchIgnored = false;
                            if (velocityTracker == null)
                                velocityTracker = VelocityTracker.obtain();
                            else velocityTracker.clear();
                            velocityTracker.addMovement(e);
                            final float y = e.getY();
                            startRawY = e.getRawY();
                            startRawX = e.getRawX();
                            dragOffset = 0;
                            lastTouchY = y;
                            // Only the first finger's id is followed; ACTION_POINTER_UP hands it
                            // over if that finger lifts.
                            activePointerId = e.getPointerId(0);
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            dragActive = false;
                            if (touchIgnored)
                                return false;
                            if (horizontalSwipe) {
                                horizontalSwipe = false;
                                return true;
                            }
                            activePointerId = MotionEvent.INVALID_POINTER_ID;
                            // Total vertical travel since down in screen pixels, negative when
                            // upward; this local shadows the dragOffset field.
                            float dragOffset = e.getRawY() - startRawY;
                            int anchor = -1;
                            if (Math.abs(dragOffset) > touchSlop) {
                                // Integer arithmetic: with height 2000, 2000 * 3 / 4 = 1500, so a
                                // longer drag snaps by position instead of direction.
                                if (Math.abs(dragOffset) > getHeight() * 3 / 4) {
                                    anchor = getClosestAnchor();
                                } else if (currentState == PanelState.Closed && (dragOffset) < 0) {
                                    anchor = computeMarginForState(PanelState.Opened);
                                } else if (currentState == PanelState.Opened) {
                                    if (dragOffset < 0) {
                                        if (targetState == PanelState.FullyOpened) {
                                            anchor = computeMarginForState(PanelState.Opened);
                                        } else {
                                            anchor = computeMarginForState(PanelState.FullyOpened);
                                        }
                                    } else {
                                        if (targetState == PanelState.Closed)
                                            anchor = computeMarginForState(PanelState.Opened);
                                        else anchor = computeMarginForState(PanelState.Closed);
                                    }
                                } else if (currentState == PanelState.FullyOpened && dragOffset > 0) {
                                    anchor = computeMarginForState(PanelState.Opened);
                                }

                            } else {
                                // A tap with zero travel returns false unconsumed; small nonzero
                                // travel within the slop snaps to the nearest anchor.
                                if (dragOffset == 0)
                                    return false;
                                anchor = getClosestAnchor();
                            }
                            if (anchor != -1) {
                                animateMargin(panelParams.topMargin, anchor);
                            }
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            if (touchIgnored)
                                return false;
                            if (horizontalSwipe)
                                return true;
                            if (!dragActive) {
                                dragActive = true;
                            }
                            velocityTracker.addMovement(e);
                            // Reads y of the tracked finger, not of index 0, so a second finger
                            // does not make the panel jump.
                            int pointerIndex = e.findPointerIndex(activePointerId);
                            final float y = e.getY(pointerIndex);
                            float deltaY = y - lastTouchY;
                            dragOffset += deltaY;
                            lastTouchY = y;
                            float yDiff = e.getRawY() - startRawY;
                            float xDiff = e.getRawX() - startRawX;
                            // Direction is only decided once travel passes the slop on either
                            // axis; before that the panel does not move.
                            if (Math.abs(yDiff) > touchSlop || Math.abs(xDiff) > touchSlop) {
                                final double radians = Math.atan2(yDiff, xDiff);
                                final double degrees = Math.toDegrees(radians);
                                // atan2 gives the angle from the x axis: xDiff 30, yDiff 10 gives
                                // about 18°, and xDiff -30, yDiff 10 gives about 162°, so both are
                                // horizontal and the panel stays put.
                                if (degrees >= -45 && degrees <= 45) {
                                    horizontalSwipe = true;
                                    return true;
                                } else if (degrees <= -135 && degrees >= -180 || degrees >= 135 && degrees <= 180) {
                                    horizontalSwipe = true;
                                    return true;
                                }
                                LayoutParams params = panelParams;
                                // Adds the whole offset collected since down, not just this
                                // event's delta; params is the same object as panelParams.
                                params.topMargin += dragOffset;
                                // Upper bound is margin 0 (FullyOpened), or the Opened margin when
                                // FullyOpened is excluded.
                                if (targetState == PanelState.FullyOpened) {
                                    if (panelParams.topMargin < computeMarginForState(PanelState.Opened))
                                        panelParams.topMargin = computeMarginForState(PanelState.Opened);
                                } else {
                                    if (panelParams.topMargin < computeMarginForState(PanelState.FullyOpened)) {
                                        panelParams.topMargin = computeMarginForState(PanelState.FullyOpened);
                                    }
                                }
                                // Lower bound is the Closed margin, or the Opened margin when
                                // Closed is excluded.
                                if (targetState == PanelState.Closed) {
                                    if (panelParams.topMargin > computeMarginForState(PanelState.Opened))
                                        panelParams.topMargin = computeMarginForState(PanelState.Opened);
                                } else {
                                    if (panelParams.topMargin > computeMarginForState(PanelState.Closed))
                                        panelParams.topMargin = computeMarginForState(PanelState.Closed);
                                }
                                // Setting the params again makes the panel relayout at the new
                                // margin.
                                panelView.setLayoutParams(panelParams);
                            }
                            break;
                        }

                        case MotionEvent.ACTION_POINTER_UP: {
                            final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            final int pointerId = e.getPointerId(pointerIndex);

                            // If the tracked finger lifted, follow the other one, taking index 1
                            // or 0, and reset lastTouchY to its y so the next delta starts from
                            // there.
                            if (pointerId == activePointerId) {
                                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                                lastTouchY = e.getY(newPointerIndex);
                                activePointerId = e.getPointerId(newPointerIndex);
                            }
                            break;
                        }
                        // A cancelled gesture only forgets the pointer; the panel is not snapped.
                        case MotionEvent.ACTION_CANCEL: {
                            activePointerId = MotionEvent.INVALID_POINTER_ID;
                            break;
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Extra pixels of panel kept visible in the Closed state beyond the drag handle's height.
     */
    private int minClosedHeight = 0;
    /**
     * Fraction of this layout's height used as the Opened top margin.
     */
    private float openedStatePercent = 0.3f;

    public void setMinClosedHeight(int minClosedHeight) {
        this.minClosedHeight = minClosedHeight;
    }

    /**
     * A null ratio throws NullPointerException when unboxed.
     */
    public void setOpenedStatePercent(Float ratio) {
        openedStatePercent = ratio;
    }

    /**
     * Returns the top margin for a state; only null reaches the final -1. Results depend on
     * getHeight(), which is 0 before the first layout.
     */
    private int computeMarginForState(PanelState state) {
        if (state == PanelState.FullyOpened)
            return 0;
        else if (state == PanelState.Opened) {
            // The cast truncates first; with height 1000 and 0.3 this gives 300, then it is raised
            // to ViewUtilsKt.dpToPx(200.0F) if that is larger.
            double topMargin = (int) (getHeight() * openedStatePercent);
            topMargin = topMargin < ViewUtilsKt.dpToPx(200.0F) ? ViewUtilsKt.dpToPx(200.0F) : topMargin;
            return (int) topMargin;
        } else if (state == PanelState.Closed) {
            int topMargin;
            // With height 1000, handle 60 and minClosedHeight 40, the Closed margin is 1000 - 100
            // = 900; a negative minClosedHeight is raised so the handle stays fully visible.
            topMargin = dragHandle.getHeight() + minClosedHeight;
            topMargin = topMargin < dragHandle.getHeight()
                    ? dragHandle.getHeight()
                    : topMargin;

            return getHeight() - topMargin;
        } else
            return -1;
    }

    /**
     * Steps the margin from from to to over 150 ms, rescheduling itself about every 16 ms (1000 /
     * 60 in integers) on a Handler bound to the calling thread's looper; a new call does not stop
     * a running one.
     */
    private void animateMargin(final int from, final int to) {
        final long startTime = SystemClock.uptimeMillis();
        final int duration = 150;

        //use interpolator for smooth animation
        final Interpolator interpolator = new AccelerateInterpolator();
        final Handler handler;
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long timeElapsed = SystemClock.uptimeMillis() - startTime;
                float interpolatedRelativeTime = interpolator.getInterpolation((float) timeElapsed / duration);
                float deltaMarginTop = (to - from) * interpolatedRelativeTime;
                // AccelerateInterpolator starts slow: for 900 to 300, at 75 ms the fraction 0.5
                // becomes 0.25, giving 900 - 600 * 0.25 = 750.
                int correctMarginTop = (int) (from + deltaMarginTop);

                if (timeElapsed < duration) {
                    handler.postDelayed(this, 1000 / 60);
                } else {
                    // The last frame sets the exact target so that truncation cannot leave it
                    // short.
                    correctMarginTop = to;
                }
                panelParams.topMargin = correctMarginTop;
                panelView.setLayoutParams(panelParams);
                panelView.requestLayout();
                // The state is only changed when the target differs from the current state's
                // margin; checking FullyOpened first decides ties, and a target matching no state
                // leaves currentState unchanged.
                if (correctMarginTop == to && computeMarginForState(currentState) != to) {
                    previousState = currentState;
                    if (correctMarginTop == computeMarginForState(PanelState.FullyOpened))
                        currentState = PanelState.FullyOpened;
                    else if (correctMarginTop == computeMarginForState(PanelState.Opened))
                        currentState = PanelState.Opened;
                    else if (correctMarginTop == computeMarginForState(PanelState.Closed))
                        currentState = PanelState.Closed;
                }
                if (correctMarginTop == to && mMarginChangeListener != null)
                    mMarginChangeListener.onPanelStateChanged(to, currentState);
            }
        });
    }

    /**
     * Snaps by position using a quarter of the height as slack; with height 2000, Opened 600 and
     * Closed 1900, margins below 100 go to FullyOpened, those between 100 and 1400 to Opened, and
     * the rest to Closed, with an excluded state replaced by Opened.
     */
    private int getClosestAnchor() {
        final int ANCHOR_QUALAPSE = getHeight() / 4;
        if (panelParams.topMargin < computeMarginForState(PanelState.Opened) - ANCHOR_QUALAPSE) {
            if (targetState == PanelState.FullyOpened)
                return computeMarginForState(PanelState.Opened);
            else return computeMarginForState(PanelState.FullyOpened);
        } else if (panelParams.topMargin > computeMarginForState(PanelState.Opened) - ANCHOR_QUALAPSE
                && panelParams.topMargin < computeMarginForState(PanelState.Closed) - ANCHOR_QUALAPSE)
            return computeMarginForState(PanelState.Opened);
        else {
            if (targetState == PanelState.Closed)
                return computeMarginForState(PanelState.Opened);
            else return computeMarginForState(PanelState.Closed);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The first call after construction draws nothing and only clears the flag; every later
        // call draws normally.
        if (!skipDraw) {
            super.draw(canvas);
        } else {
            skipDraw = false;
        }
    }

    public PanelState getState() {
        return currentState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        panelView = findViewById(R.id.slidingUpPanel);
        panelParams = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        // FrameLayout skips draw by default, so without this the draw override would not run.
        setWillNotDraw(false);
        float density = getContext().getResources().getDisplayMetrics().density;
        viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        previousState = PanelState.Closed;
        currentState = PanelState.Closed;
    }

    /**
     * Jumps straight to the state without animation and notifies the listener with the requested
     * state.
     */
    public void setInitialState(PanelState state) {
        int topMargin = 0;
        if (state == PanelState.Closed) {
            topMargin = computeMarginForState(PanelState.Closed);
            // previousState is set to the state next to the chosen one, not to the panel's old
            // state.
            previousState = PanelState.Opened;
            currentState = PanelState.Closed;
        } else if (state == PanelState.Opened) {
            topMargin = computeMarginForState(PanelState.Opened);
            previousState = PanelState.Closed;
            currentState = PanelState.Opened;
        } else if (state == PanelState.FullyOpened) {
            topMargin = computeMarginForState(PanelState.FullyOpened);
            previousState = PanelState.Opened;
            currentState = PanelState.FullyOpened;
        }
        panelParams.topMargin = topMargin;
        panelView.setLayoutParams(panelParams);
        panelView.requestLayout();
        if (mMarginChangeListener != null)
            mMarginChangeListener.onPanelStateChanged(topMargin, state);
    }


    /**
     * Animates from the current margin; a null state leaves newMargin at 0, so the panel slides
     * fully open.
     */
    public void setState(PanelState state) {
        int newMargin = 0;
        if (state == PanelState.Closed)
            newMargin = computeMarginForState(PanelState.Closed);
        else if (state == PanelState.Opened)
            newMargin = computeMarginForState(PanelState.Opened);
        else if (state == PanelState.FullyOpened)
            newMargin = computeMarginForState(PanelState.FullyOpened);
        animateMargin(panelParams.topMargin, newMargin);
    }

    /**
     * Must be called before a Closed margin is computed, since that reads the handle's height.
     */
    public void attachDragHandle(View view) {
        dragHandle = view;
        attachTouchListener();
    }

    /**
     * Sets the state kept out of dragging and snapping; null allows all three.
     */
    public void setUnusedState(PanelState state) {
        targetState = state;
    }

    public void setMerginChangeListener(SlidingPanelListener listener) {
        mMarginChangeListener = listener;
    }

}
