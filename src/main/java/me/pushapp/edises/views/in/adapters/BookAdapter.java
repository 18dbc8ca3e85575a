/*
 * Displays books in book_list_row rows with a title, a price formatted in the device's currency
 * style and a cover image fetched by Glide. The constructor's list is read directly on every bind
 * and count, so it stays owned by the caller.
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

import java.text.NumberFormat;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Libro;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyViewHolder> {

    private List<Libro> booksList;
    private Context c;
    private OnClickItemListener listener;

    /**
     * The callback identifies the book only by its adapter position.
     */
    public interface OnClickItemListener {
        void click(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titolo, prezzo;
        private ImageView img;

        private MyViewHolder(View view) {
            super(view);
            titolo = view.findViewById(R.id.titolo);
            prezzo = view.findViewById(R.id.prezzo);
            img = view.findViewById(R.id.img);
        }
    }


    public BookAdapter(List<Libro> booksList,Context c) {
        this.booksList = booksList;
        this.c = c;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Libro libro = booksList.get(position);
        holder.titolo.setText(libro.getTitle());
        // getCurrencyInstance() follows the default locale, so the symbol and separators depend on
        // device settings; for example, 12.5 under an Italian locale prints as "12,50 €".
        holder.prezzo.setText(NumberFormat.getCurrencyInstance().format(libro.getPrice()));
        // Disk caching is NONE here, unlike the other image lists, so a cover that is no longer in
        // memory is fetched again.
        Glide.with(c).
                asBitmap().
                apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).
                apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.exam_manager_logo)).
                apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).
                load(libro.getImg()).
                into(holder.img);
    }

    @Override
    public int getItemCount() {
        return booksList.size();
    }
}
