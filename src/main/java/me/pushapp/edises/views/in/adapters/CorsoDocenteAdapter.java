/*
 * Lists courses in row_corsi rows, each showing the course name, the teacher and a trash icon.
 * Tapping the icon passes that row's Corso to DocenteListener.onDocenteDeleted. The adapter never
 * changes its list, so whoever removes the course must also notify the adapter.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Corso;

public class CorsoDocenteAdapter extends RecyclerView.Adapter<CorsoDocenteAdapter.MyViewHolder> {
    private List<Corso> corsoDocenteListo;
    private DocenteListener listener;
    private Context c;

    public interface DocenteListener {
        void onDocenteDeleted(Corso corsoDocente);
    }

    /**
     * This is a non-static inner class so the trash handler can read the adapter's list and
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nomeCorso, nomeDocente;
        public ImageView trash;

        public MyViewHolder(View view) {
            super(view);
            nomeCorso = view.findViewById(R.id.nome_esame_lista_corsi);
            nomeDocente = view.findViewById(R.id.nome_docente_lista_corsi);
            trash = view.findViewById(R.id.imageView3);
            // The delete icon resolves its item by getAdapterPosition() at tap time, not at bind
            // time, so it reports the course currently shown in that row; a row already being
            // removed (-1) is ignored. setListener must be called before any tap.
            trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onDocenteDeleted(corsoDocenteListo.get(getAdapterPosition()));
                }
            });
        }
    }


    /**
     * The list is held by reference, so later changes made by the caller show up at the next bind.
     */
    public CorsoDocenteAdapter(List<Corso> corsoDocenteListo, Context c) {
        this.corsoDocenteListo = corsoDocenteListo;
        this.c = c;
    }

    public void setListener(DocenteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_corsi, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Binding only sets the two texts. The click handler is attached once per holder in its
        // constructor, not on every bind.
        Corso corso = corsoDocenteListo.get(position);
        holder.nomeCorso.setText(corso.getCourse());
        holder.nomeDocente.setText(corso.getDoc());
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list.
        return corsoDocenteListo.size();
    }
}
