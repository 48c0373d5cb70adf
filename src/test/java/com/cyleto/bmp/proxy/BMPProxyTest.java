/*
 * Tests the proxy wrapper against a local HTTP server that is started once for the class. Each
 * test builds its own BMPProxy, sends traffic through it with HttpURLConnection or a Chrome
 * driver, and stops it in a finally block. The server echoes the request URI into the body, so
 * body assertions show which path and query reached it after the filters ran. lastVia records the
 * Via header of the latest request, which shows whether the traffic passed through a proxy.
 */
package com.cyleto.bmp.proxy;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.cyleto.bmp.proxy.filters.ContentFilterResponse;
import com.cyleto.bmp.proxy.filters.DomainUrlRequestFilter;
import com.cyleto.bmp.proxy.filters.HeaderResponseFilter;
import com.cyleto.bmp.proxy.filters.TextUrlRequestFilter;
import com.cyleto.bmp.proxy.filters.WaitResponseFilter;
import com.cyleto.webdriver.WebDriverProvider;
import com.cyleto.webelement.ElementWaiters;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import net.lightbody.bmp.core.har.Har;
import net.lightbody.bmp.core.har.HarEntry;
import net.lightbody.bmp.filters.RequestFilter;
import net.lightbody.bmp.filters.ResponseFilter;

