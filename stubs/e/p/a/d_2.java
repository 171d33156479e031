package e.p.a;

import android.app.Activity;

import java.io.Serializable;

/**
 * Stand-in for the MultiContactPicker library's builder (a contact picker not served by any
 * registry here), under the shrunk name AutoMessageActivity uses. It travels to
 * MultiContactPickerActivity as the "builder" extra. The stand-in picker reads the title (r), the
 * title bar and title text colours (c, d) and the closing animations (i, j); the other options the
 * app sets are carried along unused.
 */
public class d_2 implements Serializable {
    /** The host that starts the picker; not sent with the builder. */
    public transient Activity a;
    public int c;
    public int d;
    public int e_3;
    public Integer g;
    public Integer h;
    public Integer i;
    public Integer j;
    public c_2 k;
    public int l;
    public boolean m;
    public boolean n;
    public int o;
    public int p_2;
    public String r;

    public d_2(Activity activity) {
        this.a = activity;
    }
}
