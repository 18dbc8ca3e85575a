/*
 * Shows a coupon entry dialog and exposes its confirm button and its field to the caller, who
 * attaches the listeners and reads the typed code.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.pushapp.edises.R;

/**
 * Asks for a coupon code. onDismiss and onClick must be called after showDialog.
 */
public class CouponDialog {

    /**
     * Both views are looked up in showDialog, so they stay null until it has run.
     */
    private MaterialEditText codice;
    private Button conferma;

    private Dialog dialog;

    public void showDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_coupon);
        codice = dialog.findViewById(R.id.coupon_code);
        conferma = dialog.findViewById(R.id.coupon_confirm);

        dialog.setCancelable(true);
        dialog.show();
        // The window size is set after show, stretching the dialog to the full screen width with
        // its height fitted to the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onDismiss(DialogInterface.OnDismissListener listener) {
        if (dialog != null) dialog.setOnDismissListener(listener);
    }

    public void onClick(View.OnClickListener listener) {
        this.conferma.setOnClickListener(listener);
    }

    /**
     * Returns the text exactly as typed, with no trimming.
     */
    public String getText() {
        return codice.getText().toString();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }
}
