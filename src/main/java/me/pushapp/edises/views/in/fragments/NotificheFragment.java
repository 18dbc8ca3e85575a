/*
 * Shows the user's notifications in a list. After injection a presenter is built around the
 * injected manager. Once the views are bound, the list gets an adapter, a left-swipe delete
 * gesture and a tap handler, and page 1 is requested. The presenter answers through onLoadNotifs
 * or onError, which refill notificaList in place or show the error panel; checkEmpty then switches
 * between the list and the empty-state views. The tap and swipe handlers both index the same
 * notificaList that was handed to the adapter, and pull-to-refresh clears it and repeats the
 * page-1 load.
 */
package me.pushapp.edises.views.in.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.contracts.NotificheContract;
import me.pushapp.edises.managers.in.NotificheManager;
import me.pushapp.edises.models.Notifica;
import me.pushapp.edises.presenters.NotifichePresenter;
import me.pushapp.edises.utils.ClickListener;
import me.pushapp.edises.utils.RecyclerViewClickHelper;
import me.pushapp.edises.views.in.activities.BookActivity_;
import me.pushapp.edises.views.in.activities.HomeActivity;
import me.pushapp.edises.views.in.adapters.NotificaAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_notifiche)
public class NotificheFragment extends Fragment implements NotificheContract.View {

    /**
     * Values of Notifica.getType() that the tap handler branches on; a tapped notification of any
     * other type does nothing.
     */
    private static final int CODE_ESAME =0;
    private static final int CODE_OFFERTASPECIALE =1;

    @Bean
    NotificheManager manager;
    NotifichePresenter presenter;
    /**
     * Created in init and handed to the adapter in setup; later loads clear and refill this same
     * instance instead of replacing it.
     */
    List<Notifica> notificaList;
    NotificaAdapter notificaAdapter;
    @ViewById
    RecyclerView recycler_notifiche;
    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById
    ImageView no_notifiche;
    @ViewById
    TextView nessunanotifica;
    @ViewById
    RelativeLayout error;
    @ViewById
    LottieAnimationView animation_view;

    @AfterInject
    public void init() {
        // Must exist before setup runs, because setup passes this instance to the adapter and the
        // listeners read from it by position.
        notificaList = new ArrayList<>();
        // The manager field is already filled when this callback runs, so the presenter receives a
        // ready manager.
        presenter = new NotifichePresenter(this, manager);

    }

    @AfterViews
    public void setup() {

        notificaAdapter = new NotificaAdapter(notificaList,getContext());
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity().getBaseContext());
        recycler_notifiche.setLayoutManager(mLayoutManager);
        recycler_notifiche.setAdapter(notificaAdapter);
        initSwipe();

