/*
 * Title-less dialog base whose fluent setters store each value in a field and push it to its view
 * at once, but only if that view field is already assigned. build() replays every stored value
 * through the same setters, so it should be called after the view fields are bound. resizeDialog
 * sizes the window as a fraction of the screen, and the click listeners are only stored here.
 * Defaults are 80% size, cancelable, cancel button shown, extra button hidden and automatic
 * height.
 */
package daldenex.poolmonitor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import daldenex.poolmonitor.lib.libConvert;

public class baseDialog extends Dialog {

    /**
     * Fraction of the screen used by resizeDialog; the default 0.80 gives 80% of the width.
     */
    public float dialog_size;
    public Context context = null;
    public baseDialog(Context context) {
        super(context);
        this.context = context;
        // Title removal is requested here in the constructor, since the window feature must be set
        // before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.dialog_size = 0.80F; //80%
        this.bCancelable = true;
        this.bShowCancel = true;
        this.bShowOther = false;
        this.bAutoHeight = true;
    }

    /**
     * Each text setter follows the same rule: store the value, and apply it only when both the
     * view and the value are non-null, so a null leaves the view's current text.
     */
    public baseDialog setTitleText(String value) {
        mTextTitle = value;
        if (textTitle != null && mTextTitle != null) {
            textTitle.setText(mTextTitle);
        }

        return this;
    }

    public baseDialog setImageText(String value) {
        mTextImage = value;
        if (textImage != null && mTextImage != null) {
            textImage.setText(mTextImage);
        }

        return this;
    }

    /**
     * Parses the text as HTML and resets descAlign to CENTER_HORIZONTAL, but does not apply any
     * gravity to the view; only the two-argument overload does that.
     */
    public baseDialog setDescriptionText(String value) {
        mTextDesc = value;
        descAlign = Gravity.CENTER_HORIZONTAL;

        if (textDesc != null && mTextDesc != null) {
            textDesc.setText(Html.fromHtml(mTextDesc));
        }

        return this;
    }

    public baseDialog setDescriptionText(String value, int align) {
        mTextDesc = value;
        descAlign = align;

        if (textDesc != null && mTextDesc != null) {
            textDesc.setText(Html.fromHtml(mTextDesc));
            textDesc.setGravity(descAlign);
        }
        return this;
    }

    public baseDialog setInputType(int value) {
        return this;
    }

    public baseDialog setCancelText(String value) {
        mNoText = value;
        if (btnNo != null && mNoText != null) {
            btnNo.setText(mNoText);
        }

        return this;
    }

    public baseDialog setConfirmText(String value) {
        mYesText = value;
        if (btnYes != null && mYesText != null) {
            btnYes.setText(mYesText);
        }

        return this;
    }

    public baseDialog setOtherText(String value) {
        mOtherText = value;
        if (btnOther != null && mOtherText != null) {
            btnOther.setText(mOtherText);
        }

        return this;
    }

    public Drawable bgCancel;
    public Drawable bgConfirm;
    public Drawable bgOther;
    public String titleBgColor;
    public String titleFgColor;
    public boolean bCancelable;
    public boolean bShowCancel;
    public boolean bShowOther;
    public boolean bAutoHeight;


    public LinearLayout layout_title;
    public TextView textTitle;
    public TextView textDesc;
    public TextView textImage;
    public TextView btnNo;
    public TextView btnYes;
    public TextView btnOther;
    public String mTextTitle;
    public String mTextImage;
    public String mTextDesc;
    // -1 means no alignment was chosen yet
    public int descAlign = -1;
    public String mNoText;
    public String mYesText;
    public String mOtherText;

