/*
 * Main screen with a bottom tab bar that swaps one fragment at a time into frame_layout_argo.
 * Every tab fragment except the exam one is built once during injection and reused, while the exam
 * tab gets a new fragment on each selection. A broadcast receiver, registered in init and removed
 * in onDestroy, keeps the notifications badge in step with the unread count in LocalStorage2. An
 * exam code arriving in the starting intent or a later one is stored in exm and makes the exam tab
 * the bar's default.
 */
package me.pushapp.edises.views.in.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.managers.background.UploadExam2;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.views.in.fragments.EsamiFragment_;
import me.pushapp.edises.views.in.fragments.EsercitazioniFragment;
import me.pushapp.edises.views.in.fragments.EsercitazioniFragment_;
import me.pushapp.edises.views.in.fragments.NotificheFragment;
import me.pushapp.edises.views.in.fragments.NotificheFragment_;
import me.pushapp.edises.views.in.fragments.ProfiloFragment;
import me.pushapp.edises.views.in.fragments.ProfiloFragment_;
import me.pushapp.edises.views.in.fragments.SelezionaRendimentoFragment;
import me.pushapp.edises.views.in.fragments.SelezionaRendimentoFragment_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
public class HomeActivity extends AppCompatActivity implements OnTabSelectListener{

    @Bean BaseManager baseman;
    @ViewById BottomBar navigation;

    EsercitazioniFragment esercitazioniFragment;
    ProfiloFragment profiloFragment;
    NotificheFragment notificheFragment;
    SelezionaRendimentoFragment selezionaRendimentoFragment;

    String examcode;
    /**
     * Exam code last received. It stays empty until an intent carries one, and is exposed through
     * getExm.
     */
    String exm = "";
    FragmentManager fragmentManager;

    @AfterInject
    public void init() {
        fragmentManager = getSupportFragmentManager();
        esercitazioniFragment = EsercitazioniFragment_.builder().build();
        profiloFragment = ProfiloFragment_.builder().build();
        notificheFragment = NotificheFragment_.builder().build();
        selezionaRendimentoFragment = SelezionaRendimentoFragment_.builder().build();

        // Registered during creation and unregistered in onDestroy, so it listens for the whole
        // life of the activity, including while it is in the background.
        IntentFilter filter = new IntentFilter("me.pushapp.edises.NEWNOTIFICATION");
        this.registerReceiver(receiver, filter);
    }

    @AfterViews
    public void setup(){

        // Same badge rule as the receiver: a positive unread count is shown, and zero or less
        // removes the badge.
        if(LocalStorage2.getUnreadnot() > 0){
            navigation.getTabWithId(R.id.tab_notifiche).setBadgeCount(LocalStorage2.getUnreadnot());
        }
        else{
            navigation.getTabWithId(R.id.tab_notifiche).removeBadge();
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // Called on every resume. UploadExam2 decides whether anything actually starts.
        UploadExam2.startIfNecessary();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents carrying an examcode change the exam. The new intent is not passed to
        // setIntent, so getIntent still returns the first one.
        if(intent.hasExtra("examcode")){
            changeExam(intent.getExtras().getString("examcode"));
        }
        super.onNewIntent(intent);
    }

    /**
     * Stores the code first, then makes the exam tab the default, so getExm already returns it
     * when that tab is handled.
     */
    public void changeExam(String exam){
        exm = exam;
        this.navigation.setDefaultTab(R.id.tab_esame);
    }

    public String getExm(){
        return exm;
    }

    /**
     * Overwrites exm directly without touching the tab bar.
     */
    public void setExm(String examcode){
        exm = examcode;
    }

    @AfterViews
    public void setUp(){
        navigation.setOnTabSelectListener(this);
        // Started afresh with an exam code (onNewIntent is not called then): as onNewIntent does.
        examcode = getIntent().getStringExtra("examcode");
        if(examcode != null) {
            changeExam(examcode);
        }
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        // Each branch replaces the container's content. The exam branch builds a new fragment each
        // time, so it starts from fresh state, while the other branches reuse their instances.
        if(tabId == R.id.tab_esercitazioni) {
            fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, esercitazioniFragment).commit();
        }
        else if(tabId == R.id.tab_esame) {
            fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, EsamiFragment_.builder().build()).commit();
        }
        else if(tabId == R.id.tab_profilo) {
            fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, profiloFragment).commit();
        }
        else if (tabId == R.id.tab_notifiche) {
            fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, notificheFragment).commit();
        }
        else
            fragmentManager.beginTransaction().replace(R.id.frame_layout_argo, selezionaRendimentoFragment).commit();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the notification action changes the badge. The count is re-read from
            // LocalStorage2, not taken from the intent.
            if(intent.getAction().equals("me.pushapp.edises.NEWNOTIFICATION")){
                if(LocalStorage2.getUnreadnot() > 0){
                    navigation.getTabWithId(R.id.tab_notifiche).setBadgeCount(LocalStorage2.getUnreadnot());
                }
                else{
                    navigation.getTabWithId(R.id.tab_notifiche).removeBadge();
                }
            }
        }
    };

    @Override
    public void onDestroy(){
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Hides the four cached fragments in one transaction. The exam fragment is left out because no
     * instance of it is kept.
     */
    void hideAllFrags(){
        fragmentManager.beginTransaction()
                .hide(esercitazioniFragment)
                .hide(profiloFragment)
                .hide(notificheFragment)
                .hide(selezionaRendimentoFragment)
                .commit();
    }

    public void resetNotification(){
        // Zeroes the stored count before removing the badge, so a later broadcast or setup does
        // not show the badge again until the count rises.
        LocalStorage2.setUnreadnot(0);
        navigation.getTabWithId(R.id.tab_notifiche).removeBadge();
    }

    @Override
    public void onBackPressed(){
        // Back sends the whole task to the background instead of finishing, so this screen and its
        // receiver stay alive.
        moveTaskToBack(true);
    }

    public static void start(Context context){
        // Targets HomeActivity_ rather than this class and passes no examcode.
        context.startActivity(new Intent(context,HomeActivity_.class));
    }
}
