/*
 * Wraps a password-change dialog with an old-password field, two new-password fields and a save
 * button. init must run first to create the Dialog, then createDialog to inflate the layout and
 * attach listeners, then show; setOnClickListener and the getters work only after createDialog.
 * Three flags record which fields hold text; each field's watcher updates its own flag and
 * recolours the button, which gets the first colour only while all three are non-empty and the
 * second otherwise. The getters read the current text so the caller's click handler can use it.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.pushapp.edises.R;

public class NewPasswordDialog {

    /**
     * Public so callers can reach the Dialog directly; null until init runs.
     */
    public Dialog dialog;

    private Button dialogButton;

    public void init(Activity activity) {

        dialog = new Dialog(activity);


    }

    /**
     * Each starts false and changes only in its own field's afterTextChanged.
     */
    boolean hasOldPassword;
    boolean hasNewPassword1;
    boolean hasNewPassword2;

    public void createDialog() {

        // Without init there is no Dialog, so nothing is set up and show later does nothing.
        if (dialog == null) return;

        // requestWindowFeature has to come before setContentView, hence this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_changepassword);
        dialogButton = dialog.findViewById(R.id.saveNewPassword_button);

        // The listener only calls dismiss on the dialog that was dismissed.
        dialog.setOnDismissListener(dialogInterface -> dialogInterface.dismiss());

        MaterialEditText oldpassword = dialog.findViewById(R.id.oldpassword);
        MaterialEditText newpassword1 = dialog.findViewById(R.id.newpassword1);
        MaterialEditText newpassword2 = dialog.findViewById(R.id.newpassword2);


        oldpassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void afterTextChanged(Editable s) {

                // Example: with both new fields already filled, typing one character here makes
                // all three flags true and applies the first colour; deleting it back to empty
                // restores the second.
                hasOldPassword = s.length() > 0;

                if (hasOldPassword && hasNewPassword1 && hasNewPassword2) {

                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f5b538")));


                } else {
                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#57adb4b9")));

                }

            }
        });
        newpassword1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void afterTextChanged(Editable s) {

                hasNewPassword1 = s.length() > 0;

                if (hasOldPassword && hasNewPassword1 && hasNewPassword2) {

                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f5b538")));


                } else {
                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#57adb4b9")));

                }

            }
        });
        newpassword2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                hasNewPassword2 = s.length() > 0;

                if (hasOldPassword && hasNewPassword1 && hasNewPassword2) {

                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f5b538")));


                } else {

                    dialogButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#57adb4b9")));

                }

            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog to the full screen width with its height fitting the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {

        // Fails on a null dialog if init was never called.
        this.dialog.dismiss();

    }

    public String getOldPassword() {
        return genericGetText(R.id.oldpassword);
    }

    public String getNewPassword1() {
        return genericGetText(R.id.newpassword1);
    }

    public String getNewPassword2() {
        return genericGetText(R.id.newpassword2);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Called before createDialog, the listener is dropped without notice.
        if (dialogButton != null) {
            dialogButton.setOnClickListener(listener);
        }
    }

    private String genericGetText(int id) {
        // Looks the field up on every call rather than keeping a reference, so createDialog must
        // already have inflated the layout.
        MaterialEditText mat = dialog.findViewById(id);
        return mat.getText().toString();
    }
}
