/*
 * Subclass of BookActivity whose onCreate installs its own view-change notifier, runs init_ and
 * then restores the previous notifier. Only after that does it set the layout. Every later
 * setContentView fires onViewChanged again. The result callbacks are reposted to the UI thread,
 * and IntentBuilder_ carries the libro extra under the same key that injectExtras_ reads.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.BookManager_;
import me.pushapp.edises.models.Libro;
import me.pushapp.edises.models.Questions;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of BookActivity. It injects the manager and the libro extra, binds the views and the
 * demo click, and builds launch intents.
 */
public final class BookActivity_
    extends BookActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.libro, so the code that writes the extra and
     * the code that reads it always match.
     */
    public final static String LIBRO_EXTRA = "libro";
    /**
     * Per-activity notifier. onCreate makes it the current one while init_ registers this activity
     * as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in init_ adds the activity
        // to it and not to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Manager, libro and init() are ready before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so that registrations made elsewhere are unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which binds the views and then calls setup.
        setContentView(R.layout.activity_book);
    }

    /**
     * The lookup that onViewChanged uses for every binding.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters: the listener must be registered before any setContentView, and the manager
     * must be assigned before init builds the presenter from it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = BookManager_.getInstance_(this);
        injectExtras_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant of setContentView notifies after the content is in place, so binding and
        // setup run again whenever the layout is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookActivity_ .IntentBuilder_ intent(Context context) {
        return new BookActivity_ .IntentBuilder_(context);
    }

    public static BookActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new BookActivity_ .IntentBuilder_(fragment);
    }

    public static BookActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BookActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Every field is assigned before setup is called at the end, because setup writes to these
     * views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_book = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_book));
        book_title = ((TextView) hasViews.internalFindViewById(R.id.book_title));
        book_area = ((TextView) hasViews.internalFindViewById(R.id.book_area));
        book_price = ((TextView) hasViews.internalFindViewById(R.id.book_price));
        book_desc = ((TextView) hasViews.internalFindViewById(R.id.book_desc));
        book_img = ((ImageView) hasViews.internalFindViewById(R.id.book_img));
        // button_demo has no field; it is looked up only to attach its click handler.
        View view_button_demo = hasViews.internalFindViewById(R.id.button_demo);
        // A layout without the demo button simply gets no click handler.
        if (view_button_demo!= null) {
            view_button_demo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookActivity_.this.startDemo();
                }

            });
        }
        setup();
    }

    /**
     * libro is replaced only when the key is present.
     */
    private void injectExtras_() {
        // Without extras the field keeps its current value, which is null on a fresh launch.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LIBRO_EXTRA)) {
                libro = ((Libro) extras_.getSerializable(LIBRO_EXTRA));
            }
        }
    }

    /**
     * A new intent re-injects libro, but the screen is not redrawn here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDemoStart(final List<Questions> list) {
        // The manager answers on a background thread, so the base handling is posted to the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BookActivity_.super.onDemoStart(list);
            }

        }, 0L);
    }

    @Override
    public void onError(final int code, final String message) {
        // Posted for the same reason as onDemoStart, so the dialog is created on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BookActivity_.super.onError(code, message);
            }

        }, 0L);
    }

    /**
     * Inherits the intent, context and lastOptions it uses from ActivityIntentBuilder. The
     * constructor that is used sets at most one fragment field.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BookActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The AndroidX fragment gets the result first, then the framework fragment, then an
            // Activity context. The AndroidX call passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Libro as a Serializable extra under LIBRO_EXTRA, where injectExtras_ reads it
         * back with getSerializable.
         */
        public BookActivity_ .IntentBuilder_ libro(Libro libro) {
            return super.extra(LIBRO_EXTRA, libro);
        }

    }

}
