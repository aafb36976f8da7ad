/*
 * Claw smash state (id 702). It swings toward the hero's side, sends a message to type-11 actors
 * while the claw overlaps the hero, and counts each smash on the crab.
 */
package app.game.level.action;

import app.gameplay.GameplayScreen;
import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class SmashPlayerState extends CrabStateBase
{
    public boolean hitReceived;

    public boolean disposing21 = false;

    public SmashPlayerState(GiantCrab enemy)
    {
        super(702, enemy);
        hitReceived = false;
    }

    @Override
    public void reset()
    {
        if (disposing21) return;
        disposing21 = true;

        super.reset();

        disposing21 = false;
    }
    /**
     * Any status ends the smash and adds one to the crab's smashCount.
     */
    @Override
    public void setStatus(int status)
    {
        hitReceived = true;
        crab.smashCount++;
    }

    @Override
    public void addChild(Task task)
    {
        hitReceived = false;

        // Plays the left smash when the hero is left of the crab, otherwise the right one.
        if (GameplayScreen.hero.position.x < crab.position.x)
        {
            crab.playAnimation(Ids.AnimIds.SMASH_LEFT, false, 1);
        }
        else
        {
            crab.playAnimation(Ids.AnimIds.SMASH_RIGHT, false, 1);
        }
    }

    @Override
    public boolean hasChild(Task task)
    {
        return hitReceived;
    }

    /**
     * Only type-11 sources receive message 600, with the crab as sender, and only while the claw's
     * renderer overlaps the hero's.
     */
    @Override
    public void update(PooledActor source)
    {
        if (source.typeId == 11 && crab.isPlayerAlive())
        {
            source.onMessage(600, crab);
        }
    }

    @Override
    public void handleEvent(int attackType, float strength, String targetType)
    {

    }

    @Override
    public void execute()
    {

    }
}
