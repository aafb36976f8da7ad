package app.game.player.action;

import enemy.behavior.BaseBehavior;

/**
 * Base for eagle boss states. It keeps the owner typed as EagleBoss so states can call its members
 * without casts.
 */
public abstract class BossState extends BaseBehavior {
    public int stateId, lastStateId, pendingStateId;
    public boolean wasHit;
    public EagleBoss owner;
    /** The animations of the state's start, loop and end (or attack, loop and rest) phases. */
    public int startAnim, loopAnim, endAnim, attackAnim, idleAnim, restAnim;

    public BossState(int id, EagleBoss owner) {
        super(id, owner);
        this.owner = owner;
    }

    public void changeAnim(int animId, boolean loop, int priority) {
        owner.skeleton2.setState(animId, loop, priority);
    }

}
