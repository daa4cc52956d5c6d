// Stand-in for part of the HID Origo SDK's network layer (minified package as the app imports it), because
// the vendor SDK is not public and the HID server cannot be reached from here.
package pa;

/** The error body of an HID server response. */
public class ErrorPayload {
    public String code;
    public String message;
}
