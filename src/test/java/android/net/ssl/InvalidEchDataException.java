// Stand-in for the API 36 platform class that okhttp-android 5 catches; Robolectric's SDK 35 lacks it.
package android.net.ssl;

public class InvalidEchDataException extends javax.net.ssl.SSLException {
    public InvalidEchDataException(String message) { super(message); }
}
