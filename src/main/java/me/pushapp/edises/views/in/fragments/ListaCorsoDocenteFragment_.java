/*
 * Subclass that drives the fragment's lifecycle and view binding. `onCreate` registers the
 * fragment for view notifications, injects `manager`, and calls `init`. `onCreateView` inflates
 * the layout, and `onViewCreated` triggers `onViewChanged`, which looks up every view, attaches
 * the click handlers and finally calls `setup`. The presenter callbacks are re-posted to the main
 * thread, and `onDestroyView` drops all view references.
 */
package me.pushapp.edises.views.in.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.pushapp.edises.R;
import me.pushapp.edises.managers.in.CorsiManager_;
import me.pushapp.edises.models.Corso;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListaCorsoDocenteFragment_
		extends ListaCorsoDocenteFragment
		implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is swapped in during creation so the registration in `init_` lands on this
		// fragment's notifier; the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// No view exists before `onCreateView` or after `onDestroyView`, so lookups return null
		// then.
		if (contentView_ == null) {
			return null;
		}
		return ((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// When the superclass supplies no view, the fragment's own layout is inflated.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_lista_docenti, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All view fields are nulled here, which is why the superclass checks them for null in its
		// late callbacks.
		contentView_ = null;
		animation_view = null;
		recycler_corsidocenti = null;
		nessuncorso = null;
		no_corsi = null;
		toolbar_profilo = null;
		mSwipeRefreshLayout = null;
		scroll_profile = null;
		scroll_aggiungi = null;
		button = null;
		universita = null;
		materia = null;
		docente = null;
		classe = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The manager must be assigned before `init()`, which builds the presenter from it.
		manager = CorsiManager_.getInstance_(getActivity());
		init();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens only here, once the inflated view exists for `internalFindViewById`.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ListaCorsoDocenteFragment_.FragmentBuilder_ builder() {
		return new ListaCorsoDocenteFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		animation_view = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
		recycler_corsidocenti = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_corsidocenti));
		nessuncorso = ((TextView) hasViews.internalFindViewById(R.id.nessuncorso));
		no_corsi = ((ImageView) hasViews.internalFindViewById(R.id.no_corsi));
		toolbar_profilo = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_profilo));
		mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.mSwipeRefreshLayout));
		scroll_profile = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_profile));
		scroll_aggiungi = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_aggiungi));
		button = ((Button) hasViews.internalFindViewById(R.id.button));
		universita = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.universita));
		materia = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.materia));
		docente = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.docente));
		classe = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.classe));
		// A click handler is attached only when the view was found in the layout.
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					ListaCorsoDocenteFragment_.this.onClickBtnadd();
				}

			}
			);
		}
		if (classe!= null) {
			classe.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					ListaCorsoDocenteFragment_.this.classe();
				}

			}
			);
		}
		if (docente!= null) {
			docente.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					ListaCorsoDocenteFragment_.this.docente();
				}

			}
			);
		}
		// `setup` runs last, after every view field is bound and every click handler is attached.
		setup();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<ListaCorsoDocenteFragment_.FragmentBuilder_, ListaCorsoDocenteFragment>
	{


		@Override
		public ListaCorsoDocenteFragment build() {
			ListaCorsoDocenteFragment_ fragment_ = new ListaCorsoDocenteFragment_();
			// The arguments gathered by the builder are handed to the new fragment.
			fragment_.setArguments(args);
			return fragment_;
		}

	}

	@Override
	public void onError(final int errorCode, final String message) {
		// The superclass handler is posted to the main thread with no delay, so the presenter may
		// call this from any thread.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				ListaCorsoDocenteFragment_.super.onError(errorCode, message);
			}

		}, 0L);

	}

	@Override
	public void onDocentiLoaded(final List<Corso> data) {
		// Posting to the main thread keeps list and adapter changes on the thread that draws the
		// recycler.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				ListaCorsoDocenteFragment_.super.onDocentiLoaded(data);
			}

		}, 0L);

	}

	@Override
	public void onUniInsered(final List<String> data) {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				ListaCorsoDocenteFragment_.super.onUniInsered(data);
			}

		}, 0L);

	}

	@Override
	public void onDocInsered(final List<Corso> data) {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				ListaCorsoDocenteFragment_.super.onDocInsered(data);
			}

		}, 0L);

	}

}
