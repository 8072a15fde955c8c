/*
 * Shows recent photos, reviews and new businesses near a location, filtered by options the user
 * picks. onViewCreated builds the adapter and asks for a location fix. A fix in onValidLocation,
 * or a filter result that carries a location, then calls fetchActivity. fetchActivity empties the
 * list and loads items from the API on an IO thread, delivering them on the main thread. The
 * unfiltered response is kept in results, so a filter change without a new location only reruns
 * updateResults and sends no new request.
 */
package com.zalvotix.fmgf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

import com.zalvotix.fmgf.ActivityFilterActivity;
import com.zalvotix.fmgf.R;
import com.zalvotix.fmgf.adapters.ActivityRecyclerViewAdapter;
import com.zalvotix.fmgf.api.data.Address;
import com.zalvotix.fmgf.api.data.RecentActivityItem;
import com.zalvotix.fmgf.api.data.RecentActivityResponse;
import com.zalvotix.fmgf.common.LatLng;
import com.zalvotix.fmgf.context.ActivityFilterContext;
import com.zalvotix.fmgf.context.LocationContext;
import com.zalvotix.fmgf.context.LocationType;
import com.zalvotix.fmgf.views.MyRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ActivityFragment extends AbstractCurrentLocationFragment {
    /**
     * Assigned in onViewCreated; every access checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private ActivityRecyclerViewAdapter adapter;
    /**
     * Starts as a default filter and is replaced as a whole when the options screen returns one.
     */
    private ActivityFilterContext filterContext;
    /**
     * The last location used for a fetch; it stays null until the first fetch, which makes refresh
     * ask for a new fix instead of refetching.
     */
    private LocationContext locationContext;
    /**
     * The unfiltered items from the latest response, kept so filter changes can be applied
     * locally; it stays null until a response arrives.
     */
    private List<RecentActivityItem> results;

    public ActivityFragment() {
        this.filterContext = new ActivityFilterContext(null, true, true, true, null);
    }

    /**
     * Records the location, empties the list at once, then requests activity at its coordinates.
     * subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) brings both
     * callbacks back to the UI thread, where the adapter may be touched.
     */
    private final void fetchActivity(LocationContext locationContext) {
        this.locationContext = locationContext;
        ActivityRecyclerViewAdapter activityRecyclerViewAdapter = this.adapter;
        if (activityRecyclerViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // Clearing and notifying before the request stops the old list from showing while the new
        // one loads.
        activityRecyclerViewAdapter.clearResults();
        ActivityRecyclerViewAdapter activityRecyclerViewAdapter2 = this.adapter;
        if (activityRecyclerViewAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        activityRecyclerViewAdapter2.notifyDataSetChanged();
        LatLng location = locationContext.getLocation();
        // Only the latitude and longitude are sent, so the location type has no effect on the
        // request.
        api().activity(location.getLat(), location.getLng()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<RecentActivityResponse>() {
                    @Override
                    public final void accept(RecentActivityResponse result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        // On success the new items replace results and are filtered into the
                        // adapter.
                        ActivityFragment.this.loadResults(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        ActivityRecyclerViewAdapter errorAdapter = ActivityFragment.this.adapter;
                        if (errorAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        }
                        // On failure the adapter shows the error, and results still holds the
                        // previous response, if any.
                        errorAdapter.showError(error);
                    }
                });
    }

    /**
     * Stores the full list and then filters it; if getItems returns null, updateResults does
     * nothing.
     */
    private final void loadResults(RecentActivityResponse recentActivityResponse) {
        this.results = recentActivityResponse.getItems();
        updateResults();
    }

    /**
     * Judges an item by its kind first, checking photo, then review, then new business, so an item
     * with both a photo and a review is judged only by the photo flag; an item with none of the
     * three is kept. A kept item is then dropped when a distance limit is set and the item lies
     * beyond it. For example, with a limit of 5000 an item 5200 m away returns false. Items
     * without an address, or checked before any location is known, skip the distance test.
     */
    private final boolean validForFilter(RecentActivityItem recentActivityItem) {
        boolean included;
        if (recentActivityItem.getBusinessPhoto() != null) {
            included = this.filterContext.getIncludePhotos();
        } else if (recentActivityItem.getBusinessReview() != null) {
            included = this.filterContext.getIncludeReviews();
        } else if (recentActivityItem.getBusinessAdded() != null) {
            included = this.filterContext.getIncludeNewBusinesses();
        } else {
            included = true;
        }
        if (included) {
            Integer maxDistanceMeters = this.filterContext.getMaxDistanceMeters();
            if (maxDistanceMeters != null) {
                Address businessAddress = recentActivityItem.getBusinessAddress();
                LocationContext locationContext = this.locationContext;
                // The comparison is strictly greater than, so an item exactly at the limit still
                // passes.
                if (!(businessAddress == null || locationContext == null) && metersFrom(new LatLng(businessAddress.getLat(), businessAddress.getLng()), locationContext.getLocation()) > ((long) maxDistanceMeters.intValue())) {
                    return false;
                }
            }
        }
        return included;
    }

    /**
     * Android's distanceBetween writes the distance in meters into the one-slot array, and it is
     * rounded to the nearest whole meter, for example 1234.6 becomes 1235.
     */
    private final long metersFrom(LatLng from, LatLng to) {
        float[] distance = new float[1];
        Location.distanceBetween(from.getLat(), from.getLng(), to.getLat(), to.getLng(), distance);
        return MathKt.roundToLong(distance[0]);
    }

    /**
     * Handles swipe-to-refresh: it hides the spinner, clears the list, and refetches at the last
     * known location, or asks for a fix if none was ever obtained. It calls getView() directly, so
     * it relies on the view still existing.
     */
    private final void refresh() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.mySwipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mySwipeRefreshLayout");
        // The spinner is hidden right away, not when the new data arrives.
        swipeRefreshLayout.setRefreshing(false);
        ActivityRecyclerViewAdapter activityRecyclerViewAdapter = this.adapter;
        if (activityRecyclerViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        activityRecyclerViewAdapter.clearResults();
        LocationContext locationContext = this.locationContext;
        if (locationContext != null) {
            fetchActivity(locationContext);
        } else {
            requestLocationUpdate();
        }
    }

    /**
     * The detail page opens only for a signed-in or premium user; anyone else gets the sign-in
     * prompt.
     */
    private final void rowTapped(long businessId) {
        if (isSignedInOrIsPremium()) {
            switchFragment(BusinessDetailsFragment.Companion.newInstance(businessId));
        } else {
            promptSignIn();
        }
    }

    /**
     * Hands the current filter to the options screen, and the edited filter comes back through
     * onActivityResult.
     */
    private final void startOptionsActivity() {
        Activity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        // 973 identifies the filter options request in onActivityResult
        startActivityForResult(ActivityFilterActivity.Companion.newIntent(activity, this.filterContext), 973);
    }

    @Override
    protected void displayUnableToGetCurrentLocation() {
        // Used when no location fix is available; it asks the adapter to show a text message in
        // place of results.
        ActivityRecyclerViewAdapter activityRecyclerViewAdapter = this.adapter;
        if (activityRecyclerViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        activityRecyclerViewAdapter.showMessage("Unable to get current location. Try searching by address.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 973) {
            // A cancelled or failed result keeps the old filter.
            if (resultCode == Activity.RESULT_OK) {
                // The instanceof check turns an absent extra, or one of another type, into null,
                // which leaves the filter and the list unchanged.
                Serializable serializableExtra = intent != null ? intent.getSerializableExtra("activity_filter_context") : null;
                ActivityFilterContext activityFilterContext = serializableExtra instanceof ActivityFilterContext ? (ActivityFilterContext) serializableExtra : null;
                if (activityFilterContext != null) {
                    this.filterContext = activityFilterContext;
                    LocationContext locationContext = activityFilterContext.getLocationContext();
                    if (locationContext != null) {
                        fetchActivity(locationContext);
                    } else {
                        updateResults();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // A null inflater skips adding this screen's item, but the superclass is still called.
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.activity, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Passing false for attachToRoot lets the fragment system attach the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_activity, viewGroup, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the activity options item is handled here; a null item or any other id goes to the
        // superclass, and returning true marks the event as consumed.
        if (menuItem == null || menuItem.getItemId() != R.id.action_activity_options) {
            return super.onOptionsItemSelected(menuItem);
        }
        startOptionsActivity();
        return true;
    }

    @Override
    public void onValidLocation(double lat, double lng) {
        // Each new fix, after the superclass has handled it, starts a fetch marked as the current
        // location.
        super.onValidLocation(lat, lng);
        fetchActivity(new LocationContext(new LatLng(lat, lng), LocationType.CURRENT));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        setActionBarTitle("Recent Activity");
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        // Forwards row taps (business id) to rowTapped
        final class RowTappedCallback extends Lambda implements Function1 {
            RowTappedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // The generic invoke receives the id boxed as a Number and unboxes it to a long
                // before forwarding.
                invoke(((Number) o).longValue());
                return Unit.INSTANCE;
            }

            public final void invoke(long businessId) {
                ActivityFragment.this.rowTapped(businessId);
            }
        }
        // The adapter receives the device width in pixels along with the tap callback.
        this.adapter = new ActivityRecyclerViewAdapter(activity, getDeviceSize().getWidthPixels(), new RowTappedCallback());
        MyRecyclerView myRecyclerView = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(myRecyclerView, "myRecyclerView");
        ActivityRecyclerViewAdapter activityRecyclerViewAdapter = this.adapter;
        if (activityRecyclerViewAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        myRecyclerView.setAdapter(activityRecyclerViewAdapter);
        MyRecyclerView myRecyclerView2 = (MyRecyclerView) getView().findViewById(R.id.myRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(myRecyclerView2, "myRecyclerView");
        trackAdImpressions(myRecyclerView2);
        ((SwipeRefreshLayout) getView().findViewById(R.id.mySwipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ActivityFragment.this.refresh();
            }
        });
        // Starts the first load, which continues in onValidLocation once a fix arrives.
        requestLocationUpdate();
    }

    @Override
    protected void showLocationPermissionDenied() {
        // Without the permission there is no fix, so the same message as a failed fix is shown.
        displayUnableToGetCurrentLocation();
    }

    @Override
    protected void onReverseGeocode(AbstractCurrentLocationFragment.GeocodedAddress geocodedAddress) {
        // This screen does not use address lookups, so the override only checks that its argument
        // is non-null.
        Intrinsics.checkParameterIsNotNull(geocodedAddress, "geocodedAddress");
    }

    /**
     * Filters the cached items through validForFilter into a new list, keeping the response order,
     * and hands that list to the adapter. Before any response it does nothing, so a filter change
     * has no visible effect until a fetch completes.
     */
    private final void updateResults() {
        List<RecentActivityItem> list = this.results;
        if (list != null) {
            ArrayList<RecentActivityItem> arrayList = new ArrayList<>();
            for (RecentActivityItem recentActivityItem : list) {
                if (validForFilter(recentActivityItem)) {
                    arrayList.add(recentActivityItem);
                }
            }
            ActivityRecyclerViewAdapter activityRecyclerViewAdapter = this.adapter;
            if (activityRecyclerViewAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            activityRecyclerViewAdapter.updateResults(arrayList);
        }
    }
}
