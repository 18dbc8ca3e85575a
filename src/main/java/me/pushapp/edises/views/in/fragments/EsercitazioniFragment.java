/*
 * Shows a screen with a toolbar, a search field and a two-tab pager holding showcase and purchased
 * fragments. The toolbar icon opens a coupon dialog, and submitted text goes to the presenter. The
 * presenter answers through onError, onCouponAnswer and onSearchResult, which the subclass runs on
 * the UI thread. init builds the presenter from the injected manager before views exist. setup
 * wires the toolbar, pager, tabs and listeners once views are bound. afterTextChanged picks the
 * search field's right icon by whether it holds text, and the touch listener treats taps on that
 * icon as a request to clear.
 */
package me.pushapp.edises.views.in.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.EsercitazioniContract;
import me.pushapp.edises.managers.in.EsercitazioniManager;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.presenters.EsercitazioniPresenter;
import me.pushapp.edises.utils.CouponDialog;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.NonSwipeableViewPager;
import me.pushapp.edises.views.in.activities.HomeActivity;
import me.pushapp.edises.views.in.activities.SearchActivity_;
import me.pushapp.edises.views.in.adapters.ViewPagerAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_esercitazioni)
public class EsercitazioniFragment extends Fragment implements EsercitazioniContract.View {

    /**
     * Built in init and used by the coupon dialog's submit handler; it holds this view and the
     * manager.
     */
    private EsercitazioniPresenter presenter;

    /**
     * Assigned before init runs, so the presenter always receives the manager.
     */
    @Bean
    EsercitazioniManager manager;

    @ViewById
    NonSwipeableViewPager viewpager;
    @ViewById
    AppBarLayout app_bar_layout;
    @ViewById(R.id.tabs)
    TabLayout tabLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText search_view;

    /**
     * Created in setup and registered as the two pager pages.
     */
    private VetrinaFragment vetrinaFragment;
    private AcquistatiFragment acquistatiFragment;

    /**
     * Runs after injection and before views are bound, so the presenter exists before any listener
     * that uses it is attached.
     */
    @AfterInject
    public void init() {
        presenter = new EsercitazioniPresenter(this, manager);
    }

    @AfterViews
    public void setup() {
        setHasOptionsMenu(true);

        toolbar.setNavigationIcon(R.drawable.coupon);
        ((HomeActivity) getActivity()).setSupportActionBar(toolbar);

        // These instances exist before setupViewPager reads them; calling it earlier would add
        // null pages.
        vetrinaFragment = VetrinaFragment_.builder().build();
        acquistatiFragment = AcquistatiFragment_.builder().build();

        // The adapter must be set before setupWithViewPager so the tab layout can take its tab
        // titles "Vetrina" and "Acquistati" from it.
        setupViewPager(viewpager);
        this.tabLayout.setupWithViewPager(viewpager);

        this.search_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right compound drawable clears the search text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable, which afterTextChanged swaps. The check fails
                    // with an exception if no right drawable is set. It compares the touch's X in
                    // the view against the view's width.
                    if (event.getX() >= (search_view.getWidth() - search_view.getCompoundDrawables()[2].getBounds().width())) {
                        if (search_view.getText().length() > 0) {
                            clearSearch();
                        }
                        // The tap on the icon is consumed even when the field is empty, so it
                        // never reaches the EditText's own touch handling.
                        return true;
                    }
                }
                // Touches elsewhere fall through to normal focus and cursor handling.
                return false;
            }
        });

        this.search_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the null check is needed before reading
                // the key code; either Enter or the search action starts the search with the
                // current text.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    SearchActivity_.intent(getContext()).query(search_view.getText().toString()).start();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click; the final local lets both listeners refer to
                // this instance.
                final CouponDialog alert = new CouponDialog();
                alert.showDialog(getActivity());
                alert.onDismiss(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        alert.dismiss();
                    }
                });
                alert.onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text of four characters or fewer is ignored and the dialog stays open:
                        // "ABCD" does nothing, while "ABCDE" closes the dialog and then sends the
                        // code.
                        if (alert.getText().length() > 4) {
                            alert.dismiss();
                            presenter.onInsertCoupon(alert.getText());
                        }
                    }
                });
            }
        });

    }

    /**
     * Fires on every edit through the watcher the subclass registers. Empty text gets search_icon
     * and any text gets theicons_co, so the right drawable that the touch listener measures is
     * always set.
     */
    @AfterTextChange(R.id.search_view)
    public void afterTextChanged(Editable ediTxt, TextView txt) {
        if (ediTxt.length() > 0) {
            search_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.theicons_co, 0);
        } else {
            search_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_icon, 0);
        }
    }

    private void clearSearch() {
        // The keyboard is hidden first; setText("") then triggers afterTextChanged, which restores
        // the search icon.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
        search_view.setFocusable(true);
        search_view.setText("");
    }

    public void setupViewPager(ViewPager viewPager) {

        // With only two pages, a limit of 2 keeps both fragments' views alive across tab switches.
        viewPager.setOffscreenPageLimit(2);

        // The child fragment manager ties the pages' lifecycle to this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(vetrinaFragment, "Vetrina");
        adapter.addFragment(acquistatiFragment, "Acquistati");
        viewPager.setAdapter(adapter);
    }

    @UiThread
    @Override
    public void onError(int error, String msg) {
        // Only msg is shown under a fixed title; the error code does not affect the dialog.
        new GenericDialog("Errore", msg, false).showDialog(getActivity());
    }

    @UiThread
    @Override
    public void onCouponAnswer(int code, String msg) {
        // Only code == 1 counts as success. Any other value shows msg as the failure text.
        if (code == 1) {
            new GenericDialog("Codice inserito con successo", "Troverai l'esercitazione scelta nella tab Acquistati", true).showDialog(getActivity());
        } else {
            new GenericDialog("Codice non valido", msg, false).showDialog(getActivity());
        }
    }

    @UiThread
    @Override
    public void onSearchResult(List<Libro> books) {
        // Collects each book's title in list order; an empty list gives an empty list of titles.
        List<String> titles = new ArrayList<>();
        for (Libro book : books) {
            titles.add(book.getTitle());
        }
    }

    // Near-instant no-op animation for fragment transitions
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // An anonymous Animation with no applyTransformation override changes nothing on screen.
        // transit, enter and nextAnim are ignored, so every transition gets this same 10 ms
        // animation.
        Animation anim = new Animation() {
        };
        anim.setDuration(10);

        return anim;
    }
}
