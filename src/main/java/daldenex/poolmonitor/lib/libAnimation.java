/*
 * Starts a one-off alpha animation on a view to mark a tap, either between the given alphas or, by
 * default, from fully opaque to 0.7.
 */
package daldenex.poolmonitor.lib;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class libAnimation {

    public static void addClickAnimationEvent(View v, float fromAlpha, float toAlpha) {
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        v.startAnimation(alpha);
    }

    public static void addClickAnimationEvent(View v) {

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.7f);
        v.startAnimation(alpha);

    }


}
