package app.crypto;

public class ByteUtil {

    /**
     * @param value Interger to be converted to byte array.
     * @return Byte array .
     */
    public static byte[] toBytes(int value) {
        // Big-endian, most significant byte first: 258 becomes {0, 0, 1, 2}. Negative values keep
        // their low 8 bits through the cast.
        byte[] buffer = new byte[4];
        buffer[3] = (byte) (value % 256);

        value >>= 8;
        buffer[2] = (byte) (value % 256);

        value >>= 8;
        buffer[1] = (byte) (value % 256);

        value >>= 8;
        buffer[0] = (byte) (value % 256);

        return buffer;
    }
}
