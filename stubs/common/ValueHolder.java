// Stand-in for a library value holder (FCM token Store; media3 renderer holder): compile-only.
package common;

public class ValueHolder {
    public Object value;
}
