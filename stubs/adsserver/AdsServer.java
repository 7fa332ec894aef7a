/*
 * Stand-in for the ads-flag server (the real one can't be had): a small Java SE
 * program, run as `java stubs/adsserver/AdsServer.java PORT ANSWER`. It listens
 * on 127.0.0.1:PORT as the HTTP proxy of the emulator's JVM, answers the game's
 * POST with the header VservAppAdsEnabled set to ANSWER, and logs the smAppId it
 * was sent.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public final class AdsServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String answer = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println("smAppId " + exchange.getRequestHeaders().getFirst("smAppId")
                    + " RequestCode " + exchange.getRequestHeaders().getFirst("RequestCode"));
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("VservAppAdsEnabled", answer);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("ads-flag stand-in on 127.0.0.1:" + port + " answering " + answer);
    }
}
