package it.synonor.cieidsdk.ciekeystore

import java.math.BigInteger
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey

/**
 * Implementation for the CIE Private key
 *
 *  The purpose of this class is to prevent access
 *  to the private parameter d, then override
 *  all calls to the private key
 */
class CiePrivateKey internal constructor(private val cert: X509Certificate) : RSAPrivateKey {

    /**
     * Algorithm is RSA
     */
    override fun getAlgorithm(): String {
        return "RSA"
    }

    /**
     * We need to throw an exception if someone
     * tries to get the value of the private exponent
     */
    override fun getPrivateExponent(): BigInteger {
        // Callers that need d directly always get this exception.
        throw UnsupportedOperationException()
    }

    /**
     * The modulus is taken from the certificate's public key
     */
    override fun getModulus(): BigInteger {
        // The cast fails with ClassCastException if the certificate key is not RSA.
        val pk = cert.publicKey as RSAPublicKey
        return pk.modulus
    }

    /**
     * Don't care about the format
     */
    override fun getFormat(): String? {
        return null
    }

    /**
     * Don't care about the value
     */
    override fun getEncoded(): ByteArray {
        // An empty array rather than any encoding, so no key material is returned here.
        return byteArrayOf()
    }
}
