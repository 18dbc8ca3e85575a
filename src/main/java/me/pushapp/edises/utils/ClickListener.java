/*
 * Callbacks for a tap or a long press on a row, with its position.
 */
package me.pushapp.edises.utils;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
