/*
 * Binds a list of areas into card_area cards, each showing an image loaded by Glide and a title. A
 * tap on the image passes that card's Area to a ClickAreaListener. The handler does nothing while
 * the listener field is null.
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
import me.pushapp.edises.models.Area;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {
    private List<Area> areasList;
    private ClickAreaListener listener;
    private Context c;

    /**
     * Receives the Area object that was bound to the tapped card.
     */
    public interface ClickAreaListener{
        void onOpenAreas(Area area);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageArea;
        public TextView titleArea;
        public MyViewHolder(View view) {
            super(view);
            imageArea = view.findViewById(R.id.image_area);
            titleArea = view.findViewById(R.id.titolo_area);
        }
    }

    public AreaAdapter(List<Area> areasList,Context c) {
        this.areasList = areasList;
        this.c = c;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_area, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Area area = areasList.get(position);
        // Uses the same options as the other list images: fit-center, exam_manager_logo on error
        // and full disk caching.
        Glide.with(c).
                asBitmap().
                apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).
                apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.exam_manager_logo)).
                apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(area.getImg()).
                into(holder.imageArea);
        holder.titleArea.setText(area.getTitle());
        // If the card layout has no image_area view, the card gets no click handling. The lambda
        // captures the area from this bind, and each rebind installs a new lambda, so a reused
        // card always reports its current area.
        if (holder.imageArea!=null) {
            holder.imageArea.setOnClickListener(view -> {
                if (listener != null && area != null) {
                    listener.onOpenAreas(area);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return areasList.size();
    }


}
