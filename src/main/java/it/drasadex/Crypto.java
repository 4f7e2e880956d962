/*
 * Offers RSA-4096 key generation, SHA-256 digests, SHA256withRSA signatures and HMAC-SHA256, each
 * sending a Base64 result in a JSONObject through the caller's OnData, or an error message. The
 * methods are independent of each other. genKeyPair stores the encoded keys in fields, while
 * signSHA256RSA takes its key as a Base64 PKCS#8 string argument.
 */
package it.drasadex;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Crypto {
    public interface OnData {
        void onData(JSONObject data);
        void error(String error); 
        void log(String log); 
    }
    private byte[] privateKey;
    private byte[] publicKey;

    /**
     * Runs synchronously on the caller's thread. The private key is PKCS#8-encoded and the public
     * key X.509-encoded, and both are Base64 with DEFAULT flags, so the strings contain line
     * breaks every 76 characters.
     */
    public void genKeyPair(final OnData onData){
        KeyPairGenerator keyGen = null;
        try {
            keyGen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            onData.error(e.getMessage());
            return;
        }
        keyGen.initialize(4096);
        final KeyPair pair= keyGen.generateKeyPair();
        onData.log("Generated keys!");
        
        privateKey= pair.getPrivate().getEncoded();
        publicKey= pair.getPublic().getEncoded();

    try{
        JSONObject js_keys = new JSONObject();
        js_keys.put("privateKey", Base64.encodeToString(privateKey, Base64.DEFAULT));
        js_keys.put("publicKey", Base64.encodeToString(publicKey, Base64.DEFAULT));
        onData.onData(js_keys);
    } catch (JSONException e) {
        e.printStackTrace();
        onData.error(e.getMessage());
    }
    }

    public void createDigest(String data, final OnData onData){
        byte[] encryptedBytes=null;
        try {
            String checkForNullStr = "";
            // null is hashed as the empty string, so null and "" give the same digest.
            if(data != null)  checkForNullStr = data;
            // Crea un oggetto MessageDigest utilizzando l'algoritmo SHA-256.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Converti la stringa in un array di byte e aggiorna il calcolo dell'hash.
            digest.update(checkForNullStr.getBytes(Charset.forName("UTF-8")));
            encryptedBytes = digest.digest();

            
            onData.log("Digest created!");

            try{
                JSONObject js_digest = new JSONObject();
                // NO_WRAP keeps the 32-byte hash on one line, as 44 Base64 characters.
                js_digest.put("digest", Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
                onData.onData(js_digest);
            } catch (JSONException e) {
                e.printStackTrace();
                onData.error(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }
    }

    /**
     * privateKey must be Base64 of a PKCS#8 RSA key, the encoding genKeyPair produces. With a
     * 4096-bit key the signature is 512 bytes, which is 684 Base64 characters. A null stringToSign
     * throws and is reported through error.
     */
    public void signSHA256RSA(String stringToSign, String privateKey, final OnData onData) {
        byte[] signedBytes=null;
        try {
            byte[] signingKeyBytes = Base64.decode(privateKey,Base64.DEFAULT);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(signingKeyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");

            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initSign(kf.generatePrivate(spec));
            sign.update(stringToSign.getBytes(Charset.forName("UTF-8")));
            signedBytes=sign.sign();
            onData.log("Signature created!");

            JSONObject js_sign = new JSONObject();
            js_sign.put("signature",  Base64.encodeToString(signedBytes, Base64.NO_WRAP));
            onData.onData(js_sign);

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }
    }

    public void generateHmacSha256(String data, String key, final OnData onData) {
        try {
            // Converte i byte della chiave segreta in una SecretKey
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");

            // Crea un oggetto Mac e inizializzalo con la chiave segreta
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // Genera l'hash HMAC del messaggio utilizzando l'oggetto Mac
            byte[] hashedBytes = mac.doFinal(data.getBytes("UTF-8"));

            JSONObject js_sign = new JSONObject();
            // The 32-byte result is 44 Base64 characters and uses the same "signature" key as
            // signSHA256RSA.
            js_sign.put("signature",  Base64.encodeToString(hashedBytes, Base64.NO_WRAP));
            onData.onData(js_sign);

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }
    }
}
