/*
 * Profile screen that shows the signed-in user's registration number, names and email. It also
 * lets the user change their password, edit personal data, open courses or settings, and log out.
 * ProfiloPresenter does the work: it is created once the manager is injected, asked to load data
 * when the views are ready, and reports back through onDataLoaded, onPasswordChange and onError,
 * each marked to run on the UI thread. Edits go through dialogs whose inputs are checked here
 * before the presenter is called. Validation failures appear in the same error dialog as presenter
 * errors.
 */
package me.pushapp.edises.views.in.fragments;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.ProfiloContract;
import me.pushapp.edises.managers.in.ProfiloManager;
import me.pushapp.edises.models.User;
import me.pushapp.edises.presenters.ProfiloPresenter;
import me.pushapp.edises.utils.EditDataDialog;
import me.pushapp.edises.utils.GenericDialog;
import me.pushapp.edises.utils.NewPasswordDialog;
import me.pushapp.edises.views.in.activities.CorsiDocentiActivity_;
import me.pushapp.edises.views.in.activities.HomeActivity;
import me.pushapp.edises.views.in.activities.PPActivity_;
import me.pushapp.edises.views.out.activities.WelcomeActivity2;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profilo)
@OptionsMenu(R.menu.menu_profile)

public class ProfiloFragment extends Fragment implements ProfiloContract.View {

    @Bean
    ProfiloManager manager;
    /**
     * Created in setup(), so it is null until injection has finished; init() relies on that
     * ordering.
     */
    ProfiloPresenter presenter;
    FragmentManager fragmentManager;
    @ViewById
    Toolbar toolbar_profilo;
    @ViewById
    MaterialEditText matricola_profilo;
    @ViewById
    MaterialEditText cognome_profilo;
    @ViewById
    MaterialEditText nome_profilo;
    @ViewById
    TextView email;
    @ViewById
    ImageView confirmedit;
    @ViewById
    ConstraintLayout ccl2;

    @AfterInject
    public void setup()
    {
        // Runs after injection, so manager is already set when the presenter receives it.
        presenter = new ProfiloPresenter(this, manager);
    }

    @AfterViews
    public void init()
    {
        ((HomeActivity)getActivity()).setSupportActionBar(toolbar_profilo);
        // Loading starts only after the views are bound, so onDataLoaded has fields to fill.
        presenter.loadData();
        setHasOptionsMenu(true);
        fragmentManager = ((HomeActivity)getActivity()).getSupportFragmentManager();
        // Removing the key listeners stops typing into these three fields; their values change
        // only through the dialog opened by confirmedit().
        matricola_profilo.setKeyListener(null);
        nome_profilo.setKeyListener(null);
        cognome_profilo.setKeyListener(null);
    }

    @Click(R.id.linearLayout2)
    public void changePassword()
    {
        final NewPasswordDialog alert = new NewPasswordDialog();
        alert.init(getActivity());
        alert.createDialog();
        alert.show();
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when all three fields are filled and both new
                // entries match; otherwise it stays open and an error dialog appears. For example,
                // old "a" with new entries "x" and "y" passes the emptiness check and reaches the
                // mismatch branch.
                if (!alert.getNewPassword1().equals("") && !alert.getNewPassword2().equals("") && !alert.getOldPassword().equals("")) {
                    if(alert.getNewPassword1().equals(alert.getNewPassword2())) {
                        alert.dismiss();
                        presenter.changePassword(alert.getOldPassword(), alert.getNewPassword1());
                    }
                    else
                    {
                        onError(1, "Le due password non concidono");
                    }
                }
                else
                {
                    onError(1, "Uno dei campi \u00e8 vuoto");
                }
            }
        });
    }

    @Click(R.id.linearLayout)
    public void startCorsi()
    {
        CorsiDocentiActivity_.intent(getContext()).start();
    }

    @OptionsItem
    void actionSettings()
    {
        PPActivity_.intent(getContext()).start();
    }

    @Click
    public void confirmedit()
    {
        final EditDataDialog alert = new EditDataDialog();
        alert.init(getActivity());
        // Pre-fills the dialog with the values currently displayed.
        alert.createDialog(matricola_profilo.getText().toString(), nome_profilo.getText().toString(), cognome_profilo.getText().toString());
        alert.show();
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the password dialog: any empty field keeps the dialog open and
                // shows an error instead of calling the presenter.
                if (!alert.getName().equals("") && !alert.getLastName().equals("") && !alert.getMatric().equals("")) {
                    alert.dismiss();
                    presenter.changeData(alert.getMatric(), alert.getName(), alert.getLastName());
                }
                else
                {
                    onError(1, "Uno dei campi \u00e8 vuoto");
                }
            }
        });
    }

    @UiThread
    @Override
    public void onDataLoaded(User user)
    {
        if(matricola_profilo!=null||cognome_profilo!=null||email!=null||nome_profilo!=null||confirmedit!=null) {
            matricola_profilo.setText(user.getMatricola());
            cognome_profilo.setText(user.getLastname());
            email.setText(user.getEmail());
            nome_profilo.setText(user.getName());

        }
    }

    @Click
    public void alogout()
    {
        presenter.logoutUser();
        // The host is finished after the welcome screen starts, so Back does not return to the
        // profile.
        startActivity(new Intent(getContext(), WelcomeActivity2.class));
        getActivity().finish();
    }

    @UiThread
    @Override
    public void onPasswordChange() {
        new GenericDialog("Successo", "Password modificata\ncorrettamente", true).showDialog(getActivity());
    }

    @UiThread
    @Override
    public void onError(int code, String message)
    {
        // The code argument is ignored; only the message is shown.
        new GenericDialog("Errore", message, false).showDialog(getActivity());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero-length animation with no transformation makes every enter and exit transition of
        // this fragment instant.
        Animation anim = new Animation() {};
        anim.setDuration(0);
        return anim;
    }
}
