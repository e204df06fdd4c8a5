/*
 * Hosts a bottom panel, found by id at inflation, and moves it by changing its top margin between
 * three anchors: Closed, Opened and FullyOpened. Dragging on the header view given to
 * setHeaderView moves the margin directly. On release, the margin snaps to an anchor through
 * animateTopMargin, whose final frame updates state and previousState. setInitialState and
 * setState move the panel from code. onFinishInflate must run before either of them, and the
 * header must be set before any Closed margin is computed, because that computation reads the
 * header's height.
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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.gpstrackingstore.trackhawkgps.R;

import app.format.ViewUtilsKt;

public class SlidingUpLayoutWithHeader extends RelativeLayout {

  private View headerView = null;
  private RelativeLayout.LayoutParams panelParams;
  private View slidingPanel;
  /**
   * Only the first draw call is swallowed; every later call draws normally.
   */
  private boolean skipNextDraw = true;
  private int activePointerId = INVALID_POINTER;
  private PanelState state;
  private PanelState previousState;
  /**
   * Fraction of this layout's height used as the Opened top margin, floored at 200dp in
   * computeMarginForState.
   */
  private float openedStatePercent = 0.3F;
  /**
   * Pixels shown above the header's own height when Closed; a negative value is clamped so the
   * whole header stays visible.
   */
  private int minClosedHeight = 0;
  /**
   * When FullyOpened, drags and snaps never go above the Opened anchor; when Closed, they never go
   * below it. That anchor is effectively removed.
   */
  private PanelState targetState = null;

  private static final int INVALID_POINTER = MotionEvent.INVALID_POINTER_ID;

  // dragging
  private ViewConfiguration viewConfiguration;
  private float lastY;
  /**
   * Running sum of pointer y deltas since ACTION_DOWN, added to the margin on each vertical move.
   */
  private float accumulatedDy;
  private int touchSlop;
  private VelocityTracker velocityTracker;

  private float rawDownY;
  private float rawDownX;

  /**
   * Set once a gesture leaves the slop at a mostly horizontal angle; later moves are consumed
   * without moving the panel until ACTION_UP clears it.
   */
  private boolean horizontalDrag;
  /**
   * Set on ACTION_DOWN inside an excluded corner, so MOVE and UP of that gesture return false.
   */
  private boolean ignoreTouches;

  /**
   * The anchors' top margins are 0 for FullyOpened, a fraction of the height for Opened, and
   * height minus header for Closed.
   */
  public enum PanelState {
    Closed,
    Opened,
    FullyOpened
  }

  public void setHeaderView(View mHeader) {
    headerView = mHeader;
    attachTouchListener();
  }

  @Override
  public void draw(Canvas canvas) {
    if (!skipNextDraw) {
      super.draw(canvas);
    } else {
      skipNextDraw = false;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Requires a child with id slidingUpPanel whose params are RelativeLayout params; the cast
    // fails otherwise.
    slidingPanel = findViewById(R.id.slidingUpPanel);
    panelParams = (LayoutParams) slidingPanel.getLayoutParams();

    // ViewGroups default to not drawing themselves; clearing that flag lets the draw() override
    // take part.
    setWillNotDraw(false);

    final float density = getContext().getResources().getDisplayMetrics().density;
    viewConfiguration = ViewConfiguration.get(getContext());
    touchSlop = viewConfiguration.getScaledTouchSlop();

    state = PanelState.Closed;
    previousState = PanelState.Closed;
  }

  /**
   * Places the panel immediately, without animation. Before the first layout, getHeight() is 0, so
   * Opened resolves to the 200dp floor.
   */
  public void setInitialState(PanelState initialState) {
    if (initialState == PanelState.Closed) {
      previousState = PanelState.Opened;
      state = PanelState.Closed;
      // Closed uses fresh bottom-aligned wrap_content params with no top margin instead of a
      // computed margin.
      LayoutParams params =
              new LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(ALIGN_PARENT_BOTTOM);
      ((ViewGroup) slidingPanel).setLayoutParams(params);
    } else {
      int targetMargin = 0;
      if (initialState == PanelState.Opened) {
        targetMargin = computeMarginForState(PanelState.Opened);

        previousState = PanelState.Closed;
        state = PanelState.Opened;
      } else if (initialState == PanelState.FullyOpened) {
        targetMargin = computeMarginForState(PanelState.FullyOpened);

        previousState = PanelState.Opened;
        state = PanelState.FullyOpened;
      }

      panelParams.topMargin = targetMargin;
      slidingPanel.setLayoutParams(panelParams);
      slidingPanel.requestLayout();
    }
  }

  public void setMinClosedHeight(int height) {
    minClosedHeight = height;
  }

  /**
   * Closed is applied at once and panelParams is repointed to the new params, so later drags edit
   * them. Other states animate from the current margin, and state changes only on the animation's
   * last frame.
   */
  public void setState(PanelState targetState) {
    if (targetState == PanelState.Closed) {
      previousState = PanelState.Opened;
      state = PanelState.Closed;
      LayoutParams params =
              new LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(ALIGN_PARENT_BOTTOM);
      ((ViewGroup) slidingPanel).setLayoutParams(params);
      panelParams = params;
      panelParams.topMargin = computeMarginForState(PanelState.Closed);
    } else {
      int targetMargin = 0;
      if (targetState == PanelState.Opened) {
        targetMargin = computeMarginForState(PanelState.Opened);
      } else if (targetState == PanelState.FullyOpened) {
        targetMargin = computeMarginForState(PanelState.FullyOpened);
      }
      animateTopMargin(panelParams.topMargin, targetMargin);
    }
  }

  /**
   * Stores the anchor that drags and snaps must avoid; see targetState.
   */
  public void setUnusedState(PanelState state) {
    targetState = state;
  }

  public PanelState getState() {
    return state;
  }

  public void setOpenedStatePercent(Float percent) {
    openedStatePercent = percent;
  }

  /**
   * Runs about 150ms of frames, each 16ms apart, on a Handler bound to the calling thread's
   * looper. With the default AccelerateInterpolator, t is the square of elapsed/150. For example,
   * going from 600 to 0, the frame at 75ms gives t=0.25 and a margin of 450.
   */
  private void animateTopMargin(final int startMargin, final int finishMargin) {
    final long startTime = SystemClock.uptimeMillis();
    final Interpolator interpolator = new AccelerateInterpolator();
    final Handler handler;
    handler = new Handler();
    handler.post(
            new Runnable() {
              @Override
              public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = interpolator.getInterpolation(elapsed / (float) 150);
                int topMargin = (int) (startMargin + (finishMargin - startMargin) * t);
                if (elapsed < 150) {
                  handler.postDelayed(this, 16);
                } else {
                  // The last frame forces the exact target, since t exceeds 1 once elapsed passes
                  // 150.
                  topMargin = finishMargin;
                }

                panelParams.topMargin = topMargin;
                slidingPanel.setLayoutParams(panelParams);
                slidingPanel.requestLayout();

                // State changes only when the finished margin is not already the current state's
                // anchor. The anchors are matched in the order FullyOpened, Opened, Closed.
                if (finishMargin == topMargin && computeMarginForState(state) != topMargin) {
                  previousState = state;
                  if (topMargin == computeMarginForState(PanelState.FullyOpened)) {
                    state = PanelState.FullyOpened;
                  } else if (topMargin == computeMarginForState(PanelState.Opened)) {
                    state = PanelState.Opened;
                  } else if (topMargin == computeMarginForState(PanelState.Closed)) {
                    state = PanelState.Closed;
                  }
                }
              }
            });
  }

  /**
   * Returns -1 for a state that matches no branch, such as null. Example: with a height of 2000,
   * percent 0.3 and 200dp equal to 525px, Opened is 600. With a header of 150 and minClosedHeight
   * 100, Closed is 2000-250=1750.
   */
  private int computeMarginForState(PanelState state) {
    int result = -1;
    if (state == PanelState.FullyOpened) {
      result = 0;
    } else if (state == PanelState.Opened) {
      double openedMargin = (int) (getHeight() * openedStatePercent);
      result =
              (int)
                      (openedMargin < ViewUtilsKt.dpToPx(200.0F)
                              ? ViewUtilsKt.dpToPx(200.0F)
                              : openedMargin);
    } else if (state == PanelState.Closed) {
      int desiredHeightPx = headerView.getHeight() + minClosedHeight;
      // Clamps a negative minClosedHeight so the Closed margin never hides part of the header.
      if (desiredHeightPx < headerView.getHeight()) desiredHeightPx = headerView.getHeight();
      result = getHeight() - desiredHeightPx;
    }

    return result;
  }

  /**
   * Does nothing until a header exists, so setHeaderView is what enables dragging.
   */
  private void attachTouchListener() {
    if (headerView == null) {
      return;
    }

    headerView.setOnTouchListener(
            new OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int pointerId = 0;
                switch (action & MotionEvent.ACTION_MASK) {
                  case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                  // If the tracked pointer lifts, tracking moves to the other of the first two
                  // pointers (index 0 or 1), and lastY is reset to avoid a jump.
                  case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex =
                            (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                      lastY = event.getY(newPointerIndex);
                      activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;

                  case MotionEvent.ACTION_DOWN:
                    // touches starting in the header's corner areas are not handled here
                    if ((event.getY() < ViewUtilsKt.dpToPx(80.0F)
                            && event.getX() < ViewUtilsKt.dpToPx(100.0F))
                            || (event.getY() < ViewUtilsKt.dpToPx(38.0F)
                            && event.getX() > headerView.getWidth() - ViewUtilsKt.dpToPx(38.0F))
                            || (event.getY() > ViewUtilsKt.dpToPx(38.0F)
                            && event.getX() > headerView.getWidth() - ViewUtilsKt.dpToPx(38.0F))) {
                      // Returning false leaves the event to the header's own handling.
                      ignoreTouches = true;
                      return false;
                    } else {
                      ignoreTouches = false;
                    }

                    // One tracker is reused across gestures and cleared on each down.
                    if (velocityTracker == null) {
                      velocityTracker = VelocityTracker.obtain();
                    } else {
                      velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    final float y = event.getY();
                    // Screen coordinates are kept so total travel can be measured from the down
                    // point, independent of the header's position.
                    rawDownY = event.getRawY();
                    rawDownX = event.getRawX();

                    lastY = y;
                    accumulatedDy = 0;
                    activePointerId = event.getPointerId(0);
                    break;

                  case MotionEvent.ACTION_MOVE:
                    if (ignoreTouches) {
                      return false;
                    }

                    if (horizontalDrag) {
                      return true;
                    }

                    velocityTracker.addMovement(event);
                    pointerIndex = event.findPointerIndex(activePointerId);
                    final float y1 = event.getY(pointerIndex);
                    final float dy2 = y1 - lastY;
                    accumulatedDy += dy2;
                    lastY = y1;

                    // Direction is judged on total travel from the down point, not on the last
                    // step, and only once it exceeds the touch slop.
                    final float dY = event.getRawY() - rawDownY;
                    final float dX = event.getRawX() - rawDownX;
                    if (Math.abs(dY) > touchSlop || Math.abs(dX) > touchSlop) {
                      // Angles within 45 degrees of horizontal count as horizontal. For example,
                      // dX=30 and dY=10 give about 18 degrees, which is horizontal; dX=5 and
                      // dY=-40 give about -97 degrees, which drags the panel.
                      final double angle = Math.toDegrees(Math.atan2(dY, dX));

                      if (angle >= -45 && angle <= 45) {
                        horizontalDrag = true;
                        return true;
                      } else if ((angle <= -135 && angle >= -180)
                              || (angle >= 135 && angle <= 180)) {
                        horizontalDrag = true;
                        return true;
                      } else {
                        // The margin is clamped between FullyOpened (0) and Closed, and either
                        // bound is replaced by Opened when targetState removes that anchor.
                        panelParams.topMargin += accumulatedDy;
                        if (targetState == PanelState.FullyOpened) {
                          if (panelParams.topMargin < computeMarginForState(PanelState.Opened)) {
                            panelParams.topMargin = computeMarginForState(PanelState.Opened);
                          }
                        } else {
                          if (panelParams.topMargin
                                  < computeMarginForState(PanelState.FullyOpened)) {
                            panelParams.topMargin = computeMarginForState(PanelState.FullyOpened);
                          }
                        }

                        if (targetState == PanelState.Closed) {
                          if (panelParams.topMargin > computeMarginForState(PanelState.Opened)) {
                            panelParams.topMargin = computeMarginForState(PanelState.Opened);
                          }
                        } else {
                          if (panelParams.topMargin > computeMarginForState(PanelState.Closed)) {
                            panelParams.topMargin = computeMarginForState(PanelState.Closed);
                          }
                        }

                        // Setting the params triggers the relayout that moves the panel.
                        slidingPanel.setLayoutParams(panelParams);
                      }
                    }
                    break;

                  case MotionEvent.ACTION_UP:
                    if (ignoreTouches) {
                      return false;
                    }

                    // A horizontal gesture ends without any snap.
                    if (horizontalDrag) {
                      horizontalDrag = false;
                      return true;
                    }

                    activePointerId = INVALID_POINTER;

                    final float dY2 = event.getRawY() - rawDownY;
                    int finishMargin = -1;

                    // A negative dY2 means an upward swipe. Closed plus up goes to Opened. Opened
                    // plus up goes to FullyOpened, or stays at Opened when FullyOpened is removed.
                    // Opened plus down goes to Closed, or to Opened when Closed is removed.
                    // FullyOpened plus down goes to Opened. Other pairs leave -1 and start no
                    // animation. Travel beyond three quarters of the height uses the nearest
                    // anchor instead.
                    if (Math.abs(dY2) > touchSlop) {
                      if (Math.abs(dY2) > getHeight() * 3 / 4) {
                        finishMargin = getClosestAnchor();
                      } else if (state == PanelState.Closed && dY2 < 0) {
                        finishMargin = computeMarginForState(PanelState.Opened);
                      } else if (state == PanelState.Opened) {
                        if (dY2 < 0) {
                          finishMargin =
                                  targetState == PanelState.FullyOpened
                                          ? computeMarginForState(PanelState.Opened)
                                          : computeMarginForState(PanelState.FullyOpened);
                        } else if (targetState == PanelState.Closed) {
                          finishMargin = computeMarginForState(PanelState.Opened);
                        } else {
                          finishMargin = computeMarginForState(PanelState.Closed);
                        }
                      } else if (state == PanelState.FullyOpened && dY2 > 0) {
                        finishMargin = computeMarginForState(PanelState.Opened);
                      }
                    } else if (dY2 != 0) {
                      finishMargin = getClosestAnchor();
                    } else {
                      return false;
                    }

                    if (finishMargin != -1)
                      animateTopMargin(panelParams.topMargin, finishMargin);
                    break;

                  // Cancel only resets the pointer; the panel stays where the drag left it.
                  case MotionEvent.ACTION_CANCEL:
                    activePointerId = INVALID_POINTER;
                    break;
                }

                return true;
              }
            });
  }

  /**
   * The boundaries are shifted up by a quarter of the height. For example, with a height of 2000,
   * Opened 600, Closed 1750 and a divider of 500, a margin below 100 goes to FullyOpened, one
   * between 100 and 1250 goes to Opened, and a larger one goes to Closed, with targetState
   * substitutions.
   */
  private int getClosestAnchor() {
    final int divider = getHeight() / 4;

    if (panelParams.topMargin < computeMarginForState(PanelState.Opened) - divider) {
      return targetState == PanelState.FullyOpened
              ? computeMarginForState(PanelState.Opened)
              : computeMarginForState(PanelState.FullyOpened);
    } else if (panelParams.topMargin > computeMarginForState(PanelState.Opened) - divider
            && panelParams.topMargin < computeMarginForState(PanelState.Closed) - divider) {
      return computeMarginForState(PanelState.Opened);
    } else {
      return targetState == PanelState.Closed
              ? computeMarginForState(PanelState.Opened)
              : computeMarginForState(PanelState.Closed);
    }
  }

  /**
   * Only the XML-inflation constructor exists, so setup relies on onFinishInflate.
   */
  public SlidingUpLayoutWithHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
