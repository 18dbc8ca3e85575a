/*
 * Shows the user's purchased exercises in a pull-to-refresh list and lets the user download, open
 * or delete each one according to its download state. The presenter loads the list and answers
 * through onAcquistatiLoaded or onError, which refill the shared acquistatiList and switch between
 * the loading animation, the empty-state views and the list. Taps reach the adapter's
 * ClickListener: a downloaded item needs read-storage permission to open. Any other item, except
 * one being deleted, needs write-storage permission and no download already running in the
 * presenter. A broadcast receiver, registered in init and unregistered in onDestroy, updates an
 * item's state when a download finishes.
 */
package me.pushapp.edises.views.in.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.AcquistatiContract;
import me.pushapp.edises.managers.in.AcquistatiManager;
import me.pushapp.edises.models.Acquistati;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.statoDownload;
import me.pushapp.edises.presenters.AcquistatiPresenter;
import me.pushapp.edises.utils.AcquistatiDialog;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.InterfaceAcquistatiDialog;
import me.pushapp.edises.utils.SilentLogger;
import me.pushapp.edises.utils.TwoButtonsDialog;
import me.pushapp.edises.views.in.activities.EsercitazioniActivity_;
import me.pushapp.edises.views.in.adapters.AcquistatiAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is bound and the annotated methods are run on their threads by the
 * AcquistatiFragment_ subclass, so that subclass is the class that gets instantiated.
 */
@EFragment(R.layout.fragment_acquistati)
public class AcquistatiFragment extends Fragment implements AcquistatiContract.View, SwipeRefreshLayout.OnRefreshListener {
    @Bean
    AcquistatiManager manager;

    @ViewById
    RecyclerView recycler_acquistati;

    @ViewById
    TextView nessunacquistato;

    @ViewById
    ImageView no_acquistati;


    @ViewById
    LottieAnimationView animation_view;

    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    AcquistatiAdapter mAdapter;
    /**
     * Created in init, handed to the adapter in setup and then only refilled in place by
     * onAcquistatiLoaded, never reassigned; the receiver also searches it by id.
     */
    List<Acquistati> acquistatiList;
    AcquistatiPresenter presenter;

    /**
     * Runs after injection and before any view exists, so the presenter and list are ready by the
     * time setup runs. requireNonNull throws if the fragment has no activity yet.
     */
    @AfterInject
    public void init() {
        presenter = new AcquistatiPresenter(this, manager);
        acquistatiList = new ArrayList<>();

        // Only broadcasts with this exact action string reach the receiver below.
        IntentFilter filter = new IntentFilter("me.pushapp.edises.DOWNLOADCOMPLETE");
        Objects.requireNonNull(getActivity()).registerReceiver(receiver, filter);

    }

