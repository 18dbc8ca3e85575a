/*
 * Subclass of NuovoEsameFragment that runs the exam setup screen's lifecycle wiring. During
 * onCreate it gets the EsamiManager instance and calls init(). It inflates fragment_nuovo_esame
 * when the parent returns no view. Once the view exists, it looks up each widget field, attaches
 * click handlers and calls setup(). Lookups go through internalFindViewById, which reads the
 * stored content view, so fields are filled only between onCreateView and onDestroyView. The three
 * presenter callbacks are passed to the parent's versions on the UI thread, and builder() creates
 * an instance with arguments.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.EsamiManager_;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.Questions;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NuovoEsameFragment_
    extends NuovoEsameFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it, which calls back onViewChanged on this
     * fragment because init_ registered the fragment on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before creation and after onDestroyView, so
     * every internalFindViewById returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration inside init_
        // attaches to it; restoring the previous notifier afterwards keeps later registrations
        // elsewhere from landing on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so manager and whatever init() prepares are ready when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Guards lookups made before the view exists or after it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is the layout inflated
        // here, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_nuovo_esame, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed view hierarchy so the widgets are not held while the
        // fragment instance survives, for example on the back stack; onViewChanged fills them
        // again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        examSel = null;
        iniziaprova = null;
        button_insertcodice = null;
        nomedocente = null;
        numdom = null;
        durataprova = null;
        navigazionelibera = null;
        risultatiallafine = null;
        risultatianonimi = null;
        rispimmediata = null;
        cambia = null;
        codice_esame = null;
        sendcode = null;
        ll2 = null;
        selLay = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager is assigned before init() runs, so init() can use it.
        manager = EsamiManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the parent's onViewCreated, when contentView_ is
        // already set and lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        examSel = hasViews.internalFindViewById(R.id.examSel);
        iniziaprova = hasViews.internalFindViewById(R.id.iniziaprova);
        button_insertcodice = hasViews.internalFindViewById(R.id.button_insertcodice);
        nomedocente = hasViews.internalFindViewById(R.id.nomedocente);
        numdom = hasViews.internalFindViewById(R.id.numdom);
        durataprova = hasViews.internalFindViewById(R.id.durataprova);
        navigazionelibera = hasViews.internalFindViewById(R.id.navigazionelibera);
        risultatiallafine = hasViews.internalFindViewById(R.id.risultatiallafine);
        risultatianonimi = hasViews.internalFindViewById(R.id.risultatianonimi);
        rispimmediata = hasViews.internalFindViewById(R.id.rispimmediata);
        cambia = hasViews.internalFindViewById(R.id.cambia);
        // The codice_esame field is bound to the view with id matr_prof, not to an id of the same
        // name.
        codice_esame = hasViews.internalFindViewById(R.id.matr_prof);
        sendcode = hasViews.internalFindViewById(R.id.sendcode);
        ll2 = hasViews.internalFindViewById(R.id.ll2);
        selLay = hasViews.internalFindViewById(R.id.sel_lay);
        // The info view is not kept in a field; it only receives a listener that calls
        // startInfo().
        View view_info = hasViews.internalFindViewById(R.id.info);
        if (view_info!= null) {
            view_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    startInfo();
                }

            }
            );
        }
        if (button_insertcodice!= null) {
            button_insertcodice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    startEsamioFromButton();
                }

            }
            );
        }
        if (iniziaprova!= null) {
            iniziaprova.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickiniziaprova();
                }

            }
            );
        }
        if (cambia!= null) {
            cambia.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickcambia();
                }

            }
            );
        }
        // Called last, after every field and listener is in place, so setup() can read any bound
        // widget; an id missing from the layout leaves its field null.
        setup();
    }

    @Override
    public void onError(final int code, final String message) {
        // The callback may arrive off the main thread, so it is re-posted through UiThreadExecutor
        // and the parent's implementation touches views on the UI thread; the zero delay adds no
        // wait.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NuovoEsameFragment_.super.onError(code, message);
            }
        }, 0);
    }

    @Override
    public void onExamStarted(final List<Questions> questions) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NuovoEsameFragment_.super.onExamStarted(questions);
            }
        }, 0);
    }

    @Override
    public void onTokenAccepted(final Esame esame) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NuovoEsameFragment_.super.onTokenAccepted(esame);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NuovoEsameFragment>
    {


        @Override
        public NuovoEsameFragment build() {
            // Builds the subclass rather than the parent, so the wiring above is active, and
            // attaches the arguments collected in the builder.
            NuovoEsameFragment_ fragment_ = new NuovoEsameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
