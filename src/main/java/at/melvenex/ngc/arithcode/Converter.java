package at.melvenex.ngc.arithcode;

public final class Converter {

    private Converter() {
    }

    /**
     * The byte as an unsigned symbol 0..255, so (byte) 0xE9 is 233.
     */
    public static int byteToInteger(byte b) {
        return b & 0xFF;
    }
}
