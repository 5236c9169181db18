/*
 * Inherits all of BaseWXEntryActivity's behaviour, giving it a class under this package.
 */
package com.dradetor.burro_cargo.wxapi;

import com.dradetor.framework.share.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
