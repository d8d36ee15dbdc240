/*
 * Runs the JDK's HTTP server on a local port and posts a map holding a string and a file through
 * HttpFileUpload. It checks the two account headers, the multipart parts, the progress callback
 * and the response body that sendNow returns, and that a malformed url gives null.
 */
package com.app.artatel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpFileUploadTest {

    @Test
    public void postsStringsAndFilesAsMultipartWithHeadersAndProgress() throws Exception {
        final StringBuilder request = new StringBuilder();
        // Port 0 lets the system pick a free port, which is read back later from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records both account headers and the raw body; a header that was not sent appends
            // "null", which the second request relies on.
            request.append(exchange.getRequestHeaders().getFirst("X_ASCCPE_USERNAME")).append(' ')
                    .append(exchange.getRequestHeaders().getFirst("X_ASCCPE_PASSWORD")).append('\n')
                    .append(new String(exchange.getRequestBody().readAllBytes()));
            // The length 8 is the byte count of "received".
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("received".getBytes());
            exchange.close();
        });
        server.start();
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), "PNG BYTES".getBytes());
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("name", "Alia");
        data.put("picture", file);
        List<Integer> progress = new ArrayList<Integer>();
        String sent;
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            assertEquals("received", new HttpFileUpload(url, "user", "secret", progress::add).sendNow(data));
            sent = request.toString();
            // Clears the record so that the second request's headers are checked on their own.
            request.setLength(0);
            // Without credentials no account is sent.
            assertEquals("received", new HttpFileUpload(url).sendNow(data));
            assertTrue(request.toString(), request.toString().startsWith("null null\n"));
        } finally {
            server.stop(0);
        }
        // Runs what is queued on the main looper before the progress list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent, sent.startsWith("user secret\n"));
        assertTrue(sent, sent.contains("name=\"name\"") && sent.contains("Alia"));
        // The File value becomes a part with a filename, the file's name, an image/png content
        // type and the file's bytes as its content.
        assertTrue(sent, sent.contains("name=\"picture\"; filename=\"" + file.getName() + "\"")
                && sent.contains("Content-Type: image/png") && sent.contains("PNG BYTES"));
        // Only the last count is checked to be positive, because the exact sizes depend on the
        // multipart framing.
        assertTrue(progress.toString(), !progress.isEmpty() && progress.get(progress.size() - 1) > 0);

        assertNull(new HttpFileUpload("not a url").sendNow(data));
    }
}
