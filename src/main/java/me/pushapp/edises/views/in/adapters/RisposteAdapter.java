/*
 * Binds the answer rows of an exam question, each with a letter, an optional HTML text and an
 * optional image, and colours the letter by selection state. A tap hands the row's Risposta to the
 * onClickRisposta callback. An image with a relative URI is read from the app's local database
 * folder for the question. If that load fails, the image is fetched from the remote address and a
 * download is started through DownloaderManager_. An image with only a URL is loaded straight from
 * the URL. Every bind resets visibility and layout rules, because holders are recycled.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.R;
import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.models.Risposta;
import me.pushapp.edises.utils.ButtonColorEsameHelper;
import me.pushapp.edises.views.in.fragments.RisposteEsamiHolder;

public class RisposteAdapter extends RecyclerView.Adapter<RisposteEsamiHolder> {

    private Context context;
    /**
     * Used as the folder name for local images and passed to the downloader as its "db" extra.
     */
    private String domandaid;
    /**
     * Receives the tapped answer.
     */
    private onClickRisposta callback;

    public RisposteAdapter(List<Risposta> rispostaList, Context context, String domandaid, onClickRisposta callback) {
        this.rispostaList = rispostaList;
        this.context = context;
        this.domandaid = domandaid;
        this.callback = callback;
    }

    public interface onClickRisposta {
        void onClickRisposta(Risposta risposta);
    }

    private List<Risposta> rispostaList;

    @Override
    public RisposteEsamiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_esame_rispostaconfoto, parent, false);

        return new RisposteEsamiHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RisposteEsamiHolder holder, int position) {
        final Risposta risposta = rispostaList.get(position);
        // A selected answer's letter turns yellow and an unselected one white, and the photo is
        // deselected in both cases. Any exception from the helper is swallowed so that the rest of
        // the row still binds.
        try {
            if (risposta.isSelected()) {
                ButtonColorEsameHelper.toGiallo(holder.risposta_lettera);
                ButtonColorEsameHelper.deselezionaFotoGialla(holder.foto_risposta);
            } else {
                ButtonColorEsameHelper.toBianco(holder.risposta_lettera);
                ButtonColorEsameHelper.deselezionaFotoGialla(holder.foto_risposta);
            }
        } catch (Exception e) {

        }


        // The listener is replaced on every bind and captures this position's Risposta, so a
        // recycled row reports the answer it shows now.
        holder.rispostaconfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickRisposta(risposta);
            }
        });
        holder.risposta_lettera.setText(risposta.getLettera_risposta());
        // The text is made visible and the photo hidden as defaults. The branches below then
        // override these values from a recycled row.
        holder.risposta.setVisibility(View.VISIBLE);
        holder.foto_risposta.setVisibility(View.GONE);

        if (risposta.getTesto_risposta() != null) {
            // Empty text hides the text view just as null text does, so only the letter and any
            // image remain.
            if (risposta.getTesto_risposta().equals("")) {
                holder.risposta.setVisibility(View.GONE);
            } else {
                holder.risposta.setVisibility(View.VISIBLE);
                // Text holding escaped tags such as &lt;b&gt; is decoded twice. The inner fromHtml
                // turns the entities into a literal "<b>" string, and the outer call parses that
                // as markup so it renders as formatting.
                if (risposta.getTesto_risposta().contains("&lt;") || risposta.getTesto_risposta().contains("&gt;")) {
                    holder.risposta.setText(Html.fromHtml(Html.fromHtml(risposta.getTesto_risposta()).toString()));
                } else {
                    holder.risposta.setText(Html.fromHtml(risposta.getTesto_risposta()));
                }
            }
        } else {
            holder.risposta.setVisibility(View.GONE);
        }

        // With neither a URI nor a URL, the image stays hidden and the letter is centred. Here -1
        // is RelativeLayout.TRUE.
        if (risposta.getUrifoto() == null && risposta.getUrlfoto() == null) {
            holder.foto_risposta.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.risposta_lettera.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            holder.risposta_lettera.setLayoutParams(params);
        } else {
            // With an image the letter is not centred; a recycled holder may still carry the rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.risposta_lettera.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            holder.risposta_lettera.setLayoutParams(params);

            try {
                holder.foto_risposta.setVisibility(View.VISIBLE);

                // When both are present, the local URI wins over the URL.
                if (risposta.getUrifoto() != null) {

                    final String sDomUri = risposta.getUrifoto();
                    final String sDbName = domandaid;
                    // The path is filesDir/dbs/<domandaid>/<domandaid>dir followed by the URI as
                    // stored. So a URI with no leading "/" is joined directly to the "dir" suffix.
                    File fileImg = new File(context.getFilesDir().getPath() + "/dbs/" + sDbName + "/" + sDbName + "dir" + sDomUri);

                    //carico immagine con glide

                    Glide.with(context)
                            .asBitmap()
                            .apply(new RequestOptions()
                                    .format(DecodeFormat.PREFER_ARGB_8888)).apply(new RequestOptions().fitCenter()).apply(new RequestOptions().error(R.drawable.cellule))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(fileImg)
                            .listener(new RequestListener<Bitmap>() {
                                // The remote load targets the same ImageView and uses its own
                                // error image.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // local file missing: show the remote image and download it for later
                                    Glide.with(context).load(ApplicationConfig.IMAGE_ADDRESS + risposta.getUrifoto()).fitCenter().error(Glide.with(context).load(R.drawable.cellule)).into(holder.foto_risposta);
                                    // Sends the image URI as "dom" and the question id as "db"
                                    // with action INCLUDE_IMAGE. These match the values used to
                                    // build the local path above.
                                    DownloaderManager_.intent(context).extra("dom", risposta.getUrifoto()).extra("db", domandaid).action("INCLUDE_IMAGE").start();
                                    // Returning false leaves the failure unhandled, so Glide still
                                    // runs its own error handling for this request.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide place the bitmap into the
                                    // ImageView as usual.
                                    return false;
                                }
                            })
                            .into(holder.foto_risposta);


                } else {
                    // A URL-only image is loaded remotely with the same format, fit and error
                    // image. No disk cache copy is made.
                    Glide.with(context)
                            .asBitmap().apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).apply(new RequestOptions().fitCenter()).apply(new RequestOptions().error(R.drawable.cellule))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(risposta.getUrlfoto())
                            .into(holder.foto_risposta);
                }

            } catch (Exception e) {
            }


        }


    }


    @Override
    public int getItemCount() {
        // The row count follows the answer list passed to the constructor.
        return rispostaList.size();
    }
}
