/*
 * Sends a multipart POST to one URL and returns the response body as a string. A constructor
 * parses the URL and can also store credentials and a progress listener. sendNow stores the parts
 * map and runs doFileUpload on the calling thread. File values become file parts and other values
 * become text parts. Byte counts reported by the entity are turned into a percentage and posted to
 * the main looper for the listener.
 */
package com.app.artatel.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpFileUpload {

    private URI connectURI;
    private HashMap<String, Object> data;
    private String username;
    private String password;
    private ProgressListener progress;
    private long size = 0;


    /**
     * If the string fails URL or URI parsing, the exception is only logged and connectURI stays
     * null.
     */
    public HttpFileUpload(String urlString) {
        try {
            new URL(urlString);
            connectURI = new URI(urlString);
        } catch (Exception e) {
            Log.i("HttpFileUpload", "URL Malformatted");
        }
    }

    /**
     * All four fields are set inside the try, so a parse failure also leaves progress, username
     * and password unset.
     */
    public HttpFileUpload(String urlString, String username, String password, ProgressListener progress) {
        try {
            new URL(urlString);
            connectURI = new URI(urlString);
            this.progress = progress;
            this.username = username;
            this.password = password;
        } catch (Exception e) {
            Log.i("HttpFileUpload", "URL Malformatted");
        }
    }


    public String sendNow(HashMap<String, Object> data) {
        this.data = data;
        return doFileUpload();
    }

    public String sendNow(HashMap<String, Object> data, ProgressListener progress) {
        this.data = data;
        this.progress = progress;
        return doFileUpload();
    }

    /**
     * Returns the whole response body, or null when any step throws; the client's connection
     * manager is shut down in either case.
     */
    private String doFileUpload() {

        String res = null;
        HttpClient client = new DefaultHttpClient();
        try {
            size = 0;
            HttpPost ht = new HttpPost(connectURI);
            if (username != null) ht.setHeader("X_ASCCPE_USERNAME", username);
            if (username != null) ht.setHeader("X_ASCCPE_PASSWORD", password);

            // A Handler on the main looper lets the listener run on the UI thread while the upload
            // blocks the caller's thread.
            final Handler h = new Handler(Looper.getMainLooper());

            CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                public void transferred(final long num) {
                    h.post(new Runnable() {
                        public void run() {
                            // Example: with size 2000 and 500 bytes transferred, the listener gets
                            // 25. The size check avoids dividing by zero when no file part was
                            // counted.
                            if (progress != null && size > 0)
                                progress.setProgress((int) (num * 100 / size));
                        }
                    });

                }
            });

            for (Map.Entry<String, Object> entry : data.entrySet()) {

                if (entry.getValue() instanceof File) {
                    FileBody fileBody = new FileBody((File) entry.getValue(), "image/png");
                    reqEntity.addPart(entry.getKey() + "", fileBody);
                    // Only file parts add to size, counting the key length plus the file length in
                    // bytes; text parts are not counted.
                    size += ("" + entry.getKey()).length() + ((File) entry.getValue()).length();
                } else {
                    // Non-file values are turned into text by string concatenation, so a null
                    // value is sent as the text "null".
                    reqEntity.addPart(entry.getKey() + "", new StringBody(entry.getValue() + ""));
                }

            }
            ht.setEntity(reqEntity);
            HttpResponse response = client.execute(ht);

            InputStream is = response.getEntity().getContent();
            Reader r = new InputStreamReader(is, "UTF-8");

            int ch;

            StringBuffer b = new StringBuffer();

            // Reads the body as UTF-8 text.
            while ((ch = r.read()) != -1) {
                b.append((char) ch);
            }

            res = b.toString();

            return res;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // Closes the response stream and the connection.
            client.getConnectionManager().shutdown();
        }

        return res;
    }

}
