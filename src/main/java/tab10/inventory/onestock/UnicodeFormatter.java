package tab10.inventory.onestock;

/**
 * Hex text of single bytes, for printer debug output.
 */
public class UnicodeFormatter {

    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
