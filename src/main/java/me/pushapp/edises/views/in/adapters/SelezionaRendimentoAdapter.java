/*
 * Lists books as tappable rows with a title, an area and a cover image loaded through Glide. A tap
 * reports the Libro at the row's current position to the RendimentoListener. The backing list can
 * be swapped with refreshList or shortened with removeItem. Both change what the click handler and
 * the binds read, so positions always refer to the list in effect at that moment.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Libro;

public class SelezionaRendimentoAdapter extends RecyclerView.Adapter<SelezionaRendimentoAdapter.MyViewHolder> {

    List<Libro> selezionaResocontoList;
    Context context;

    /**
     * This is called with no null check inside the click handler.
     */
    private RendimentoListener listener;

    /**
     * Stores the click listener. It must be called before any row is tapped.
     */
    public void setListener(RendimentoListener listener) {
        this.listener = listener;
    }

    /**
     * Sets up the click listener once per holder, not on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView categoria, nome;
        public ImageView img;


        public MyViewHolder(View view) {
            super(view);

            categoria = (TextView) view.findViewById(R.id.txt_selectrend_cat);
            nome = (TextView) view.findViewById(R.id.txt_selectrend_nome);
            img = (ImageView) view.findViewById(R.id.img_selectrend);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is -1 while a removal is animating, so a tap during
                    // that window is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The Libro is looked up at tap time rather than captured at bind, so it
                    // reflects any removal made since then.
                    listener.onItemClicked(selezionaResocontoList.get(getAdapterPosition()));
                }
            });

        }

    }


    public SelezionaRendimentoAdapter(List<Libro> selezionaResocontoList, Context context) {
        this.selezionaResocontoList = selezionaResocontoList;
        this.context = context;


    }

    /**
     * Only the list reference is replaced here. No notify call is made, so the rows on screen
     * change only after the caller notifies the adapter.
     */
    public void refreshList(List<Libro> selezionaResocontoList) {
        this.selezionaResocontoList = selezionaResocontoList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_selezionarendimento, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Libro libro = selezionaResocontoList.get(position);

        holder.nome.setText(libro.getTitle());
        holder.categoria.setText(libro.getArea());

        // The cover is cached on disk with DiskCacheStrategy.ALL, and the logo drawable is shown
        // when loading fails.
        Glide.with(context)
                .asBitmap().apply(new RequestOptions().fitCenter()).apply(new RequestOptions().error(R.drawable.exam_manager_logo))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(libro.getImg())
                .into(holder.img);


    }

    /**
     * The entry is removed before the notify calls, so the rebinds read the shortened list. For
     * example, with 5 books, removing position 1 leaves 4, animates row 1 out and rebinds from
     * position 1 onward.
     */
    public void removeItem(int position) {
        selezionaResocontoList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, selezionaResocontoList.size());
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was set last.
        return selezionaResocontoList.size();
    }


    public interface RendimentoListener {
        void onItemClicked(Libro libro);
    }


}
