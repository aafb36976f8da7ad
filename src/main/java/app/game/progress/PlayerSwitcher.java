/*
 * Swaps the hero between actors by carrying saved state across. requestSpawn sets phase 20,
 * requestRespawn 30 and requestExit 10; the phase waits in PlayerState until processPhase runs the
 * matching routine and clears the state. Spawn and respawn copy fields off the current hero, build
 * a new PlayerEntity from the saved config, write the fields onto it and add it to the map. Exit
 * removes the current hero from the map's entity list and puts back the saved actor as a
 * RidingPet. PlayerState reads and writes GameplayScreen.hero directly, so each routine acts on
 * whichever hero is current when it runs.
 */
package app.game.progress;

import app.camera.CameraManager;
import app.gameplay.GameplayScreen;
import app.powerup.GeniePowerUp;
import app.powerup.MagnetPowerUp;
import game.assets.EntityData;
import game.core.Actor;
import game.core.MapManager;
import game.core.Vec3;
import game.hud.StateManager;
import pet.state.RidingPet;

public class PlayerSwitcher {
    /**
     * dispose checks this so a second call does nothing; afterwards state is null, and the request
     * and process methods, which all use state, need it.
     */
    public boolean disposed = false;

    public PlayerState state = new PlayerState();

    /**
     * Fields must be captured from the old hero before restoreNewHero replaces
     * GameplayScreen.hero. applyToHero(true) then copies position and scale onto the new hero
     * before its skeleton, renderer and visuals refresh, and the hero is added to the map lists
     * and receives onFlashEvent with this state.
     */
    public final void spawnFromState() {
        state.captureFromHero();
        state.restoreNewHero();
        state.applyToHero(true);
        GameplayScreen.hero.skeleton2.unload();
        GameplayScreen.hero.renderer.update();
        GameplayScreen.hero.visuals.refresh();
        com.taltavik.newgameproject.EntityCreatorJA3.addToList(game.core.MapManager.getInstance(), GameplayScreen.hero, null);
        game.core.MapManager.getInstance().registerEntity(GameplayScreen.hero);
        GameplayScreen.hero.onFlashEvent(state);
    }

    /**
     * Like spawnFromState, but draw order comes from savedHeightY unless it is -999. Only
     * captureHero sets that field and resetPosition restores it; clear leaves it alone, so a value
     * from an earlier exit carries over. The routine ends in GameplayScreen.respawnPlayer.
     */
    public final void respawnFromState() {
        state.captureFromHero();
        state.restoreNewHero();
        state.applyToHero(true);
        GameplayScreen.hero.drawOrder = state.getSavedPosY() == -999 ? GameplayScreen.hero.drawOrder : state.getSavedPosY();
        GameplayScreen.hero.skeleton2.unload();
        GameplayScreen.hero.renderer.update();
        GameplayScreen.hero.visuals.refresh();
        com.taltavik.newgameproject.EntityCreatorJA3.addToList(game.core.MapManager.getInstance(), GameplayScreen.hero, null);
        game.core.MapManager.getInstance().registerEntity(GameplayScreen.hero);
        GameplayScreen.respawnPlayer();
    }

    /**
     * captureHero first saves scale and draw order. captureFromHero records the hero's slot in
     * allEntities, which restoreHero needs to remove that entry. applyToHero(false) keeps the
     * restored actor's own position and scale.
     */
    public final void exitState() {
        state.captureHero();
        state.captureFromHero();
        state.restoreHero();
        state.applyToHero(false);
        GameplayScreen.hero.skeleton2.unload();
        GameplayScreen.hero.renderer.update();
        game.core.MapManager.getInstance().registerEntity(GameplayScreen.hero);
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        state = null;
    }

    public void requestSpawn() {
        state.setPhase(20);
    }

    public void requestRespawn() {

        state.setPhase(30);
    }

    public void requestExit() {
        state.setPhase(10);
    }


    public PlayerState getState() {
        return state;
    }

    /**
     * Inner class, so applyToHero reaches its switcher through PlayerSwitcher.this.
     */
    public class PlayerState {
        public Actor savedActor;
        public Vec3 savedPosition;
        public float savedX;
        public float savedY;
        public float savedScale;

        public EntityData savedConfig;
        public int slotIndex;
        public int savedLevel;
        public boolean savedWasGrounded;
        public boolean savedWasInWater;
        public int savedLayer;
        public int phase;
        public boolean savedGroundFlag;
        public GeniePowerUp savedGenie;
        public boolean savedCeilingFlag;
        public MagnetPowerUp savedMagnet;
        public float savedVelX;
        public float savedVelY;
        /**
         * -999 means no saved draw order; respawnFromState checks for it.
         */
        public float savedHeightY = -999;

        public int getPhase() {
            return phase;
        }

        public int setPhase(int phase) {
            this.phase = phase;
            return phase;
        }


        public float getSavedPosY() {
            return savedHeightY;
        }

        /**
         * The fields do not match their sources by name: savedScale gets velocityX, savedVelX the
         * alpha scale, savedVelY the y scale and savedHeightY the draw order. applyToHero passes
         * savedVelX and savedVelY to setScale.
         */
        public void captureHero() {
            Actor hero = GameplayScreen.hero;
            savedScale = hero.velocityX;
            savedVelX = hero.getAlphaScale();
            savedVelY = hero.getScaleY();
            savedHeightY = hero.drawOrder;
        }

