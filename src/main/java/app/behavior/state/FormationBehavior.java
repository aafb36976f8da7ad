/*
 * Ranged attack state for the angler fish. Each animation event spawns a formation of beams at the
 * mouth bone, and the beams' lights blink on the light timer. Each other finished status launches
 * the next attack or, once attackLoop is reached, sets triggered and turns the glow back on, while
 * the melee animation status returns the fish to idle.
 */
package app.behavior.state;

import app.core.CustomMap;
import app.enemy.state.Task;
import game.assets.EnemyBeam;
import game.assets.EntityData;
import game.assets.FormationAttackVfx;
import game.assets.LightingManager;
import game.core.Actor;
import game.core.MapManager;
import game.entity.state.ReleaseState;

public class FormationBehavior extends ReleaseState {

    public FormationAttackVfx formationEntity;
    public boolean disposing28 = false;

    public FormationBehavior(AnglerFishEnemy entity) {
        super(entity);
        // Assigned after the ReleaseState constructor has run, so owner4 is still null during that
        // constructor.
        this.owner4 = entity;
    }

    @Override
    public void reset() {
        if (disposing28) {
            return;
        }
        // The guard stops owner4.validate or formationEntity.validate from calling back into this
        // reset.
        disposing28 = true;
        if (owner4 != null) {
            owner4.validate();
        }
        owner4 = null;
        if (formationEntity != null) {
            formationEntity.validate();
        }
        formationEntity = null;
        super.reset();
        disposing28 = false;
    }

    public AnglerFishEnemy owner4;

    @Override
    public void setStatus(int status) {
        if (status == owner4.meleeAnimation) {
            owner4.skeleton2.setState(owner4.idleAnimation, false, owner4.formationIdleLoop);
            owner4.skeleton2.unload();
            owner4.setGlow(null);
        } else if (++owner4.attackCount < owner4.attackLoop) {
            launchAttack();
        } else {
            triggered = true;
            owner4.lightTimer.stop();
            owner4.setGlow("glow");
        }
    }

    @Override
    public void addChild(Task task) {
        super.addChild(task);
        owner4.lightTimer.stop();
    }

    @Override
    public boolean hasChild(Task task) {
        return super.hasChild(task);
    }

    @Override
    public void handleEvent(int eventType, float value, String objectName) {
        owner4.lightTimer.restart();
        // Each event replaces formationEntity, so execute only blinks the newest formation's
        // beams.
        spawnFormation();
        for (int i = 0; i < formationEntity.getSpawnedVfx().size; i++) {
            LightingManager.enableLight((Actor) formationEntity.getSpawnedVfx().get(i));
        }
    }

    @Override
    public void execute() {
        // Toggle the light of every spawned beam each time the light timer fires
        if (owner4.lightTimer.isExpired()) {
            for (int i = 0; i < formationEntity.getSpawnedVfx().size; i++) {
                EnemyBeam beam = formationEntity.getSpawnedVfx().get(i);
                if (LightingManager.isLit(beam)) {
                    LightingManager.disableLight(beam);
                } else {
                    LightingManager.enableLight(beam);

                }
            }
        }
    }

    public final void configureSpawn(EntityData config) {
        config.resetDefaults();
        // Each spawn calls take() on formationNames and objectAnims for its name and animation.
        config.attributes.put("formationName", owner4.formationNames.take());
        config.attributes.put("objectAnim", owner4.objectAnims.take());
        config.attributes.put("isSpawnedByEnemy", "true");
        config.attributes.put("animationSpeed", owner4.animationSpeed);

        CustomMap attributes = config.attributes;
        AnglerFishEnemy owner = owner4;
        // speedX takes its sign from baseWidth, so the beams travel the way the fish faces:
        // baseWidth -1 and formationSpeed 4 give a speedX of -4.
        String valueOf = "" + owner.baseWidth * owner.formationSpeed;

        attributes.put("speedX", valueOf);
        config.attributes.put("lightScale", owner4.formationLightScale);
        // Formations start at a tenth of full scale, at the mouth bone's position.
        config.scale[0] = (0.1f);
        config.scale[1] = (0.1f);

        config.position[0] = owner4.mouthBone.n();
        config.position[1] = owner4.mouthBone.o();
    }

    public final void spawnFormation() {
        EntityData config = new EntityData();
        configureSpawn(config);

        formationEntity = new FormationAttackVfx(config);
        formationEntity.name = "Formation." + formationEntity.getUid();
        MapManager.getInstance().activateEntity(formationEntity);
    }

}
