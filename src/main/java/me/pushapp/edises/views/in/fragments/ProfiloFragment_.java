/*
 * Concrete ProfiloFragment that performs the lifecycle wiring its annotations call for. During
 * onCreate it registers itself for view-change notification, gets the ProfiloManager instance,
 * builds the presenter through setup() and enables the options menu. After the view is created it
 * binds the widget fields, attaches click handlers and then calls init(). It inflates and routes
 * the profile menu, and re-posts the three presenter callbacks to the UI thread before handing
 * them to the parent. builder() creates instances so that this subclass, not the bare parent, is
 * used.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.ProfiloManager_;
import me.pushapp.edises.models.User;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfiloFragment_
    extends ProfiloFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from onViewCreated; it calls onViewChanged on this fragment because init_ registers
     * the fragment here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; lookups return null whenever it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so its registerOnViewChangedListener call attaches to
        // this fragment's notifier; restoring the previous one leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_profilo only when the parent supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profilo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed widgets; they are looked up again on the next onViewChanged.
        contentView_ = null;
        toolbar_profilo = null;
        matricola_profilo = null;
        cognome_profilo = null;
        nome_profilo = null;
        email = null;
        confirmedit = null;
        ccl2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // manager must be set before setup(), which passes it to the new presenter.
        manager = ProfiloManager_.getInstance_(getActivity());
        setup();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, the only place the view fields below are assigned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_profilo = hasViews.internalFindViewById(R.id.toolbar_profilo);
        matricola_profilo = hasViews.internalFindViewById(R.id.matricola_profilo);
        cognome_profilo = hasViews.internalFindViewById(R.id.cognome_profilo);
        nome_profilo = hasViews.internalFindViewById(R.id.nome_profilo);
        email = hasViews.internalFindViewById(R.id.email);
        confirmedit = hasViews.internalFindViewById(R.id.confirmedit);
        ccl2 = hasViews.internalFindViewById(R.id.ccl2);
        // These three views only get click listeners and are not stored in fields.
        View view_linearLayout2 = hasViews.internalFindViewById(R.id.linearLayout2);
        View view_linearLayout = hasViews.internalFindViewById(R.id.linearLayout);
        View view_alogout = hasViews.internalFindViewById(R.id.alogout);
        if (view_linearLayout2!= null) {
            view_linearLayout2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changePassword();
                }

            }
            );
        }
        if (view_linearLayout!= null) {
            view_linearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    startCorsi();
                }

            }
            );
        }
        // confirmedit is both a field and a method; the listener on the image view calls the
        // method.
        if (confirmedit!= null) {
            confirmedit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmedit();
                }

            }
            );
        }
        if (view_alogout!= null) {
            view_alogout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    alogout();
                }

            }
            );
        }
        // init() comes last because it uses toolbar_profilo and the edit fields, which must
        // already be bound; it throws NullPointerException if the layout lacks them.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates menu_profile before the parent adds any items of its own.
        menuInflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled here and consumed by returning true; other items fall
        // through to the parent.
        if (item.getItemId() == R.id.action_settings) {
            actionSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataLoaded(final User user) {
        // Posted to the UI thread because the presenter may report from another thread; the parent
        // then writes the values into the fields.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfiloFragment_.super.onDataLoaded(user);
            }
        }, 0);
    }

    @Override
    public void onPasswordChange() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfiloFragment_.super.onPasswordChange();
            }
        }, 0);
    }

    @Override
    public void onError(final int code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfiloFragment_.super.onError(code, message);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfiloFragment>
    {


        @Override
        public ProfiloFragment build() {
            // Returns the subclass with the builder's arguments attached.
            ProfiloFragment_ fragment_ = new ProfiloFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
