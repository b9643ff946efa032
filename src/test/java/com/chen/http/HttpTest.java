/*
 * Runs the HTTP helpers against a local server: synchronous GETs through HttpSyncBase, a
 * background GET through HttpAsyncBase, and file downloads through DownLoadHttp. Each test builds
 * its parameters with params and sends them. It then checks both the returned or saved body and
 * the raw query the server recorded. A fresh server is started before each test and stopped after
 * it.
 */
package com.chen.http;

import static org.cocos2dx.cpp.GameHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP helpers against a server on 127.0.0.1 that keeps the query of each GET and answers an
 * URL-encoded text, or 404 on /missing, or drops the connection partway through the body on /cut.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastQuery;
    /**
     * The URL-encoded body that every request gets back; the tests compare the decoded or raw
     * result against it.
     */
    private static final String BODY = "Tom+%26+Jerry";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getRawQuery();
                byte[] body = BODY.getBytes(StandardCharsets.UTF_8);
                // On /cut the body is sent in chunks and the connection drops before the last one.
                String path = exchange.getRequestURI().getPath();
                boolean cut = path.equals("/cut");
                // A length of 0 makes the server send the body chunked, so the client cannot know
                // its size in advance. On /cut, the flush and the thrown exception then end the
                // exchange before the final chunk.
                exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, cut ? 0 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                if (cut) {
                    out.flush();
                    throw new IOException("connection dropped");
                }
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Takes the arguments as key, value pairs and keeps their order, which the expected query
        // strings rely on.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Sends whatever map it was built with.
     */
    static class Query extends HttpSyncBase {
        final Map<String, String> params;

        Query(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    @Test
    public void syncGetSendsEncodedParamsAndDecodesTheBody() {
        // The value is form-encoded, and a null value goes out as the text null. The entry with an
        // empty key is left out of the query.
        Query query = new Query(params("name", "Tom & Jerry", "level", null, "", "dropped"));
        assertEquals("Tom & Jerry", query.send(base + "/score"));
        assertEquals("name=Tom+%26+Jerry&level=null", lastQuery);
    }

    @Test
    public void syncGetWithoutUtfSendsAndReturnsRawText() {
        Query query = new Query(params("offer", "a+b"));
        // With UTF handling off, the value is sent as given and the body comes back still encoded.
        query.setIsNeedUTF(false);
        assertEquals(BODY, query.send(base + "/score"));
        assertEquals("offer=a+b", lastQuery);
    }

    @Test
    public void syncGetFromAServerThatIsDownIsEmpty() throws IOException {
        // Binding and then closing a socket on a free port leaves a port with nothing listening.
        // The request there fails, and send answers an empty string.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals("", new Query(params("a", "1")).send("http://127.0.0.1:" + closedPort + "/score"));
    }

    static class AsyncQuery extends HttpAsyncBase {
        Thread sentOn;
        String result;

        @Override
        protected Map<String, String> getParams() {
            // Records the thread that asks for parameters, to show the request is built off the
            // main thread.
            sentOn = Thread.currentThread();
            return params("user", "a b");
        }

        @Override
        protected void onPostExecute(String s) {
            result = s;
        }
    }

    @Test
    public void asyncGetRunsOffTheMainThreadAndHandsTheBodyOn() throws Exception {
        AsyncQuery query = new AsyncQuery();
        // get waits for the background work, and idle then runs onPostExecute on the main looper
        // with the decoded body.
        query.send(base + "/profile");
        query.get();
        idle();
        assertNotEquals(Looper.getMainLooper().getThread(), query.sentOn);
        assertEquals("Tom & Jerry", query.result);
        assertEquals("user=a+b", lastQuery);
    }

    static class Download extends DownLoadHttp {
        @Override
        protected Map<String, String> getParams() {
            return params("file", "head.png");
        }

        /**
         * Overridden to return null; the download still succeeds against the local server, as the
         * test shows.
         */
        @Override
        protected HttpURLConnection getProxyHttpURLConnection(URL url) {
            return null;
        }
    }

    @Test
    public void downloadWritesTheBodyToThePathOrGivesNullForAnError() throws Exception {
        File target = new File(Files.createTempDirectory("download").toFile(), "head.png");
        // execute takes the URL and the target path and yields the saved file, which holds the raw
        // body.
        File saved = new Download().execute(base + "/head", target.getPath()).get();
        assertEquals(target, saved);
        assertEquals(BODY, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("file=head.png", lastQuery);

        // A 404 and a body cut off partway both give null instead of a file.
        assertNull(new Download().execute(base + "/missing", target.getPath()).get());
        assertNull(new Download().execute(base + "/cut", target.getPath()).get());
    }
}
