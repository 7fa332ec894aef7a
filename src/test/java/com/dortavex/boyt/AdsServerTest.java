package com.dortavex.boyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import unnamed.TimerCanvas;

public class AdsServerTest {

    private Process server;
    private BufferedReader serverLog;

    /** Starts the ads-flag stand-in on the emulator's proxy port, as the README runs it. */
    private void startServer(String answer) throws Exception {
        // Runs the server in a separate JVM from the same Java install. Launching a single source
        // file needs Java 11 or later.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/adsserver/AdsServer.java", String.valueOf(Phone.PROXY_PORT), answer)
                .redirectErrorStream(true).start();
        serverLog = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its ready line, so the game's request cannot come before
        // it listens.
        assertTrue(serverLog.readLine().startsWith("ads-flag stand-in on"));
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waits for the process to end, so the port is free for the next test.
            server.waitFor();
        }
    }

    @Test
    public void approvalIsStoredAndStartsTheAds() throws Exception {
        startServer("Yes");
        Phone.start("Yes");
        // The server logs one line per request. The test checks the app id and request code the
        // game sent.
        assertEquals("smAppId 1001 RequestCode get", serverLog.readLine());
        Phone.waitFor("the start ads", () -> Phone.current() instanceof TimerCanvas);
        assertEquals("Yes", RecordStoreHelper.readValue("CheckADD"));
        Phone.awaitDismissableSplash();
        Phone.dismissSplash();
    }

    @Test
    public void refusalStoresNothingAndLeavesTheSplashDismissable() throws Exception {
        startServer("No");
        Phone.start("Yes");
        assertEquals("smAppId 1001 RequestCode get", serverLog.readLine());
        Phone.awaitDismissableSplash();
        // A "No" answer leaves CheckADD unwritten, and a missing key reads as "".
        assertEquals("", RecordStoreHelper.readValue("CheckADD"));
        Phone.dismissSplash();
    }

    @Test(timeout = 30000)
    public void theStartWaitsForNoAnswerFromASilentServer() throws Exception {
        // The OS accepts the connection on this loopback socket, but nothing ever answers it. The
        // 30 s timeout bounds the test if the game never gives up.
        try (ServerSocket silent = new ServerSocket(Phone.PROXY_PORT, 1, InetAddress.getLoopbackAddress())) {
            Phone.start("Yes");
            Phone.waitFor("the splash", () -> Phone.current() instanceof SplashCanvas);
            // Checked while the socket is still open. Dismissal is enabled only once the request
            // has ended.
            assertFalse("no answer yet", ((SplashCanvas) Phone.current()).dismissEnabled);
        }
        Phone.awaitDismissableSplash();
    }
}
