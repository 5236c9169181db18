/*
 * Shows a paged list of special lines for the start and end region codes carried in the launching
 * intent, with a keyword search that swaps in a second paged list. Pull-to-refresh and load-more
 * callbacks go to loadSpecialLines or loadSearchResults depending on the searching flag. Each
 * request records its refresh flag, page and keyword in the shared SpecialLineListLoader before
 * the OrderApi call. The loader's reply handler then uses them to clear or extend allLines or
 * searchLines, advance the page counter and stop the list's refresh or load-more state.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.SpecialLineAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.SpecialLine;
import com.dradetor.burro_cargo.bean.SpecialLineList;
import com.dradetor.burro_cargo.view.SpecialLineDialog;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class SelectSpecialLineActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, SpecialLineDialog.OnDialogDismissListener, SpecialLineDialog.OnLineActionListener, XListView.IXListViewListener {
    /**
     * Intent extra keys. start writes all eight, and both request methods read the six region
     * codes back from getIntent on every call.
     */
    public static final String EXTRA_START_ADDRESS = "ASelectSpecialLineActivity_start_address";
    public static final String EXTRA_END_ADDRESS = "ASelectSpecialLineActivity_end_address";
    public static final String EXTRA_START_PROVINCE_CODE = "ASelectSpecialLineActivity_start_province_code";
    public static final String EXTRA_START_CITY_CODE = "ASelectSpecialLineActivity_start_city_code";
    public static final String EXTRA_START_COUNTRY_CODE = "ASelectSpecialLineActivity_start_country_code";
    public static final String EXTRA_END_PROVINCE_CODE = "ASelectSpecialLineActivity_end_province_code";
    public static final String EXTRA_END_CITY_CODE = "ASelectSpecialLineActivity_end_city_code";
    public static final String EXTRA_END_COUNTRY_CODE = "ASelectSpecialLineActivity_end_country_code";
    /**
     * Keyword of the active search; the reply handler compares it with the loader's recorded
     * keyword and drops replies for any other query.
     */
    private String searchKeyword;
    private DeletableEditText searchEdit;
    private XListView listView;
    private SpecialLineDialog lineDialog;
    private View blackBgView;

    private SpecialLineListLoader listLoader;
    private SpecialLineAdapter adapter;
    private ArrayList<SpecialLine> allLines;
    private ArrayList<SpecialLine> searchLines;

    /**
     * searching selects which list, page counter and API call are used. searchReset is set by each
     * new keyboard search so that the first reset load empties the previous results at once.
     */
    private boolean searching;
    private boolean searchReset;
    /**
     * Set false when a load-more reply comes back empty; from then on load-more only shows a
     * toast, until a reset load sets them true again.
     */
    private boolean hasMoreLines = true;
    private boolean hasMoreSearchResults = true;

    /**
     * Next page to request for each list, starting at 1; only the reply handler advances them.
     */
    private int linePage = 1;
    private int searchPage = 1;

    public static void start(Context context, String startAddress, String endAddress,
                             String startProvinceCode,
                             String startCityCode,
                             String startCountryCode,
                             String endProvinceCode,
                             String endCityCode,
                             String endCountryCode
    ) {
        Intent intent = new Intent(context, SelectSpecialLineActivity.class);
        intent.putExtra(EXTRA_START_ADDRESS, startAddress);
        intent.putExtra(EXTRA_END_ADDRESS, endAddress);
        intent.putExtra(EXTRA_START_PROVINCE_CODE, startProvinceCode);
        intent.putExtra(EXTRA_START_CITY_CODE, startCityCode);
        intent.putExtra(EXTRA_START_COUNTRY_CODE, startCountryCode);
        intent.putExtra(EXTRA_END_PROVINCE_CODE, endProvinceCode);
        intent.putExtra(EXTRA_END_CITY_CODE, endCityCode);
        intent.putExtra(EXTRA_END_COUNTRY_CODE, endCountryCode);
        context.startActivity(intent);
    }

    /**
     * Hides the list and shows the no-data layout; showListView reverses this only when the list
     * is currently gone.
     */
    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
    }

    private void showListView() {
        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of whichever list is active.
     */
    @Override
    public void onRefresh(int id) {
        if (searching) {
            loadSearchResults(searchKeyword, true);
        } else {
            loadSpecialLines(true);
        }
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        blackBgView.setVisibility(View.GONE);
    }

    @Override
    public void onCompanyClick(SpecialLine line) {
        SpecialLineCompanyActivity.start(context, line.companyId, line.gfrom);
    }

    /**
     * Reset loads start at page 1 and show the load-more footer again. Example: after a new
     * keyboard search searchReset is true, so this empties searchLines and shows the empty adapter
     * before requesting page 1. A pull-to-refresh of the same search leaves the old rows in place
     * until the reply clears them.
     */
    public void loadSearchResults(String keyword, boolean reset) {
        int page;
        if (reset) {
            searchPage = 1;
            hasMoreSearchResults = true;
            listView.setFooterViewVisible(true);

            if (searchReset) {
                searchReset = false;
                searchLines.clear();
                adapter.setDataSource(searchLines);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                listView.stopRefresh();
                showListView();
            }
        } else {
            if (!hasMoreSearchResults) {
                Toast.makeText(context, R.string.tip_no_more_special_line, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        page = searchPage;
        // Must come before the API call, because the loader reads these values when the reply
        // arrives. Each call overwrites them, so a reply is judged by the most recent request's
        // parameters.
        listLoader.setRequestParams(reset, page, keyword);
        Intent it = getIntent();

        OrderApi.searchSpecialLines(context, keyword,
                it.getStringExtra(EXTRA_START_PROVINCE_CODE),
                it.getStringExtra(EXTRA_START_CITY_CODE),
                it.getStringExtra(EXTRA_START_COUNTRY_CODE),
                it.getStringExtra(EXTRA_END_PROVINCE_CODE),
                it.getStringExtra(EXTRA_END_CITY_CODE),
                it.getStringExtra(EXTRA_END_COUNTRY_CODE),
                page, listLoader);
    }

    /**
     * Same paging rules as loadSearchResults, applied to the browse list. The empty keyword
     * recorded here is how the reply handler tells a browse reply from a search reply.
     */
    public void loadSpecialLines(boolean reset) {
        if (reset) {
            linePage = 1;
            hasMoreLines = true;
            listView.setFooterViewVisible(true);
        } else {
            if (!hasMoreLines) {
                ToastHelper.makeText(context, R.string.tip_no_more_special_line, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        int page = linePage;
        listLoader.setRequestParams(reset, page, "");
        Intent it = getIntent();

        OrderApi.getSpecialLines(
                context,
                it.getStringExtra(EXTRA_START_PROVINCE_CODE),
                it.getStringExtra(EXTRA_START_CITY_CODE),
                it.getStringExtra(EXTRA_START_COUNTRY_CODE),
                it.getStringExtra(EXTRA_END_PROVINCE_CODE),
                it.getStringExtra(EXTRA_END_CITY_CODE),
                it.getStringExtra(EXTRA_END_COUNTRY_CODE),
                linePage, listLoader);
    }

    /**
     * Only an emptied search box, while searching, leaves search mode. Any pending refresh or
     * load-more is stopped, and the browse rows already held in allLines are shown again, or the
     * no-data layout if there are none. Typing new text does not search; that waits for the
     * keyboard action.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (searching) {
            if (s == null || s.length() == 0) {
                searchKeyword = "";
                searching = false;
                listView.stopLoadMore();
                listView.stopRefresh();
                if (allLines.isEmpty()) {
                    showEmptyView();
                } else {
                    showListView();
                    // Drops the loader's empty view from its parent, when it has one, before the
                    // browse rows are shown.
                    listLoader.removeEmptyView();
                    adapter.setDataSource(allLines);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests the next page of the active list, unless that list has already returned an empty
     * page.
     */
    @Override
    public void onLoadMore(int id) {
        if (searching) {
            loadSearchResults(searchKeyword, false);
        } else {
            loadSpecialLines(false);
        }
    }

    @Override
    public void onOddCargoClick(SpecialLine line) {
        OddCargoActivity.startWithSpecialLine(context, line);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;

            // The tapped view's tag holds its SpecialLine. A line with gfrom 1 opens the company
            // page, and any other line opens the odd-cargo screen with that line.
            case R.id.tv_operation:
                SpecialLine line = (SpecialLine) v.getTag();
                if (line != null) {
                    if (line.gfrom == 1) {
                        SpecialLineCompanyActivity.start(context, line.companyId, line.gfrom);
                    } else {
                        OddCargoActivity.startWithSpecialLine(context, line);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_special_line);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setTitle(getString(R.string.odd_cargo));
        searchEdit = (DeletableEditText) findViewById(R.id.et_company_name);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.getEdit().addTextChangedListener(this);

        blackBgView = findViewById(R.id.view_black_bg);

        listView = (XListView) findViewById(R.id.lv_special_line_list);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this, 800);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();

        // The adapter starts on allLines; setDataSource swaps the list it shows whenever the mode
        // changes.
        searchLines = new ArrayList<>();
        allLines = new ArrayList<>();
        adapter = new SpecialLineAdapter(context, allLines, this);
        listView.setAdapter(adapter);
        // Built with error tips off and the list view as its loading view; one instance serves
        // both browse and search requests.
        listLoader = new SpecialLineListLoader(context, false, listView);

        setClickListeners(R.id.iv_commmon_titlebar_back, R.id.iv_search);
        // Starts the first load through the list view, which is expected to call back into
        // onRefresh(int), so no explicit loadSpecialLines call is made here.
        listView.startRefresh();
    }

    /**
     * A keyboard action without a KeyEvent counts only if it is IME_ACTION_SEARCH. With a
     * KeyEvent, only key-down counts, and then the action or the key code must be search or enter.
     * Example: a soft-keyboard search gives a null event with IME_ACTION_SEARCH, so both tests
     * pass without reading the event. An empty box never searches.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEnterKeyDown = false;

        String keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            if (event == null ? actionId == EditorInfo.IME_ACTION_SEARCH : event.getAction() == KeyEvent.ACTION_DOWN) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        ) {

                    // Set before the load so that the reply handler accepts replies for this
                    // keyword and the reset load clears the old results.
                    searchKeyword = keyword;
                    searching = true;
                    searchReset = true;
                    loadSearchResults(keyword, true);
                    KeyboardUtils.hideSoftInputFrom(SelectSpecialLineActivity.this, searchEdit.getEdit());
                    isEnterKeyDown = true;
                }
            }
        }

        // True consumes the action only when a search was started.
        return isEnterKeyDown;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is treated as one past the data index. A position that falls outside
        // the active list after the shift selects nothing, and the click is ignored.
        position--;
        SpecialLine line = null;
        if (searching) {
            if (position >= 0 && position < searchLines.size()) {
                line = searchLines.get(position);
            }
        } else {
            if (position >= 0 && position < allLines.size()) {
                line = allLines.get(position);
            }
        }

        if (line != null) {
            if (line.gfrom == 1) {
                SpecialLineCompanyActivity.start(context, line.companyId, line.gfrom);
            } else {
                // One dialog is created on the first click and reused through update for later
                // lines, keeping its listeners.
                if (lineDialog == null) {
                    lineDialog = new SpecialLineDialog(context, line);
                    lineDialog.setOnDialogDismissListener(this);
                    lineDialog.setOnLineActionListener(this);
                } else {
                    lineDialog.update(context, line);
                }

                // The dark background appears with the dialog and is hidden again in
                // onDialogDismiss.
                blackBgView.setVisibility(View.VISIBLE);
                lineDialog.showDialog();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Callback shared by both list requests. refresh, requestPage and keyword hold the parameters
     * of the latest request; replies are checked against them, and onFinish uses refresh to stop
     * the matching list animation.
     */
    class SpecialLineListLoader extends LoadingCallback {
        private boolean refresh;
        private int requestPage;
        private String keyword;

        public SpecialLineListLoader(Context context, boolean showErrorTip, View loadingView) {
            super(context, showErrorTip, loadingView);
        }

        private void setRequestParams(boolean refresh, int page, String keyword) {
            this.refresh = refresh;
            this.requestPage = page;
            this.keyword = keyword;
        }

        /**
         * Retries through startRefresh, so it repeats a page-1 load of whichever list is active.
         */
        @Override
        protected void onRetry() {
            if (listView != null) {
                listView.startRefresh();
            }
        }

        /**
         * Applies a reply to the active list. On load-more, an empty page ends paging for that
         * list and hides the footer, with a toast if rows are already shown and the no-data layout
         * if not. On refresh, an empty page shows the no-data layout. A non-empty page replaces
         * the list on refresh and is appended otherwise.
         */
        protected void handleSpecialLines(String url, SpecialLineList lineList) {
            super.onSuccess(url, lineList);

            if (searching) {
                // keyword might be changed while waiting for result. Discard the result if keyword doesn't match
                if (keyword == null || keyword.equals(searchKeyword)) {
                    if (!isResultOK(lineList)) {
                        return;
                    }

                    if (lineList.data != null && lineList.data.list != null) {
                        if (lineList.data.list.isEmpty()) {
                            if (!refresh) {
                                hasMoreSearchResults = false;
                                listView.setFooterViewVisible(false);
                                if (!searchLines.isEmpty()) {
                                    Toast.makeText(mContext, R.string.tip_no_more_special_line, Toast.LENGTH_SHORT).show();
                                } else {
                                    showEmptyView();
                                }
                            } else {
                                showEmptyView();
                            }
                        } else {
                            if (refresh) {
                                searchLines.clear();
                            }
                            showListView();

                            searchLines.addAll(lineList.data.list);
                            adapter.setDataSource(searchLines);
                            adapter.notifyDataSetChanged();
                            // Example: a page-1 request records requestPage 1 while searchPage is
                            // 1, so the reply moves searchPage to 2 and the next load-more asks
                            // for page 2. A reply whose recorded page no longer matches leaves the
                            // counter alone.
                            if (requestPage == searchPage) {
                                searchPage += 1;
                            }
                        }
                    }
                }
            } else {
                // A search reply that arrives after leaving search mode is dropped.
                if (!isResultOK(lineList) || !TextUtils.isEmpty(keyword)) {
                    return;
                }

                if (lineList.data != null && lineList.data.list != null) {
                    if (lineList.data.list.isEmpty()) {
                        if (!refresh) {
                            hasMoreLines = false;
                            listView.setFooterViewVisible(false);
                            if (!allLines.isEmpty()) {
                                Toast.makeText(mContext, R.string.tip_no_more_special_line, Toast.LENGTH_SHORT).show();
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        if (refresh) {
                            allLines.clear();
                        }
                        showListView();

                        allLines.addAll(lineList.data.list);
                        adapter.setDataSource(allLines);
                        adapter.notifyDataSetChanged();
                        // Same page advance as in search mode, applied to linePage.
                        if (requestPage == linePage) {
                            linePage += 1;
                        }
                    }
                }
            }
        }

        /**
         * Removes the base callback's emptyView from the parent of its contentView; nothing is
         * removed when emptyView is null.
         */
        public void removeEmptyView() {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (emptyView != null) {
                parent.removeView(emptyView);
            }
        }

        /**
         * Stops the pull-refresh header for refresh requests and the load-more footer otherwise,
         * going by the most recent request's flag.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (refresh) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }

        /**
         * Replies from both OrderApi calls are cast to SpecialLineList here.
         */
        @Override
        protected void onSuccess(String s, BaseResponse response) {
            handleSpecialLines(s, (SpecialLineList) response);
        }
    }
}
