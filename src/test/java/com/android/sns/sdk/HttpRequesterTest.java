/*
 * Checks HttpRequester end to end against a JDK HttpServer bound to a loopback port the system
 * picks, with Robolectric supplying the context and connectivity state. The server's handler
 * answers by path: percent-encoded text, an echo of the request body, a broken escape, a redirect
 * that ends and one that loops, 204, an empty 200, and 404 for anything else. startServer and
 * stopServer wrap every test, so each test gets a fresh server on a new port.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.sns.sdk.base.net.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 asks the system for a free port, so base can only be built after start, from the
        // address actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/text")) {
                reply(exchange, 200, "a%20b%2Bc");
            } else if (path.equals("/echo")) {
                reply(exchange, 200, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (path.equals("/odd")) {
                // A trailing % is an incomplete escape; in decoding mode the tests expect
                // EMPTY_RESPONSE rather than an exception.
                reply(exchange, 200, "100%");
            } else if (path.equals("/moved") || path.equals("/loop")) {
                // /moved points once at /text, while /loop points at itself, so following it never
                // reaches a 200 and the tests expect HTTP_ERROR with "302".
                exchange.getResponseHeaders().add("Location", base + (path.equals("/loop") ? path : "/text"));
                reply(exchange, 302, "");
            } else if (path.equals("/none")) {
                reply(exchange, 204, "");
            } else if (path.equals("/blank")) {
                reply(exchange, 200, "");
            } else {
                reply(exchange, 404, "");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer a length of -1 means no body at all, whereas 0 would switch to chunked
        // encoding of unknown length.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Result request(String method, String path, String body, boolean raw) {
        return HttpRequester.getInstance().request(app, new HttpRequest(method, base + path, body, null, raw));
    }

    private static void assertResult(int code, String data, Result result) {
        assertEquals(code, result.getCode());
        assertEquals(data, result.getData());
    }

    @Test
    public void getDecodesTheBodyAndFollowsARedirect() {
        assertResult(ErrorCode.HTTP_OK, "a b+c", request("GET", "/text", null, false));
        // A lower-case method name is accepted as GET, and raw mode returns the body still
        // percent-encoded.
        assertResult(ErrorCode.HTTP_OK, "a%20b%2Bc", request("get", "/text", null, true));
        assertResult(ErrorCode.HTTP_OK, "a b+c", request("GET", "/moved", null, false));
        assertResult(ErrorCode.EMPTY_RESPONSE, null, request("GET", "/odd", null, false));
        assertResult(ErrorCode.HTTP_ERROR, "302", request("GET", "/loop", null, false));
    }

    @Test
    public void otherStatusesBecomeTheirResults() {
        // 204 and an empty 200 both come back with null data; a 404 carries its status as text,
        // for GET and for POST alike.
        assertResult(ErrorCode.NO_CONTENT, null, request("GET", "/none", null, false));
        assertResult(ErrorCode.EMPTY_RESPONSE, null, request("GET", "/blank", null, false));
        assertResult(ErrorCode.HTTP_ERROR, "404", request("GET", "/missing", null, false));
        assertResult(ErrorCode.HTTP_ERROR, "404", request("POST", "/missing", "{}", false));
    }

    @Test
    public void postSendsItsBody() {
        assertResult(ErrorCode.HTTP_OK, "{\"level\":3}", request("POST", "/echo", "{\"level\":3}", true));
    }

    @Test
    public void downloadWritesTheFileUnderTheCache() throws IOException {
        // DOWNLOAD is accepted as a method, and data then holds the written file's path rather
        // than the body.
        Result result = request("DOWNLOAD", "/text", null, false);
        assertEquals(ErrorCode.HTTP_OK, result.getCode());
        File file = new File(result.getData());
        assertEquals(new File(app.getCacheDir(), "temp"), file.getParentFile());
        // The file keeps the raw bytes; downloading does not decode them.
        assertEquals("a%20b%2Bc", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void requestsThatCannotBeMade() {
        assertResult(ErrorCode.UNSUPPORTED_METHOD, null, request("PUT", "/text", null, false));
        assertResult(ErrorCode.INVALID_REQUEST, null,
                HttpRequester.getInstance().request(app, new HttpRequest("GET", "", null, null, false)));
        // With the server gone but the network still connected, the failed connection shows as
        // NETWORK_ERROR.
        server.stop(0);
        assertResult(ErrorCode.NETWORK_ERROR, null, request("GET", "/text", null, false));
        // The server is already down, yet the expected code is NETWORK_UNAVAILABLE, so the network
        // check decides before any connection is tried.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertResult(ErrorCode.NETWORK_UNAVAILABLE, null, request("GET", "/text", null, false));
    }
}
