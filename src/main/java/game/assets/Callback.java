/*
 * Declares one no-argument hook, updateCamera, for implementers to supply.
 */
package game.assets;

public interface Callback {
    public void updateCamera();
}
