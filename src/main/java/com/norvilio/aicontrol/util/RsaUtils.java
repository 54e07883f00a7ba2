/*
 * Creates RSA key pairs and encrypts or decrypts short text with them. Keys and cipher text are
 * all Base64 strings, so they can be stored or sent as text. The PUBLIC_KEY from generateKeyPair
 * is the input encrypt expects, and PRIVATE_KEY is the input decrypt expects. encrypt and decrypt
 * turn every failure into a null result, so callers must check what they get back.
 */
package com.norvilio.aicontrol.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding. Keys are Base64 of X.509 (public) and PKCS#8 (private), cipher text is
 * Base64.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * The pair under PUBLIC_KEY and PRIVATE_KEY.
     */
    public static Map<String, String> generateKeyPair(int keySize) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // keySize is in bits, e.g. 2048. An unsupported size throws InvalidParameterException,
            // which is not caught here.
            generator.initialize(keySize);
            KeyPair pair = generator.generateKeyPair();
            Map<String, String> keys = new HashMap<>();
            // NO_WRAP keeps each key on one line, matching the NO_WRAP decoding in encrypt and
            // decrypt.
            keys.put("PUBLIC_KEY", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
            keys.put("PRIVATE_KEY", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
            return keys;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null on failure.
     */
    public static String encrypt(String plain, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
            // PKCS#1 v1.5 padding limits the UTF-8 text to the key length in bytes minus 11, e.g.
            // 245 bytes for a 2048-bit key; longer text returns null. The padding is random, so
            // the same text gives different output on each call.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null on failure (no cipher text, a wrong key, ...).
     */
    public static String decrypt(String cipherText, String privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            // Decodes the plain bytes as UTF-8, the reverse of encrypt.
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
