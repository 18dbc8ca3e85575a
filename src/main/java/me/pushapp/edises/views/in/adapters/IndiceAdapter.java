/*
 * Shows a chapter index as numbered circles in row_indice. A circle is grey when its chapter is
 * not selected in the index and yellow when it is. A tap reports that chapter to the
 * IndiceListener, which must be set through setListener before any tap. A null list counts as
 * empty.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.DB.Capitoli;

public class IndiceAdapter extends RecyclerView.Adapter<IndiceAdapter.MyViewHolder> {
    private List<Capitoli> indiceList;
    private IndiceListener listener;

    public interface IndiceListener {
        void onIndexClicked(Capitoli capitolo);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView numero_indice;

        private MyViewHolder(View view) {
            super(view);
            numero_indice =  view.findViewById(R.id.numero_indice);
        }
    }

    /**
     * The Context argument is not kept. The list is held by reference and may be null.
     */
    public IndiceAdapter(List<Capitoli> indiceList, Context context) {
        this.indiceList = indiceList;
    }

    public void setListener(IndiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_indice, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.numero_indice.setText(String.valueOf(position+1));
        // The lambda captures the position from this bind, so it reports the chapter at that index
        // as the list stood then. Each rebind installs a fresh lambda.
        holder.numero_indice.setOnClickListener(view -> listener.onIndexClicked(indiceList.get(position)));
        // Both cases set the tint, so a reused circle never keeps the color of its previous
        // chapter.
        if (!indiceList.get(position).isSelectedinIndex()){
            holder.numero_indice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#adb4b9")));
        }else holder.numero_indice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eab744")));
    }

    @Override
    public int getItemCount() {
        return (indiceList == null) ? 0 : indiceList.size();
    }


}
