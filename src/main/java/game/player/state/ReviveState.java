/*
 * Handles the player's revive, outside the movement state base. onHit clears damage, releases any
 * held entity, plays a ground or air revive animation and sound, and restarts a 5.0 timer. Each
 * nextState copies current speed into previousSpeed and, once the timer expires, runs handleRevive
 * to move on to a boss, a next level or the tutorial screen. getNextState returns null, so this
 * state never selects a successor itself.
 */
package game.player.state;

import game.core.Timer;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import app.game.progress.Actor;
import app.gameplay.GameplayScreen;

public class ReviveState extends Actor {
   public static ReviveState instance;
   public Timer timer;
   public boolean inRevive = false;

   public ReviveState() {
      this.typeId = 40;
      this.timer = new Timer(5.0F);
   }

   public static void clearReferences(){
      instance = null;
   }

   public static ReviveState getInstance() {
      if (instance == null) {
         instance = new ReviveState();
      }

      return instance;
   }

   @Override
   public void triggerEvent(int eventId, float f, String s) {}

   @Override
   public void flushFlag() {
      if (!this.inRevive) {
         this.inRevive = true;
         super.flushFlag();
         this.inRevive = false;
      }

   }

   @Override
   public void setState(int endState) {}

   @Override
   public void onHit(Actor actor) {
      Actor.currentScene.damaged = false;
      Actor.currentScene.reviving = true;
      this.clearTarget();
      if (Actor.currentScene.grounded) {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.REVIVE_GROUND, false, -1);
         Actor.currentScene.setDamageTimes(0.0F, 0.0F);
         Actor.currentScene.previousPosition.y = 0.0F;
      } else {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.REVIVE_AIR, false, -1);
      }

      if (AudioManager.isPlaying()) {
         AudioManager.fadeInDefault();
      }

      SoundBank.playInBackground(Ids.InputIds.REVIVE, false);
      this.timer.restart();
   }

   @Override
   public void onTouched(Actor actor) {}

   @Override
   public Actor nextState() {
      Actor.currentScene.previousSpeed = Actor.currentScene.currentSpeed;
      if (this.timer.isExpired()) {
         this.handleRevive();
      }

      return this.getNextState();
   }

   public final void handleRevive() {
      Actor.currentScene.reviving = false;
      this.timer.stop();
      AudioManager.setVolume(1.0F);
      // When locked, the boss is advanced and a loading screen shown, and no level is selected.
      if (LevelManager.locked) {
         LevelManager.advanceBoss();
         AdManager.showLoadingScreen(500);
         return;
      }

      // The tutorial screen is shown when no next level exists or the next one is not a boss
      // level; otherwise that level is selected.
      if (LevelManager.isCurrentLast() || !LevelManager.isBossLevel(LevelManager.nextLevel().getId())) {
         GameplayScreen.showTutorialScreen();
         return;
      }

      LevelManager.selectLevel(LevelManager.nextLevel());
      AdManager.showLoadingScreen(500);
   }

   public final void clearTarget() {
      // Resets the held entity's physics state machine, gives it a vertical velocity of -1 and
      // clears its flags before dropping the reference.
      if (Actor.activeEntity != null) {
         if (Actor.activeEntity.physicsBody != null) {
            Actor.activeEntity.physicsBody.stateMachine.reset();
         }

         Actor.activeEntity.previousPosition.y = -1.0F;
         Actor.activeEntity.interactive = false;
         Actor.activeEntity.hiddenFlag = false;
      }

      Actor.activeEntity = null;
   }

   public Actor getNextState() {
      return null;
   }
}
