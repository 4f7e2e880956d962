/*
 * Runs a WebSocket server on a given port that hands each incoming text message to a registered
 * OnData listener and sends results back to one chosen connection. lastClient tracks the
 * connection that most recently opened, sent a message or raised an error. onClose moves
 * lastClient to another connection when the tracked one closes. A listener must be registered
 * before messages arrive, since onMessage calls it without a check.
 */
package it.drasadex;

import android.util.Log;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class PosWebSocketServer extends WebSocketServer {

    private static final String TAG = "PosWebSocketServer";

    /**
     * Target of sendPaymentResultToClient; null while no connection is tracked.
     */
    private WebSocket lastClient = null;
    private OnData listener;

    public PosWebSocketServer(int port) {
        super(new InetSocketAddress(port));
    }
    public PosWebSocketServer registereOnDataCb(OnData cb, PosWebSocketServer data){
        this.listener = cb;
        return data;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.i(TAG, "\ud83d\udce1 Nuova connessione");
        conn.send("{\"type\": \"status\", \"payload\": \"POS pronto\"}");
        lastClient = conn;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.i(TAG, "\ud83d\udd0c Connessione chiusa: " + reason);
        if (conn == lastClient) {
            // When the tracked client closes, fall back to whichever connection getConnections()
            // yields first, or to null when the collection is empty.
            lastClient = getConnections().isEmpty() ? null : getConnections().iterator().next();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Log.i(TAG, "\ud83d\udce5 Ricevuto: " + message);
        listener.onReceivePayment(message);
        lastClient = conn;
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e(TAG, "\u274c Errore WebSocket: " + ex.getMessage());
        lastClient = conn;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "\ud83d\udfe2 WebSocket server avviato su porta " + getPort());
    }

    // Metodo da usare esternamente per inviare il risultato
    public void sendPaymentResultToClient(String json) {
        // Results go only to lastClient and only while it is open; otherwise the JSON is dropped
        // after a warning log.
        if (lastClient != null && lastClient.isOpen()) {
            lastClient.send(json);
        } else {
            Log.w(TAG, "\u26a0\ufe0f Nessun client WebSocket connesso");
        }
    }

    public interface OnData{
        void onReceivePayment(String paymentMsg);
    }
}
