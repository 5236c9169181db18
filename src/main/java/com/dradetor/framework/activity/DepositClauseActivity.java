package com.dradetor.framework.activity;

import android.net.Uri;
import android.os.Bundle;

import com.dradetor.framework.ApiConfig;

/**
 * 保证金管理规则: the deposit rules' web page.
 */
public class DepositClauseActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseWebViewActivity loads the intent's data.
        getIntent().setData(Uri.parse(ApiConfig.getWebBaseUrl() + "mobile/depositClause"));
        // Must follow setData, since super.onCreate loads the intent's data.
        super.onCreate(savedInstanceState);
    }
}