        // Shows the loading animation and hides the empty-state views until onLoadNotifs or
        // onError answers.
        inizioCaricamento();
        presenter.loadNotifiche(1);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first and notifying the adapter stops it from drawing stale rows while
                // the reload runs.
                notificaList.clear();
                notificaAdapter.notifyDataSetChanged();
                inizioCaricamento();
                presenter.loadNotifiche(1);
            }
        });

        ((HomeActivity)getActivity()).resetNotification();

        recycler_notifiche.addOnItemTouchListener(new RecyclerViewClickHelper(getActivity(),
                recycler_notifiche, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped row's position indexes the same list the adapter is showing.
                Notifica elem =  notificaList.get(position);

                // Special-offer notifications open the book screen, passing the notification's
                // book as the "libro" extra.
                if(elem.getType()==CODE_OFFERTASPECIALE) {
                    BookActivity_.intent(getContext())
                            .extra("libro", elem.getBook())
                            .start();
                } else if(elem.getType()==CODE_ESAME){
                    // Exam notifications switch the bottom navigation to the exam tab and pass the
                    // notification's code to the host activity.
                    BottomBar bottomBar = getActivity().findViewById(R.id.navigation);
                    bottomBar.selectTabWithId(R.id.tab_esame);
                    ((HomeActivity)getActivity()).changeExam(elem.getCode());
                }

            }

            // Long presses are deliberately ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Attaches an ItemTouchHelper that allows left swipes only, with no drag directions, and
     * treats a completed swipe as a delete.
     */
    private void initSwipe () {
        // One Paint is shared by every swipe draw frame.
        Paint p = new Paint();

        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0,  ItemTouchHelper.LEFT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
                        // Reordering by drag is not supported, so every move is refused.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                        int position = viewHolder.getAdapterPosition();
                            Log.d(NotificheFragment.class.getName(), "onSwiped() ");

                        // The notification is read from notificaList and handed to the presenter
                        // before the adapter removes that row.
                        presenter.removeNotification(notificaList.get(position));
                        notificaAdapter.removeItem(position);
                        // Shows the empty-state views if that was the last notification.
                        checkEmpty();

                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        // Only swipe frames get the background and icon; other action states fall
                        // through to the default drawing only.
                        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                            View itemView = viewHolder.itemView;
                            int height = itemView.getBottom() - itemView.getTop();
                            // The icon box is sized from the row height. For a 90 px row, width is
                            // 30, so the icon fills a 30 by 30 square that sits one width in from
                            // the right edge and one width from the top and bottom.
                            float width = height / 3f;

                            p.setColor(Color.parseColor("#D32F2F"));
                            // dX is negative during a left swipe, so the rectangle runs from
                            // right+dX to the right edge and grows with the swipe. For example, dX
                            // = -200 on a row ending at 1080 covers 880 to 1080.
                            RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background, p);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.trash_white);
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, p);
                        }
                        // The base implementation still translates the row by dX; without this
                        // call the row would not follow the finger.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recycler_notifiche);

    }

     /**
      * Ends the loading state, then shows either the list or the empty-state image and text,
      * depending on whether notificaList is empty. Each view is null-checked because the views are
      * set to null once the fragment's view is destroyed.
      */
     void checkEmpty() {

            fineCaricamento();
            if(notificaList.isEmpty()) {
                if(no_notifiche!=null) no_notifiche.setVisibility(View.VISIBLE);
                if(nessunanotifica!=null) nessunanotifica.setVisibility(View.VISIBLE);
                if(recycler_notifiche!=null) recycler_notifiche.setVisibility(View.GONE);
            } else {
                if(no_notifiche!=null) no_notifiche.setVisibility(View.GONE);
                if(nessunanotifica!=null) nessunanotifica.setVisibility(View.GONE);
                if(recycler_notifiche!=null) recycler_notifiche.setVisibility(View.VISIBLE);
            }

    }

    /**
     * Refills the list in place so the adapter keeps the same instance, hides the error panel and
     * stops the pull-to-refresh spinner.
     */
    @Override
    @UiThread
    public void onLoadNotifs(List<Notifica> notifs) {

        notificaList.clear();
        notificaList.addAll(notifs);
        if(error!=null)error.setVisibility(View.GONE);
        checkEmpty();
        notificaAdapter.notifyDataSetChanged();
        if(mSwipeRefreshLayout!=null)mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Stops the refresh and loading indicators and shows the error panel; the current list
     * contents are left unchanged.
     */
    @Override
    @UiThread
    public void onError(int err_code, String errMessage) {

        if(mSwipeRefreshLayout!=null) mSwipeRefreshLayout.setRefreshing(false);
        fineCaricamento();
        if(error!=null) error.setVisibility(View.VISIBLE);

    }

    /**
     * Returns an animation with zero duration, so fragment transitions show no motion whatever
     * nextAnim is.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = new Animation() {
        };
        a.setDuration(0);
        return a;
    }

    /**
     * Hides only the loading animation; the empty-state views are left for checkEmpty to decide.
     */
    void fineCaricamento(){

        if(animation_view!=null) animation_view.setVisibility(View.GONE);

    }

    /**
     * Entering the loading state hides the empty-state views so they do not show alongside the
     * animation.
     */
    void inizioCaricamento(){

        if(animation_view!=null) animation_view.setVisibility(View.VISIBLE);
        if(no_notifiche!=null) no_notifiche.setVisibility(View.GONE);
        if(nessunanotifica!=null) nessunanotifica.setVisibility(View.GONE);

    }
}
