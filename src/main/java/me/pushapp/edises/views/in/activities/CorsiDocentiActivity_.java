/*
 * AndroidAnnotations subclass that connects CorsiDocentiActivity to the view-changed callback and
 * supplies intent builders for starting it. In onCreate it makes its own notifier current while
 * init_ registers the activity as a listener, then puts the previous notifier back. Every
 * setContentView overload then notifies, and onViewChanged runs setup. IntentBuilder_ can be built
 * from a Context, a platform Fragment or a support Fragment, and startForResult launches through
 * whichever one it holds.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import me.pushapp.edises.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of CorsiDocentiActivity. It runs setup once the layout is set and builds launch
 * intents.
 */
public final class CorsiDocentiActivity_
    extends CorsiDocentiActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: only listeners registered while it was the current notifier receive
     * the notifyViewChanged calls made below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is kept so it can
        // be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView. Registration already happened in init_, so this activity
        // stays attached to onViewChangedNotifier_ and nothing registered later in this thread
        // lands on it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which calls setup.
        setContentView(R.layout.activity_corsi_docenti);
    }

    /**
     * Listeners call this to look views up through the activity's own findViewById.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls super first, so the views exist before the listener runs. Without
        // the notify line, setup would never be called.
        super.setContentView(layoutResID);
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

    /**
     * The three entry points match the three builder constructors; callers chain options and then
     * call start or startForResult.
     */
    public static CorsiDocentiActivity_ .IntentBuilder_ intent(Context context) {
        return new CorsiDocentiActivity_ .IntentBuilder_(context);
    }

    public static CorsiDocentiActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CorsiDocentiActivity_ .IntentBuilder_(fragment);
    }

    public static CorsiDocentiActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CorsiDocentiActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setup();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CorsiDocentiActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CorsiDocentiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment itself is kept so the
            // launch, and its result, go through the fragment.
            super(fragment.getActivity(), CorsiDocentiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CorsiDocentiActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
