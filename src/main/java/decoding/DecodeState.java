package decoding;

/**
 * Shared state of the string decoder in app.nfc.HceSessionListener (fields only, as that decoder reads them).
 * The decoder's table and input are blank in the code (initTables gives an empty table, callers pass ""),
 * so nothing is decoded: a call stops where the code stops.
 */
public final class DecodeState {
    public static final Object lock = new Object();
    public static int index;
    public static char first;
    public static char second;
    public static int row1;
    public static int col1;
    public static int row2;
    public static int col2;

    private DecodeState() {
    }
}
