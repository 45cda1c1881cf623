package com.zenralix.mbroadcast.thinappthirtyone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups can open and close with an animation: the group's visible
 * child rows slide down and fade in after an expand, and slide up and fade out before a collapse.
 * It works with any ExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands the group, then animates its child rows in once they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        post(new Runnable() {
            @Override
            public void run() {
                for (View child : visibleChildViews(groupPos)) {
                    child.startAnimation(makeAnimation(true));
                }
            }
        });
        return expanded;
    }

    /**
     * Animates the group's visible child rows out, then collapses the group. With no child row on
     * screen the group collapses at once.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        final List<View> children = visibleChildViews(groupPos);
        if (children.isEmpty()) {
            return collapseGroup(groupPos);
        }
        for (int i = 0; i < children.size(); i++) {
            Animation animation = makeAnimation(false);
            if (i == children.size() - 1) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The rows are recycled after the collapse, so they must not
                                // keep the faded-out state.
                                for (View child : children) {
                                    child.clearAnimation();
                                }
                                collapseGroup(groupPos);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            children.get(i).startAnimation(animation);
        }
        return true;
    }

    /**
     * The child rows of the group that are on screen now, top to bottom.
     */
    private List<View> visibleChildViews(int groupPos) {
        List<View> views = new ArrayList<>();
        if (getExpandableListAdapter() == null || !isGroupExpanded(groupPos)) {
            return views;
        }
        int count = getExpandableListAdapter().getChildrenCount(groupPos);
        for (int childPos = 0; childPos < count; childPos++) {
            int flatPos = getFlatListPosition(getPackedPositionForChild(groupPos, childPos));
            View view = getChildAt(flatPos - getFirstVisiblePosition());
            if (view != null && flatPos >= getFirstVisiblePosition()) {
                views.add(view);
            }
        }
        return views;
    }

    private Animation makeAnimation(boolean in) {
        AnimationSet set = new AnimationSet(true);
        if (in) {
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f));
        } else {
            set.addAnimation(new AlphaAnimation(1f, 0f));
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
            // Keeps the rows hidden between the end of the animation and the collapse.
            set.setFillAfter(true);
        }
        set.setDuration(ANIMATION_DURATION);
        return set;
    }
}
