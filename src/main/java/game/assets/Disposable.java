/*
 * Declares dispose, the single release hook that implementing classes provide.
 */
package game.assets;

public interface Disposable {

    void dispose();
}
