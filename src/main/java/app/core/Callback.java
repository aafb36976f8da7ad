package app.core;

import game.core.Button;

/**
 * What a skeleton button (SkeletonButton) reports when its animations end: onAccept after the press
 * animation, onCancel after the cancel animation. The result is not read.
 */
public interface Callback {
    boolean onAccept(Button button);

    boolean onCancel(Button button);
}
