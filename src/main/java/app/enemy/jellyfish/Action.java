/*
 * Single-method callback; SinkAction implements it and the jellyfish states invoke it through
 * runAction.
 */
package app.enemy.jellyfish;

public interface Action {
    void run();
}
