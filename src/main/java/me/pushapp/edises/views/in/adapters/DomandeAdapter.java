/*
 * Shows questions in row_domanda rows, where each question string is either an image location or
 * HTML text. Strings starting with "http" load as remote images. Strings starting with "/images"
 * load as files from the app's private dbs folder for the constructor's id. Any other string is
 * rendered as HTML, and decoded twice when it contains escaped angle brackets. Each row shows only
 * one of the image view and the text view. Two static helpers convert between dp and pixels using
 * the display density.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Domanda2;

public class DomandeAdapter extends RecyclerView.Adapter<DomandeAdapter.Domanda2Holder> {

    private List<Domanda2> domandaList;
    Context c;
    /**
     * Names the folder under filesDir/dbs where local "/images" paths are looked up.
     */
    String id;

    public DomandeAdapter(List<Domanda2> domandaList,Context c,String id) {
        this.domandaList = domandaList;
        this.c = c;
        this.id = id;
    }

    class Domanda2Holder extends RecyclerView.ViewHolder{
        public ImageView domanda_img;
        public TextView domanda_txt;

        public Domanda2Holder(View view) {
            super(view);
            domanda_txt = view.findViewById(R.id.domanda_txt);
            domanda_img = view.findViewById(R.id.domanda_img);
        }
    }

    @NonNull
    @Override
    public DomandeAdapter.Domanda2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_domanda, parent, false);

        return new Domanda2Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Domanda2Holder holder, final int position) {
        Domanda2 unaDomanda2 = domandaList.get(position);
        String domandaTest = unaDomanda2.getDomandaOPPUREurl();
        try {
            // The prefix decides between image mode and text mode. A
            // StringIndexOutOfBoundsException thrown anywhere in this block sends the row to text
            // mode in the catch below.
            if (unaDomanda2.getDomandaOPPUREurl().startsWith("http") || (unaDomanda2.getDomandaOPPUREurl()).startsWith("/images")) {
                holder.domanda_img.setVisibility(View.VISIBLE);
                holder.domanda_txt.setVisibility(View.GONE);
                try {
                    if (unaDomanda2.getDomandaOPPUREurl().startsWith("/images")){
                        // For example, id "42" and "/images/a.png" resolve to filesDir +
                        // "/dbs/42/42dir/images/a.png".
                        File file = new File(c.getFilesDir().getPath()+"/dbs/"+String.valueOf(id)+"/"+String.valueOf(id)+"dir"+domandaTest);
                        // Local files are decoded as ARGB_8888, fitted to center, show cellule on
                        // error and use no disk caching.
                        Glide.
                                with(c).
                                asBitmap().
                                apply(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).
                                apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).
                                apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.cellule)).
                                apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).
                                load(file).
                                into(holder.domanda_img);
                    }
                    else  Glide.
                            with(c).
                            asBitmap().
                            apply(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).
                            apply(new com.bumptech.glide.request.RequestOptions().fitCenter()).
                            apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.cellule)).
                            apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).
                            load(domandaTest).
                            into(holder.domanda_img);
                }
             catch (Exception e){}
            }
            else  {
                // In text mode the image view is hidden so that a reused row doesn't show an old
                // picture.
                holder.domanda_img.setVisibility(View.GONE);
                holder.domanda_txt.setVisibility(View.VISIBLE);
                if((unaDomanda2.getDomandaOPPUREurl().contains("&lt;")) || (unaDomanda2.getDomandaOPPUREurl().contains("&gt;"))){
                    // escaped HTML: decode twice
                    String escapedHtml = unaDomanda2.getDomandaOPPUREurl();
                    // For example, "&lt;b&gt;x&lt;/b&gt;" becomes the literal "<b>x</b>" after the
                    // first pass, then bold x after the second.
                    Spanned spanned = Html.fromHtml(Html.fromHtml(escapedHtml).toString());
                    holder.domanda_txt.setText(spanned);
                }
                else holder.domanda_txt.setText(Html.fromHtml(unaDomanda2.getDomandaOPPUREurl()));
            }
        }
        catch (StringIndexOutOfBoundsException e){
            // This fallback renders the string as text, the same way as the text branch above.
            holder.domanda_img.setVisibility(View.GONE);
            holder.domanda_txt.setVisibility(View.VISIBLE);
            if((unaDomanda2.getDomandaOPPUREurl().contains("&lt;")) || (unaDomanda2.getDomandaOPPUREurl().contains("&gt;"))){
                // escaped HTML: decode twice
                String escapedHtml = unaDomanda2.getDomandaOPPUREurl();
                Spanned spanned = Html.fromHtml(Html.fromHtml(escapedHtml).toString());
                holder.domanda_txt.setText(spanned);
            }
            else holder.domanda_txt.setText(Html.fromHtml(unaDomanda2.getDomandaOPPUREurl()));
            // Whichever branch ran above, this line replaces the text with the twice-decoded form
            // of the string.
            holder.domanda_txt.setText(Html.fromHtml(Html.fromHtml(unaDomanda2.getDomandaOPPUREurl()).toString()));
        }
    }

    @Override
    public int getItemCount() {
        return domandaList.size();
    }

    /**
     * 160 dpi is the baseline density; for example, 10 dp at densityDpi 480 gives 10 * 3 = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * This is the inverse of convertDpToPixel; for example, 30 px at 480 dpi gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

}
