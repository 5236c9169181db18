/*
 * Watches an address input and searches Baidu POIs in the city named by a city view, without the
 * history list of AddressSearchController. Each non-empty text sends a searchInCity request,
 * unless it equals lastQuery while poiItems already holds items. FilteredPoiResultListener
 * receives the results, fills poiItems and shows them in resultList. The clear button empties the
 * field and hides the list, and focus and text changes show or hide that button. The constructor
 * sets click and focus listeners but does not add itself to the input as a TextWatcher.
 */
package com.dradetor.burro_cargo.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradetor.burro_cargo.R;

import java.util.ArrayList;

/**
 * Watches the address input and searches POIs in the city shown in the city view.
 */
public final class AddressTextWatcher implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * One-shot switch shared by every instance: the next onTextChanged call in any instance resets
     * it and skips all search handling, so code can change the text once without a search. The
     * clear button's visibility is still updated first.
     */
    public static boolean suppressChange = false;
    private final String tag;

    Context context;

    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    EditText inputField;
    OnGetPoiSearchResultListener poiListener;
    private PoiSearch poiSearch;
    ImageView clearButton;
    ListView resultList;
    boolean searching;
    Animation loadingAnim;
    TextView cityView;
    ArrayList<PoiInfo> poiItems;// 所有的搜索信息

    PoiInfo selectedPoi;

    String selectedText;
    /**
     * Keyword of the last search sent; cleared by the clear button, or when the text is emptied
     * while the list is shown.
     */
    String lastQuery;

    public AddressTextWatcher(EditText inputField, ImageView clearButton,
                              ListView resultList, TextView cityView, Context context) {
        tag = "TextChangeListener";

        poiListener = new FilteredPoiResultListener(this);

        // poiSearch is still null in the constructor, so a new PoiSearch is always created for
        // each watcher.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }

        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        this.context = context;
        fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(
                context, android.R.anim.fade_out);

        this.inputField = inputField;
        this.clearButton = clearButton;
        this.resultList = resultList;
        this.cityView = cityView;
        if (clearButton != null) {
            this.clearButton.setOnClickListener(this);
        }
        if (inputField != null) {
            this.inputField.setOnFocusChangeListener(this);
        }

        loadingAnim = AnimationUtils.loadAnimation(this.context,
                R.anim.search_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator(); // 匀速
        loadingAnim.setInterpolator(linearInterpolator);
    }

    /**
     * Same rules as in AddressSearchController: hiding only changes a visible button, and showing
     * needs focus and non-blank trimmed text.
     */
    private void setClearVisibility(int visible) {
        if (visible == View.GONE) {
            if (clearButton.getVisibility() != visible) {
                clearButton.setVisibility(visible);
                clearButton.startAnimation(fadeOutAnim);
            }
        } else {
            if (inputField.isFocused() && clearButton.getVisibility() != visible) {
                String string = inputField.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    return;
                } else {
                    clearButton.setVisibility(visible);
                    clearButton.startAnimation(fadeInAnim);
                }
            }
        }
    }

    /**
     * Returns null when the text has no space; otherwise exactly two parts give the second and any
     * other count gives the first, so "ProvinceX CityY" gives "CityY".
     */
    static String getCityText(TextView poiText) {
        String tvStr = poiText.getText().toString();
        if (tvStr.contains(" ")) {
            String[] split = tvStr.split(" ");
            String cityText;
            if (split.length == 2) {
                cityText = split[1];
            } else {
                cityText = split[0];
            }
            return cityText;
        }
        return null;
    }

    public final PoiInfo getSelectedPoi() {
        if (selectedPoi != null) {
            return selectedPoi;
        }
        return null;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    /**
     * True only when a non-empty selectedText equals the trimmed input, so "Park" matches " Park "
     * but an empty selection never matches.
     */
    public final boolean matchesSelectedText() {
        CharSequence text = inputField.getText();
        String userText = text.toString().trim();
        return (!TextUtils.isEmpty(selectedText) && selectedText.equals(userText));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                        int i2) {
    }

    @Override
    public final void onClick(View view) {
        inputField.setText("");
        inputField.requestFocus();

        setClearVisibility(View.GONE);
        if (resultList != null && resultList.isShown()) {
            resultList.setVisibility(View.GONE);
        }
        lastQuery = "";
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        setClearVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1,
                                    int i2) {
        setClearVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
        // The flag is consumed before the empty check, so a field emptied this way leaves its list
        // open.
        if (suppressChange) {
            suppressChange = false;
            return;
        } else {
            if (TextUtils.isEmpty(charSequence.toString())) {
                // The list is hidden and lastQuery reset only when the list is on screen.
                if (resultList != null && resultList.isShown()) {
                    resultList.setVisibility(View.GONE);
                    lastQuery = "";
                }
            }
        }

        if (charSequence.length() > 0) {
            if (poiItems == null
                    || poiItems.size() <= 0
                    || lastQuery == null
                    || (!lastQuery.equals(charSequence.toString()))) {

                // With no space in the city text getCityText returns null, so the fallback below
                // uses the first part, which is then the whole text: "CityY" searches in "CityY".
                String placeText = getCityText(cityView);

                if (TextUtils.isEmpty(placeText)) {
                    String tvStr = cityView.getText().toString();
                    String[] split = tvStr.split(" ");
                    placeText = null;
                    if (split.length > 0) {
                        placeText = split[0];
                    }
                    // Empty city text ends here: a need_city_address toast is shown and the input
                    // is cleared.
                    if (TextUtils.isEmpty(placeText)) {
                        Toast.makeText(context, R.string.need_city_address,
                                Toast.LENGTH_LONG).show();
                        inputField.setText("");
                        return;
                    }
                }
                if (placeText != null) {
                    if (loadingAnim != null) {
                        clearButton.setImageResource(R.drawable.ic_search_loading);
                        clearButton.startAnimation(loadingAnim);
                    }

                    // Asynchronous request for pages of 20 results, answered through poiListener;
                    // lastQuery is updated at once, before the answer.
                    searching = poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(placeText)
                            .keyword("" + charSequence.toString())
                            .pageCapacity(20));
                    lastQuery = charSequence.toString();
                }
            }
        }
    }
}
