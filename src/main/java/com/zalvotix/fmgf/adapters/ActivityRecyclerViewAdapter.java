/*
 * Turns a mixed list of ads and recent-activity items into RecyclerView rows. getItemViewType
 * picks a code for each position: 3 for an Ad; TYPE_PHOTO, TYPE_REVIEW or TYPE_BUSINESS_ADDED
 * depending on which part of the item is set; and 1, a loading row, otherwise. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder hands the object to bindAd or to
 * MyActivityHolder.bind, which calls the subclass's update. updateResults drops activity items
 * that have no photo, review or added business before the superclass stores them. A tapped
 * activity row passes its business id to activityTappedListener.
 */
package com.zalvotix.fmgf.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.squareup.picasso.Picasso;
import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.api.data.Address;
import com.zalvotix.fmgf.api.data.RecentActivityItem;
import com.zalvotix.fmgf.api.data.RecentActivityItemBusinessPhoto;
import com.zalvotix.fmgf.api.data.RecentActivityItemBusinessReview;
import com.zalvotix.fmgf.api.data.UserRef;
import com.zalvotix.fmgf.domain.Ad;

import java.util.ArrayList;
import java.util.List;

import static com.zalvotix.fmgf.adapters.ActivityRecyclerViewAdapterKt.TYPE_BUSINESS_ADDED;
import static com.zalvotix.fmgf.adapters.ActivityRecyclerViewAdapterKt.TYPE_PHOTO;
import static com.zalvotix.fmgf.adapters.ActivityRecyclerViewAdapterKt.TYPE_REVIEW;

/**
 * Results are typed as Object because ads and activity items share one list. The holder classes
 * are inner classes, so they read this adapter's displayWidth, getContext() and
 * activityTappedListener directly.
 */
