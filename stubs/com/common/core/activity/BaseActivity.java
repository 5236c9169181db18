// Stand-in for the com.common.core library's BaseActivity (outside code): the base screen of
// GoodsMapActivity and CheckCargoDetail, giving them their context field.
package com.common.core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends Activity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
