package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;

import unnamed.TimerCanvas;

public class AdsServerTest {

    private Process server;
    private BufferedReader serverLog;

    /** Starts the ads-flag stand-in on the emulator's proxy port, as the README runs it. */
    private void startServer(String answer) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/adsserver/AdsServer.java", String.valueOf(Phone.PROXY_PORT), answer)
                .redirectErrorStream(true).start();
        serverLog = new BufferedReader(new InputStreamReader(server.getInputStream()));
        assertTrue(serverLog.readLine().startsWith("ads-flag stand-in on"));
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    @Test
    public void approvalIsStoredAndStartsTheAds() throws Exception {
        startServer("Yes");
        Phone.start("Yes");
        assertEquals("smAppId 1001 RequestCode get", serverLog.readLine());
        assertEquals("Yes", RecordStoreHelper.readValue("CheckADD"));
        Phone.waitFor("the start ads", () -> Phone.current() instanceof TimerCanvas);
        Phone.awaitDismissableSplash();
        Phone.dismissSplash();
    }

    @Test
    public void refusalStoresNothingAndLeavesTheSplashDismissable() throws Exception {
        startServer("No");
        Phone.start("Yes");
        assertEquals("smAppId 1001 RequestCode get", serverLog.readLine());
        assertEquals("", RecordStoreHelper.readValue("CheckADD"));
        Phone.awaitDismissableSplash();
        Phone.dismissSplash();
    }
}
