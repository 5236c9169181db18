// Stand-in for the async HTTP client's redirect handler
// com.external.http.async.client.RedirectHandler (its RedirectHandler): follows 301, 302, 303 and
// 307 answers whatever the request method, to the location that Apache HttpClient's redirect
// handler works out (relative and circular redirects as the client's parameters allow).
package com.external.http.async.client;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class RedirectHandler extends DefaultRedirectHandler {

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        switch (response.getStatusLine().getStatusCode()) {
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case HttpStatus.SC_SEE_OTHER:
            case HttpStatus.SC_TEMPORARY_REDIRECT:
                return true;
            default:
                return false;
        }
    }
}