        /**
         * Phase becomes -1, so processPhase matches no case until a new request. savedConfig,
         * savedX, savedScale, both velocities and savedHeightY are kept for later captures or
         * respawns.
         */
        public void clear() {
            slotIndex = -1;
            savedWasGrounded = false;
            savedWasInWater = false;
            savedLayer = -1;
            savedPosition = null;
            savedY = -1;
            savedLevel = -1;
            savedActor = null;
            phase = -1;
            savedCeilingFlag = false;
            savedMagnet = null;
            savedGroundFlag = false;
            savedGenie = null;
        }

        public void resetPosition() {
            savedScale = -1;
            savedVelX = 0;
            savedVelY = 0;
            savedHeightY = -999;
        }

        /**
         * With a null savedConfig, initFromEntityData is skipped. The state listener is swapped
         * between pause and resume so the new hero gets state events, and the camera moves to it
         * only if it was following a PlayerEntity.
         */
        public void restoreNewHero() {

            GameplayScreen.hero = new PlayerEntity(savedConfig);
            GameplayScreen.hero.spawnSlot = -1;
            if (savedConfig != null) {
                GameplayScreen.hero.initFromEntityData(savedConfig, false);
            }

            StateManager.pauseState();
            StateManager.setListenerOnCurrent(GameplayScreen.hero);
            StateManager.resumeState();


            if (CameraManager.getTargetNode() instanceof PlayerEntity) {
                CameraManager.setTarget(GameplayScreen.hero);
            }
        }

        public void captureFromHero() {
            slotIndex = MapManager.getInstance().allEntities.indexOf(GameplayScreen.hero);
            savedWasGrounded = GameplayScreen.hero.isAllowedHorizontal();
            savedWasInWater = GameplayScreen.hero.isAllowedVertical();
            savedLayer = GameplayScreen.hero.layerId;
            savedY = GameplayScreen.hero.drawOrder;
            savedPosition = new Vec3(GameplayScreen.hero.position);
            savedLevel = GameplayScreen.hero.baseWidth;
            // The rider's entry is kept while a pet is ridden; restoreNewHero builds the rider from it.
            if (!(GameplayScreen.hero instanceof RidingPet)) savedConfig = GameplayScreen.hero.config;
            savedX = GameplayScreen.hero.xOffset;
            savedGroundFlag = GameplayScreen.hero.groundFlag;
            savedGenie = GameplayScreen.hero.geniePowerUp;
            savedCeilingFlag = GameplayScreen.hero.ceilingFlag;
            savedMagnet = GameplayScreen.hero.magnetPowerUp;
        }

        /**
         * Removes the current hero by the slot captureFromHero recorded, so that call must come
         * first in the same pass. savedLevel then takes the restored actor's own baseWidth, which
         * applyToHero writes back.
         */
        public void restoreHero() {
            MapManager.getInstance().removeFromGrid(GameplayScreen.hero);
            MapManager.getInstance().allEntities.removeAt(slotIndex);
            Actor restored = savedActor;
            savedLevel = ((RidingPet) restored).baseWidth;
            GameplayScreen.hero = (RidingPet) restored;

            StateManager.pauseState();
            StateManager.setListenerOnCurrent(GameplayScreen.hero);
            StateManager.resumeState();


            if (CameraManager.getTargetNode() instanceof PlayerEntity) {
                CameraManager.setTarget(GameplayScreen.hero);
            }
        }

        /**
         * With isNew the hero also takes the saved position and scale. skeleton is set to the hero
         * itself, and the renderer layer is forced to playerLayer whatever was captured.
         */
        public void applyToHero(boolean isNew) {
            GameplayScreen.hero.drawOrder = savedY;
            if (isNew) {
                GameplayScreen.hero.position.set(savedPosition);
                GameplayScreen.hero.setScale(savedVelX, savedVelY);
            }
            GameplayScreen.hero.baseWidth = savedLevel;
            GameplayScreen.hero.setPlayerState(stateOf(PlayerSwitcher.this));
            GameplayScreen.hero.setAllowedHorizontal(savedWasGrounded);
            GameplayScreen.hero.setAllowedVertical(savedWasInWater);
            GameplayScreen.hero.skeleton = GameplayScreen.hero;
            GameplayScreen.hero.layerId = savedLayer;
            GameplayScreen.hero.renderer.setLayer("playerLayer");
            GameplayScreen.hero.groundFlag = savedGroundFlag;
            GameplayScreen.hero.geniePowerUp = savedGenie;
            GameplayScreen.hero.ceilingFlag = savedCeilingFlag;
            GameplayScreen.hero.magnetPowerUp = savedMagnet;
        }
    }

    public static PlayerState stateOf(PlayerSwitcher playerSwitcher) {
        return playerSwitcher.state;
    }

    /**
     * Runs at most one routine per call and clears the state after it, so each request is handled
     * once; phases other than 10, 20 and 30 do nothing.
     */
    public void processPhase() {
        switch (state.getPhase()) {
            case 20:
                spawnFromState();
                state.clear();
                break;
            case 30:
                respawnFromState();
                state.clear();
                break;
            case 10:
                exitState();
                state.clear();
                break;
        }
    }

}
