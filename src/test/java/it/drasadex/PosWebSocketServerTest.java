/*
 * Runs PosWebSocketServer on a free local port with real WebSocket clients. Each test waits for
 * the server's start message, and a connecting client first receives a status greeting. Messages
 * sent by clients are handed to the registered callback, and sendPaymentResultToClient returns the
 * result to the client that made the request. Without any client, nothing is sent and a message is
 * logged instead.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosWebSocketServerTest {
    /**
     * Synchronized because the server adds messages from its own thread while Await reads the
     * list.
     */
    private final List<String> payments = Collections.synchronizedList(new ArrayList<>());

    /**
     * Binds port 0 so the system picks a port, then closes the socket and returns that number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Waits for the server's own start message in the log before any client connects.
     */
    private PosWebSocketServer start(int port) {
        PosWebSocketServer server = new PosWebSocketServer(port);
        // The registered callback takes each incoming message string; here it collects requests
        // into payments.
        server.registereOnDataCb(payments::add, server);
        server.start();
        Await.until(() -> SunmiPrinterTest.printed("PosWebSocketServer").contains("avviato su porta " + port));
        return server;
    }

    private static WebSocketClient connect(int port, List<String> received) throws Exception {
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + port)) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { received.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // Fails the test unless the handshake completes within 10 seconds.
        assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
        return client;
    }

    @Test
    public void paymentRequestArrivesAndTheResultGoesBackToTheClient() throws Exception {
        int port = freePort();
        PosWebSocketServer server = start(port);
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        WebSocketClient client = connect(port, received);
        Await.until(() -> !received.isEmpty());
        // The first message after opening is the status greeting, in this exact text.
        assertEquals("{\"type\": \"status\", \"payload\": \"POS pronto\"}", received.get(0));

        client.send("{\"amount\":1250}");
        Await.until(() -> !payments.isEmpty());
        assertEquals(List.of("{\"amount\":1250}"), payments);

        // The result is sent as given to the client that sent the request.
        server.sendPaymentResultToClient("{\"result\":\"OK\"}");
        Await.until(() -> received.size() == 2);
        assertEquals("{\"result\":\"OK\"}", received.get(1));
        client.closeBlocking();
        server.stop(1000);
    }

    @Test
    public void anotherClientClosingLeavesTheResultToTheOpenOne() throws Exception {
        int port = freePort();
        PosWebSocketServer server = start(port);
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        WebSocketClient client = connect(port, received);
        WebSocketClient other = connect(port, Collections.synchronizedList(new ArrayList<>()));
        client.send("{\"amount\":500}");
        Await.until(() -> !payments.isEmpty());
        // The second client disconnects after the request was sent. The result must still reach
        // the first client, which remains connected.
        other.closeBlocking();
        Await.until(() -> server.getConnections().size() == 1);

        server.sendPaymentResultToClient("{\"result\":\"OK\"}");
        Await.until(() -> received.size() == 2);
        assertEquals("{\"result\":\"OK\"}", received.get(1));
        client.closeBlocking();
        server.stop(1000);
    }

    @Test
    public void withoutClientNothingIsSent() throws Exception {
        PosWebSocketServer server = start(freePort());
        server.sendPaymentResultToClient("{\"result\":\"OK\"}");
        // Checked without Await, so the log message must be written before
        // sendPaymentResultToClient returns.
        assertTrue(SunmiPrinterTest.printed("PosWebSocketServer").contains("Nessun client WebSocket connesso"));
        server.stop(1000);
    }
}
