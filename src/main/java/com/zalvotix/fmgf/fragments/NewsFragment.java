/*
 * Shows a list of news items and opens a tapped item's link in a browser. onViewCreated builds the
 * adapter with a tap callback, attaches it to the recycler view and starts one news request. The
 * request runs on an IO thread and its result is delivered on the main thread. On success the
 * items fill the adapter, and on failure the adapter shows the error. The list is fetched again
 * only when the view is created again. Companion.newInstance creates a fragment with no arguments.
 */
package com.zalvotix.fmgf.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.adapters.NewsRecyclerViewAdapter;
import com.zalvotix.fmgf.api.data.NewsItem;
import com.zalvotix.fmgf.api.data.NewsResponse;
import com.zalvotix.fmgf.views.MyRecyclerView;

import java.util.List;

public final class NewsFragment extends AbstractFragment {
    /**
     * A static holder shaped like a Kotlin companion object, so callers write
     * NewsFragment.Companion.newInstance().
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private NewsRecyclerViewAdapter adapter;

    /**
     * An item with no URL is ignored, so tapping it does nothing.
     */
    private final void itemTapped(NewsItem newsItem) {
        String url = newsItem.getUrl();
        if (url != null) {
            openInBrowser(url);
        }
    }

    /**
     * A null results list leaves the adapter untouched, while an empty list is passed through and
     * clears it.
     */
    private final void loadResults(NewsResponse newsResponse) {
        List<NewsItem> results = newsResponse.getResults();
        if (results != null) {
            NewsRecyclerViewAdapter newsRecyclerViewAdapter = this.adapter;
            if (newsRecyclerViewAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            newsRecyclerViewAdapter.updateResults(results);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_news, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        setActionBarTitle(R.string.action_bar_title_news);
        Activity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        // Forwards taps on a news item to itemTapped
        final class ItemTappedCallback extends Lambda implements Function1 {
            ItemTappedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // Casts the generic argument back to NewsItem; any other type throws
                // ClassCastException.
                invoke((NewsItem) o);
                return Unit.INSTANCE;
            }

            public final void invoke(NewsItem newsItem) {
                // Rejects a null item before forwarding it to itemTapped.
                Intrinsics.checkParameterIsNotNull(newsItem, "it");
                NewsFragment.this.itemTapped(newsItem);
            }
        }
        // The whole device size object is passed, not only a width value.
        this.adapter = new NewsRecyclerViewAdapter(activity, getDeviceSize(), new ItemTappedCallback());
        MyRecyclerView myRecyclerView = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(myRecyclerView, "myRecyclerView");
        NewsRecyclerViewAdapter newsRecyclerViewAdapter = this.adapter;
        if (newsRecyclerViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        myRecyclerView.setAdapter(newsRecyclerViewAdapter);
        MyRecyclerView myRecyclerView2 = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(myRecyclerView2, "myRecyclerView");
        // Impressions are tracked on the same recycler view that shows the news items.
        trackAdImpressions(myRecyclerView2);
        // The request starts only after the adapter is attached, because both callbacks use it;
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // returns the results to it.
        api().news().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<NewsResponse>() {
            @Override
            public final void accept(NewsResponse result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                NewsFragment.this.loadResults(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                NewsRecyclerViewAdapter errorAdapter = NewsFragment.this.adapter;
                if (errorAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }
                errorAdapter.showError(error);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Accepts the marker argument and ignores it, so new Companion(null) reaches the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new fragment on every call, with no arguments bundle attached.
         */
        public final NewsFragment newInstance() {
            return new NewsFragment();
        }
    }
}
