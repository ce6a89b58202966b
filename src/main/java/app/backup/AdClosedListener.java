/*
 * Subclass of s.a_2 whose a() override has an empty body.
 */
package app.backup;

import c.d.b.b.a.s;

public class AdClosedListener extends s.a_2 {
    @Override
    public void a() {
    }
}
