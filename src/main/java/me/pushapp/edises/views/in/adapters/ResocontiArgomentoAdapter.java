/*
 * Fills one row per topic report with the topic name, the counts of correct and wrong answers, and
 * a SeekBar set to the percentage of correct answers. The list and context passed to the
 * constructor are kept by reference. Each bind reads the Resoconto at its position and works out
 * the bar value again.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Resoconto;

public class ResocontiArgomentoAdapter extends RecyclerView.Adapter<ResocontiArgomentoAdapter.MyViewHolder> {

    public List<Resoconto> resocontiArgomentoList;
    public Context c;


    /**
     * Holds the row's views. They are looked up once when the row is inflated, so each bind only
     * sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView reseconti_nome, num_corrette, num_sbagliate, reseconti_indice;
        public SeekBar progress;


        public MyViewHolder(View view) {
            super(view);

            num_corrette = (TextView) view.findViewById(R.id.num_corrette);
            num_sbagliate = (TextView) view.findViewById(R.id.num_sbagliate);
            reseconti_nome = (TextView) view.findViewById(R.id.reseconti_nome);
            progress = (SeekBar) view.findViewById(R.id.barra_progressione);

        }


    }


    public ResocontiArgomentoAdapter(List<Resoconto> resocontiArgomentoList, Context c) {
        this.resocontiArgomentoList = resocontiArgomentoList;
        this.c = c;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_resoconti_argomento, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Resoconto resocontiArgomento = resocontiArgomentoList.get(position);

        holder.reseconti_nome.setText(resocontiArgomento.getArgument());
        holder.num_corrette.setText(String.valueOf(resocontiArgomento.getCorrects()));
        holder.num_sbagliate.setText(String.valueOf(resocontiArgomento.getWrong()));

        // The percentage is taken over correct plus wrong answers, so a report with neither has a
        // total of 0 and skips the division.
        int total = resocontiArgomento.getCorrects() + resocontiArgomento.getWrong();
        float percent;
        // prevent division by zero
        if (total == 0) percent = resocontiArgomento.getCorrects();
        else {
            // This is integer arithmetic done before the float is stored. For example, 3 correct
            // and 1 wrong give 300 / 4 = 75, and 2 correct and 1 wrong give 200 / 3 = 66 because
            // the remainder is dropped.
            percent = ((resocontiArgomento.getCorrects() * 100) / total);
        }

        // The value is a 0–100 percentage. How full the bar looks depends on the max that the
        // layout gives the SeekBar.
        holder.progress.setProgress(Math.round(percent));

    }

    @Override
    public int getItemCount() {
        // The row count is the list size read directly. After the shared list changes,
        // RecyclerView has to be notified before the view matches it.
        return resocontiArgomentoList.size();
    }


}