public final class ActivityRecyclerViewAdapter
        extends AbstractAdsRecyclerViewAdapter<Object, MyHolder>
{
    /**
     * Pixel width appended to each business photo URL as a size suffix. For example, 1080 turns
     * the image URL into the URL followed by "=s1080-c".
     */
    private final int displayWidth;
    /**
     * Receives the business id of a tapped activity row. The constructor accepts a listener over
     * any supertype of Long and stores it with an unchecked cast; this works because only Long
     * values are ever passed to it.
     */
    private final Function1<Long, Unit> activityTappedListener;

    public ActivityRecyclerViewAdapter(Activity activity, int displayWidth, Function1<? super Long, Unit> activityTappedListener)
    {
        super(activity);

        // These checks throw on a null argument, but they run after super(activity), so the
        // superclass has already received the activity.
        Intrinsics.checkParameterIsNotNull(activity, "context");
        Intrinsics.checkParameterIsNotNull(activityTappedListener, "activityTappedListener");

        this.displayWidth = displayWidth;
        this.activityTappedListener = (Function1<Long, Unit>) activityTappedListener;
    }

    /**
     * Photo, review and added business are tested in that order, so an item with both a photo and
     * a review is shown as a photo row. Codes 1 and 3 lie outside the 10–12 range of the activity
     * types, so the four kinds never collide.
     */
    @Override
    public int getItemViewType(int position)
    {
        List<Object> results = getResults();

        if (results != null)
        {
            // The position must lie within the current results, or get throws.
            Object result = results.get(position);

            if (result instanceof Ad)
            {
                // ad row
                return 3;
            }
            else
            {
                RecentActivityItem activityItem = result instanceof RecentActivityItem ? (RecentActivityItem) result : null;

                if (activityItem != null)
                {
                    if (activityItem.getBusinessPhoto() != null)
                    {
                        return TYPE_PHOTO;
                    }
                    else if (activityItem.getBusinessReview() != null)
                    {
                        return TYPE_REVIEW;
                    }
                    else if (activityItem.getBusinessAdded() != null)
                    {
                        return TYPE_BUSINESS_ADDED;
                    }
                    else { Log.w("WHAT", "position: " + 0); }
                }
            }
        }
        // loading row
        return 1;
    }

    /**
     * Binding is chosen by the holder's view type, not by the object's class. Loading rows (type
     * 1) get nothing bound, and an object–holder pair that doesn't match is silently skipped.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position)
    {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        if (holder.getItemViewType() == 3)
        {
            // type ad

            List<Object> results = getResults();
            Object result = results != null ? results.get(position) : null;

            Ad ad = result instanceof Ad ? (Ad) result : null;
            MyAdHolder adHolder = holder instanceof MyAdHolder ? (MyAdHolder) holder : null;

            if (ad != null && adHolder != null)
            {
                adHolder.bindAd(ad, getContext());
            }
        }
        else
        {
            // Types 10, 11 and 12 share this path, because each MyActivityHolder subclass supplies
            // its own update.
            if (holder.getItemViewType() != 1)
            {
                // activity item

                List<Object> results = getResults();
                Object result = results != null ? results.get(position) : null;

                RecentActivityItem activityItem = result instanceof RecentActivityItem ? (RecentActivityItem) result : null;
                MyActivityHolder activityHolder = holder instanceof MyActivityHolder ? (MyActivityHolder) holder : null;

                if (activityItem != null && activityHolder != null)
                {
                    activityHolder.bind(activityItem);
                }
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        MyHolder viewHolder;

        // Each view type maps to one layout and holder. The default branch covers both ads (3) and
        // every other code, including loading (1).
        switch (viewType)
        {
            case TYPE_PHOTO:
            {
                // Inflating with the parent and false takes the parent's layout params without
                // attaching the view; the RecyclerView attaches it itself.
                View activityItemView = getInflater().inflate(R.layout.row_activity_photo, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(activityItemView, "inflatedView");
                viewHolder = new MyPhotoHolder(activityItemView);
                break;
            }
            case TYPE_REVIEW:
            {
                View activityItemView = getInflater().inflate(R.layout.row_activity_review, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(activityItemView, "inflatedView");
                viewHolder = new MyReviewHolder(activityItemView);
                break;
            }

            case TYPE_BUSINESS_ADDED:
            {
                View activityItemView = getInflater().inflate(R.layout.row_activity_business_added, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(activityItemView, "inflatedView");
                viewHolder = new MyBusinessAddedHolder(activityItemView);
                break;
            }
            default:
            {
                if (viewType == 3)
                {
                    viewHolder = getAdViewHolder(parent);
                }
                else { viewHolder = createLoadingHolder(parent); }

                break;
            }
        }

        return viewHolder;
    }

    /**
     * Every element must be a RecentActivityItem, because the loop casts each one, and anything
     * else throws ClassCastException. For example, three items where one has photo, review and
     * added business all null pass two on. An empty input passes an empty list on. Filtering here
     * means no stored activity item later falls through to a loading row.
     */
    @Override
    public void updateResults(List results)
    {
        Intrinsics.checkParameterIsNotNull(results, "results");

        List<RecentActivityItem> newResults = new ArrayList<>();

        for (RecentActivityItem item : (List<RecentActivityItem>) results)
        {
            if (item.getBusinessAdded() != null || item.getBusinessPhoto() != null || item.getBusinessReview() != null)
            {
                newResults.add(item);
            }
        }
        super.updateResults((List) newResults);
    }

    public final Function1<Long, Unit> getActivityTappedListener()
    {
        return activityTappedListener;
    }

    /**
     * Row for an item with a business photo. Child views are looked up once in the constructor and
     * reused on every bind.
     */
    public final class MyPhotoHolder
            extends MyActivityHolder
    {
        private final TextView mBusinessName;
        private final TextView mBusinessAddress;
        private final TextView mDate;
        private final ImageView mImg;
        private final ImageView mUserImg;
        private final TextView mUserName;
        private final TextView mComment;

        public MyPhotoHolder(View v)
        {
            super(v);
            Intrinsics.checkParameterIsNotNull(v, "v");

            mImg = (ImageView) v.findViewById(R.id.row_activity_photo_img);

            mBusinessName = (TextView) v.findViewById(R.id.row_activity_photo_business_name);
            mBusinessAddress = (TextView) v.findViewById(R.id.row_activity_photo_business_address);
            mUserImg = (ImageView) v.findViewById(R.id.row_activity_photo_user_img);
            mUserName = (TextView) v.findViewById(R.id.row_activity_photo_user_name);
            mComment = (TextView) v.findViewById(R.id.row_activity_photo_comment);

            mDate = (TextView) v.findViewById(R.id.row_activity_photo_date);
        }

        /**
         * Holders are recycled, so every view is rewritten on each bind, including the reset of
         * the user image, so nothing from the previous item stays visible.
         */
        @Override
        public void update(RecentActivityItem item)
        {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkExpressionValueIsNotNull(mBusinessName, "mBusinessName");
            mBusinessName.setText((CharSequence) item.getBusinessName());
            Intrinsics.checkExpressionValueIsNotNull(mBusinessAddress, "mBusinessAddress");
            Address address = item.getBusinessAddress();
            // A missing address clears the text rather than leaving the old one.
            mBusinessAddress.setText((CharSequence) (address != null ? address.getText() : null));
            Intrinsics.checkExpressionValueIsNotNull(mDate, "mDate");
            mDate.setText((CharSequence) item.getDateTimeElapsed());

            /*
           * put some user info
           */

            UserRef user = item.getUser();
            String userName = user != null ? user.getName() : null;
            Intrinsics.checkExpressionValueIsNotNull(mUserName, "mUserName");

            // Falls back to the literal "User" when the name is null or blank.
            String userNameTxt = userName != null && !StringsKt.isBlank(userName) ? userName : "User";
            mUserName.setText(userNameTxt);
            // Cancelling first stops a late load started for the previous item from overwriting
            // this row. The placeholder icon then shows until the new profile picture arrives.
            Picasso.get().cancelRequest(mUserImg);
            mUserImg.setImageResource(R.drawable.ic_user);

            if (user != null)
            {
                String profilePictureUrl = user.getProfilePictureUrl();

                if (profilePictureUrl != null)
                {
                    Resources resources = getContext().getResources();
                    // The thumbnail dimension is converted to pixels for the current screen. A 96
                    // px value gives the profile URL followed by "=s96-c".
                    int dimenSize = resources.getDimensionPixelSize(R.dimen.recent_activity_profile_picture_thumbnail);
                    String sizedUrl = profilePictureUrl + "=s" + dimenSize + "-c";

                    Picasso.get().load(sizedUrl).into(mUserImg);
                }
            }

            /*
           * put image
           */

            RecentActivityItemBusinessPhoto businessPhoto = item.getBusinessPhoto();

            if (businessPhoto != null)
            {
                String businessImgUrl = businessPhoto.getImageUrl() + "=s" + displayWidth + "-c";

                Picasso.get().load(businessImgUrl).into(mImg);

                /*
               * put comment
               */

                String photoText = businessPhoto.getText();
                Intrinsics.checkExpressionValueIsNotNull(mComment, "mComment");
                mComment.setText((CharSequence) photoText);
                int visibility = View.VISIBLE;

                // Whitespace-only text counts as blank, so the comment view is collapsed (GONE)
                // rather than showing an empty line.
                if (photoText == null || StringsKt.isBlank((CharSequence) photoText))
                {
                    visibility = View.GONE;
                }
                mComment.setVisibility(visibility);
            }
            else
            {
                // Without a photo, the image and the comment text are cleared so the recycled row
                // shows nothing from before.
                mImg.setImageDrawable(null);
                Intrinsics.checkExpressionValueIsNotNull(mComment, "mComment");
                mComment.setText((CharSequence) null);
            }
        }
    }

    /**
     * Row for an item with a business review. It shows the same business, date and user details as
     * the photo row, plus the review text and a star rating.
     */
    public final class MyReviewHolder
            extends MyActivityHolder
    {
        private final TextView mBusinessName;
        private final TextView mBusinessAddress;
        private final TextView mDate;
        private final ImageView mUserImg;
        private final TextView mUserName;
        private final TextView mComment;
        private final RatingBar mRatingBar;

        public MyReviewHolder(View v)
        {
            super(v);
            Intrinsics.checkParameterIsNotNull(v, "v");

            mBusinessName = (TextView) v.findViewById(R.id.row_activity_review_business_name);
            mBusinessAddress = (TextView) v.findViewById(R.id.row_activity_review_business_address);
            mUserImg = (ImageView) v.findViewById(R.id.row_activity_review_user_img);
            mUserName = (TextView) v.findViewById(R.id.row_activity_review_user_name);
            mRatingBar = (RatingBar) v.findViewById(R.id.row_activity_review_rating_bar);
            mComment = (TextView) v.findViewById(R.id.row_activity_review_comment);

            mDate = (TextView) v.findViewById(R.id.row_activity_review_date);
        }

        @Override
        public void update(RecentActivityItem item)
        {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkExpressionValueIsNotNull(mBusinessName, "mBusinessName");
            mBusinessName.setText((CharSequence) item.getBusinessName());
            Intrinsics.checkExpressionValueIsNotNull(mBusinessAddress, "mBusinessAddress");
            Address address = item.getBusinessAddress();
            mBusinessAddress.setText((CharSequence) (address != null ? address.getText() : null));
            Intrinsics.checkExpressionValueIsNotNull(mDate, "mDate");
            mDate.setText((CharSequence) item.getDateTimeElapsed());

            /*
           * put some user info
           */

            UserRef user = item.getUser();
            String userName = user != null ? user.getName() : null;
            Intrinsics.checkExpressionValueIsNotNull(mUserName, "mUserName");

            String userNameTxt = userName != null && !StringsKt.isBlank(userName) ? userName : "User";
            mUserName.setText(userNameTxt);
            Picasso.get().cancelRequest(mUserImg);
            mUserImg.setImageResource(R.drawable.ic_user);

            if (user != null)
            {
                String profilePictureUrl = user.getProfilePictureUrl();

                if (profilePictureUrl != null)
                {
                    Resources resources = getContext().getResources();
                    int dimenSize = resources.getDimensionPixelSize(R.dimen.recent_activity_profile_picture_thumbnail);
                    String profilePictureThumbnailUrl = profilePictureUrl + "=s" + dimenSize + "-c";

                    Picasso.get().load(profilePictureThumbnailUrl).into(mUserImg);
                }
            }

            /*
           * put comment and rating
           */

            RecentActivityItemBusinessReview businessReview = item.getBusinessReview();

            mComment.setText((CharSequence) (businessReview != null ? businessReview.getText() : null));
            // The comment is hidden when there is no review, or when the text is null or blank.
            int visibility = View.VISIBLE;

            if (businessReview != null)
            {
                String reviewText = businessReview.getText();

                if (reviewText == null || StringsKt.isBlank((CharSequence) reviewText))
                {
                    visibility = View.GONE;
                }
            }
            else { visibility = View.GONE; }
            mComment.setVisibility(visibility);

            Intrinsics.checkExpressionValueIsNotNull(mRatingBar, "mRatingBar");
            // The rating defaults to 0 when either the review or its rating is missing. An Integer
            // rating of 4 unboxes to 4.0 stars.
            float rating = 0.0F;

            if (businessReview != null)
            {
                Integer reviewRating = businessReview.getRating();

                if (reviewRating != null)
                {
                    rating = reviewRating;
                }
            }
            mRatingBar.setRating(rating);
        }
    }

    /**
     * Row for an item recording an added business. It shows only the name, address and date, with
     * no user details.
     */
    public final class MyBusinessAddedHolder
            extends MyActivityHolder
    {
        private final TextView mBusinessName;
        private final TextView mBusinessAddress;
        private final TextView mDate;

        public MyBusinessAddedHolder(View v)
        {
            super(v);
            Intrinsics.checkParameterIsNotNull(v, "v");

            mBusinessName = (TextView) v.findViewById(R.id.row_activity_business_added_name);
            mBusinessAddress = (TextView) v.findViewById(R.id.row_activity_business_added_address);
            mDate = (TextView) v.findViewById(R.id.row_activity_business_added_date);
        }

        @Override
        public void update(RecentActivityItem item)
        {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkExpressionValueIsNotNull(mBusinessName, "mBusinessName");
            mBusinessName.setText((CharSequence) item.getBusinessName());
            Intrinsics.checkExpressionValueIsNotNull(mBusinessAddress, "mBusinessAddress");
            Address address = item.getBusinessAddress();
            mBusinessAddress.setText((CharSequence) (address != null ? address.getText() : null));

            String dateTimeElapsed = item.getDateTimeElapsed();
            // A value of 1 means the date is empty (null or zero length); 0 means it has text.
            // Whitespace is not treated as empty here, so "  " is still formatted and shown.
            int emptyDateTimeElapsed = 1;

            if (dateTimeElapsed != null)
            {
                CharSequence cs = (CharSequence) dateTimeElapsed;

                emptyDateTimeElapsed = cs != null && cs.length() != 0 ? 0 : 1;
            }
            if (emptyDateTimeElapsed == 0)
            {
                Intrinsics.checkExpressionValueIsNotNull(mDate, "mDate");
                // The elapsed-time text is inserted into the activity_business_added_date string
                // resource; when the date is empty, the view is cleared instead.
                mDate.setText((CharSequence) getContext().getString(R.string.activity_business_added_date, item.getDateTimeElapsed()));
            }
            else
            {
                Intrinsics.checkExpressionValueIsNotNull(mDate, "mDate");
                mDate.setText((CharSequence) null);
            }
        }
    }

    /**
     * Base for activity rows. It remembers the last bound item so a tap can find its business id.
     * Because the constructor registers the holder itself as the click listener, MyHolder must
     * implement View.OnClickListener.
     */
    public abstract class MyActivityHolder
            extends MyHolder
    {
        private RecentActivityItem item;

        public abstract void update(RecentActivityItem item);

        /**
         * The item is stored before update runs, so onClick always refers to the item currently
         * shown in this row.
         */
        public final void bind(RecentActivityItem item)
        {
            Intrinsics.checkParameterIsNotNull(item, "item");

            this.item = item;
            update(item);
        }

        /**
         * Nothing happens for a tap before the first bind or when the item has no business id.
         */
        public void onClick(View view)
        {
            RecentActivityItem item = this.item;

            if (item != null)
            {
                Long businessId = item.getBusinessId();

                if (businessId != null)
                {
                    activityTappedListener.invoke(businessId);
                }
            }
        }

        public MyActivityHolder(View v)
        {
            super(v);
            Intrinsics.checkParameterIsNotNull(v, "v");

            v.setOnClickListener(this);
        }
    }
}
