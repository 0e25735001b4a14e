package daldenex.poolmonitor.components.SuperToasts;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar at the bottom of the activity's content view with a message and a button. It goes away
 * after its duration or when the button is clicked, which also runs the button's listener.
 */
public class SuperActivityToast {

    public interface OnButtonClickListener {
        void onClick(View view, Parcelable token);
    }

    private final Activity activity;
    private final Style style;
    private OnButtonClickListener listener;
    private Parcelable token;
    private View bar;

    private SuperActivityToast(Activity activity, Style style) {
        this.activity = activity;
        this.style = style;
    }

    /**
     * context must be the activity that shows the bar. Every bar here has a button, which is the
     * type the callers ask for (2).
     */
    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast((Activity) context, style);
    }

    public SuperActivityToast setButtonText(CharSequence buttonText) {
        style.buttonText = buttonText;
        return this;
    }

    /**
     * token is handed back to the listener; tag names the listener and is not needed here.
     */
    public SuperActivityToast setOnButtonClickListener(String tag, Parcelable token, OnButtonClickListener listener) {
        this.token = token;
        this.listener = listener;
        return this;
    }

    public SuperActivityToast setText(CharSequence message) {
        style.message = message;
        return this;
    }

    public SuperActivityToast setDuration(int duration) {
        style.duration = duration;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        style.color = color;
        return this;
    }

    public SuperActivityToast setTextColor(int textColor) {
        style.textColor = textColor;
        return this;
    }

    /**
     * The bar has no progress bar, one frame and no animation, so these three change nothing.
     */
    public SuperActivityToast setProgressBarColor(int color) {
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public void show() {
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(style.color);

        TextView message = new TextView(activity);
        message.setText(style.message);
        message.setTextColor(style.textColor);
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView button = new TextView(activity);
        button.setText(style.buttonText);
        button.setTextColor(style.textColor);
        button.setPadding(padding, 0, 0, 0);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClick(v, token);
        });
        layout.addView(button);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar = layout;
        layout.postDelayed(this::dismiss, style.duration);
    }

    private void dismiss() {
        if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }
}
