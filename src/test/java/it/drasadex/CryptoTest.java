/*
 * Checks Crypto's results as delivered to its listener. A generated key pair signs a message, and
 * the signature is verified independently with the standard SHA256withRSA API. Fixed digest and
 * HMAC outputs are compared as Base64, and an unusable private key gives one error.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    private final List<JSONObject> data = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final Crypto.OnData listener = new Crypto.OnData() {
        @Override public void onData(JSONObject d) { data.add(d); }
        @Override public void error(String e) { errors.add(e); }
        @Override public void log(String l) { }
    };

    @Test
    public void generatedKeySignsAndItsPublicKeyVerifies() throws Exception {
        Crypto crypto = new Crypto();
        crypto.genKeyPair(listener);
        // The first data object holds both Base64 keys, and the signature arrives as the second.
        // The public key must be X.509-encoded for the verifier below to load it.
        JSONObject keys = data.get(0);
        crypto.signSHA256RSA("fattura 42", keys.getString("privateKey"), listener);

        byte[] signature = Base64.decode(data.get(1).getString("signature"), Base64.DEFAULT);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(keys.getString("publicKey"), Base64.DEFAULT))));
        // The verifier hashes the UTF-8 bytes, so the signature must cover the UTF-8 encoding of
        // the message.
        verifier.update("fattura 42".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(signature));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void digestOfAbcAndOfNull() throws Exception {
        Crypto crypto = new Crypto();
        crypto.createDigest("abc", listener);
        // Null input must still produce a digest rather than an error, and a different one from
        // "abc".
        crypto.createDigest(null, listener);
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", data.get(0).getString("digest"));
        assertEquals("47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=", data.get(1).getString("digest"));
    }

    @Test
    public void hmacMatchesRfc4231Vector() throws Exception {
        new Crypto().generateHmacSha256("what do ya want for nothing?", "Jefe", listener);
        // A fixed key and message must always give this exact Base64 signature.
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=", data.get(0).getString("signature"));
    }

    @Test
    public void invalidKeyReportsError() {
        // Input that cannot serve as a private key gives exactly one error and no data.
        new Crypto().signSHA256RSA("x", "bm90IGEga2V5", listener);
        assertTrue(data.isEmpty());
        assertEquals(1, errors.size());
    }
}