    /**
     * Reloads each time the fragment comes back to the foreground. On first display the list is
     * therefore requested twice, once in setup and once here.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in init; it runs while the activity is still attached,
        // before super.onDestroy.
        Objects.requireNonNull(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Runs once the views are bound: it attaches an adapter over acquistatiList, shows the loading
     * state, asks the presenter for data and installs the tap handlers.
     */
    @AfterViews
    public void setup() {
        mAdapter = new AcquistatiAdapter(acquistatiList, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler_acquistati.setLayoutManager(manager);
        recycler_acquistati.setAdapter(mAdapter);
        inizioCaricamento();
        presenter.onLoadAcquistati();
        mAdapter.setListener(new AcquistatiAdapter.ClickListener() {
            @Override
            public void onItemClick(Acquistati acquistato) {

                // Item taps branch on download state. SCARICATO opens the exercise after a
                // read-permission check, ELIMINANDO is refused, and any other state starts a
                // download unless one is already running.
                if (acquistato.getStatoDownload() == statoDownload.SCARICATO) {
                    Dexter.withActivity(getActivity())
                            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    startEsercitazione(acquistato);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    new GenericDialog("Permessi non concessi", "Controllare le autorizzazioni nelle impostazioni del telefono.", false).showDialog(getActivity());
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
                else if (acquistato.getStatoDownload() == statoDownload.ELIMINANDO)
                    onError(1, "Questa esercitazione sta venendo eliminata!");
                else if (!presenter.isDownloading()) {
                    Dexter.withActivity(getActivity())
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // The state is set to SCARICANDO and the list redrawn before
                                    // startDownload, so the row changes at once even though the
                                    // download itself runs on a background thread.
                                    acquistato.setStatoDownload(statoDownload.SCARICANDO);
                                    mAdapter.notifyDataSetChanged();
                                    startDownload(acquistato);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    new GenericDialog("Permessi non concessi", "Controllare le autorizzazioni nelle impostazioni del telefono.", false).showDialog(getActivity());
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
                else
                    onError(1, "Non puoi scaricare pi\u00fa di un'esercitazione alla volta! ");

            }

            @Override
            public void onIconClick(Acquistati acquistato) {
                // Icon taps on a downloaded item open the delete/practice dialog. Any other state
                // except ELIMINANDO starts a download.
                if (acquistato.getStatoDownload() == statoDownload.SCARICATO) {
                    // A downloaded item's icon opens a chooser whose two callbacks either delete
                    // the local data or open the exercises.
                    AcquistatiDialog acquistatiDialog = new AcquistatiDialog(new InterfaceAcquistatiDialog() {
                        @Override
                        public void onClickDeleteDB(AcquistatiDialog dialog) {
                            // Deletion waits for confirmation. Only onExit calls
                            // presenter.deleteDB and resets the state to NONSCARICATO; dismissing
                            // leaves the item untouched.
                            TwoButtonsDialog editDialog = new TwoButtonsDialog("Eliminare esercitazione?", "Potrai scaricare nuovamente l’esercitazione quando vorrai, tappando sul bottone apposito. Vuoi procedere?");
                            editDialog.showDialog(getActivity());
                            editDialog.onExit(view -> {
                                presenter.deleteDB(acquistato);
                                acquistato.setStatoDownload(statoDownload.NONSCARICATO);
                                mAdapter.notifyDataSetChanged();
                                editDialog.dismiss();
                            });
                            editDialog.onDismiss(view -> editDialog.dismiss());
                            // The chooser closes right away while the confirmation dialog stays
                            // open on its own.
                            dialog.dismiss();
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onClickEsercitati(AcquistatiDialog dialog) {
                            Dexter.withActivity(getActivity())
                                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .withListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted(PermissionGrantedResponse response) {
                                            // Builds the Libro field by field. The numeric id
                                            // becomes a string through concatenation, e.g. 42
                                            // becomes "42".
                                            Libro libro = new Libro();
                                            libro.setId(acquistato.getId() + "");
                                            libro.setArea(acquistato.getArea());
                                            libro.setCode(acquistato.getCode());
                                            libro.setImg(acquistato.getImg());
                                            libro.setPrice(acquistato.getPrice());
                                            libro.setTitle(acquistato.getTitle());
                                            libro.setDesc(acquistato.getDesc());
                                            EsercitazioniActivity_.intent(getContext()).libro(libro).start();

                                        }

                                        @Override
                                        public void onPermissionDenied(PermissionDeniedResponse response) {
                                            new GenericDialog("Permessi non concessi", "Controllare le autorizzazioni nelle impostazioni del telefono.", false).showDialog(getActivity());
                                        }

                                        @Override
                                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                            token.continuePermissionRequest();
                                        }
                                    }).check();
                            // Called right after check() starts the permission request, so the
                            // chooser closes without waiting for the result.
                            dialog.dismiss();
                        }
                    });
                    acquistatiDialog.showDialog(getActivity());
                }
                else if (acquistato.getStatoDownload() == statoDownload.ELIMINANDO)
                    onError(1, "Questa esercitazione sta venendo eliminata!");
                else if (!presenter.isDownloading()) {
                    Dexter.withActivity(getActivity())
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // Same steps as a granted item-tap download; here a denied
                                    // permission shows no dialog.
                                    acquistato.setStatoDownload(statoDownload.SCARICANDO);
                                    mAdapter.notifyDataSetChanged();
                                    startDownload(acquistato);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
                else
                    onError(1, "Non puoi scaricare pi\u00fa di un'esercitazione alla volta! ");
            }
        });
        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.notifyDataSetChanged();

    }

    // Updates the download state of the matching purchase when a download finishes
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the item whose id equals the long extra "db". If several match, the last one
            // wins; if none match, only the redraw at the end happens. A broadcast with no extras
            // makes requireNonNull throw.
            Acquistati acquistati = null;
            for (Acquistati elemento : acquistatiList)
                if (elemento.getId() == Objects.requireNonNull(intent.getExtras()).getLong("db"))
                    acquistati = elemento;
            if (acquistati != null) {
                // State 1 marks the item downloaded. Any other value resets it to NONSCARICATO,
                // and 2 also shows the one-download-at-a-time error; for example, state 2 gives
                // NONSCARICATO plus the dialog, and state 0 gives NONSCARICATO with no dialog.
                if (intent.getExtras().getInt("state") == 1)
                    acquistati.setStatoDownload(statoDownload.SCARICATO);
                else {
                    acquistati.setStatoDownload(statoDownload.NONSCARICATO);
                    if (intent.getExtras().getInt("state") == 2)
                        onError(1, "Non puoi scaricare pi\u00fa di un'esercitazione alla volta! ");
                }
            }
            mAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Builds the activity's Libro with toLibro, unlike onClickEsercitati, which copies fields by
     * hand.
     */
    private void startEsercitazione(Acquistati acquistati) {
        EsercitazioniActivity_.intent(getContext()).libro(acquistati.toLibro()).start();
    }

    /**
     * Runs on a background thread through the subclass. It logs the start through SilentLogger and
     * then hands the item to the presenter.
     */
    @Background
    public void startDownload(Acquistati acquistati) {
        SilentLogger.sendMsgOnTelegram("Ho iniziato il download di " + acquistati);
        presenter.startDownload(acquistati);
    }

    @UiThread
    @Override
    public void onError(int code, String message) {
        // Hides the loading animation even when no dialog can be shown.
        fineCaricamento();
        // A failed load may arrive after the fragment has left its activity.
        if (getActivity() != null)
            new GenericDialog("Errore!", message, false).showDialog(getActivity());
    }


    /**
     * Runs on the UI thread. It swaps the list contents and hides all three content views, then
     * checkEmpty makes either the empty-state pair or the list visible. The null checks cover
     * callbacks that arrive after onDestroyView has cleared the views.
     */
    @UiThread
    @Override
    public void onAcquistatiLoaded(List<Acquistati> libriAcquistati) {
        acquistatiList.clear();
        acquistatiList.addAll(libriAcquistati);
        mAdapter.notifyDataSetChanged();
        if (nessunacquistato != null)
            nessunacquistato.setVisibility(View.GONE);
        if (no_acquistati != null)
            no_acquistati.setVisibility(View.GONE);
        if (recycler_acquistati != null)
            recycler_acquistati.setVisibility(View.GONE);
        checkEmpty();

    }

    /**
     * Stops the loading animation. It changes visibility only when all three views are bound: an
     * empty list shows the text and image and hides the list, and a non-empty list does the
     * reverse.
     */
    private void checkEmpty() {
        fineCaricamento();
        if (nessunacquistato != null && no_acquistati != null && recycler_acquistati != null) {
            if (acquistatiList.isEmpty()) {
                nessunacquistato.setVisibility(View.VISIBLE);
                if (no_acquistati != null)
                    no_acquistati.setVisibility(View.VISIBLE);
                if (recycler_acquistati != null)
                    recycler_acquistati.setVisibility(View.GONE);
            } else {

                nessunacquistato.setVisibility(View.GONE);
                if (no_acquistati != null)
                    no_acquistati.setVisibility(View.GONE);
                if (recycler_acquistati != null)
                    recycler_acquistati.setVisibility(View.VISIBLE);
            }
        }

    }

    private void fineCaricamento() {
        if (animation_view != null)
            animation_view.setVisibility(View.GONE);

    }

    /**
     * Shows the animation and hides the empty state; the list's own visibility is left unchanged.
     */
    private void inizioCaricamento() {
        if (animation_view != null)
            animation_view.setVisibility(View.VISIBLE);
        if (nessunacquistato != null)
            nessunacquistato.setVisibility(View.GONE);
        if (no_acquistati != null)
            no_acquistati.setVisibility(View.GONE);
    }

    /**
     * Asks for fresh data, shows the loading state, and stops the swipe spinner immediately
     * instead of waiting for the reply.
     */
    @Override
    public void onRefresh() {
        presenter.onLoadAcquistati();
        inizioCaricamento();
        // The empty state waits for onAcquistatiLoaded, once the data arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
