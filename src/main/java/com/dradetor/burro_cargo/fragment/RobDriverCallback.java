package com.dradetor.burro_cargo.fragment;

import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.utils.CallRecorder;

/**
 * Registered just before a bidding driver is called from the list: when the list comes back on top
 * under the key it was registered with, the call is over, so the choose event is recorded with the
 * driver's JSON and the call is reported for the user.
 */
final class RobDriverCallback extends FragmentStackManager.Callback {
    final RobBrokerListFragment fragment;
    private final String expectedKey;
    private final String rjson;
    private final String phoneNumber;
    private final long userId;

    RobDriverCallback(RobBrokerListFragment fragment, String phone, String expectedKey, String rjson,
                      String phoneNumber, long userId) {
        // The superclass receives phone. phoneNumber is kept separately for the call record.
        super(phone);
        this.fragment = fragment;
        this.expectedKey = expectedKey;
        this.rjson = rjson;
        this.phoneNumber = phoneNumber;
        this.userId = userId;
    }

    @Override
    public void onCallEnd(String key) {
        // Keys of other screens reach every registered callback and are ignored here.
        if (expectedKey.equals(key)) {
            fragment.trackChooseDriver(rjson);
            CallRecorder.record(fragment.getHostContext(), phoneNumber, userId, "callCar");
        }
    }
}
