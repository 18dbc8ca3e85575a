package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import me.pushapp.edises.R;

/**
 * A wait indicator. showDialog builds the dialog and the caller shows it; dismiss may come
 * before any dialog was built.
 */
public class LoadingDialog {

    private Dialog dialog;

    public Dialog showDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_loading);
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
