/*
 * Lists notifications in row_notification rows with a type label, a formatted time, a title and a
 * subtitle. removeItem takes an entry out of the shared list and animates the removal.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Notifica;

public class NotificaAdapter extends RecyclerView.Adapter<NotificaAdapter.MyViewHolder> {

    List<Notifica> notificaList;
    Context c;


    public NotificaAdapter(List<Notifica> notificaList, Context c) {
        this.notificaList = notificaList;
        this.c = c;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView type, hour, titolo, testo;

        public MyViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.txt_selectrend_cat);
            hour = view.findViewById(R.id.txt_notification_hour);
            titolo = view.findViewById(R.id.txt_selectrend_nome);
            testo = view.findViewById(R.id.txt_notification_testo);
        }
    }


    @NonNull
    @Override
    public NotificaAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);

        return new NotificaAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificaAdapter.MyViewHolder holder, final int position) {
        Notifica notifica = notificaList.get(position);
        // Type 0 shows the exam-start label, and any other value shows the special-offer label.
        holder.type.setText((notifica.getType()==0) ? "Inizio Esame" : "Offerta Speciale");
        try {
            // The date is stored in seconds and multiplied by 1000 to get milliseconds; for
            // example, 90 becomes 90000. A value of -1 clears the time. Any exception during
            // formatting is swallowed, which leaves whatever text the reused view already held.
            if (notifica.getDate() != -1L) {
                SimpleDateFormat sdf = null;
                // The pattern uses the default locale and time zone: day without a leading zero,
                // month with two digits and a 24-hour clock.
                sdf = new SimpleDateFormat("d/MM/yyyy HH:mm");
                holder.hour.setText(sdf.format((notifica.getDate())*1000L));
            }else holder.hour.setText("");
        }catch (Exception ignored){}
        holder.titolo.setText(notifica.getTitle());
        holder.testo.setText(notifica.getSubtitle());
    }

    /**
     * position must lie in 0..size-1, or List.remove throws. After the removal,
     * notifyItemRangeChanged asks every row from position onward to rebind against the shifted
     * list.
     */
    public void removeItem(int position) {
        notificaList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, notificaList.size());
    }

    @Override
    public int getItemCount() {
        return notificaList.size();
    }
}
