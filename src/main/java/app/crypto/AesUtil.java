/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex text. encrypt and decrypt each build the key from secretKey, run the
 * matching cipher helper, and convert between bytes and hex. Any exception inside them is
 * swallowed and becomes a null result.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil{
    // placeholder: 32 ASCII hex characters of the AES key
    public static byte[] secretKey = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
            48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};

    /**
     * The plaintext is encoded with the platform default charset. Padding rounds it up to whole
     * 16-byte blocks, so 5 bytes of text become 16 bytes, or 32 hex characters. A null cluster or
     * content throws inside the try and yields null.
     */
    public static String encrypt(String cluster, String content) {
        byte[] result = null;

        try {
            result = encryptBytes(buildKey(cluster.getBytes()), content.getBytes());
        } catch (Exception e) {

        }

        return result != null ? toHex(result) : null;
    }

    public static String decrypt(String cluster, String content) {
        byte[] result = null;

        try {
            // Hex that is not valid, or whose decoded length is not a multiple of the block size,
            // throws inside the try, so decrypt returns null.
            result = decryptBytes(buildKey(cluster.getBytes()), hexToBytes(content));
            // Decodes with the same default charset that encrypt used; if the two devices'
            // defaults differ, the text will not round-trip.
            return new String(result);
        } catch (Exception e) {
            return null;
        }

    }

    // the key always comes from secretKey; the cluster argument is not used
    private static byte[] buildKey(byte[] cluster) {
        // Reads the first 32 bytes of secretKey as characters and parses them as hex, giving a
        // 16-byte AES key. secretKey must hold at least 32 bytes, all hex digits, or every encrypt
        // and decrypt call returns null.
        return hexToBytes(new String(secretKey, 0, 32));
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a new block-sized array, built the same way in decryptBytes, which keeps the
        // two directions in step.
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
        return cipher.doFinal(clear);
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
        return cipher.doFinal(encrypted);
    }


    /**
     * Decodes two characters per byte and ignores a trailing odd character. "7F" gives 127, and
     * "FF" parses to 255, which byteValue turns into -1. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        int len = str.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; ++i) {
            result[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);

            for (int i = 0; i < buf.length; ++i) {
                appendHex(result, buf[i]);
            }

            return result.toString();
        }
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask with 15 undoes sign extension. Byte 0xAB is -85, so -85 >> 4 is -6, and -6 & 15
        // is 10, which gives 'A'; -85 & 15 is 11, which gives 'B'.
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }
}
