/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks that carry the child view
 * and its adapter position. A GestureDetector classifies the touches: taps are reported from
 * onInterceptTouchEvent, long presses from onLongPress.
 */
package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private OnItemClickListener itemClickListener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
        gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector report true for a tap's up event, which is the
            // signal the intercept check waits for.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if (childView != null && RecyclerItemClickListener.this.itemClickListener != null){
                    // getChildAdapterPosition may give RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating, and that value reaches the callback unchanged.
                    RecyclerItemClickListener.this.itemClickListener.onItemLongClick(childView,recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);

    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(),e.getY());
        // The checks short-circuit, so the detector only sees events that land on a child view.
        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)){
            itemClickListener.onItemClick(childView,rv.getChildAdapterPosition(childView));
        }
        // Returning false leaves every touch with RecyclerView, so scrolling still works and
        // onTouchEvent never runs.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
