/*
 * Hides the soft keyboard when the user taps anywhere outside a text field. setKeyBoard stores the
 * activity and its InputMethodManager in the one static instance, then walks the whole view tree
 * from the decor view. It attaches a touch listener to every view that is not an EditText. A touch
 * whose down and up points differ by at most 5 pixels on each axis counts as a tap and hides the
 * keyboard from the focused view. A separate path resizes the content's first child to the visible
 * window height as the keyboard appears or disappears. That path is driven by a global layout
 * listener and needs AndroidBug5497Workaround to run first to fill mChildOfContent and
 * frameLayoutParams.
 */
package com.welderix.quintafabiana.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class ControlKeyBoard {
    /**
     * There is one shared instance. Calling setKeyBoard for another activity overwrites activity
     * and inputMethodManager, so every listener then acts on the latest activity.
     */
    public static ControlKeyBoard control;
    static {
        control = new ControlKeyBoard();
    }

    public static ControlKeyBoard getKontrol() {
        return control;
    }

    private InputMethodManager inputMethodManager;
    private Activity activity;
    private FrameLayout.LayoutParams frameLayoutParams;
    private View mChildOfContent;
    /**
     * Last visible height seen by the layout listener. It starts at 0, so the first layout pass
     * with a nonzero height triggers a resize.
     */
    private int usableHeightPrevious;

    public void setKeyBoard(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only views present at this moment get listeners, so views added later are not covered
        // unless setKeyBoard is called again.
        setupUI(activity.getWindow().getDecorView().getRootView());
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                float startX, startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float stopX = event.getX();
                            float stopY = event.getY();
                            if (isAClick(startX, stopX, startY, stopY)) {
                                show_Hide();
                            }
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        // Movement over 5 on either axis counts as a drag. For example, down at (100,200) and up
        // at (103,204) is a tap, while up at (100,207) is not.
        return !(differenceX > 5 || differenceY > 5);
    }

    private void show_Hide() {
        // With no focused view there is no window token to hide from, so nothing happens.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

        }
    }

    private void AndroidBug5497Workaround(Activity activity) {

        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The layout params must be captured here because possiblyResizeChildOfContent writes to
        // them on each later layout pass.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height is read as the keyboard. With a
            // 1920 root and 1100 visible, the difference of 820 exceeds 480, so the child height
            // becomes 1100. With 1800 visible, the difference of 120 is below 480, so the height
            // resets to 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Recording the height only after a change means the layout pass caused by
            // requestLayout sees equal heights and does not resize again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the part of the window not covered by system bars or the keyboard.
        return (r.bottom - r.top);
    }
}