import org.openqa.selenium.WebDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class BMPProxyTest {

    private HttpServer server;
    private String local;
    /**
     * Volatile because the server handler writes it on pool threads while the test thread reads
     * it.
     */
    private volatile String lastVia;

    @BeforeClass
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; local is built from the port the server
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            lastVia = exchange.getRequestHeaders().getFirst("Via");
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                // Only /slow is delayed, which gives the request-timeout test a response that
                // arrives too late.
                ElementWaiters.wait(5);
            }
            byte[] body = ("<html><body>hello " + exchange.getRequestURI() + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.getResponseHeaders().set("X-Cyleto", "original");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        local = "localhost:" + server.getAddress().getPort();
    }

    @AfterClass(alwaysRun = true)
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void harFileGivesThePageLoadTime() {
        BMPProxy proxy = new BMPProxy();
        try {
            assertTrue(proxy.get().getPort() > 0);
            // The HAR is created before the fetch, and the test later reads the fetched entry from
            // it.
            Har har = proxy.createHarFile();
            assertEquals(fetch(proxy, "http://" + local + "/har").code, 200);
            proxy.writeHarFile(har);

            // The expected load time is the latest entry end (its start plus its time) minus the
            // first page's start, computed from the same HAR.
            long start = har.getLog().getPages().get(0).getStartedDateTime().getTime();
            long end = har.getLog().getEntries().stream()
                    .mapToLong(entry -> entry.getStartedDateTime().getTime() + entry.getTime()).max().getAsLong();
            assertEquals(proxy.calculatePageLoadTime(), end - start);
        } finally {
            proxy.stopProxy();
        }
    }

    @Test
    public void harFileDataSpansFromPageStartToTheLastResponse() throws IOException {
        File file = File.createTempFile("cyleto", ".har");
        file.deleteOnExit();
        // %2$d reuses the second argument, so each entry's wait timing equals its total time.
        String entry = "{\"startedDateTime\": \"%s\", \"time\": %d, \"request\": {\"method\": \"GET\","
                + " \"url\": \"http://cyleto.test/\", \"httpVersion\": \"HTTP/1.1\", \"cookies\": [], \"headers\": [],"
                + " \"queryString\": [], \"headersSize\": -1, \"bodySize\": 0}, \"response\": {\"status\": 200,"
                + " \"statusText\": \"OK\", \"httpVersion\": \"HTTP/1.1\", \"cookies\": [], \"headers\": [],"
                + " \"content\": {\"size\": 0, \"mimeType\": \"text/html\"}, \"redirectURL\": \"\", \"headersSize\": -1,"
                + " \"bodySize\": 0}, \"cache\": {}, \"timings\": {\"send\": 0, \"wait\": %2$d, \"receive\": 0}}";
        // The page starts at 1.000 s. The entries end at 1.000 s + 200 ms = 1.200 s and 1.100 s +
        // 400 ms = 1.500 s, so the expected span is 1500 − 1000 = 500 ms, measured to the latest
        // end rather than the first.
        String har = "{\"log\": {\"version\": \"1.2\", \"creator\": {\"name\": \"test\", \"version\": \"1\"},"
                + " \"pages\": [{\"startedDateTime\": \"1970-01-01T00:00:01.000Z\", \"id\": \"page\", \"title\": \"page\","
                + " \"pageTimings\": {}}], \"entries\": ["
                + String.format(entry, "1970-01-01T00:00:01.000Z", 200) + ", "
                + String.format(entry, "1970-01-01T00:00:01.100Z", 400) + "]}}";
        Files.write(file.toPath(), har.getBytes(StandardCharsets.UTF_8));

        assertEquals(new HarFileData(file.getPath()).calculatePageLoadTime(), 500);
    }

    @Test
    public void filtersChangeRequestsAndResponses() {
        // The regex hel+o matches "hello" in the echoed body, so "hello /content" becomes "bye
        // /content".
        assertEquals(fetchThrough(new ContentFilterResponse("hel+o", "bye"), "http://" + local + "/content").body,
                "<html><body>bye /content</body></html>");
        assertEquals(fetchThrough(new HeaderResponseFilter("x-cyleto", "changed"), "http://" + local + "/header")
                .connection.getHeaderField("X-Cyleto"), "changed");
        // cyleto.test is a reserved test domain, so the page can only come from the local server
        // after the filter swaps the host.
        assertTrue(fetchThrough(new DomainUrlRequestFilter("cyleto.test", local), "http://cyleto.test/domain")
                .body.contains("hello /domain"));
        // Only the matched text changes and the rest of the query stays, which gives id=2&x=3.
        assertTrue(fetchThrough(new TextUrlRequestFilter("id=1", "id=2"), "http://" + local + "/query?id=1&x=3")
                .body.contains("hello /query?id=2&x=3"));

        // The time is measured around the whole fetch, so the 700 ms delay added by the response
        // filter must show up in wall time.
        long start = System.currentTimeMillis();
        fetchThrough(new WaitResponseFilter(700), "http://" + local + "/wait");
        assertTrue(System.currentTimeMillis() - start >= 700);
    }

    @Test
    public void chromeRunsThroughTheProxyIntoTheHar() {
        BMPProxy proxy = new BMPProxy();
        WebDriver driver = null;
        try {
            // Added before driver.get, so the request to cyleto.test is already rewritten to the
            // local server.
            proxy.addFilterRequest(new DomainUrlRequestFilter("cyleto.test", local));
            Har har = proxy.createHarFile();
            driver = proxy.runWebDriverWithProxy();
            driver.get("http://cyleto.test/chrome");

            assertTrue(driver.getPageSource().contains("hello /chrome"));
            assertTrue(har.getLog().getEntries().stream().map(HarEntry::getRequest)
                    .anyMatch(request -> request.getUrl().contains("/chrome")));
        } finally {
            // The driver is null when runWebDriverWithProxy threw, so only a started driver is
            // quit before the proxy stops.
            if (driver != null) {
                driver.quit();
            }
            proxy.stopProxy();
        }
    }

    @Test
    public void configurationWithProxyFlagSendsTrafficThroughAProxy() throws IOException {
        WebDriverProvider provider = WebDriverProvider.getInstance();
        try {
            // Reset so that a Via value left by an earlier test cannot satisfy the check.
            lastVia = null;
            WebDriver driver = provider.initialize("chrome-proxy");
            // The request is addressed by the machine's host name. It must reach the server with a
            // Via header containing browsermobproxy, which shows it went through the proxy the
            // chrome-proxy entry turns on.
            driver.get("http://" + InetAddress.getLocalHost().getHostName() + ":" + server.getAddress().getPort() + "/flag");
            assertTrue(driver.getPageSource().contains("hello /flag"));
            assertTrue(lastVia != null && lastVia.contains("browsermobproxy"), "Via: " + lastVia);
        } finally {
            // Ends the driver built for this thread even when an assertion fails.
            provider.end();
        }
    }

    @Test
    public void requestTimeoutStopAndShutdownEndTheProxy() {
        BMPProxy stopped = new BMPProxy();
        int stoppedPort = stopped.get().getPort();
        // With a timeout of 1 the proxy must answer before the /slow delay ends. Any non-200 code
        // passes, including -1 from an IOException, and the 4000 ms bound shows the proxy did not
        // wait for the server.
        stopped.setRequestTimeout(1);
        long start = System.currentTimeMillis();
        assertNotEquals(fetch(stopped, "http://" + local + "/slow").code, 200);
        assertTrue(System.currentTimeMillis() - start < 4000);
        // After stopProxy, get returns null and the port no longer accepts connections.
        stopped.stopProxy();
        assertNull(stopped.get());
        assertFalse(answers(stoppedPort));

        BMPProxy aborted = new BMPProxy();
        int abortedPort = aborted.get().getPort();
        aborted.shutdown();
        assertFalse(answers(abortedPort));
    }

    private static class Response {
        HttpURLConnection connection;
        int code;
        String body;
    }

    /**
     * filter must be a RequestFilter or a ResponseFilter, or the cast fails. Each call uses and
     * stops its own proxy, so filters never stack across checks.
     */
    private Response fetchThrough(Object filter, String url) {
        BMPProxy proxy = new BMPProxy();
        try {
            if (filter instanceof RequestFilter) {
                proxy.addFilterRequest((RequestFilter) filter);
            } else {
                proxy.addFilterResponse((ResponseFilter) filter);
            }
            return fetch(proxy, url);
        } finally {
            proxy.stopProxy();
        }
    }

    /**
     * Sends url through the proxy's port as an HTTP proxy. For codes of 400 and above it reads the
     * error stream, which may be null and then leaves the body empty. Any IOException sets the
     * code to -1 and may leave the body null.
     */
    private static Response fetch(BMPProxy proxy, String url) {
        Response response = new Response();
        try {
            response.connection = (HttpURLConnection) new URL(url).openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", proxy.get().getPort())));
            response.code = response.connection.getResponseCode();
            InputStream in = response.code < 400 ? response.connection.getInputStream() : response.connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends when read returns 0 or -1; a null stream skips it entirely.
            for (int read; in != null && (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            response.body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            response.code = -1;
        }
        return response;
    }

    /**
     * True only if a TCP connection to the port succeeds; the socket is closed right away.
     */
    private static boolean answers(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
