/*
 * Shows a title-less dialog with a title, a subtitle and a success or failure icon, all given to
 * the constructor. showDialog must run before the setters and dismiss, because it creates the
 * dialog and looks up the views they write to; before that those fields are null. Each showDialog
 * call builds a new Dialog and replaces the previous one in the field.
 */
package me.pushapp.edises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import me.pushapp.edises.R;

public class GenericDialog {

    private String title;
    private String subtitle;
    private boolean success;
    private TextView tv_title;
    private TextView tv_subtitle;
    private ImageView iv_img;

    private Dialog dialog;

    public GenericDialog(String title, String subtitle, boolean success) {
        this.title = title;
        this.subtitle = subtitle;
        this.success = success;
    }

    public void showDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_generico);
        tv_title = dialog.findViewById(R.id.custom_dialog_title);
        tv_subtitle = dialog.findViewById(R.id.custom_dialog_subtitle);
        iv_img = dialog.findViewById(R.id.custom_dialog_image);


        setTitle(title);
        setSubTitle(subtitle);
        setImgSuccess(success);

        dialog.setCancelable(true);
        // Clears the default window background so only the layout's own drawing is visible.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void setTitle(String s) {
        this.tv_title.setText(s);
    }

    public void setSubTitle(String s) {
        this.tv_subtitle.setText(s);
    }

    public void setImg(int img) {
        this.iv_img.setImageResource(img);
    }

    public void setImgSuccess(boolean success) {
        // false selects the cross icon, true the tick.
        if (!success) iv_img.setImageResource(R.drawable.x_annullata_icon);
        else iv_img.setImageResource(R.drawable.tick_icon_copy);
    }

    public void onDismiss(DialogInterface.OnDismissListener listener) {
        // Has effect only after showDialog; before that the listener is dropped.
        if (dialog != null) dialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        // Re-displays the dialog built by the last showDialog and does nothing before the first
        // one.
        if (this.dialog != null) this.dialog.show();
    }
}
