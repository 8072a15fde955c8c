/*
 * Fills a RecyclerView with a mixed list of news items and ads, each row drawn by a holder that
 * fits its object. onCreateViewHolder picks the holder by view type: type 2 inflates a news row,
 * type 3 asks the base class for an ad holder, and any other type gets a loading holder.
 * onBindViewHolder takes the object at the position from the base class's results list and binds
 * it only when both the object and the holder have the type it expects. News rows size their image
 * to the screen and load it with Picasso, and a tap passes the row's item to the listener given to
 * the constructor.
 */
package com.zalvotix.fmgf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.squareup.picasso.Picasso;
import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.api.data.NewsItem;
import com.zalvotix.fmgf.domain.Ad;
import com.zalvotix.fmgf.transfer.DeviceSize;

import java.util.List;

public final class NewsRecyclerViewAdapter extends AbstractAdsRecyclerViewAdapter<NewsItem, MyHolder> {
    private final DeviceSize deviceSize;
    private final Function1<NewsItem, Unit> tapListener;

    public NewsRecyclerViewAdapter(Activity context, DeviceSize deviceSize, Function1<? super NewsItem, Unit> tapListener) {
        super(context);
        this.deviceSize = deviceSize;
        // The wider Function1<? super NewsItem, Unit> is kept as Function1<NewsItem, Unit>; it is
        // only ever invoked with a NewsItem, in MyNewsHolder.onClick.
        this.tapListener = (Function1<NewsItem, Unit>) tapListener;
    }

    public final Function1<NewsItem, Unit> getTapListener() {
        return tapListener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        NewsItem myNewsItem;
        NewsRecyclerViewAdapter.MyNewsHolder myNewsHolder;
        Ad myAd;
        MyAdHolder myAdHolder;
        // The view-type numbers match onCreateViewHolder: 2 is a news row, 3 an ad row, and any
        // other type (the loading row) binds nothing.
        if (holder.getItemViewType() == 2) {
            List<Object> results = this.getResults();
            // A null results list gives a null item, so nothing is bound; a position past the end
            // of the list would throw from List.get.
            Object item = results != null ? results.get(position) : null;
            // A mismatched object, such as an Ad at a news-typed position, becomes null here, and
            // the row keeps whatever it showed before.
            myNewsItem = (NewsItem) (item instanceof NewsItem ? item : null);
            myNewsHolder = (NewsRecyclerViewAdapter.MyNewsHolder)(holder instanceof NewsRecyclerViewAdapter.MyNewsHolder ? holder : null);
            if (myNewsItem != null && myNewsHolder != null) {
                myNewsHolder.bindItem(myNewsItem);
            }
        } else if (holder.getItemViewType() == 3) {
            List<Object> results = this.getResults();
            Object item = results != null ? results.get(position) : null;
            myAd = (Ad) (item instanceof Ad ? item : null);
            myAdHolder = (MyAdHolder)(holder instanceof MyAdHolder ? holder : null);
            if (myAd != null && myAdHolder != null) {
                myAdHolder.bindAd(myAd, this.getContext());
            }
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View inflatedView = this.getInflater().inflate(R.layout.row_news_item, parent, false);
            return new MyNewsHolder(inflatedView);
        } else {
            // Any view type other than 2 or 3 falls through to the base class's loading holder.
            return viewType == 3 ? this.getAdViewHolder(parent) : this.createLoadingHolder(parent);
        }
    }

    public final class MyNewsHolder extends MyHolder {
        private final ImageView mImage;
        private final TextView mTitle;
        private final TextView mText;
        private final TextView mDate;
        private final TextView mSource;
        /**
         * Holds the last item bound, and stays null until bindItem runs, so onClick ignores taps
         * before the first bind.
         */
        private NewsItem item;

        public MyNewsHolder(final View v) {
            super(v);
            this.mTitle = (TextView) v.findViewById(R.id.row_news_item_title);
            this.mText = (TextView) v.findViewById(R.id.row_news_item_text);
            this.mDate = (TextView) v.findViewById(R.id.row_news_item_date);
            this.mSource = (TextView) v.findViewById(R.id.row_news_item_source);
            this.mImage = (ImageView) v.findViewById(R.id.row_news_item_image);
            // The holder itself is the row's click listener, and onClick forwards the bound item.
            v.setOnClickListener(this);
        }

        public final void bindItem(final NewsItem item) {
            this.item = item;
            this.mTitle.setText(item.getTitle());
            this.mText.setText(item.getText());
            this.mDate.setText(item.getPublishedDateTimeElapsed());
            this.mSource.setText(item.getSource());
            String imageUrl = item.getImageUrl();
            // Clearing the image first stops a recycled row from showing the previous item's
            // picture while the new one loads or when it is hidden.
            this.mImage.setImageResource(android.R.color.transparent);
            if (imageUrl != null) {
                // Missing dimensions fall back to 400 by 300, an aspect ratio of 4:3.
                double sourceWidth = item.getImageWidth() != null ? (double) item.getImageWidth().intValue() : 400.0D;
                double sourceHeight = item.getImageHeight() != null ? (double) item.getImageHeight().intValue() : 300.0D;
                double aspectRatio = sourceWidth / sourceHeight;
                int deviceWidth = NewsRecyclerViewAdapter.this.deviceSize.getWidthPixels();
                int deviceHeight = NewsRecyclerViewAdapter.this.deviceSize.getHeightPixels();
                // Fit the image to the screen width, keeping its height within three quarters of the screen
                int imageWidth = Math.min(deviceWidth, (int) sourceWidth);
                // Example on a 1080x1920 screen: a 1000x2000 source (ratio 0.5) gets width 1000
                // and height 2000, and 2000 is over 1920*0.75 = 1440, so the height drops to 1440
                // and the width to 720.
                int imageHeight = (int) ((double) imageWidth / aspectRatio);
                double matchHeight = (double) 3 / (double) 4;
                if (imageHeight > (double)deviceHeight * matchHeight) {
                    imageHeight = (int) ((double) deviceHeight * matchHeight);
                    imageWidth = (int) ((double) imageHeight * aspectRatio);
                }
                ViewGroup.LayoutParams layoutParams = this.mImage.getLayoutParams();
                // Copying the current params into LinearLayout params keeps the existing width and
                // settings, and only the height and the vertical margins change. The computed
                // imageWidth is never applied to the layout and only sizes the request.
                LinearLayout.LayoutParams newNewsLayoutParams = new LinearLayout.LayoutParams(layoutParams);
                newNewsLayoutParams.height = imageHeight;
                newNewsLayoutParams.bottomMargin = newNewsLayoutParams.topMargin = NewsRecyclerViewAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.news_image_margin_top_bottom);
                this.mImage.setLayoutParams(newNewsLayoutParams);
                int longestSide = Math.max(imageWidth, imageHeight);
                // The request size is the longer side, capped at 1600. A 1080x720 image asks for
                // "=s1080", and a 2000x1440 one asks for "=s1600".
                int maxAxis = Math.min(longestSide, 1600);

                // Ask the image server for a copy sized to the longest side
                String resizedUrl = imageUrl + "=s" + maxAxis;
                Picasso.get().load(resizedUrl).into(this.mImage);
                this.mImage.setVisibility(View.VISIBLE);
            } else {
                // Without a URL the image is removed from the layout, so it takes no space.
                this.mImage.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Taps before any item is bound are ignored.
            NewsItem currentItem = this.item;
            if (currentItem != null) {
                Function1<NewsItem, Unit> listener = NewsRecyclerViewAdapter.this.getTapListener();
                listener.invoke(currentItem);
            }
        }
    }
}
