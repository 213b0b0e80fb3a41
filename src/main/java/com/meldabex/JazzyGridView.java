/*
 * Animates grid cells as they scroll into view. A scroll listener installed at construction tracks
 * whether the user is scrolling and which range of positions is visible. onItemsScrolled compares
 * each new range with the previous one to find newly shown items. Each new item gets the current
 * ItemAnimation, run for 300 ms with an accelerate-decelerate curve, using direction -1 at the top
 * and 1 at the bottom.
 */
package com.meldabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;

import com.meldabex.animations.AlternateSlide;
import com.meldabex.animations.FadeIn;
import com.meldabex.animations.NoAnimation;
import com.meldabex.animations.RotateXTranslateDouble;
import com.meldabex.animations.RotateXTranslateNegative;
import com.meldabex.animations.RotateXTranslateY;
import com.meldabex.animations.RotateXYZ;
import com.meldabex.animations.RotateY180;
import com.meldabex.animations.RotateYFromLeft;
import com.meldabex.animations.RotateZ;
import com.meldabex.animations.ScaleFadeTranslate;
import com.meldabex.animations.ScaleIn;
import com.meldabex.animations.SlideInFromLeft;
import com.meldabex.animations.TranslateYHalf;

/**
 * A GridView that runs the chosen ItemAnimation on each item scrolling into view while the user
 * scrolls.
 */
public class JazzyGridView extends GridView {

    private static final long DURATION = 300;

    private ItemAnimation itemAnimation = new NoAnimation();
    /**
     * True from the start of a touch or fling until the scroll returns to idle, so scroll
     * callbacks caused by layout or data changes animate nothing.
     */
    private boolean scrolling;
    /**
     * Stays -1 until the first scroll callback, which only records the range.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;

    public JazzyGridView(Context context) {
        super(context);
        init();
    }

    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JazzyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The listener is set through super; a later setOnScrollListener call replaces it, and the
        // animations stop.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first position of 8 with 12 items visible gives a last position
                // of 19.
                onItemsScrolled(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
            }
        });
    }

    /**
     * Picks the animation by index: 0 NoAnimation, 1 ScaleIn, 2 RotateXTranslateY,
     * 3 RotateYFromLeft, 4 SlideInFromLeft, 5 RotateXTranslateDouble, 6 RotateXTranslateNegative,
     * 7 RotateY180, 8 RotateZ, 9 ScaleFadeTranslate, 10 AlternateSlide, 11 FadeIn, 12 RotateXYZ,
     * 13 TranslateYHalf; any other index gives NoAnimation.
     */
    public void setTransitionEffect(int effect) {
        ItemAnimation[] animations = { new NoAnimation(), new ScaleIn(), new RotateXTranslateY(),
                new RotateYFromLeft(), new SlideInFromLeft(), new RotateXTranslateDouble(),
                new RotateXTranslateNegative(), new RotateY180(), new RotateZ(), new ScaleFadeTranslate(),
                new AlternateSlide(), new FadeIn(), new RotateXYZ(), new TranslateYHalf() };
        itemAnimation = effect >= 0 && effect < animations.length ? animations[effect] : new NoAnimation();
    }

    private void onItemsScrolled(int first, int last) {
        if (scrolling && firstVisible != -1) {
            // Example of scrolling up: the old range is 10..21 and the new one is 8..19. This loop
            // animates 8 and 9 with direction -1, and the next loop starts at max(22, 8) = 22,
            // past 19, so it does nothing.
            for (int position = first; position < firstVisible && position <= last; position++) {
                // getChildAt takes an index among the visible children, hence the position minus
                // first.
                animateItem(getChildAt(position - first), position, -1);
            }
            // Example of scrolling down from 10..21 to 12..23: the first loop is empty because 12
            // is not below 10, and this loop animates 22 and 23 with direction 1.
            for (int position = Math.max(lastVisible + 1, first); position <= last; position++) {
                animateItem(getChildAt(position - first), position, 1);
            }
        }
        firstVisible = first;
        lastVisible = last;
    }

    private void animateItem(View item, int position, int scrollDirection) {
        if (item == null) {
            return;
        }
        // Any running animation is cancelled first, because grid cells are recycled and may still
        // be moving from an earlier position.
        item.animate().cancel();
        itemAnimation.setInitialState(item, position, scrollDirection);
        ViewPropertyAnimator animator = item.animate().setDuration(DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        itemAnimation.animateTo(item, position, scrollDirection, animator);
        animator.start();
    }
}
