package com.zalvotix.fmgf.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.d.d_2;
import b.a.g.a_2;

import c.d.a.b_2;
import c.d.b.f_2;
import c.d.b.g;

import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.adapters.NewsRecyclerViewAdapter;
import com.zalvotix.fmgf.api.data.NewsItem;
import com.zalvotix.fmgf.api.data.NewsResponse;
import com.zalvotix.fmgf.views.MyRecyclerView;

import java.util.List;

/**
 * Shows news items and opens a tapped item's link in the browser.
 */
public final class NewsFragment extends AbstractFragment {
    public static final Companion Companion = new Companion(null);
    private NewsRecyclerViewAdapter adapter;

    private final void itemTapped(NewsItem newsItem) {
        String url = newsItem.getUrl();
        // Items without a link do nothing when tapped.
        if (url != null) {
            openInBrowser(url);
        }
    }

    private final void loadResults(NewsResponse newsResponse) {
        List<NewsItem> results = newsResponse.getResults();
        // A response with null results leaves the current list, including any error shown,
        // unchanged.
        if (results != null) {
            NewsRecyclerViewAdapter newsRecyclerViewAdapter = this.adapter;
            if (newsRecyclerViewAdapter == null) {
                f_2.b("adapter");
            }
            newsRecyclerViewAdapter.updateResults(results);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        f_2.b(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_news, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        f_2.b(view, "view");
        super.onViewCreated(view, bundle);
        setActionBarTitle(R.string.action_bar_title_news);
        Activity activity = getActivity();
        f_2.a((Object) activity, "activity");
        // Forwards taps on a news item to itemTapped
        final class ItemTappedCallback extends g implements b_2 {
            ItemTappedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((NewsItem) o);
                return c.f_2.a;
            }

            public final void invoke(NewsItem newsItem) {
                f_2.b(newsItem, "it");
                NewsFragment.this.itemTapped(newsItem);
            }
        }
        // The adapter is created before the request below, since both callbacks use it.
        this.adapter = new NewsRecyclerViewAdapter(activity, getDeviceSize(), (b_2) new ItemTappedCallback());
        MyRecyclerView myRecyclerView = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        f_2.a((Object) myRecyclerView, "myRecyclerView");
        NewsRecyclerViewAdapter newsRecyclerViewAdapter = this.adapter;
        if (newsRecyclerViewAdapter == null) {
            f_2.b("adapter");
        }
        myRecyclerView.setAdapter(newsRecyclerViewAdapter);
        MyRecyclerView myRecyclerView2 = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        f_2.a((Object) myRecyclerView2, "myRecyclerView");
        trackAdImpressions(myRecyclerView2);
        // News is fetched once per view creation; this screen has no pull-to-refresh.
        api().news().a(b.a.a.b.a_2.a()).b(a_2.a()).a((d_2) new d_2<NewsResponse>() {
            @Override
            public final void accept(NewsResponse result) {
                f_2.b(result, "result");
                NewsFragment.this.loadResults(result);
            }
        }, (d_2) new d_2<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                f_2.b(error, "error");
                NewsRecyclerViewAdapter errorAdapter = NewsFragment.this.adapter;
                if (errorAdapter == null) {
                    f_2.b("adapter");
                }
                errorAdapter.showError(error);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(c.d.b.d_2 marker) {
            this();
        }

        /**
         * Takes no arguments; the fragment needs no saved state to start.
         */
        public final NewsFragment newInstance() {
            return new NewsFragment();
        }
    }
}
