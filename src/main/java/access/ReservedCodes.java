package access;

public class ReservedCodes {
    /** Reserved advert bytes that allow connecting before the GATT server; value not in the tree. */
    public static byte[] PRE_CONNECT = new byte[0];
}
