/*
 * Shows a group's members one page at a time. The member IDs come from the locally known Hyphenate
 * group, and each page of up to ten IDs is sent to the server through ApiClient2 to fetch
 * profiles, which are appended to the list and cached via ChatUtils. pageIndex and noMoreData
 * carry the paging state between loadMembers calls and the response callback. onCreate must find a
 * non-empty member list before any view is built. Tapping a row opens that member's detail screen;
 * an accepted page or a RESULT_OK from that screen sets this activity's result to OK.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.adapter.MemberAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.external.maxwin.view.XListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupMemeberListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.OnLoadListener {

    public static final String extraChatGroupId = "ChatGroupMemeberListActivity_chat_group_id";
    /**
     * Request code for the member detail screen; its RESULT_OK is passed on in onActivityResult.
     */
    public static final int requestCodeMemberDetail = 1177;
    private static final int pageSize = 10;
    private XListView memberListView;
    private MemberAdapter memberAdapter;
    private List<EMUserInfo> members = new ArrayList<EMUserInfo>();
    /**
     * Index of the next page to request; it advances by one after each page whose data is
     * accepted.
     */
    private int pageIndex = 0;
    private EMGroup chatGroup;
    private List<String> memberIds;
    /**
     * Set once a page comes back short or empty; while it is true, non-refresh loads only show a
     * toast.
     */
    private boolean noMoreData;
    private long currentUserId;

    public static void launch(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, ChatGroupMemeberListActivity.class);
        intent.putExtra(extraChatGroupId, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A refresh resets paging to page 0 and shows the footer again, while a later load is skipped
     * with a toast once noMoreData is set. onRetry repeats the same kind of load.
     */
    private void loadMembers(final boolean refresh) {
        if (refresh) {
            pageIndex = 0;
            noMoreData = false;
            memberListView.setFooterViewVisible(true);
        } else {
            if (noMoreData) {
                Toast.makeText(context, R.string.no_more_chat_group_member_tip, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String ids = buildMemberIdsForPage(pageIndex);
        ApiClient2.getGroupMembers(context, ids, new LoadingCallback(context, false, memberListView) {

            @Override
            protected void onRetry() {
                loadMembers(refresh);
            }

            @Override
            protected void onSuccess(String s, BaseResponse baseResponse) {
                handleMembersResponse(s, (EMUserInfoListRsp) baseResponse);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                memberListView.stopLoadMore();
            }

            protected void handleMembersResponse(String url, EMUserInfoListRsp response) {
                super.onSuccess(url, response);

                // Example with 23 member IDs: pages 0 and 1 bring 10 profiles each, and page 2
                // brings 3. Three is under pageSize, so the footer is hidden and noMoreData stops
                // further loads. A refresh clears the old rows first, while an empty non-refresh
                // page just ends paging.
                if (isResultOK(response) && response.data != null && response.data.data != null) {
                    if (refresh) {
                        members.clear();
                    } else {
                        if (response.data.data.isEmpty()) {
                            memberListView.setFooterViewVisible(false);
                            noMoreData = true;
                            Toast.makeText(mContext, R.string.no_more_chat_group_member_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.data.data.size() < pageSize) {
                        memberListView.setFooterViewVisible(false);
                        noMoreData = true;
                    }
                    pageIndex++;
                    members.addAll(response.data.data);
                    com.dradetor.uilib.huanxin.utils.ChatUtils.saveUserInfos(response.data.data);
                    // Each accepted page sets RESULT_OK, so the caller receives it once any page
                    // has loaded.
                    setResult(RESULT_OK);
                    memberAdapter.setDataSource(members);
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Drops the last four characters of each ID, joins the results with commas, and returns an
     * empty string when the page lies past the end. With 23 IDs, page 2 covers indexes 20 to 22,
     * giving three entries. Every ID must be at least four characters long for substring to
     * succeed.
     */
    private String buildMemberIdsForPage(int pageIndex) {
        String ids = "";
        // 起点是 pageIndex × 10，例如第 2 页从下标 20 开始，最多取 10 个。
        int start = pageIndex * pageSize;
        for (int i = start, count = Math.min(memberIds.size(), start + pageSize); i < count; i++) {
            String src = memberIds.get(i);
            ids += src.substring(0, src.length() - 4) + ",";
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Both list callbacks load with refresh only while pageIndex is still 0, so the first load
     * replaces the list and later loads append to it.
     */
    @Override
    public void onRefresh(int id) {
        loadMembers(pageIndex == 0);
    }

    @Override
    public void onLoadMore(int id) {
        loadMembers(pageIndex == 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that returns RESULT_OK is passed through as this activity's result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {

        // Opens a one-to-one chat when the talk button is tapped, using the EMUserInfo stored as
        // the view's tag; views without a tag are ignored.
        if (v.getId() == R.id.btn_talk && v.getTag() != null) {
            com.dradetor.framework.bean.EMUserInfo userInfo = (com.dradetor.framework.bean.EMUserInfo) v.getTag();
            XLoginActivity.startChatWithAccount(context, userInfo.userName, userInfo.uid, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        chatGroup = EMClient.getInstance().groupManager().getGroup(intent.getStringExtra(extraChatGroupId));
        if (chatGroup == null) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        memberIds = chatGroup.getMembers();
        // A null or empty member list ends the screen, so buildMemberIdsForPage can rely on
        // memberIds.
        if (memberIds == null || memberIds.isEmpty()) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        currentUserId = AppContext.getInstance().userManager.getUserId(context);
        setContentView(R.layout.activity_chat_group_members);
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.common_titlebar);
        titlebar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titlebar.setTitle(R.string.chat_group_member);
        memberListView = (XListView) findViewById(R.id.listView);
        memberListView.setPullLoadEnable(true);
        memberListView.setPullRefreshEnable(false);
        memberListView.stopRefresh();
        memberListView.setListViewListener(this, 130);
        memberListView.setOnItemClickListener(this);
        memberAdapter = new MemberAdapter(context, members,
                this);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(this);
        memberListView.startLoadMore();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one before indexing members, so position 0 and any
        // position past the last member open nothing. The detail screen is told whether the tapped
        // member is the logged-in user.
        int index = position - 1;
        if (index >= 0 && index < members.size()) {
            EMUserInfo userInfo = members.get(index);
            if (userInfo != null) {
                UserInfoDetailActivity.launchDetail(this, userInfo.uid, currentUserId == userInfo.uid, requestCodeMemberDetail);
            }
        }
    }
}
