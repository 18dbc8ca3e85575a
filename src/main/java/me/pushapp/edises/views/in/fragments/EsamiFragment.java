/*
 * Shows an exams screen with two pages, "Nuovo" first and "Storico" second, in a tab layout tied
 * to a NonSwipeableViewPager. `init` builds both child fragments before any view exists. `setup`
 * runs once the views are bound: it fills the pager, links the tabs to it and selects the first
 * tab. Each page change hides the soft keyboard. `onError` shows an error dialog.
 */
package me.pushapp.edises.views.in.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.NonSwipeableViewPager;
import me.pushapp.edises.views.in.adapters.ViewPagerAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_esami)
public class EsamiFragment extends Fragment implements EsamiContract.View {

    @ViewById Toolbar toolbar;
    @ViewById(R.id.tabs) TabLayout tabLayout;
    @ViewById NonSwipeableViewPager viewpager;
    @ViewById AppBarLayout app_bar_layout;

    private StoricoEsamiFragment storicoFragment;
    private NuovoEsameFragment nuovoEsameFragment;

    /**
     * Runs before the views are bound, so both page fragments already exist when `setupViewPager`
     * adds them to the adapter.
     */
    @AfterInject
    public void init() {

        storicoFragment = StoricoEsamiFragment_.builder().build();
        nuovoEsameFragment = NuovoEsameFragment_.builder().build();

    }

    /**
     * Questo metodo serve a configurare l'interfaccia di questo fragment.
     * Qui si definiscono i vari tab e le action listening
     * Questo metodo viene chiamato automaticamente dopo che tutte le varie annotation sulle
     * variabili sono state verificate.
     */
    @AfterViews
    public void setup() {

        setupViewPager(viewpager);
        tabLayout.setupWithViewPager(viewpager);
        // Makes the "Nuovo" page the starting one. `requireNonNull` throws if the tab layout has
        // no tab at index 0, which happens when the adapter supplied no pages.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();

        setHasOptionsMenu(true);

    }

    public void setupViewPager(ViewPager viewPager) {

        // The child fragment manager makes the page fragments belong to this fragment, so they
        // follow its lifecycle rather than the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The order of `addFragment` calls sets the tab order: index 0 is "Nuovo" and index 1 is
        // "Storico".
        adapter.addFragment(nuovoEsameFragment, "Nuovo");
        adapter.addFragment(storicoFragment, "Storico");

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                // Closes a keyboard left open by a focused field on the previous page.
                // `getActivity()` is null once the fragment is detached, and the catch swallows
                // the resulting exception so a page change never crashes.
                try {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The `UiThread` annotation makes the subclass's override queue this body on the main thread,
     * so errors can be reported from any thread.
     */
    @UiThread
    @Override public void onError(int errorID, String msg) {
        new GenericDialog("Errore", msg, false);
    }

}
