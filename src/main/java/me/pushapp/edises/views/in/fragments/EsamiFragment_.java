/*
 * Subclass that ties `EsamiFragment` to its `fragment_esami` layout and drives its annotated
 * hooks. In `onCreate` it installs its own view notifier, registers itself and calls `init()`. In
 * `onCreateView` it inflates the layout. In `onViewCreated` it fires the notifier, which runs
 * `onViewChanged`: that looks up the toolbar, tabs, pager and app bar and then calls `setup()`.
 * `onDestroyView` drops every view reference. `builder()` is the way to create instances.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import me.pushapp.edises.R;
import me.pushapp.edises.utils.NonSwipeableViewPager;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EsamiFragment_ extends EsamiFragment implements HasViews, OnViewChangedListener {
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier as the current one, so `registerOnViewChangedListener` in
    // `init_` attaches to it. The previous notifier is restored afterwards so any outer
    // registration is left untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is created and after it is destroyed, so a lookup made at those
    // times yields null fields.
    return (contentView_==null?null:(T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class returns a view only if it was given a layout. Otherwise the layout is
    // inflated here with `attachToRoot` false, because the fragment manager adds the view to the
    // container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_esami, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view references so a fragment kept alive without its view (for example on the back
    // stack) does not hold the destroyed views.
    contentView_ = null;
    viewpager = null;
    app_bar_layout = null;
    tabLayout = null;
    toolbar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires only after the view exists, so `onViewChanged` finds real views through
    // `internalFindViewById`.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    viewpager = hasViews.internalFindViewById(R.id.viewpager);
    app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
    tabLayout = hasViews.internalFindViewById(R.id.tabs);
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    // Runs last because it uses the pager and tab layout that were just assigned.
    setup();
  }

  @Override
  public void onError(final int errorID, final String msg) {
    // Queues the call on the main thread with no delay and no task id.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // `EsamiFragment_.super` calls the base body directly; calling `onError` here would
        // re-enter this override and post again forever.
        EsamiFragment_.super.onError(errorID, msg);
      }
    }, 0);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EsamiFragment> {

    @Override
    public EsamiFragment build() {
      // The builder's argument bundle becomes the fragment's arguments. This fragment reads no
      // arguments of its own.
      EsamiFragment_ fragment_ = new EsamiFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
