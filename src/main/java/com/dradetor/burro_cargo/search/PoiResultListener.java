/*
 * Receives POI search results for an AddressSearchController and decides what its shared list
 * shows. It first stops the loading spinner and clears the searching flag. It then refills
 * owner.poiList in place with complete POIs, those with an address, a name and a location, and
 * keeps only ones whose city matches the place name when getPlaceText gives one. Kept items
 * replace the history in the controller's adapter and the clear-all footer is removed. When
 * nothing is kept, or the result is null or empty, the list is hidden and the fragment's
 * noAddressView is shown.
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

final class PoiResultListener implements OnGetPoiSearchResultListener {

    private AddressSearchController owner;

    PoiResultListener(AddressSearchController ownerRef) {
        owner = ownerRef;
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public final void onGetPoiResult(PoiResult result) {
        BurroLog.info("搜索结束====");
        if (owner.loadingAnim != null && owner.loadingAnim.hasStarted()) {
            owner.clearButton.clearAnimation();
            owner.clearButton.setImageResource(R.drawable.ic_del);
        }
        // Cleared before any result check, so it is also false after searches that return nothing.
        owner.searching = false;

        if (result != null && result.getAllPoi() != null) {

            List<PoiInfo> info = result.getAllPoi();

            if (info != null && info.size() != 0) {
                BurroLog.info("info.size()=" + info.size());
                if (owner.poiList == null) {
                    owner.poiList = new ArrayList<PoiInfo>();
                } else {
                    // Clearing in place also drops any history entries, since loadHistory fills
                    // the same list.
                    owner.poiList.clear();
                }
                String placeText = AddressSearchController.getPlaceText(owner.cityView);
                if (!TextUtils.isEmpty(placeText)) {

                    for (int i = 0; i < info.size(); i++) {
                        PoiInfo poiInfo = info.get(i);
                        // Each kept POI has an address, a name and a location, the fields
                        // ItemClickListener reads from the tapped entry.
                        if (!TextUtils.isEmpty(poiInfo.address)
                                && poiInfo.location != null
                                && !TextUtils.isEmpty(poiInfo.name)) {
                            // A match in either direction counts: place "CityY" keeps a POI in
                            // "CityY Urban" and one in "Y".
                            if (poiInfo.city.contains(placeText)
                                    || placeText.contains(poiInfo.city)) {
                                owner.poiList.add(poiInfo);
                            }
                        }
                    }
                } else {
                    // Without a place, every complete POI is kept without a city check.
                    for (int i = 0; i < info.size(); i++) {
                        PoiInfo poiInfo = info.get(i);
                        if (!TextUtils.isEmpty(poiInfo.address)
                                && poiInfo.location != null
                                && !TextUtils.isEmpty(poiInfo.name)) {
                            owner.poiList.add(poiInfo);
                        }
                    }
                }

                // Every POI was filtered out, so the display is the same as for an empty search.
                if(owner.poiList.size() == 0){
                    if (owner.resultList != null && owner.resultList.isShown()) {
                        owner.resultList.setVisibility(View.GONE);
                    }
                    owner.fragment.noAddressView.setVisibility(View.VISIBLE);
                } else {
                    // The adapter gets lastQuery only when first created; later results reuse it
                    // through setItems.
                    if (owner.adapter == null) {
                        owner.adapter = new PoiSuggestionAdapter(owner.context, owner.poiList,
                                owner.lastQuery);
                    } else {
                        owner.adapter.setItems(owner.poiList);
                        owner.adapter.notifyDataSetChanged();
                    }
                    owner.resultList.setAdapter(owner.adapter);
                    owner.resultList.setVisibility(View.VISIBLE);
                    // Search results are shown without the clear-all footer; loadHistory adds it
                    // back the next time history is shown.
                    if (owner.footerAttached) {
                        owner.resultList.removeFooterView(owner.clearAllFooter);
                        owner.footerAttached = false;
                    }
                }
            } else {
                BurroLog.info("没有搜索到结果");
                if (owner.resultList != null && owner.resultList.isShown()) {
                    owner.resultList.setVisibility(View.GONE);
                }
                owner.fragment.noAddressView.setVisibility(View.VISIBLE);
            }
        } else {
            BurroLog.info("没有搜索到结果");
            if (owner.resultList != null && owner.resultList.isShown()) {
                owner.resultList.setVisibility(View.GONE);
            }
            owner.fragment.noAddressView.setVisibility(View.VISIBLE);
        }
    }
}
