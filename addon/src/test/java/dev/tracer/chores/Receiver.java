/*
 * Runs a local HTTP server that answers every request under / with 204 and no body, and queues the
 * method and the body text. A test takes each arrival in order with next(), points senders at
 * url(), and closes the receiver to stop the server.
 */
package dev.tracer.chores;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A webhook receiver on 127.0.0.1 that keeps each POST body. */
final class Receiver implements AutoCloseable {
    final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final HttpServer server;

    Receiver() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads back the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ex.sendResponseHeaders(204, -1);
            ex.close();
            bodies.add(body); // answered first, so closing the receiver cannot fail the sender
        });
        server.start();
    }

    String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/hook"; }

    /**
     * Returns null when nothing arrives within ten seconds, so a missing send shows up as a null
     * body instead of a hang.
     */
    String next() throws InterruptedException { return bodies.poll(10, TimeUnit.SECONDS); }

    @Override public void close() { server.stop(0); }
}
