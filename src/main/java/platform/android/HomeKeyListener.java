/*
 * Callback that HomeKeyMonitor invokes when a home-key close broadcast arrives.
 */
package platform.android;

public interface HomeKeyListener {

    void onHomeKey();
}
