package dranelio.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button images that change with the button's state, from drawable resource ids.
 */
public class StateDrawableHelper {

    /**
     * pressed while touched, focused while focused, normal otherwise.
     */
    public static Drawable getStateListDrawable(Context context, int pressed, int normal, int focused) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressed));
        states.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(focused));
        states.addState(new int[]{}, context.getResources().getDrawable(normal));
        return states;
    }

    /**
     * As above, with disabled shown while the button is not enabled.
     */
    public static Drawable getStateListDrawable(Context context, int pressed, int normal, int focused, int disabled) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(disabled));
        states.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressed));
        states.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(focused));
        states.addState(new int[]{}, context.getResources().getDrawable(normal));
        return states;
    }
}
