/*
 * Shows purchased items in a RecyclerView, one acquistati_row per element, with a title, an area
 * label, a cover image loaded by Glide and an action icon whose picture depends on the item's
 * download state. Taps on the whole row or on the icon go to a ClickListener. That listener must
 * be set through setListener before any tap, because the handlers call it without a null check.
 * The adapter reads the caller's list directly, so the caller must notify the adapter after
 * changing it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Acquistati;
import me.pushapp.edises.models.statoDownload;

public class AcquistatiAdapter extends RecyclerView.Adapter<AcquistatiAdapter.MyViewHolder> {
    private List<Acquistati> acquistatiList;
    private ClickListener listener;
    private Context context;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires for taps on the row and onIconClick for taps on the dots icon. Both
     * receive the item at the row's position at the moment of the tap.
     */
    public interface ClickListener{
        void onItemClick(Acquistati acquistati);
        void onIconClick(Acquistati acquistati);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titolo, acquistati_cat;
        private ImageView img, dots;
        private View row;

        private MyViewHolder(View view) {
            super(view);
            titolo = view.findViewById(R.id.titolo);
            acquistati_cat = view.findViewById(R.id.acquistati_cat);
            img = view.findViewById(R.id.img);
            dots = view.findViewById(R.id.dots);
            row = view.findViewById(R.id.row);
        }
    }


    public AcquistatiAdapter(List<Acquistati> acquistatiList,Context context) {
        this.acquistatiList = acquistatiList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.acquistati_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Acquistati acquistati = acquistatiList.get(position);
        holder.titolo.setText(acquistati.getTitle());
        holder.acquistati_cat.setText(acquistati.getArea());
        // Cover images are fitted to center, fall back to exam_manager_logo when loading fails,
        // and are cached on disk as both source and decoded data (ALL).
        Glide.with(context).
                asBitmap().
                apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).
                apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.exam_manager_logo)).
                apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                load(acquistati.getImg()).
                into(holder.img);
        // The handlers look up the item by the current adapter position at tap time, not by the
        // position captured at bind time; a row being laid out again (-1) is ignored.
        holder.dots.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onIconClick(acquistatiList.get(holder.getAdapterPosition()));
        });
        holder.row.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onItemClick(acquistatiList.get(holder.getAdapterPosition()));
        });

        // SCARICATO shows the dots menu icon, NONSCARICATO shows a download icon and ELIMINANDO
        // hides the icon. Any other state, including null, shows the animated downloading gif.
        // Each branch sets visibility, so a reused holder whose icon was hidden for an earlier row
        // becomes visible again.
        if (acquistati.getStatoDownload() == statoDownload.SCARICATO){
            holder.dots.setVisibility(View.VISIBLE);
            holder.dots.setImageResource(R.drawable.ic_action_dots);
        }else if (acquistati.getStatoDownload() == statoDownload.NONSCARICATO){
            holder.dots.setVisibility(View.VISIBLE);
            holder.dots.setImageResource(R.drawable.download);
        }else if (acquistati.getStatoDownload() == statoDownload.ELIMINANDO){
            holder.dots.setVisibility(View.GONE);
        }
        else {
            holder.dots.setVisibility(View.VISIBLE);
            setDownloadingIcon(context,holder.dots);
        }
    }

    /**
     * Plays the downloading gif in the given icon, scaled to 16x16 pixels with full disk caching.
     * It is static, so it needs only a Context and the target view.
     */
    static void setDownloadingIcon(Context c,ImageView icon){
        Glide.with(c).
                asGif().
                apply(new com.bumptech.glide.request.RequestOptions().override(16,16)).
                apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                load(R.drawable.downloading).
                into(icon);

    }


    /**
     * The count is read live from the backing list, so added or removed items appear only after
     * the caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return acquistatiList.size();
    }

}
