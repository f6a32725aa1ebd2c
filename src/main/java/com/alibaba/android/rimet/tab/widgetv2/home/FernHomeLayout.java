/*
 * Builds spring animations on a view's layout width through a property that reads and writes
 * LayoutParams.width. Each animation frame sets a new width and requests layout.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * The home's spring animations.
 */
public class FernHomeLayout {
    private static final FloatPropertyCompat<View> WIDTH = new FloatPropertyCompat<View>("width") {
        @Override
        public float getValue(View view) {
            // MATCH_PARENT and WRAP_CONTENT are negative, so in those cases the animation starts
            // from the view's measured width.
            int width = view.getLayoutParams().width;
            return width >= 0 ? width : view.getWidth();
        }

        @Override
        public void setValue(View view, float value) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The cast truncates, so 120.7 becomes 120 px. setLayoutParams is needed for the new
            // width to take effect.
            params.width = (int) value;
            view.setLayoutParams(params);
        }
    };

    /** A spring on the view's layout width; animateToFinalPosition(width) starts it. */
    public static SpringAnimation createWidthSpringAnimation(View view, float stiffness, float dampingRatio) {
        SpringAnimation animation = new SpringAnimation(view, WIDTH);
        // Stiffness and damping ratio come straight from the caller and are not checked.
        animation.setSpring(new SpringForce().setStiffness(stiffness).setDampingRatio(dampingRatio));
        return animation;
    }
}
