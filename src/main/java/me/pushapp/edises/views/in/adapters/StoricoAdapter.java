/*
 * Shows past exams one per row with a formatted start date, the subject and the teacher name, read
 * from a list of Esame held by reference. Binding does no computation beyond converting the stored
 * start time into a date string.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Esame;

public class StoricoAdapter extends RecyclerView.Adapter<StoricoAdapter.MyViewHolder> {

    List<Esame> storicoList;
    Context context;


    /**
     * Holds the date, exam name and teacher name views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView data, nome_esame, nome_docente;

        public MyViewHolder(View view) {
            super(view);

            data = (TextView) view.findViewById(R.id.data_esame_storico);
            nome_esame = (TextView) view.findViewById(R.id.nome_esame);
            nome_docente = (TextView) view.findViewById(R.id.nome_docente_storico);

        }

    }


    public StoricoAdapter(List<Esame> storicoList, Context context) {
        this.storicoList = storicoList;
        this.context = context;


    }

    @Override
    public StoricoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_storico, parent, false);

        return new StoricoAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(StoricoAdapter.MyViewHolder holder, int position) {
        // Multiplying by 1000 turns the stored seconds into the milliseconds that Date expects.
        // The pattern d/M/y prints day and month without zero padding, using the default locale
        // and time zone.
        Esame storico = storicoList.get(position);


        // start is stored in seconds
        holder.data.setText(new SimpleDateFormat("d/M/y").format(new Date(storico.getStart() * 1000)));
        holder.nome_esame.setText(storico.getSubject());
        holder.nome_docente.setText(storico.getDoc());


    }

    @Override
    public int getItemCount() {
        // The row count is the size of the exam list passed to the constructor.
        return storicoList.size();
    }


}
