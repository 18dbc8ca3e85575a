/*
 * Lists topics in row_argomento rows, each with a 1-based number, a title and a status badge. An
 * unselected topic shows the default check. A selected topic without chapters shows the active
 * check. A selected topic with chapters shows the active check when all its chapters are picked,
 * and otherwise shows the count of picked chapters. Tapping the badge sends the position, the
 * topic and whether it has chapters to the ArgumentListener, which must be set with setListener
 * first.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Argomenti;

public class ArgomentiAdapter extends RecyclerView.Adapter<ArgomentiAdapter.MyViewHolder> {
    private List<Argomenti> argomentiList;
    private ArgumentListener listener;
    private final Context context;
    /**
     * position is the adapter position at the moment of the tap. chapExist is true when the
     * topic's getChap() is non-null.
     */
    public interface ArgumentListener {
        void onClickArgument(int position , Argomenti argomenti, boolean chapExist);
    }

    /**
     * This is a non-static inner class so its click handler can read the adapter's list and
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView numero_argomento, nome_argomento, stato_argomento;

        private MyViewHolder(View view) {
            super(view);
            numero_argomento =  view.findViewById(R.id.numero_argomento);
            nome_argomento = view.findViewById(R.id.nome_argomento);
            stato_argomento = view.findViewById(R.id.stato_argomento);
            stato_argomento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the badge is tapped, not when the row is bound, so
                    // a recycled row reports the topic it currently shows.
                    listener.onClickArgument(getAdapterPosition(),argomentiList.get(getAdapterPosition()), argomentiList.get(getAdapterPosition()).getChap()!=null);
                }
            });
        }
    }


    public ArgomentiAdapter(List<Argomenti> argomentiList,Context context) {
        this.argomentiList = argomentiList;
        this.context = context;
    }

    public void setListener(ArgumentListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_argomento, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Argomenti argomenti = argomentiList.get(position);
        // Numbers are 1-based; for example, position 0 shows "1)".
        holder.numero_argomento.setText(String.valueOf(position+1)+")");
        holder.nome_argomento.setText(argomenti.getTitle());
        if (argomenti.isSelected() ){
            if (argomenti.getChap() != null){
                // A topic counts as fully picked when the selected count equals the size of the
                // chapter id list. For example, 3 of 3 shows the active check, while 2 of 3 shows
                // "2" on circle_bg.
                if ( argomenti.getNumbSelected() == argomenti.getChap().getChapid().size() ) {
                    holder.stato_argomento.setBackgroundResource(R.drawable.check_argomenti_active);
                    holder.stato_argomento.setText("");
                }
                else {
                    holder.stato_argomento.setBackgroundResource(R.drawable.circle_bg);
                    holder.stato_argomento.setText(String.valueOf(argomenti.getNumbSelected()));
                }
            }
            else {
                holder.stato_argomento.setBackgroundResource(R.drawable.check_argomenti_active);
                holder.stato_argomento.setText("");
            }
        }
        else {
            // Every branch sets both the background and the text, so a reused row never keeps a
            // stale count.
            holder.stato_argomento.setBackgroundResource(R.drawable.check_capitolo_default);
            holder.stato_argomento.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return argomentiList.size();
    }
}
