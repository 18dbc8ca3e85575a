/*
 * Shows a chosen exercise's category, title and image, and offers two buttons that open an
 * EsercitazioneArgomentoFragment for the same id and title, one with isEsame true and one with
 * isEsame false. Fragment arguments fill the four string fields before init runs, and init runs
 * only after the views are bound. Each click handler builds the next fragment and swaps it into
 * frame_layout_argo through addToStackFragment, which also records the swap on the back stack so
 * Back returns here. The fragment also replaces the action bar menu with menu_esercitazioni.
 */
package me.pushapp.edises.views.in.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import me.pushapp.edises.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sel_tipo_esercitazione)
public class SelezionaTipoEsercitazioneFragment extends Fragment {

    @FragmentArg
    String imgsrc;
    @FragmentArg
    String title;
    @FragmentArg
    String categoria;
    @FragmentArg
    String id;
    @ViewById
    LinearLayout simulazioneesamebutton, esercitazioniperargobutton;
    @ViewById
    ImageView imageView9;
    @ViewById(R.id.textView12)
    TextView categoria_txt;
    @ViewById(R.id.textView19)
    TextView title_txt;
    /**
     * Holds the fragment built by the most recent click; each click overwrites it with a new
     * instance.
     */
    EsercitazioneArgomentoFragment esercitazioneArgomentoFragment;


    @AfterViews
    public void init() {
        categoria_txt.setText(categoria);
        title_txt.setText(title);
        // Loads imgsrc as a bitmap, fit-centred, showing exam_manager_logo if loading fails, and
        // caches the decoded resource on disk; each apply call adds its option to the same
        // request.
        Glide.with(getActivity()).asBitmap().apply(new RequestOptions().fitCenter())
                .apply(new RequestOptions().error(R.drawable.exam_manager_logo))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(imgsrc)
                .into(imageView9);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Click(R.id.esercitazioniperargobutton)
    public void onClickArgo() {
        // Practice-by-topic mode: isEsame false, with the question range 10 to 110 passed both as
        // min/max and as minDomande/maxDomande.
        esercitazioneArgomentoFragment = EsercitazioneArgomentoFragment_.builder()
                .isEsame(false)
                .min(10).max(110)
                .id(id)
                .nomeEsercitazione(title)
                .minDomande(10)
                .maxDomande(110)
                .build();
        addToStackFragment(esercitazioneArgomentoFragment);
    }

    @Click(R.id.simulazioneesamebutton)
    public void onClickSimEsame() {
        // Exam-simulation mode: identical arguments to onClickArgo except isEsame is true.
        esercitazioneArgomentoFragment = EsercitazioneArgomentoFragment_.builder()
                .isEsame(true)
                .min(10).max(110)
                .id(id)
                .nomeEsercitazione(title)
                .minDomande(10)
                .maxDomande(110)
                .build();
        addToStackFragment(esercitazioneArgomentoFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already added by the activity or other fragments, so only
        // menu_esercitazioni shows.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_esercitazioni, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the id field holding the exercise id.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rendimento) {
            // Returning true consumes action_rendimento with no further action; every other item
            // falls through to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addToStackFragment(Fragment fragment) {
        // The runtime class name serves as both the fragment tag and the back stack entry name, so
        // it can be looked up or popped by that name.
        String tag = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment is in frame_layout_argo; because the transaction is
        // added to the back stack, pressing Back reverses it and restores this fragment.
        transaction.replace(R.id.frame_layout_argo, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        //Add the transaction to the back stack
        transaction.addToBackStack(tag);

        // commit schedules the transaction asynchronously; committing after the activity has saved
        // its state throws IllegalStateException.
        transaction.commit();
    }
}
