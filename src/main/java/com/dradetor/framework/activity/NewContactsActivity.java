/*
 * Lists incoming contact requests in a RecyclerView, or an empty view when the server returns
 * none. loadNewContacts fetches the list and swaps it into contacts, creating the adapter on the
 * first non-empty result and reusing it later. The adapter reports row taps and accept taps
 * through ActionListener. A successful accept marks the row locally and sets changed, which the
 * back key or the title bar back icon turn into RESULT_OK. A detail screen returning RESULT_OK
 * triggers a reload.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.NewContactsAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.NewContacts;
import com.dradetor.framework.bean.NewContactsRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class NewContactsActivity extends BaseActivity implements NewContactsAdapter.ActionListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private NewContactsAdapter adapter;
    private List<NewContacts> contacts;
    /**
     * Request code for the user detail screen; onActivityResult reloads only when this code comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_USER_INFO = 191;
    /**
     * Set after a successful accept and never cleared; both exit paths turn it into RESULT_OK.
     */
    private boolean changed;

    /**
     * position must still point at the same item in contacts when the response arrives. The
     * isFinishing check keeps the callback from touching the list after the screen is closing.
     */
    private void acceptRequest(long requestId, int status, final int position) {
        ApiClient2.acceptContactRequest(context, requestId, status, new ResponseCallback<BaseResponse>(context, true) {

            @Override
            protected void onSuccess(String respString, BaseResponse baseResponse) {
                super.onSuccess(respString, baseResponse);
                if (!isFinishing()) {
                    if (isResultOK(baseResponse)) {
                        NewContacts target = contacts.get(position);
                        if (target != null) {
                            // The row is updated locally to status 11 instead of reloading, and
                            // only that row is redrawn.
                            target.status = 11;
                        }
                        changed = true;
                        adapter.setData(contacts);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    private void loadNewContacts() {
        // An empty requestList switches to the empty view and leaves contacts as it was; a
        // non-empty one replaces contacts and shows the list. onRetry repeats the same request.
        ApiClient2.getNewContacts(this, new LoadingCallback<NewContactsRsp>(this, false, recyclerView) {

            @Override
            protected void onSuccess(String content, NewContactsRsp rsp) {
                super.onSuccess(content, rsp);
                if (!isFinishing()) {
                    if (isResultOK(rsp) && rsp.data != null && rsp.data.requestList != null) {
                        if (rsp.data.requestList.isEmpty()) {
                            showEmptyView();
                        } else {
                            NewContactsActivity.this.contacts = rsp.data.requestList;

                            showListView();

                            // Created on the first non-empty load, so the action callbacks can
                            // only arrive once contacts holds server data.
                            if (adapter == null) {
                                adapter = new NewContactsAdapter(mContext, NewContactsActivity.this.contacts);
                                recyclerView.setAdapter(adapter);
                                adapter.setActionListener(NewContactsActivity.this);
                            } else {
                                adapter.setData(NewContactsActivity.this.contacts);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            protected void onRetry() {
                loadNewContacts();
            }

        });
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Only switches when the list is hidden, which avoids setting visibility again on every
     * reload.
     */
    private void showListView() {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 or 1 opens uid; any other status opens requestUid. For example, a row just accepted
     * (status 11) opens requestUid. The detail screen is started for a result so that changes made
     * there can trigger a reload.
     */
    @Override
    public void onItemClick(int position) {
        NewContacts contacts = this.contacts.get(position);
        if (contacts != null) {
            if (contacts.status != 0 && contacts.status != 1) {
                UserInfoDetailActivity.startDetailFromActivity(this, contacts.requestUid, REQUEST_USER_INFO);
            } else {
                UserInfoDetailActivity.startDetailFromActivity(this, contacts.uid, REQUEST_USER_INFO);
            }
        }
    }

    @Override
    public void onAcceptClick(int position) {
        NewContacts contact = contacts.get(position);
        if (contact != null) {
            // Status 1 is the value sent to accept the request with this id.
            acceptRequest(contact.id, 1, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_USER_INFO) {
                loadNewContacts();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * The title bar's back listener is this activity (set in onCreate), so the back icon's click
     * arrives here. It reports the change the same way onBackPressed does.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            if (changed) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contacts);
        // Starts out empty, so the field is never null before the first load replaces it.
        contacts = new ArrayList<>();

        TitleBarView titleBarView = ((TitleBarView) findViewById(R.id.common_titlebar));
        titleBarView.setOnBackClickListener(this);
        titleBarView.setTitle(getString(R.string.new_contacts));

        emptyView = findViewById(R.id.layout_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.rl_contacts_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        loadNewContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
