/*
 * View holder for one answer row in a RecyclerView, holding the letter label, the answer text, the
 * answer image and the layout for the image variant.
 */
package me.pushapp.edises.views.in.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.pushapp.edises.R;

public class RisposteEsamiHolder extends RecyclerView.ViewHolder {

    public TextView risposta_lettera;
    public TextView risposta;
    public ImageView foto_risposta;
    public RelativeLayout rispostaconfoto;


    /**
     * Looks up the four views once per holder so binding does not repeat findViewById; an id
     * absent from the row layout leaves its field null.
     */
    public RisposteEsamiHolder(View view) {
        super(view);
        risposta_lettera = view.findViewById(R.id.risposta_lettera);
        risposta = view.findViewById(R.id.risposta);
        foto_risposta = view.findViewById(R.id.foto_risposta);
        rispostaconfoto = view.findViewById(R.id.rispostaconfoto);
    }
}
