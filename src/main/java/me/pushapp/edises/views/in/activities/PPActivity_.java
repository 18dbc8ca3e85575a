/*
 * Extends PPActivity to bind its toolbar at runtime and to launch it. onCreate installs a private
 * OnViewChangedNotifier, registers this activity on it, runs the parent onCreate, restores the
 * previous notifier and then inflates activity_pp. Each setContentView overload fires the
 * notifier, whose callback onViewChanged binds toolbar_settings and then calls init. The nested
 * IntentBuilder_ starts the activity from a Context, a platform Fragment or a support Fragment.
 */
package me.pushapp.edises.views.in.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import me.pushapp.edises.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PPActivity_ extends PPActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The private notifier must be current while init_ registers. Restoring the previous
        // notifier afterwards stops later registrations from reaching this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires onViewChanged, so toolbar_settings is null and init has
        // not run before this line.
        setContentView(R.layout.activity_pp);
    }

    /**
     * Gives the notifier's listener access to views through HasViews; onViewChanged casts the
     * result to Toolbar.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Only the listener is registered here; nothing is injected before the parent onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static PPActivity_ .IntentBuilder_ intent(Context context) {
        return new PPActivity_ .IntentBuilder_(context);
    }

    public static PPActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PPActivity_ .IntentBuilder_(fragment);
    }

    public static PPActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PPActivity_ .IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // The toolbar is bound before init runs, because init passes it to setSupportActionBar and
        // sets its click listener.
        toolbar_settings = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_settings);
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PPActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PPActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PPActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PPActivity_.class);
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