    public baseDialog showCancelButton(boolean value) {
        bShowCancel = value;
        if (btnNo != null) {
            btnNo.setVisibility(bShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public baseDialog showOtherButton(boolean value) {
        bShowOther = value;
        if (btnOther != null) {
            if (bShowOther) {
                btnOther.setVisibility(View.VISIBLE);
            } else {
                btnOther.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public baseDialog showNoteTitle(boolean value) {
        return this;
    }

    /**
     * Only stores the flag; it takes effect the next time resizeDialog runs.
     */
    public baseDialog setAutoHeight(boolean value) {
        bAutoHeight = value;

        return this;
    }

    public baseDialog setCancelBackground(Drawable value) {
        bgCancel = value;
        if (btnNo != null && bgCancel != null) {
            btnNo.setBackground(bgCancel);
        }
        return this;
    }

    public baseDialog setConfirmBackground(Drawable value) {
        bgConfirm = value;
        if (btnYes != null && bgConfirm != null) {
            btnYes.setBackground(bgConfirm);
        }
        return this;
    }

    public baseDialog setOtherBackground(Drawable value) {
        bgOther = value;
        if (btnOther != null && bgOther != null) {
            btnOther.setBackground(bgOther);
        }
        return this;
    }

    /**
     * Colours are strings converted by libConvert.colorToInt; background and text colour are
     * applied independently, so either one may be null.
     */
    public baseDialog setTitleColor(String BgColor, String FgColor) {
        titleBgColor = BgColor;
        titleFgColor = FgColor;

        if (layout_title != null && titleBgColor != null) {
            layout_title.setBackgroundColor(libConvert.colorToInt(titleBgColor));
        }

        if (textTitle != null && titleFgColor != null) {
            textTitle.setTextColor(libConvert.colorToInt(titleFgColor));
        }
        
        return this;
    }

    /**
     * Unlike most setters, this applies the value to the dialog at once, with no view check.
     */
    public baseDialog setCancelableDialog(boolean value) {
        bCancelable = value;
        this.setCancelable(bCancelable);

        return this;
    }

    /**
     * Example: on a 1080x1920 screen at 0.80, the width becomes 864 and the height 1536; the
     * height is applied only when bAutoHeight is false, otherwise the current window height is
     * kept from the copied attributes.
     */
    public void resizeDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());

        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;

        int dialogHeight = (int) (windowHeight * dialog_size);
        lp.width = (int) (windowWidth * dialog_size);

        if (!bAutoHeight) {
            lp.height = dialogHeight;
        }

        getWindow().setAttributes(lp);
    }

    public baseDialog build() {
        setTitleText(mTextTitle);
        setImageText(mTextImage);
        // On the first build, -1 picks the one-argument overload, which sets descAlign to
        // CENTER_HORIZONTAL, so any later build goes through the two-argument branch and also
        // applies that gravity.
        if (descAlign == -1) {
            setDescriptionText(mTextDesc);
        } else {
            setDescriptionText(mTextDesc, descAlign);
        }

        setCancelText(mNoText);
        setConfirmText(mYesText);
        setOtherText(mOtherText);
        showCancelButton(bShowCancel);
        showOtherButton(bShowOther);

        setCancelBackground(bgCancel);
        setConfirmBackground(bgConfirm);
        setOtherBackground(bgOther);
        setTitleColor(titleBgColor, titleFgColor);

        setCancelable(bCancelable);
        setAutoHeight(bAutoHeight);

        return this;
    }

    /**
     * Nothing in this class calls these listeners; they are only stored by the setters below.
     */
    public OnDialogClickListener mYesClickListener;
    public OnDialogClickListener mOtherClickListener;
    public OnDialogClickListener mCancelClickListener;
    public String strInput1;
    public String strInput2;

    public baseDialog setCancelClickListener(OnDialogClickListener value) {
        mCancelClickListener = value;
        return this;
    }

    public baseDialog setConfirmClickListener(OnDialogClickListener value) {
        mYesClickListener = value;
        return this;
    }

    public baseDialog setOtherClickListener(OnDialogClickListener value) {
        mOtherClickListener = value;
        return this;
    }

    /**
     * The dialog passes itself to the handler, so the handler can read its fields or dismiss it.
     */
    public interface OnDialogClickListener {
        void onClick(baseDialog sDialog);
    }

}
