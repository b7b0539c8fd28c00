/*
 * Maps a fling on a view to one of four swipe hooks, which do nothing unless a subclass overrides
 * them. The touch listener passes each event to a GestureDetector.
 */
package com.elletia.videomeganabadale;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on the view into a swipe in its main direction: onSwipeTop, onSwipeBottom,
 * onSwipeLeft or onSwipeRight.
 */
public class COM_ELLETIA_OnSwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public COM_ELLETIA_OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the view receive the rest of the gesture;
                // without it no fling is reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The longer axis wins, and equal distances count as vertical. A move of dx 400,
                // dy 0 calls onSwipeRight, while a positive dy, which is downward on screen, calls
                // onSwipeBottom.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
