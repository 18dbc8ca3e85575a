/*
 * Shows a title-less dialog with a title, a text and two buttons. setListener must be called
 * before showDialog for the exit button to report through it; onExit, onDismiss and dismiss need
 * showDialog to have run, since they use the dialog and views it sets up. Errors during setup are
 * logged and swallowed, so the dialog may not appear.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import me.pushapp.edises.R;

public class TwoButtonsDialog {


    private TextView button_exit;
    private TextView button_remain;
    private TextView title;
    private TextView testo;
    private String titleSR;
    private String testoSR;
    private DialogInterface.OnDismissListener listener;

    private Dialog dialog;

    public TwoButtonsDialog(String title, String testo) {
        this.titleSR = title;
        this.testoSR = testo;

    }

    public void showDialog(Activity activity) {
        dialog = new Dialog(activity);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_duebottoni);

            button_exit = dialog.findViewById(R.id.button_exit);
            button_remain = dialog.findViewById(R.id.button_remain);
            title = dialog.findViewById(R.id.titolo);
            testo = dialog.findViewById(R.id.testo);

            title.setText(titleSR);
            testo.setText(testoSR);


            // The listener is read only here, so setting it after showDialog leaves the exit
            // button unwired; the handler passes the dialog to it but does not dismiss it.
            if (listener != null) {
                button_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDismiss(dialog);
                    }
                });
            }

            dialog.setCancelable(true);
            dialog.show();


        }
        catch ( Exception ex ){
            Log.e("DEB", ex.toString());
        }


    }


    public void setListener(DialogInterface.OnDismissListener listener ){
        this.listener = listener;
    }
    public void onExit(View.OnClickListener listener ){
        this.button_exit.setOnClickListener(listener);
    }
    /**
     * Attaches the handler to the remain button; it does not register a dismiss listener.
     */
    public void onDismiss(View.OnClickListener listener ){
        this.button_remain.setOnClickListener(listener);
    }
    public void dismiss( ){
        // Fails on a null dialog if showDialog was never called.
        this.dialog.dismiss();
    }
}
