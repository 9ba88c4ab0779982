/*
 * Runs a debounced address search and pushes matching address lists to the attached view. Each
 * query sent to submitQuery waits in a subject for 600 ms of quiet, becomes the current query, and
 * is first looked up with searchComponents. An empty lookup starts a network search. Its primary
 * result, or an OpenStreetMap fallback when that is empty, goes through searchAddress and is then
 * looked up again. Results are shown only while their query still equals the current one. Choosing
 * an address stores it, finishes the activity and posts the new address id.
 */
package com.studio.weather.forecast.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import common.utils.Logger;
import lib.utils.ToastUtils2;
import com.weather.sdk.AppContainer;
import com.weather.core.helpers.AddressSearchService;
import com.weather.sdk.net.listener.AddressSearchListener;
import com.weather.core.net.search.AddressSearcher;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class AddressSearchPresenter extends BasePresenter<AddressSearchView> {

    /**
     * Source of raw query text; setupSearchDebounce creates it in the constructor, so submitQuery
     * always has a subject to emit into.
     */
    private PublishSubject<String> searchSubject;
    /**
     * Latest debounced query, set only in onQueryChanged; the result callbacks compare their own
     * query text with it to drop replies that arrive after a newer query was typed.
     */
    private String query;
    /**
     * Subscription to the debounced stream, disposed in detachView; the one-shot searches below
     * are not held here.
     */
    private Disposable searchDisposable;
    /**
     * Replaced on each network search; the listener calls searchOpenStreetMap through this field,
     * so it uses whichever searcher was created last.
     */
    private AddressSearcher addressSearcher;

    AddressSearchPresenter(Context context) {
        super(context);
        setupSearchDebounce();
    }

    /**
     * Replies for a stale query are ignored. For the current query, a non-empty list with a view
     * attached is shown and the spinner closed. Otherwise (empty list or no view) the network
     * search starts with showErrorMessage false.
     */
    private void handleSearchResults(String queryText, List<AddressComponent> addresses) {

        if (queryText.equals(this.query)) {
            if (!WeatherUtils.isListEmpty(addresses) && getView() != null) {
                getView().showAddresses(queryText, addresses);
                getView().dismissProgress();
            } else {
                startAddressSearch(queryText, false);
            }
        }
    }

    /**
     * Exactly one of the two results is non-null. It is handed to searchAddress on the io
     * scheduler, and processing continues on the main thread in onAddressResolved. A null or empty
     * query skips the call and only closes the progress indicator.
     */
    @SuppressLint("CheckResult")
    private void resolveAddress(String queryText
            , ResultSearch resultSearch
            , ResultOpenStreetMap resultOpenStreetMap) {
        if (queryText != null && !queryText.isEmpty()) {
            AddressSearchService.searchAddress(queryText, resultSearch, resultOpenStreetMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isResolved -> onAddressResolved(queryText, isResolved));
        } else {
            if (getView() != null) {
                getView().dismissProgress();
            }
        }
    }

    /**
     * Second lookup after resolution, run on a fresh thread and ending in showComponentResults on
     * the main thread.
     */
    @SuppressLint("CheckResult")
    private void fetchAddressComponents(String queryText) {
        AddressSearchService.searchComponents(queryText)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> showComponentResults(queryText, addresses));
    }

    @SuppressLint("CheckResult")
    private void performSearch(String queryText) {

        // A blank query such as "   " starts no search and shows an empty list under the current
        // query, which clears earlier results.
        if (queryText.trim().isEmpty()) {
            deliverResults(new ArrayList<>());
            return;
        }

        // Shown before the lookup; a later step in the chain is responsible for dismissing it.
        getView().showProgressBar();

        AddressSearchService.searchComponents(queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> handleSearchResults(queryText, addresses));
    }

    /**
     * With showErrorMessage true and no network, it only shows a toast and returns. The call from
     * handleSearchResults passes false, so the search goes ahead even when the network check
     * fails.
     */
    private void startAddressSearch(String queryText, boolean showErrorMessage) {
        if (!ToastUtils2.isNetworkConnected(context) && showErrorMessage) {
            ToastUtils2.showToast(context, R.string.msg_alert_network_not_found);
            return;
        }

        if (getView() != null) {
            getView().showProgressBar();
        }

        // A new searcher is made for each call. Its listener routes an empty primary result to the
        // OpenStreetMap search, and a non-empty one, or any OpenStreetMap result, into
        // resolveAddress.
        addressSearcher = new AddressSearcher(context, new AddressSearchListener() {

            @Override
            public void onSearchLoaded(String query, ResultSearch resultSearch) {
                Logger.debug("\nonSearchAddressSuccess - resultSearch - emptyAddress: " +
                        AddressSearchService.isEmptyAddress(resultSearch));

                if (AddressSearchService.isEmptyAddress(resultSearch)) {
                    // Fall back to OpenStreetMap when the primary search found nothing
                    addressSearcher.searchOpenStreetMap(query);
                } else {
                    resolveAddress(query, resultSearch, null);
                }
            }

            @Override
            public void onSearchError(String query, String message) {
                Logger.debug(message);

                // The field is reached as AddressSearchPresenter.this.query because the callback
                // parameter named query shadows it.
                if (AddressSearchPresenter.this.getView() != null) {
                    AddressSearchPresenter.this.getView().dismissProgress();
                    // On error the list for that query is emptied, and the progress indicator is
                    // cleared. An error for an older query leaves the newer results.
                    if (query.equals(AddressSearchPresenter.this.query)) {
                        AddressSearchPresenter.this.getView().showAddresses(query, new ArrayList<>());
                    }
                }
            }

            @Override
            public void onPlacesLoaded(String queryText, ResultOpenStreetMap resultOpenStreetMap) {
                Logger.debug("onSearchAddressSuccess - resultOpenStreetMap: ");
                resolveAddress(queryText, null, resultOpenStreetMap);
            }
        });
        addressSearcher.search(queryText);

    }


    /**
     * Uses the query field rather than a passed text; performSearch runs right after
     * onQueryChanged set that field, so the two match.
     */
    private void deliverResults(ArrayList<AddressComponent> results) {

        if (getView() != null) {
            getView().showAddresses(query, results);
        }

    }

    /**
     * Emits a query only after 600 ms without a newer one: typing H, Ha, Han within that window
     * yields one search for Han. debounce runs its timer on its own scheduler, so observeOn brings
     * onQueryChanged back to the main thread for the view calls.
     */
    @SuppressLint("CheckResult")
    private void setupSearchDebounce() {
        searchSubject = PublishSubject.create();
        searchDisposable = searchSubject
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryText -> onQueryChanged(queryText));
    }

    private void onQueryChanged(String queryText) {
        Logger.debug("Search: " + queryText);
        // Recorded before searching so every later reply can be tested against it.
        this.query = queryText;
        performSearch(queryText);
    }

    /**
     * The Boolean from searchAddress is not used; the component lookup runs either way.
     */
    private void onAddressResolved(String queryText, Boolean isResolved) {
        fetchAddressComponents(queryText);
    }

    /**
     * The list and the no-result toast appear only for the current query. The progress indicator
     * is closed for any query, so a stale reply still clears the spinner.
     */
    private void showComponentResults(String queryText, List<AddressComponent> addresses) {

        if (queryText.equals(this.query)) {
            if (getView() != null) {
                getView().showAddresses(queryText, addresses);
            }

            if (WeatherUtils.isListEmpty(addresses)) {
                if (context != null) {
                    ToastUtils2.showToast(context, R.string.msg_no_result_found);
                }
            }
        }

        if (getView() != null) {
            getView().dismissProgress();
        }

    }

    /**
     * Called per text change; nothing reaches performSearch until the debounce window has passed.
     */
    void submitQuery(String queryText) {
        searchSubject.onNext(queryText);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops further debounced searches. In-flight one-shot searches still deliver, and their
        // getView null checks cover the detached view.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    /**
     * Copies the coordinates and formatted name into a non-current Address and stores it through
     * the repository first, so it is saved even when no view is attached.
     */
    void selectAddress(final AddressComponent address) {
        if (address != null) {
            final Address weatherAddress = new Address();
            weatherAddress.setLongitude(address.geometry.location.lng);
            weatherAddress.setLatitude(address.geometry.location.lat);
            weatherAddress.setAddressName(address.formatted_address);
            weatherAddress.setIsCurrentAddress(false);

            AppContainer.getInstance().getRepository().insertAddress(weatherAddress);

            if (getView() != null) {
                try {
                    // The id is read after insertAddress and kept in a final local for the delayed
                    // lambda. The following cast throws ClassCastException if the context is not
                    // an Activity; the catch below only prints it.
                    final long addressId = weatherAddress.getId();
                    ((Activity) context).finish();
                    // The activity finishes first, and the id is posted 250 ms later through a
                    // Handler bound to the current thread's Looper.
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> WeatherUtils.postAddressSelected(addressId), 250);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
