/*
 * Sends raw bytes to a TCP server and streams back the bytes it receives, using JSON arrays of
 * numbers on the app side. connect opens the socket on a worker thread and starts a read loop.
 * sendMessage writes through the streams that connect creates, so it needs a completed connect.
 * The listener given to sendMessage is kept in a shared field, so it receives later responses and
 * connection errors until another sendMessage replaces it.
 */
package it.drasadex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;

public class TcpClient {

    private DataInputStream in;
    private DataOutputStream out;
    private Socket socket;

    /**
     * Size of the read buffer, so at most this many bytes reach a single onData call; a longer
     * reply arrives over several calls.
     */
    private final int maxLengthArrayResponse = 65536;

    private OnData onData;

    private String hostname;
    private int port;

    public TcpClient(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public void connect(final Runnable onComplete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress inetAddress = InetAddress.getByName(hostname);
                    socket = new Socket(inetAddress, port);

                    out = new DataOutputStream(socket.getOutputStream());
                    in  = new DataInputStream(socket.getInputStream());

                    // The read loop runs on its own thread, so onComplete is called without
                    // waiting for any data.
                    readResponse();

                    if (onComplete != null) {
                        onComplete.run();
                    }

                } catch (Exception e) {
                    // onComplete is not called; the listener of an earlier command hears of it.
                    e.printStackTrace();
                    if (onData != null)
                        onData.error(e.getMessage());
                }
            }
        }).start();
    }

    public void sendMessage(final String command, final OnData onData) {

        // Stored before the writer thread starts, so replies to this command are routed to this
        // listener.
        this.onData = onData;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Parsed on the worker thread; for example "[27,64]" becomes the two bytes 27 and
                // 64.
                byte[] decode = getCommands(command);

                try {

                    // An empty or unparsable command writes nothing; only the parse error is
                    // reported.
                    if (decode.length > 0) {

                        for (byte b : decode) {
                            out.writeByte(b);
                        }

                        onData.log("command_sent");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onData.error(e.getMessage());
                }

            }
        }).start();
    }

    public void disconnect() {
        try {
            socket.close();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array of integers into bytes and keeps only the low 8 bits of each, so [200]
     * gives -56. A null command returns an empty array. A parse error is sent to the current
     * listener and also returns an empty array.
     */
    private byte[] getCommands(String command) {

        try {
            if (command == null)
                return new byte[0];

            JSONArray json = new JSONArray(command);
            byte[] bytes = new byte[json.length()];

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) json.getInt(i);
            }

            return bytes;
        } catch (JSONException e) {
            onData.error(e.getMessage());
            return new byte[0];
        }
    }

    /**
     * Each pass does one read and then calls itself, which starts a new thread, so only one read
     * is pending at a time. The chain stops at the first exception or when the socket is found
     * closed.
     */
    private void readResponse() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // A closed socket ends the chain quietly: the streams are closed and the listener
                // is not told.
                if (socket.isClosed()) {
                    try {
                        out.close();
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                try {

                    byte[] buffer = new byte[maxLengthArrayResponse];
                    JSONArray response = new JSONArray();

                    // Blocks until data arrives, then returns how many buffer slots were filled.
                    int read = in.read(buffer);

                    // End of stream: the server closed the connection, so the socket is closed
                    // and the listener is told.
                    if (read == -1) {
                        socket.close();
                        throw new EOFException("Connection closed by server");
                    }

                    byte[] bytes = new byte[read];

                    for (int i = 0; i < read; i++) {
                        bytes[i] = buffer[i];
                    }

                    // Java bytes are signed, so a received 0xFF appears as -1 in the array, for
                    // example "[72,-1]".
                    for (byte b : bytes) {
                        response.put(b);
                    }

                    if (onData != null)
                        onData.onData(response.toString());

                    readResponse();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (onData != null)
                        onData.error(e.getMessage());
                }
            }
        }).start();
    }

    public interface OnData {
        void onData(String value);
        void error(String err);
        void log(String content);
    }

}
