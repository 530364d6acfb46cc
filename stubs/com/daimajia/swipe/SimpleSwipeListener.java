/*
 * Stand-in for the listener of the SwipeLayout library (com.daimajia.swipe, not served by the
 * registry): a SwipeLayout row reports here when it starts to open, is open, and is closed.
 */
package com.daimajia.swipe;

/**
 * Unlike the library's SimpleSwipeListener, which implements SwipeLayout.SwipeListener and also
 * has onStartClose, onUpdate and onHandRelease, this stub is a plain class with only these three
 * callbacks.
 */
public class SimpleSwipeListener {

    public void onStartOpen(SwipeLayout layout) {
    }

    public void onOpen(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
