/*
 * Reports a phone call placed to a logistics company from CarListFragment. The callback is
 * registered under a name with ActivityStack. When a call result arrives with the expected id, it
 * sends a callDriver search event with user JSON built from the company uid and phone, then an
 * analytics event tagged callLineCompany with the list position.
 */
package com.dradetor.burro_cargo.fragment;

import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents;
import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.AnalyticsUtils;
import com.dradetor.protobuf.Common;

final class CompanyCallCallback extends ActivityStack.EventCallback {
    final CarListFragment fragment;
    private final String expectedId;
    private final Common.LogisticsCompany company;
    private final String phone;
    private final long position;

    CompanyCallCallback(CarListFragment fragment, String name, String expectedId, Common.LogisticsCompany company, String phone, long position) {
        super(name);
        this.fragment = fragment;
        this.expectedId = expectedId;
        this.company = company;
        this.phone = phone;
        this.position = position;
    }

    @Override
    public void onCallResult(String id) {
        // Results for any other id are ignored, so only the call this callback was created for is
        // reported.
        if (this.expectedId.equals(id)) {
            String json = JsonBodies.buildUserJson(company.getUid(), phone);
            CarListFragment.sendEvent(PrecisionSearchEvents.SearchInListEvents.callDriver, json);
            AnalyticsUtils.reportEvent(this.fragment.context, phone, position, "callLineCompany");
        }
    }
}
