package com.engine.core;

/**
 * Gamepad actions. code is the screen key code of the keyboard key with the same role (arrows,
 * Space = jump, A = fire, Q, D, F, S), so GameApp.pressAction/releaseAction send it down the same
 * path as that key.
 */
public enum GameAction {
    NO_ACTION(-1),
    MOVE_FORWARD(117),
    MOVE_BACKWARD(116),
    LOOK_UPWARD(114),
    DUCK(115),
    JUMP(176),
    FIRE(150),
    SWITCHGUN(166),
    HUDMISSILE1(153),
    HUDMISSILE2(155),
    SELECT(168);

    public final int code;

    GameAction(int code) {
        this.code = code;
    }
}
