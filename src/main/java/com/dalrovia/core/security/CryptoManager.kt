package com.dalrovia.core.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature

/**
 * The trusted-device key: one RSA key pair per user in the AndroidKeyStore provider. The private
 * key never leaves the keystore; the server keeps the public key and checks SHA256withRSA
 * signatures of its nonces.
 */
object CryptoManager {
    private const val KEYSTORE = "AndroidKeyStore"
    private const val SIGNATURE_ALGORITHM = "SHA256withRSA"

    private fun alias(userId: String) = "vidyasetu_trusted_device_$userId"

    private fun keyStore(): KeyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

    /** The user's key pair, made on first use. */
    fun generateOrGetKeyPair(userId: String): KeyPair {
        val keyStore = keyStore()
        val alias = alias(userId)
        val privateKey = keyStore.getKey(alias, null) as? PrivateKey
        val certificate = keyStore.getCertificate(alias)
        if (privateKey != null && certificate != null) return KeyPair(certificate.publicKey, privateKey)
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE)
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .build()
        )
        return generator.generateKeyPair()
    }

    /** The public key as PEM (X.509 SubjectPublicKeyInfo), or null when the user has no key here. */
    fun getPublicKeyPem(userId: String): String? {
        val publicKey = keyStore().getCertificate(alias(userId))?.publicKey ?: return null
        val body = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP).chunked(64).joinToString("\n")
        return "-----BEGIN PUBLIC KEY-----\n$body\n-----END PUBLIC KEY-----"
    }

    /** A signature ready to sign with the user's private key, or null when there is none. */
    fun getSignatureInstance(userId: String): Signature? {
        val privateKey = keyStore().getKey(alias(userId), null) as? PrivateKey ?: return null
        return Signature.getInstance(SIGNATURE_ALGORITHM).apply { initSign(privateKey) }
    }

    /** Signs the nonce's UTF-8 bytes; the signature as Base64 without line breaks. */
    fun signChallenge(signature: Signature, nonce: String): String {
        signature.update(nonce.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }

    fun deleteKeyPair(userId: String) {
        keyStore().deleteEntry(alias(userId))
    }
}
