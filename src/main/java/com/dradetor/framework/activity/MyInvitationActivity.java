/*
 * Shows the user's invitation code, points and the names of invited users. loadInvitations shows a
 * loading dialog and starts an AsyncTask whose background step issues the request. When the result
 * passes isResultOK, showInvitation fills the two text views and turns each invitation entry into
 * a one-key map for the SimpleAdapter. The adapter is bound in onCreate to the data field itself,
 * so rows change only by editing that list and notifying the adapter.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.UserInvitationInfo;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInvitationActivity extends BaseActivity {

    /**
     * Shared key between each row map and the SimpleAdapter's from array, which maps it to
     * tv_user_name.
     */
    private static final String KEY_USERNAME = "username";
    private TextView codeText;
    private TextView pointsText;
    private ListView listView;
    private SimpleAdapter adapter;

    /**
     * Backing list handed to the SimpleAdapter in onCreate; it is edited in place and never
     * replaced.
     */
    private ArrayList data = new ArrayList();

    private void showInvitation(final UserInvitationInfo userInvitationInfo) {
        codeText.setText(userInvitationInfo.codeInfo.code);
        pointsText.setText(userInvitationInfo.codeInfo.score);

        // Rows are built in a local list first, and then added to data and announced to the
        // adapter together inside the UI-thread Runnable.
        final ArrayList list = new ArrayList();
        for (UserInvitationInfo.UserInvitationListInfo info : userInvitationInfo.invitationList) {
            HashMap theMap = new HashMap(1);
            theMap.put(KEY_USERNAME, info.invitedName);
            list.add(theMap);
        }

        data.clear();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingDialog.dismiss();
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadInvitations() {
        showLoading();
        // The background step only starts the request; the callback then shows the data, and
        // onFinish hides the loading indicator on success or failure.
        AsyncTask<Context, Void, Integer> task = new AsyncTask<Context, Void, Integer>() {

            @Override
            protected Integer doInBackground(Context... params) {
                ApiClient2.getInvitationInfo(params[0], new ResponseCallback<UserInvitationInfo>(context, false) {

                    @Override
                    protected void onSuccess(String content, UserInvitationInfo userInvitationInfo) {
                        if (isResultOK(userInvitationInfo)) {
                            showInvitation(userInvitationInfo);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                });
                return 1;
            }
        };
        task.execute(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);

        codeText = (TextView) findViewById(R.id.tv_my_code);
        pointsText = (TextView) findViewById(R.id.tv_my_points);
        listView = (ListView) findViewById(R.id.list);

        adapter = new SimpleAdapter(context, data, R.layout.item_my_invite, new String[] { KEY_USERNAME },
                new int[] { R.id.tv_user_name });
        listView.setAdapter(adapter);

        loadInvitations();
    }

}
