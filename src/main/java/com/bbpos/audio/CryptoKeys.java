/*
 * CryptoKeys runs an eight-byte block cipher in chained mode over byte arrays, with overloads that
 * take and return hex strings. The string overloads convert hex to bytes, call the byte overloads
 * and convert the result back to hex. Each byte overload first builds its cipher transformation
 * name and key algorithm name from static byte arrays of MessageHandler, DeviceTransport and
 * ConfigCallback. The 8-, 16- or 24-byte key is widened to 24 bytes by expandKey24. Decryption
 * undoes the chaining after one doFinal call; encryption chains block by block, starting from a
 * zero block.
 */
package com.bbpos.audio;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoKeys {
    /**
     * Public eight-byte key; being eight bytes, expandKey24 would repeat it three times.
     */
    public static final byte[] defaultKey = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; the mask with 15 drops sign
     * extension, so byte -1 (0xFF) gives "ff" and byte 10 gives "0a".
     */
    private static String Hex2String(byte[] input) {
        String str = "";
        for (byte b : input) {
            str = str + Integer.toString((b >> 4) & 15, 16);
            str = str + Integer.toString((b & 15) & 15, 16);
        }
        return str;
    }

    /**
     * Reads the input two characters at a time, so "0aff" gives {10, -1}; the input must have even
     * length, because an odd last digit makes substring run past the end and throw.
     */
    private static byte[] String2Hex(String input) {
        byte[] output = new byte[(input.length() / 2)];
        int i = 0;
        while (i < input.length()) {
            int q = i / 2;
            output[q] = (byte) Integer.parseInt(input.substring(i, i + 2), 16);
            i += 2;
        }
        return output;
    }

    // Expands an 8, 16 or 24 byte key to the 24 bytes of a triple-DES key
    private static byte[] expandKey24(byte[] bytes) {
        byte[] output = new byte[24];
        int j;
        // An 8-byte key K gives K|K|K.
        if (bytes.length == 8) {
            for (j = 0; j < 8; j++) {
                output[j] = bytes[j];
                output[j + 8] = bytes[j];
                output[j + 16] = bytes[j];
            }
            return output;
        } else if (bytes.length == 16) {
            for (j = 0; j < 8; j++) {
                output[j] = bytes[j];
                output[j + 8] = bytes[j + 8];
                output[j + 16] = bytes[j];
            }
            return output;
        } else if (bytes.length != 24) {
            return output;
        } else {
            for (j = 0; j < 24; j++) {
                output[j] = bytes[j];
            }
            return output;
        }
    }

    public static String decrypt_CBC(String paramTextHex, String keyHex) {
        return Hex2String(decrypt_CBC(String2Hex(paramTextHex), String2Hex(keyHex)));
    }

    public static byte[] decrypt_CBC(byte[] cipherText, byte[] key) {
        // The three source arrays are copied back to back into 21 bytes; if together they exceed
        // 21 bytes, arraycopy throws here, outside the try, and the exception reaches the caller.
        byte[] aux3 = new byte[21];
        System.arraycopy(MessageHandler.keyMask, 0, aux3, 0, MessageHandler.keyMask.length);
        System.arraycopy(DeviceTransport.transportBytes, 0, aux3, MessageHandler.keyMask.length, DeviceTransport.transportBytes.length);
        System.arraycopy(ConfigCallback.callbackBytes, 0, aux3, MessageHandler.keyMask.length + DeviceTransport.transportBytes.length, ConfigCallback.callbackBytes.length);
        // The key algorithm name is taken from the first six bytes of keyMask.
        byte[] aux2 = new byte[7];
        System.arraycopy(MessageHandler.keyMask, 0, aux2, 0, 6);
        SecretKeySpec encryptionKey = new SecretKeySpec(expandKey24(key), new String(aux2));
        try {
            Cipher c = Cipher.getInstance(new String(aux3));
            // Mode 2 is Cipher.DECRYPT_MODE.
            c.init(2, encryptionKey);
            byte[] ret = c.doFinal(cipherText);
            // Undo the chaining: each block after the first is XORed with the previous ciphertext block
            for (int i = 8; i < ret.length; i++) {
                ret[i] = (byte) (ret[i] ^ cipherText[i - 8]);
            }
            // The first block is never XORed, matching encrypt_CBC, which chains its first block
            // against a zero block.
            return ret;
        } catch (NoSuchPaddingException e) {
            // Each of the five listed exceptions gives null; any other exception propagates.
            return null;
        } catch (NoSuchAlgorithmException e2) {
            return null;
        } catch (InvalidKeyException e3) {
            return null;
        } catch (BadPaddingException e4) {
            return null;
        } catch (IllegalBlockSizeException e5) {
            return null;
        }
    }

    public static String encrypt_CBC(String paramTextHex, String keyHex) {
        return Hex2String(encrypt_CBC(String2Hex(paramTextHex), String2Hex(keyHex)));
    }

    public static byte[] encrypt_CBC(byte[] paramText, byte[] key) {
        byte[] aux3 = new byte[21];
        System.arraycopy(MessageHandler.keyMask, 0, aux3, 0, MessageHandler.keyMask.length);
        System.arraycopy(DeviceTransport.transportBytes, 0, aux3, MessageHandler.keyMask.length, DeviceTransport.transportBytes.length);
        System.arraycopy(ConfigCallback.callbackBytes, 0, aux3, MessageHandler.keyMask.length + DeviceTransport.transportBytes.length, ConfigCallback.callbackBytes.length);
        byte[] aux2 = new byte[7];
        System.arraycopy(MessageHandler.keyMask, 0, aux2, 0, 6);
        SecretKeySpec encryptionKey = new SecretKeySpec(expandKey24(key), new String(aux2));
        try {
            Cipher c = Cipher.getInstance(new String(aux3));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            c.init(1, encryptionKey);
            byte[] ret = new byte[paramText.length];
            byte[] blockToEncrypt = new byte[8];
            byte[] blockEncrypted = new byte[8];
            int i = 0;
            // Input length must be a multiple of 8; for 16 bytes P0,P1 the output is C0=E(P0),
            // C1=E(P1 XOR C0); a shorter tail indexes past paramText and ends in the catch below.
            while (i < paramText.length) {
                for (int j = 0; j < 8; j++) {
                    blockToEncrypt[j] = (byte) (paramText[i + j] ^ blockEncrypted[j]);
                }
                // The doFinal output becomes the XOR input for the next block, which gives the
                // chaining.
                blockEncrypted = c.doFinal(blockToEncrypt);
                for (int k = 0; k < 8; k++) {
                    ret[i + k] = blockEncrypted[k];
                }
                i += 8;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
