/*
 * Abstract base for an enemy that drops a pickup artifact when it dies and marks some hits with a
 * timed tint. The constructor runs the subclass setup hooks and builds the effect, then
 * applyConfig picks the artifact type from the artifactList property. Hits and messages 615 and
 * 617 subtract from velocityX, which works as the health pool that HealthRangeCondition reads.
 * Death places the prepared artifact on the map, and validate tears the effect down under a guard.
 */
package app.behavior;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.core.AnalyticsTracker;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import e.c.a.e_2;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.core.Actor;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Vec3;
import app.game.pickup.Artifact;

public abstract class ArtifactActor extends EnemyEntity {

    /**
     * Built once by initArtifacts and reused by each spawnArtifact call, so applyConfig must have
     * run before the actor can die.
     */
    public Artifact artifactSpawn;
    public e_2 formation;
    public TimedEffect effect;
    /**
     * Re-entrancy guard: effect.dispose calls validate on its target, which is this actor, and
     * that call returns at once.
     */
    public boolean disposing = false;
    /** Scales the hits this boss takes (onHitDamage); 1 takes them as dealt. */
    public float damageTakenMultiplier = 1.0f;

    public ArtifactActor(int id, EntityData config) {
        super(id, config);
        initComponents();
    }

    /**
     * params comes from the comma-split artifactList; a missing property splits to one empty
     * string, and that string becomes the type.
     */
    public final void initArtifacts(String[] params) {
        EntityData config = new EntityData();
        config.resetDefaults();
        config.scale[0] = 2f;
        config.scale[1] = 2f;
        config.attributes.put("type", params[AnalyticsTracker.randomInt(params.length)]);
        config.attributes.put("removeTimer", "10");
        config.attributes.put("dieBlinkTime", "2");
        if (typeId == 702)
            config.attributes.put("addLight", "true");
        artifactSpawn = new Artifact(config);
        formation = skeleton2.hud.skeleton.a("main");

    }

    @Override
    public void onCollide(PooledActor other) {}

    @Override
    public void onReset() {}

    @Override
    public void onMessage(int eventType, Actor other) {
        switch (eventType) {
            case 615:
                applyDrain(15f);
                break;
            case 617:
                applyDrain(30f);
                break;
            default:
                super.onMessage(eventType, other);
                break;
        }
    }

    @Override
    public void applyConfig(GameObjectConfig gameConfig) {
        super.applyConfig(gameConfig);
        String[] artifacts = gameConfig.properties.getOrDefault("artifactList", "").split(",");
        initArtifacts(artifacts);
    }

    @Override
    public void updateEntity() {
        stateMachine.update();
        skeleton2.unload();
        renderer.updatePosition();
        effect.step();
        boolean releaseIt = baseWidth == 1;
        skeleton2.hud.skeleton.p(releaseIt);

    }

    /**
     * createEffect must run before the first updateEntity, which calls effect.step().
     */
    public void initComponents() {
        // These abstract hooks run from the constructor, before any subclass field initialisers,
        // so overrides must not rely on subclass fields being set.
        setupStats();
        setupVisuals();
        // initBase finds the root and bounding bones and the shadow slot, so the skeleton from
        // setupVisuals must exist.
        initBase();
        setupSounds();
        setupStates();
        createEffect();
        // Set last, so facing and vertical scale start at 1 whatever the setup hooks assigned.
        baseWidth = 1;
        baseHeight = 1;
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 point) {
        super.render(batch, point);
    }

    public void createEffect() {
        // The 0.1 span lands in the effect's outTimer, and the zero-length inTimer means the tint
        // never blinks.
        effect = new TimedEffect(this, 0.1f, 0);
        effect.withColor(e.b.a.u.b.D);
    }


    @Override
    public void updateBounds() {
        // The renderer box is widened by 15% of its size on every side: width 200 with left 100
        // and right 300 gives startX 70 and targetX 330.
        float horizontalRatio = 0.15f * renderer.getWidth();
        float verticalRatio = 0.15f * renderer.getHeight();
        startX = renderer.getLeft() - horizontalRatio;
        targetX = renderer.getRight() + horizontalRatio;
        startY = renderer.getTop() - verticalRatio;
        targetY = renderer.getBottom() + verticalRatio;
    }

    public void spawnArtifact() {
        // The artifact is placed from the formation handle found in initArtifacts and drawn one
        // step below this actor's drawOrder.
        artifactSpawn.position.setXY(formation.n(), formation.o());
        artifactSpawn.drawOrder = drawOrder - 1.0f;
        EntityCreatorJA3.addToList(MapManager.getInstance(), artifactSpawn, artifactSpawn.name);
        MapManager.getInstance().registerEntity(artifactSpawn);
        artifactSpawn.onMessage(616, this);
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch, Vec3 point) {
        EnemyMovement.draw(this, batch, point);
    }

    public void applyDrain(float drainAmount) {
        // The player's damageBonus raises the drain, and the save's damageMultiplier scales it,
        // with no damageTakenMultiplier and no velocityX > 0 check: drain 15, bonus 5 and
        // multiplier 2 subtract 40.
        float originalDrainAmount = PlayerEntity.damageBonus;
        drainAmount += originalDrainAmount;
        effect.update();
        velocityX -= drainAmount * SaveManager.damageMultiplier;
    }

    public abstract void setupStates();
    public abstract void setupSounds();
    public abstract void setupVisuals();
    public abstract void setupStats();

    @Override
    public void validate() {
        if (disposing) return;
        disposing = true;
        if (effect != null) {
            effect.dispose();
        }
        // super.validate runs only after the effect is gone, and the flag is cleared so that a
        // later validate works again.
        effect = null;
        super.validate();
        disposing = false;
    }


    @Override
    public void onHitDamage(Actor attacker, float damage) {
        // The bonus is added before damageTakenMultiplier, so it is scaled too: 10 after
        // applyDamageMultiplier, bonus 2, multiplier 0.5 and save multiplier 1 remove 6.
        damage = applyDamageMultiplier(damage);
        damage += PlayerEntity.damageBonus;
        if (velocityX > 0) {
            velocityX -= damage * damageTakenMultiplier * SaveManager.damageMultiplier;

            // Hidden attackers other than types 815 and 1321 start the tint effect, and every
            // other attacker gets the standard hit flash.
            if (attacker.hidden && attacker.typeId != 815 && attacker.typeId != 1321) {
                effect.update();
            } else {
                playHitFlash();
            }
        }
    }

    @Override
    public void setHidden(boolean onOff) {
        // Types 803 and 808 (the mummy's hand and snake, which carry no artifact) only pass the
        // hidden state to the superclass; the others die: hidden (so the map drops them) and the
        // artifact dropped once.
        if(typeId == 803 || typeId == 808)
            super.setHidden(onOff);
        else if (onOff) {
            super.setHidden(true);
            setDead(true);
        } else {
            super.setHidden(false);
        }
    }

    @Override
    public void setDead(boolean dead) {
        super.setDead(dead);
        if (!dead) {
            return;
        }
        // Clears any blink the effect left, since the effect toggles hiddenFlag, before the
        // artifact is dropped.
        hiddenFlag = false;
        spawnArtifact();
    }
}
