package com.dradetor.burro_cargo.wxapi;

import com.dradetor.burroframework.share.BaseWXEntryActivity;

/**
 * All behaviour comes from BaseWXEntryActivity; this class only supplies a concrete type.
 */
public class WXEntryActivity extends BaseWXEntryActivity {

}
