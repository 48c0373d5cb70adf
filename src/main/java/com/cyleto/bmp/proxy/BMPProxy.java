package com.cyleto.bmp.proxy;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import net.lightbody.bmp.BrowserMobProxy;
import net.lightbody.bmp.BrowserMobProxyServer;
import net.lightbody.bmp.client.ClientUtil;
import net.lightbody.bmp.core.har.Har;
import net.lightbody.bmp.filters.RequestFilter;
import net.lightbody.bmp.filters.ResponseFilter;
import net.lightbody.bmp.proxy.CaptureType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.Assert;

/**This class wraps proxy for setting up and using
 * To start BMP work you need:
 * 1. Create proxy - it will be automatically started after creation.
 * 2. Create HAR logs after all desired settings in proxy are set. Setting up proxy after it will not effect.
 * 3. If you want to use DesiredCapabilities call the runWebDriverWithProxy() that will start the new WebDriver.
 *
 * After all test manipulations check if the proxy is not null to flush data and call the stop.
 */

@SuppressWarnings(value = "unchecked")
public class BMPProxy {

    private static Logger log = LogManager.getLogger("BMPProxy");

    /**
     * Create new BMP Proxy for each thread
     */
    private ThreadLocal<BrowserMobProxy> proxyHolder = new ThreadLocal<>();
    /**
     * Relative to the working directory. writeHarFile overwrites it and calculatePageLoadTime
     * reads it back, so a write must come before the calculation.
     */
    private static final String harFilePath = "./harLogs.har";

    /**
     * create proxy with default params.
     */
    public BMPProxy() {
        // The proxy is bound to the constructing thread. On any other thread get() returns null,
        // so every method here must run on the thread that created this object.
        BrowserMobProxy proxy = new BrowserMobProxyServer();
        proxyHolder.set(proxy);
        startProxy();
    }

    /**
     * for starting proxy with set params on any free port.
     */
    public void startProxy() {
        // Returning early keeps a proxy that is already running from being started a second time.
        if (this.get().isStarted()){
            log.warn("Proxy is started.");
            return;
        }

        BrowserMobProxy proxy = get();
        // Upstream server certificates are accepted without validation, so HTTPS sites with
        // self-signed certificates still load through the proxy.
        proxy.setTrustAllServers(true);
        // Port 0 binds any free port; read the chosen one back with getPort().
        proxy.start(0);
    }

    public BrowserMobProxy get() {
        return proxyHolder.get();
    }

    /**
     * @return running webDriver with registered proxy
     */
    public WebDriver runWebDriverWithProxy() {
        BrowserMobProxy proxy = this.get();

        if (!proxy.isStarted()) {
            log.error("Need to start proxy! Impossible to run webdriver.");
        }

        Proxy seleniumProxy = ClientUtil.createSeleniumProxy(proxy);

        DesiredCapabilities capabilities = new DesiredCapabilities();
        capabilities.setCapability(CapabilityType.PROXY, seleniumProxy);

        ChromeOptions chromeOptions = new ChromeOptions();
        // Merging puts the proxy capability into the options that ChromeDriver receives.
        chromeOptions.merge(capabilities);

        return new ChromeDriver(chromeOptions);
    }

    public Capabilities getProxyCapabilities(){
        BrowserMobProxy proxy = get();

        if(!proxy.isStarted()){
            log.error("Need to start proxy! Impossible to run webdriver.");
        }

        Proxy seleniumProxy = ClientUtil.createSeleniumProxy(proxy);

        DesiredCapabilities capabilities = new DesiredCapabilities();
        capabilities.setCapability(CapabilityType.PROXY, seleniumProxy);

        return capabilities;
    }

    public Proxy getSeleniumProxy(BrowserMobProxy proxyServer) {

        Proxy seleniumProxy = ClientUtil.createSeleniumProxy(proxyServer);

        String hostIp = null;

        try {

            hostIp = Inet4Address.getLocalHost().getHostAddress();
            seleniumProxy.setHttpProxy(hostIp + ":" + proxyServer.getPort());
            seleniumProxy.setSslProxy(hostIp + ":" + proxyServer.getPort());

        } catch (UnknownHostException e) {

            e.printStackTrace();
            // Assert.fail throws, so the proxy is only returned with both addresses set.
            Assert.fail("invalid Host Address");

        }

        return seleniumProxy;
    }

    /**
     * stop proxy and remove its instance.
     */
    public void stopProxy() {
        // After the holder is removed, get() returns null on this thread; a new BMPProxy is needed
        // to proxy again.
        BrowserMobProxy proxy = get();
        proxy.stop();
        proxyHolder.remove();
    }

    public Har createHarFile() {
        BrowserMobProxy proxy = get();
        // Capture types are enabled before newHar so the new HAR records content, cookies and
        // headers from its first request.
        proxy.enableHarCaptureTypes(CaptureType.REQUEST_CONTENT,
                CaptureType.RESPONSE_CONTENT,
                CaptureType.REQUEST_COOKIES,
                CaptureType.RESPONSE_COOKIES,
                CaptureType.RESPONSE_HEADERS,
                CaptureType.REQUEST_HEADERS);
        // newHar starts a fresh HAR and drops any earlier one.
        proxy.newHar("Har logs.");

        return proxy.getHar();
    }

    /**
     * The method saves HAR logs to a file
     *
     * @param har the HAR logs to save
     */
    public void writeHarFile(Har har) {
        File file = new File(harFilePath);
        try {
            // A failed write is rethrown, so the caller learns of it.
            har.writeTo(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**This method ends actual HAR logs.
     * The proxy state does not change. Only ends HAR logs. Memory cleaning does not execute.
     */
    public void endHarFile() {
        this.get().endHar();
    }

    /**
     * Adds RequestFilter to proxy.
     * @param requestFilter the filter
     */
    public void addFilterRequest(RequestFilter requestFilter) {
        BrowserMobProxy proxy = get();
        proxy.addRequestFilter(requestFilter);
    }

    /**
     * Adds ResponseFilter to proxy.
     * @param responseFilter the filter
     */
    public void addFilterResponse(ResponseFilter responseFilter) {
        BrowserMobProxy proxy = get();
        proxy.addResponseFilter(responseFilter);
    }

    public void shutdown() {
        BrowserMobProxy proxy = get();
        // Unlike stopProxy, abort does not wait for open connections to close. The holder is
        // cleared only when abort completes without an IllegalStateException.
        if (proxy.isStarted()) {
            try {
                proxy.abort();
                proxyHolder.remove();
            } catch (IllegalStateException e) {

            }
        }
    }

    /**
     * Changes request timeout for all data.
     * @param timeout time in seconds.
     */
    public void setRequestTimeout(int timeout){
        BrowserMobProxy proxy = get();
        proxy.setRequestTimeout(timeout, TimeUnit.SECONDS);
    }

    /**
     * Method calculates full page load time from HAR logs file with HarFileData class
     * @return page load time including all load page resources (js script, css, html page, img, etc.)
     */
    public long calculatePageLoadTime() {
        // Reads the file last written by writeHarFile, not the HAR currently held by the proxy.
        HarFileData harFile = new HarFileData(harFilePath);
        return harFile.calculatePageLoadTime();
    }
}
