/*
 * Single action that BoomerangLevel.runTask invokes for its current motion mode.
 */
package app.level.boss;

public interface Task {
    void run();
}
