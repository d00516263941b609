// Stand-in for Firebase encoders' JsonDataEncoderBuilder encoder (shrunk name): compile-only.
package h9;

public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
