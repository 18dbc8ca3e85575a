/*
 * Paints answer rows by setting background colours from the app's colour resources. Text rows are
 * filled whole, while images get the colour as a padding ring.
 */
package me.pushapp.edises.utils;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.pushapp.edises.R;

/**
 * Colours of an answer row: yellow = selected, white = reset, red = wrong pick, green = right answer.
 * The answer image shows the colour as a border around it.
 */
public class ButtonColorEsameHelper {

    public static void toGiallo(TextView view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.yellow));
    }

    public static void toBianco(TextView view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
    }

    public static void toRosso(TextView view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red));
    }

    public static void toVerde(TextView view) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.green));
    }

    public static void selezionaFotoGialla(ImageView view) {
        bordo(view, R.color.yellow);
    }

    public static void deselezionaFotoGialla(ImageView view) {
        bordo(view, R.color.white);
    }

    public static void selezionaFotoRossa(ImageView view) {
        bordo(view, R.color.red);
    }

    public static void selezionaFotoVerde(ImageView view) {
        bordo(view, R.color.green);
    }

    /**
     * Padding of 4 density-independent pixels leaves a strip of background visible around the
     * image content, and that strip is the border. The value is converted and truncated: at
     * density 2.625 it gives 10.5, cast to 10 px. The padding is never removed, so deselecting
     * keeps the ring and turns it white.
     */
    private static void bordo(ImageView view, int color) {
        int px = (int) (4 * view.getResources().getDisplayMetrics().density);
        view.setPadding(px, px, px, px);
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
    }
}
