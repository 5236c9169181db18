// Stand-in for com.external.http.async.client.MultipartParams, the same async HTTP client's
// request parameters under their unshrunk name: put(key, value) and put(key, file) add a form
// field and a file, sent as q sends them (HttpHelper.postParams takes them).
package com.external.http.async.client;

import java.io.File;
import java.io.FileNotFoundException;

public class MultipartParams extends q {

    public void put(String key, String value) {
        a(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        a(key, file);
    }
}
