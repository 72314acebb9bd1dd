package com.jalrolix.bss.viettelpos.vtc.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

/**
 * A floating button that hides while the list named by setScrollableViewId scrolls down and
 * shows again when it scrolls back up.
 */
public class FloatingView extends Button {

    private int lastFirst;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollableViewId(int id) {
        View root = getRootView();
        View list = root != null ? root.findViewById(id) : null;
        if (list instanceof AbsListView) {
            ((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (first > lastFirst) {
                        setVisibility(View.INVISIBLE);
                    } else if (first < lastFirst) {
                        setVisibility(View.VISIBLE);
                    }
                    lastFirst = first;
                }
            });
        }
    }
}
