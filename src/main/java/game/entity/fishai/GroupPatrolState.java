/*
 * Holds a grouped fish in place while the group patrols. Each execute snaps it to the floor, eases
 * its rotation back toward savedRotation and copies the parent's facing, but leaves its position
 * alone. Entering the state shows the idle animation and sets followsGroup.
 */
package game.entity.fishai;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class GroupPatrolState extends BaseBehavior {
    /** The owner as a FishEnemy: the fields read here are its own. */
    public FishEnemy fish;


	public GroupPatrolState(EnemyEntity owner) {
		super(85, owner);
		this.fish = (FishEnemy) owner;
	}
	
	@Override
	public void execute() {
		EnemyMovement.findFloorBelow(owner);
		EnemyMovement.snapToGround(owner);
		slowDown();
		owner.baseWidth = owner.parent.skeleton.baseWidth;
	}
	
	@Override
	public void addChild(Task childState) {
		owner.skeleton2.setState(owner.idleAnimation, false, -1);
		fish.followsGroup = true;
	}
	
	public final void slowDown() {
		// Each frame moves the rotation toward savedRotation by the factor 0.07, so the fish
		// straightens gradually and does not snap.
		owner.rotation = GeometryUtils.lerpAngle(owner.rotation, owner.savedRotation, 0.07f);
	}


    @Override
    public void update(PooledActor other) {
    }

	@Override
	public void setStatus(int status) {
		
	}

	@Override
	public void handleEvent(int type, float priority, String text) {
		
	}

	@Override
	public boolean hasChild(Task childState) {
		return true;
	}

}
