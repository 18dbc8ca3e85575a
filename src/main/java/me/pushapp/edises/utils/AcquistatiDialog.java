/*
 * Shows a two-button dialog and forwards each press to the listener, passing this wrapper so that
 * the listener can call dismiss.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;

import me.pushapp.edises.R;

/**
 * Actions on a downloaded book: practise on it or delete its question bank.
 */
public class AcquistatiDialog {

    private InterfaceAcquistatiDialog listener;

    private Dialog dialog;

    public AcquistatiDialog(InterfaceAcquistatiDialog listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity) {
        // Each call builds a fresh Dialog and replaces the field, so dismiss closes only the one
        // shown last.
        dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_acquistati);

        Button esercitati = dialog.findViewById(R.id.button_esercitati);
        Button elimina = dialog.findViewById(R.id.button_elimina);
        esercitati.setOnClickListener(v -> listener.onClickEsercitati(this));
        elimina.setOnClickListener(v -> listener.onClickDeleteDB(this));

        dialog.setCancelable(true);
        dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }
}
