package daldenex.poolmonitor.components.Toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts by kind of message. Each returns the Toast unshown, so the caller calls show().
 */
public class Toasty {

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
