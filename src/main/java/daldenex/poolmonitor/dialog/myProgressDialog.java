/*
 * A progress dialog whose description text and optional cancel label can be configured through
 * chained setters that return the dialog. Each setter stores its value in a field and applies it
 * to the view only if that view already exists. onCreate inflates the layout and then replays
 * every stored value, so setters work both before and after the dialog is shown. A click on the
 * cancel label plays a click animation and passes the dialog to the registered listener.
 */
package daldenex.poolmonitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libAnimation;

public class myProgressDialog extends Dialog implements View.OnClickListener{

    /**
     * Callback that receives the dialog whose cancel label was clicked.
     */
    public interface OnDialogClickListener{
        void onClick(myProgressDialog dialog);
    }

    public OnDialogClickListener mCancelClickListener;
    public Context context;

    /**
     * Null until onCreate inflates the layout, which is why the setters check for null before
     * touching these views.
     */
    TextView textDesc, textCancel;
    /**
     * Mirrors the value last passed to setCancelable through setCancelableDialog, and is replayed
     * in onCreate.
     */
    public boolean bCancelable;
    String mTextDesc;
    String mTextCancel;
    boolean bShowCancel;

    public myProgressDialog setCancelClickListener(OnDialogClickListener onDialogClickListener){
        mCancelClickListener = onDialogClickListener;
        return myProgressDialog.this;
    }

    @Override
    public void onClick(View v) {
        // Only text_cancel has this listener attached, but the id check keeps other views from
        // triggering the callback.
        if(v.getId() == R.id.text_cancel)
        {
            // With no listener set, the click is ignored and no animation plays.
            if(mCancelClickListener == null)
                return;

            libAnimation.addClickAnimationEvent(v);
            mCancelClickListener.onClick(myProgressDialog.this);
        }
    }

    public myProgressDialog setDescriptionText(String text)
    {
        mTextDesc = text;
        // A null text is stored but never applied, so the layout's own text stays. This is the
        // path onCreate takes when no description was ever set.
        if(textDesc != null && text != null)
            textDesc.setText(text);

        return myProgressDialog.this;
    }

    public myProgressDialog setCancelText(String text)
    {
        mTextCancel = text;
        if(textCancel != null && text != null)
            textCancel.setText(text);

        return myProgressDialog.this;
    }

    public myProgressDialog setShowCancelButton(boolean bShow)
    {
        bShowCancel = bShow;
        if(textCancel != null) {
            // true shows the label, and false uses GONE, which removes it from the layout so it
            // takes no space.
            if (bShow == true)
                textCancel.setVisibility(View.VISIBLE);
            else
                textCancel.setVisibility(View.GONE);
        }

        return myProgressDialog.this;
    }

    public myProgressDialog setCancelableDialog(boolean bCancelable)
    {
        this.bCancelable = bCancelable;
        // Dialog.setCancelable needs no view, so it is applied immediately, unlike the other
        // setters.
        setCancelable(bCancelable);
        return myProgressDialog.this;
    }

    public myProgressDialog(Context c){
        super(c);
        // Must be requested before any content is set, which is why it runs in the constructor
        // rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults: the dialog is cancelable and the cancel label is hidden until
        // setShowCancelButton(true) is called.
        bCancelable = true;
        bShowCancel = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_progress_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textDesc = findViewById(R.id.text_progressbar);

        textCancel = findViewById(R.id.text_cancel);
        textCancel.setOnClickListener(this);

        // Replays the values stored by setters called before show, now that the views exist.
        setDescriptionText(mTextDesc);
        setCancelableDialog(bCancelable);
        setCancelText(mTextCancel);
        setShowCancelButton(bShowCancel);
    }
}
