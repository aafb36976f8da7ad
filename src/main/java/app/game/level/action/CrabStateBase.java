/*
 * Base class for the crab's states. It keeps the GiantCrab it was built with. reset validates that
 * crab, drops the reference and resets the base behavior, with a flag that stops reset from
 * re-entering itself.
 */
package app.game.level.action;

import enemy.behavior.BaseBehavior;

public abstract class CrabStateBase extends BaseBehavior
{
    public GiantCrab crab;
    public boolean disposing15 = false;

    public CrabStateBase(int id, GiantCrab enemy)
    {
        super(id, enemy);

        crab = enemy;
    }

    @Override
    public void reset()
    {
        if (disposing15) return;
        disposing15 = true;

        if (crab != null)
        {
            crab.validate();
        }
        crab = null;

        super.reset();

        disposing15 = false;
    }
}
