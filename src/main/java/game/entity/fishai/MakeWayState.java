/*
 * Moves the fish vertically out of the hero's way while it keeps the parent's facing. On entry,
 * the vertical velocity previousPosition.y changes sign when the fish's y is below the hero's.
 * Each execute moves it, snaps it to the floor and turns its rotation: toward the slope of its
 * velocity while visible2 is false, and back toward savedRotation otherwise.
 */
package game.entity.fishai;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class MakeWayState extends BaseBehavior {
    /** The owner as a FishEnemy: the fields read here are its own. */
    public FishEnemy fish;


	public MakeWayState(EnemyEntity owner) {

		super(34, owner);

		this.fish = (FishEnemy) owner;
	}
	
	
	@Override
	public void execute() {

		EnemyMovement.moveVertical(owner);
		EnemyMovement.findFloorBelow(owner);
		EnemyMovement.snapToGround(owner);
		if (!owner.visible2) {
			// The angle comes from the velocity's ratio y to x, so the fish tilts along its path.
			var g = GeometryUtils.atanDegrees(owner.previousPosition.y / owner.previousPosition.x);
			owner.rotation = GeometryUtils.lerpAngle(owner.rotation, g, 0.05f);
		} else {
			owner.rotation = GeometryUtils.lerpAngle(owner.rotation, owner.savedRotation, 0.05f);
		}
		owner.baseWidth = owner.parent.skeleton.baseWidth;
	}
	
	@Override
	public void addChild(Task childState) {
		owner.skeleton2.setState(owner.idleAnimation, false, -1);
		if(owner.position.y < GameplayScreen.hero.position.y){
			// For example, a velocity of 3 becomes -3 when the fish is below the hero, and a fish
			// at or above the hero keeps its sign.
			owner.previousPosition.y = -owner.previousPosition.y;
		}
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
