/*
 * Runs TcpClient against a real ServerSocket on the loopback address, using port 0 so the system
 * picks a free port, and a backlog of 1. Every callback, whether reply, error or log line, lands
 * in one synchronized events list, so each test can assert the exact order of arrival. The first
 * test covers sending JSON byte arrays and reading the replies. The second covers the server
 * hanging up and a reconnect being refused.
 */
package it.drasadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final TcpClient.OnData onData = new TcpClient.OnData() {
        @Override public void onData(String value) { events.add(value); }
        @Override public void error(String err) { events.add("error " + err); }
        @Override public void log(String content) { events.add(content); }
    };

    @Test
    public void commandGoesOutAsBytesAndRepliesComeBackAsSignedBytes() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CountDownLatch connected = new CountDownLatch(1);
            TcpClient client = new TcpClient("127.0.0.1", server.getLocalPort());
            // The runnable given to connect counts down the latch; the test waits on the latch
            // only after accepting the peer.
            client.connect(connected::countDown);
            try (Socket peer = server.accept()) {
                assertTrue(connected.await(10, TimeUnit.SECONDS));
                client.sendMessage("[27,64,200]", onData);
                InputStream in = peer.getInputStream();
                byte[] command = in.readNBytes(3);
                // 200 does not fit in a signed byte, yet it must go out as 0xC8, so each value is
                // sent by its low eight bits.
                assertArrayEquals(new byte[] {0x1B, 0x40, (byte) 0xC8}, command);

                Await.until(() -> events.contains("command_sent"));
                peer.getOutputStream().write(new byte[] {0x06, (byte) 0xC8});
                Await.until(() -> events.size() == 2);
                // The reply byte 0xC8 must come back as -56 (200 - 256), because replies are
                // reported as signed Java bytes in JSON array form, after the "command_sent" log.
                assertEquals(List.of("command_sent", "[6,-56]"), events);

                client.sendMessage("non json", onData);
                Await.until(() -> events.size() == 3);
                // Text that is not a JSON array makes sendMessage report an error through the
                // callback.
                assertTrue(events.get(2), events.get(2).startsWith("error "));
                client.sendMessage("[]", onData);
                Thread.sleep(300);
                // An empty array must send no bytes and raise no event; the sleep gives any stray
                // write time to arrive before these checks.
                assertEquals(0, in.available());
                assertEquals(3, events.size());
                client.disconnect();
                // read returning -1 shows that disconnect closed the client's end of the
                // connection.
                assertEquals(-1, in.read());
            }
        }
    }

    @Test
    public void serverClosingAndRefusedReconnectReachTheListener() throws Exception {
        TcpClient client;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CountDownLatch connected = new CountDownLatch(1);
            client = new TcpClient("127.0.0.1", server.getLocalPort());
            client.connect(connected::countDown);
            try (Socket peer = server.accept()) {
                assertTrue(connected.await(10, TimeUnit.SECONDS));
                client.sendMessage("[16]", onData);
                assertEquals(16, peer.getInputStream().read());
                Await.until(() -> events.contains("command_sent"));
            }
            Await.until(() -> events.size() == 2);
            // Closing the peer socket must reach the listener as this error, after the earlier
            // log.
            assertEquals(List.of("command_sent", "error Connection closed by server"), events);
        }
        // By this point the server socket is closed, so the connection attempt is refused. The
        // refusal must still reach the onData given to the earlier sendMessage; the runnable
        // passed here is null.
        client.connect(null);
        Await.until(() -> events.size() == 3);
        assertTrue(events.get(2), events.get(2).startsWith("error Connection refused"));
    }
}
