package com.zf.windpower;

import com.lorvinix.http.HttpHelper;
import com.sun.net.httpserver.HttpServer;
import com.zf.windpower.server.ApiServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screen test class's server replacement: started on a free local port before each case, with
 * the app's server setting pointed at it, and stopped after the case.
 */
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A started local server, with the app's server setting pointed at it, that answers each
     * request with the next of these JSON bodies and then with the last one again.
     */
    protected static HttpServer answering(String... replies) throws IOException {
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger answered = new AtomicInteger();
        fake.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = replies[Math.min(answered.getAndIncrement(), replies.length - 1)].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        fake.start();
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + fake.getAddress().getPort());
        return fake;
    }
}
