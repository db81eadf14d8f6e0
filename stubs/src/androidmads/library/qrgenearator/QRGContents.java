/* Stand-in for the QRGenerator library (not served by any registry here): its content types. */
package androidmads.library.qrgenearator;

public class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
