/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and passes
 * ciphertext around as Base64 text. The constructor hashes the key string into the AES key and the
 * IV string into the IV, then creates the shared Cipher. Every encrypt or decrypt call
 * re-initialises that one Cipher with the same key and IV before running doFinal, so calls on one
 * instance must not overlap across threads.
 */
package app.util;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class to encrypt data using AES algorithm
 * <p/>
 * <p/>
 * Usage Example
 * <p/>
 * AesCipher c = new AesCipher("SecretKey1234", 128, "InitVector");
 * String encrypted = c.encryptString("Test String");
 * System.out.println(encrypted);
 * <p/>
 * c = new AesCipher("SecretKey1234", 128, "InitVector");
 * String decrypted = c.decryptBase64(encrypted);
 * System.out.println(decrypted);
 */

public class AesCipher {
    /**
     * Sixteen bytes, one AES block, used as the IV when the constructor gets a null IV string.
     */
    public static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    public Cipher c;
    public Key k;
    public IvParameterSpec ivS;

    /**
     * A keySize of 256 gives a 32-byte SHA-256 key, so AES-256. Any other value, including 128,
     * gives a 16-byte MD5 key, so AES-128.
     */
    public AesCipher(String secKey, int keySize, String IV) {
        // Hash key.
        if (keySize == 256) {
            k = new SecretKeySpec(digestString("SHA-256", secKey), "AES");
        } else {
            k = new SecretKeySpec(digestString("MD5", secKey), "AES");
        }
        if (IV != null) {
            // An MD5 digest is always 16 bytes, exactly the IV length CBC needs.
            ivS = new IvParameterSpec(digestString("MD5", IV));
        } else {
            ivS = zeroIv;
        }
        initCipher();
    }

    /**
     * A missing digest algorithm or charset surfaces as an unchecked RuntimeException that carries
     * only the original message.
     */
    public static byte[] digestString(String digestType, String str) {
        try {
            return digest(digestType, str.getBytes("UTF-8"));
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public static byte[] digest(String digestType, byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(digestType);
            md.update(data);
            return md.digest();
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public String decryptBase64(String str) {
        try {
            return decrypt(Base64.decode(str, Base64.DEFAULT));
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public String decrypt(byte[] data) {
        try {
            c.init(Cipher.DECRYPT_MODE, k, ivS);
            byte[] decrypted = c.doFinal(data);

            return new String(decrypted, "UTF-8");
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public String encryptString(String str) {
        try {
            return encrypt(str.getBytes("UTF-8"));
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public String encrypt(byte[] data) {
        try {
            c.init(Cipher.ENCRYPT_MODE, k, ivS);
            byte[] encrypted = c.doFinal(data);

            // Base64.DEFAULT output may contain line breaks, and decryptBase64 decodes with the
            // same flag, so it accepts them.
            return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }

    public final void initCipher() {
        try {
            c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception x) {
            throw new RuntimeException(x.getMessage());
        }
    }
}
