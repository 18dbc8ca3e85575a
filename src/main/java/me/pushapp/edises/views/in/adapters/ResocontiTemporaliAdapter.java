/*
 * Draws each day's report as a vertical bar 160 dp tall, split into a correct segment, a wrong
 * segment and an empty remainder. The segments are sized from the report's counts relative to a
 * shared max. Tapping a bar passes its Resoconto to the DayClickListener, and the bind sets the
 * selected outline and the date label from the model. Both setMax and setListener must be called
 * first, because onBindViewHolder divides by max and the click handler calls the listener with no
 * null check.
 */
package me.pushapp.edises.views.in.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.models.Resoconto;

public class ResocontiTemporaliAdapter extends RecyclerView.Adapter<ResocontiTemporaliAdapter.MyViewHolder> {

    public List<Resoconto> resocontiTemporaliList;
    public Context c;
    /**
     * This is the scale reference: a report whose total equals max fills the whole 160 dp. It is
     * unboxed on every bind, so a null here fails the bind.
     */
    private Integer max;

    private DayClickListener listener;

    public void setListener(DayClickListener listener) {
        this.listener = listener;
    }


    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }


    /**
     * Holds the three bar segments, the date label, the tappable bar container and the outline
     * whose background marks selection.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View corr, wrong, remn;
        public TextView data;
        public LinearLayout cont;
        public RelativeLayout contorn;


        public MyViewHolder(View view) {
            super(view);

            corr = view.findViewById(R.id.percgiallo);
            wrong = view.findViewById(R.id.percgrigio);
            remn = view.findViewById(R.id.percremn);
            data = (TextView) view.findViewById(R.id.data_resoconto);
            cont = view.findViewById(R.id.contenitore_grafico);
            contorn = view.findViewById(R.id.conton);


            // The listener must be set before a bar can be clicked. getAdapterPosition() returns
            // -1 while the row is being removed or laid out, and a tap then is ignored.
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onDaySelected(resocontiTemporaliList.get(getAdapterPosition()));
                }
            });

        }


    }


    public ResocontiTemporaliAdapter(List<Resoconto> resocontiTemporaliList, Context c) {
        this.resocontiTemporaliList = resocontiTemporaliList;
        this.c = c;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_resoconti_temporali, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Resoconto resoconto = resocontiTemporaliList.get(position);

        //base value of the entire entry
        float linearworth = (float) (160 * resoconto.getTotal() / max);

        // The report's share is split by count. Continuing the example, 6 correct and 4 wrong out
        // of 10 give 80 × 6 / 10 = 48 dp and 80 × 4 / 10 = 32 dp.
        float cor = linearworth * resoconto.getCorrects() / (float) resoconto.getTotal();
        float wrn = linearworth * resoconto.getWrong() / (float) resoconto.getTotal();
        // The empty remainder fills the rest, 160 − 80 = 80 dp in the example. With correct plus
        // wrong equal to total, the three segments add up to 160 dp.
        float emi = 160 - linearworth;


        // Heights are set on every bind because a recycled row still holds the heights of the last
        // report it showed. Each dp value is converted to pixels and rounded.
        LinearLayout.LayoutParams corrParams = (LinearLayout.LayoutParams) holder.corr.getLayoutParams();
        corrParams.height = Math.round(convertDpToPixel(cor, c));
        holder.corr.setLayoutParams(corrParams);

        LinearLayout.LayoutParams wrongParams = (LinearLayout.LayoutParams) holder.wrong.getLayoutParams();
        wrongParams.height = Math.round(convertDpToPixel(wrn, c));
        holder.wrong.setLayoutParams(wrongParams);

        LinearLayout.LayoutParams remnParams = (LinearLayout.LayoutParams) holder.remn.getLayoutParams();
        remnParams.height = Math.round(convertDpToPixel(emi, c));
        holder.remn.setLayoutParams(remnParams);


        // Both branches set a background, so a recycled row never keeps a selected outline from a
        // previous report.
        if (resoconto.isSelected())
            holder.contorn.setBackgroundResource(R.drawable.resoconto_selected);
        else
            holder.contorn.setBackgroundResource(R.drawable.nullo);

        // Only the text before the first "/" of the date string is shown. A string with no "/" is
        // shown whole.
        holder.data.setText(resoconto.getDate().split("/")[0]);

    }

    @Override
    public int getItemCount() {
        return resocontiTemporaliList.size();
    }


    /**
     * The scale is densityDpi / 160. For example, at 480 dpi that is 3, so 40 dp becomes 120 px.
     * The result is left unrounded for the caller.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * This is the inverse of convertDpToPixel. At 480 dpi, 120 px gives 40 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


    /**
     * Receives the Resoconto of the bar that was tapped.
     */
    public interface DayClickListener {
        void onDaySelected(Resoconto resoconto);
    }
}
