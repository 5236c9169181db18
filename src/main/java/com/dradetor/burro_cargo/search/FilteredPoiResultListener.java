/*
 * Receives POI search results for an AddressTextWatcher. It stops the loading spinner, refills
 * owner.poiItems in place and shows them through a new PoiSuggestionAdapter built with
 * owner.lastQuery. When getCityText gives a name, only POIs whose city contains that name or lies
 * inside it are kept; otherwise every POI is kept. A null or empty result changes nothing but the
 * spinner and the searching flag.
 */
package com.dradetor.burro_cargo.search;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.PoiSuggestionAdapter;
import com.dradetor.burroframework.utils.BurroLog;

import java.util.ArrayList;
import java.util.List;

final class FilteredPoiResultListener implements OnGetPoiSearchResultListener {

    AddressTextWatcher owner;

    FilteredPoiResultListener(AddressTextWatcher ownerRef) {
        owner = ownerRef;
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public final void onGetPoiResult(PoiResult result) {
        if (owner.loadingAnim != null && owner.loadingAnim.hasStarted()) {
            owner.clearButton.clearAnimation();
            owner.clearButton.setImageResource(R.drawable.ic_del);
        }
        owner.searching = false;
        if (result != null && result.getAllPoi() != null) {
            List<PoiInfo> info = result.getAllPoi();

            if (info != null && info.size() != 0) {

                if (owner.poiItems == null) {
                    owner.poiItems = new ArrayList<PoiInfo>();
                } else {
                    owner.poiItems.clear();
                }

                String placeText = AddressTextWatcher.getCityText(owner.cityView);
                if (!TextUtils.isEmpty(placeText)) {

                    for (int i = 0; i < info.size(); i++) {
                        PoiInfo poiInfo = info.get(i);
                        // A match in either direction counts: with place "CityY", a POI city
                        // "CityY Urban" is kept because it contains the place, "Y" is kept because
                        // the place contains it, and "CityZ" is dropped.
                        if (poiInfo.city.contains(placeText)
                                || placeText.contains(poiInfo.city)) {
                            owner.poiItems.add(poiInfo);
                        }
                    }
                } else {
                    for (int i = 0; i < info.size(); i++) {
                        PoiInfo poiInfo = info.get(i);
                        owner.poiItems.add(poiInfo);
                    }
                }
                BurroLog.info("PoiList=" + owner.poiItems.toString());

                PoiSuggestionAdapter adapter = new PoiSuggestionAdapter(owner.context, owner.poiItems,
                        owner.lastQuery);
                // The list is shown even if the filter kept no POI, giving an empty list.
                owner.resultList.setAdapter(adapter);
                owner.resultList.setVisibility(View.VISIBLE);

                // Each non-empty result replaces the list's item-click handler with a new
                // SearchResultClickListener wrapping this listener.
                owner.resultList.setOnItemClickListener(new SearchResultClickListener(
                        this));
            }
        }
    }
}
