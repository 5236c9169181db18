// Stand-in for the com.common.core library's ControllerCallback (outside code): how a controller
// tells its screen that a request to uri finished with status.
package com.common.core.controller;

public interface ControllerCallback {
	int STATUS_SUCCESS = 0;

	void onResponse(String uri, int status);
}
