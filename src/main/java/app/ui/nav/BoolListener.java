/*
 * Single-method callback handed one boolean value per call.
 */
package app.ui.nav;

public interface BoolListener {
    void onChanged(boolean value);
}
