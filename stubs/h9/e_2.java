// Stand-in for Firebase encoders' JsonValueObjectEncoderContext (shrunk name): compile-only.
package h9;

import android.util.JsonWriter;

import java.io.Writer;

public class e_2 {
    public JsonWriter b;

    public e_2(Writer writer, Object a, Object b, Object c, Object d) {
        this.b = new JsonWriter(writer);
    }

    public void f(Object value) {
    }

    public void h() {
    }
}
