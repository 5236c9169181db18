// Stand-in for the Umeng community SDK's LoginListener.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
	void onStart();

	void onComplete(int stCode, CommUser user);
}
