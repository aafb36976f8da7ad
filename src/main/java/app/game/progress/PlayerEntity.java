package app.game.progress;

import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.Actor2;
import game.core.Vec3;

public class PlayerEntity extends Actor2 {

    public PlayerEntity(EntityData def) {
        super(11, def);
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public boolean canCollideWith(Actor2 other) {
        return false;
    }

    @Override
    public void updateState() {
    }

    @Override
    public void updateAnimation() {
    }

    @Override
    public void render(e_2 batch, Vec3 drawOffset) {
    }

    @Override
    public void initState() {
    }
}
