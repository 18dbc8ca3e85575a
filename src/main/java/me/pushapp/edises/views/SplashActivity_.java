/*
 * Subclass of SplashActivity that adds a setup hook before creation and a builder for launch
 * intents. The static intent methods start the builder from a Context, a framework Fragment or an
 * AndroidX Fragment. startForResult then chooses how to launch from whichever source was given.
 */
package me.pushapp.edises.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SplashActivity_ extends SplashActivity
{

    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything set up here is ready when the base class
        // redirects and finishes; in this class the hook is empty.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static SplashActivity_ .IntentBuilder_ intent(Context context) {
        return new SplashActivity_ .IntentBuilder_(context);
    }

    public static SplashActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SplashActivity_ .IntentBuilder_(fragment);
    }

    public static SplashActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SplashActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context of the intent, and the fragment
            // itself is kept so that results are delivered to it.
            super(fragment.getActivity(), SplashActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then an Activity context, so
            // the result returns to whoever asked. A plain Context cannot receive a result, so it
            // only starts the activity and the request code goes unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
