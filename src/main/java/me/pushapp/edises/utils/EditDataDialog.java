/*
 * Builds a profile editing dialog in three steps. init creates the Dialog for an activity,
 * createDialog inflates the layout and fills the three fields, and show displays it. The caller
 * attaches a save listener after createDialog and reads the edited values through the getters,
 * which query the fields each time.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.pushapp.edises.R;

/**
 * Edits matricola, name and last name of the profile, prefilled with the current values.
 */
public class EditDataDialog {

    public Dialog dialog;

    private Button dialogButton;

    public void init(Activity activity) {

        dialog = new Dialog(activity);

    }

    public void createDialog(String matricola, String nome, String cognome) {

        // Without init there is no dialog, so the whole setup is skipped rather than failing.
        if (dialog == null) return;

        // This is requested before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_editdata);
        dialogButton = dialog.findViewById(R.id.saveData_button);

        ((MaterialEditText) dialog.findViewById(R.id.editdata_matricola)).setText(matricola);
        ((MaterialEditText) dialog.findViewById(R.id.editdata_nome)).setText(nome);
        ((MaterialEditText) dialog.findViewById(R.id.editdata_cognome)).setText(cognome);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {

        this.dialog.dismiss();

    }

    public String getMatric() {
        return genericGetText(R.id.editdata_matricola);
    }

    public String getName() {
        return genericGetText(R.id.editdata_nome);
    }

    public String getLastName() {
        return genericGetText(R.id.editdata_cognome);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The button is null until createDialog has run, and in that case the listener is not
        // attached.
        if (dialogButton != null) {
            dialogButton.setOnClickListener(listener);
        }
    }

    /**
     * Reads the current content of the field with this id from the dialog's layout.
     */
    private String genericGetText(int id) {
        MaterialEditText mat = dialog.findViewById(id);
        return mat.getText().toString();
    }
}
