// Stand-in for com.external.http.async.client.MultipartParams, the async HTTP client's request
// parameters (the RequestParams of an async HTTP client library): put(key, value), put(key, file)
// and put(key, stream) add a form field, a file and a stream; the client sends them as a
// URL-encoded form, or as multipart/form-data once a file or stream is among them.
package com.external.http.async.client;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

    /** Adds a form field; a null key or value adds nothing. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            fields.put(key, value);
        }
    }

    /** Adds a file, sent under its own name; a file that does not exist is refused. */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            files.put(key, file);
        }
    }

    /** Adds a stream, read when the request body is built. */
    public void put(String key, InputStream stream) {
        if (key != null && stream != null) {
            streams.put(key, stream);
        }
    }

    /** The request body for these parameters. */
    HttpEntity entity() throws IOException {
        if (files.isEmpty() && streams.isEmpty()) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                pairs.add(new BasicNameValuePair(field.getKey(), field.getValue()));
            }
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }

        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            writePartHeader(body, boundary, field.getKey(), null, "text/plain; charset=UTF-8");
            body.write(field.getValue().getBytes("UTF-8"));
            body.write(CRLF);
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            String name = file.getValue().getName();
            String type = URLConnection.guessContentTypeFromName(name);
            writePartHeader(body, boundary, file.getKey(), name,
                    type != null ? type : "application/octet-stream");
            InputStream in = new FileInputStream(file.getValue());
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            body.write(CRLF);
        }
        for (Map.Entry<String, InputStream> stream : streams.entrySet()) {
            writePartHeader(body, boundary, stream.getKey(), stream.getKey(),
                    "application/octet-stream");
            copy(stream.getValue(), body);
            body.write(CRLF);
        }
        body.write(("--" + boundary + "--").getBytes("UTF-8"));
        body.write(CRLF);

        ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static final byte[] CRLF = {'\r', '\n'};

    private static void writePartHeader(ByteArrayOutputStream body, String boundary, String name,
            String fileName, String contentType) throws IOException {
        StringBuilder header = new StringBuilder();
        header.append("--").append(boundary).append("\r\n");
        header.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            header.append("; filename=\"").append(fileName).append('"');
        }
        header.append("\r\n");
        header.append("Content-Type: ").append(contentType).append("\r\n\r\n");
        body.write(header.toString().getBytes("UTF-8"));
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
