/*
 * A typed alert dialog with up to three buttons, whose icon glyph and colour are chosen from an
 * integer type constant, and whose button clicks go to optional listeners. onCreate inflates the
 * layout and makes the window full width. It then calls updateUi, which looks up the inherited
 * view fields, registers this dialog as the click handler for all three buttons and makes the
 * window background transparent. updateUi then runs the inherited build and resizeDialog steps,
 * and finally createDialog sets the icon. Both constructors make the dialog cancelable, and the
 * second also stores dialog_size in the inherited field before onCreate runs.
 */
package daldenex.poolmonitor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseDialog;

public class myAlertDialog extends baseDialog implements View.OnClickListener {
    /**
     * Values for dialog_type, read only by the switch in createDialog. A value outside 0 to 7
     * matches no case, so the icon view keeps whatever the layout gives it.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int QUESTION_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;
    public static final int HISTORY_TYPE = 6;
    public static final int REVIEW_TYPE = 7;

    /**
     * Set once by a constructor and read in createDialog when the dialog is created.
     */
    int dialog_type;

    public myAlertDialog(Context context, int dialog_type){
        super(context);
        setCancelable(true);
        this.dialog_type = dialog_type;
    }

    public myAlertDialog(Context context, int dialog_type, float dialog_size){
        super(context);
        setCancelable(true);
        this.dialog_type = dialog_type;
        // dialog_size is declared in baseDialog. It is assigned here, before onCreate, so it is
        // already set when updateUi calls the inherited steps.
        this.dialog_size = dialog_size;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_alert_dialog);
        // Width fills the screen and height wraps the content. This runs after setContentView,
        // once the window holds the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because updateUi's findViewById lookups need the inflated
        // views.
        updateUi();
    }

    private void updateUi(){
        // These view and button fields are inherited from baseDialog and are filled here for use
        // by build and createDialog.
        textImage = findViewById(R.id.label_image);
        textTitle = findViewById(R.id.label_title);
        textDesc = findViewById(R.id.label_desc);

        btnYes = findViewById(R.id.btn_submit);
        // All three buttons share this one listener, and onClick tells them apart by view id.
        btnYes.setOnClickListener(this);
        btnNo = findViewById(R.id.btn_cancel);
        btnNo.setOnClickListener(this);
        btnOther = findViewById(R.id.btn_other);
        btnOther.setOnClickListener(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The inherited build and resizeDialog run before createDialog, so the icon is set last.
        build();
        resizeDialog();
        createDialog();
    }

    private void createDialog(){

        switch (dialog_type){
            case NORMAL_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_info_circle));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_blue));
                break;
            }

            case ERROR_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_times));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_red));
                break;
            }

            case SUCCESS_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_check));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_green));
                break;
            }

            case WARNING_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_exclamation_triangle));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_orange));
                break;
            }

            case QUESTION_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_question));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_green));
                break;
            }

            // A progress dialog sets no glyph or colour, so the label keeps its layout default.
            case PROGRESS_TYPE:{
                break;
            }

            case HISTORY_TYPE:{
                textImage.setText(getContext().getResources().getString(R.string.ft_history));
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_violet));
                break;
            }

            case REVIEW_TYPE:{
                // The ft_star string is joined three times into one label, and each copy is
                // coloured orange by the next lines.
                String ft = String.format("%s%s%s", getContext().getResources().getString(R.string.ft_star),
                        getContext().getResources().getString(R.string.ft_star),
                        getContext().getResources().getString(R.string.ft_star));
                textImage.setText(ft);
                textImage.setTextColor(getContext().getResources().getColor(R.color.button_orange));
                break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each button calls its listener only when one is set; otherwise the click does nothing.
        // This method itself never dismisses the dialog.
        if(view.getId() == R.id.btn_submit){
            if(mYesClickListener != null)
                mYesClickListener.onClick(this);
        }
        else if(view.getId() == R.id.btn_cancel){
            if(mCancelClickListener != null)
                mCancelClickListener.onClick(this);
        }
        else if(view.getId() == R.id.btn_other){
            if(mOtherClickListener != null)
                mOtherClickListener.onClick(this);
        }
    }

}
