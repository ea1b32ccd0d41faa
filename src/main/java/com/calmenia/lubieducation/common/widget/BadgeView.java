/*
 * Inserts itself beside a target view. It replaces the target in its parent with a FrameLayout
 * holding the target and then the badge, so the badge draws on top. The container takes the
 * target's index, layout params and id, so the layout keeps the same slot and lookups by that id
 * find the container. The badge starts hidden; show applies the chosen corner as gravity and makes
 * it visible.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标视图包进 FrameLayout，在其一角显示数字；show/hide 控制显示
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left as it is, and the badge is not added to any view.
        if (parent == null) return;
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        container.setId(target.getId());
        // The id moves to the container, and the target is left with NO_ID.
        target.setId(View.NO_ID);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            // Any other value, including POSITION_TOP_RIGHT, gives the top-right corner.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Layout params are rebuilt on every show, so a setBadgePosition call takes effect at the
        // next show.
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
