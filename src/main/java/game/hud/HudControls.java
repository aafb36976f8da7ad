/*
 * Runs the on-screen touch controls of gameplay: a left/right pad, jump, shoot and smash buttons,
 * each drawn from its own image and centred on a Vec3 position. In play, pointer ids are parked in
 * slot fields such as leftPointer and attackPointer, which hold distinct negative values when
 * free, and claiming or freeing a slot sends key codes to the listener or fires an inherited
 * timer. While overlayState is 2 the buttons are dragged instead: the *Active and *TouchId pairs
 * record which pointer drags which button, and activeTouches, keyed by the very position objects,
 * lets a moved button push overlapping ones aside. Positions are saved to StorageManager in onHide
 * and read back during construction, and the shoot button's images are swapped among shared static
 * pairs by the hero's form or the held item.
 */
package game.hud;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import app.core.StorageManager;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;
import game.core.GameManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class HudControls extends GameState {
   /**
    * Static images are shared by every instance: each loadImages call assigns them fresh, dispose
    * leaves them alone, and only disposeSharedImages frees and nulls them.
    */
   public static Bitmap axePressedImage;
   public static Bitmap doorImage;
   public static Bitmap doorPressedImage;
   public static Bitmap frogAttackImage;
   public static Bitmap frogAttackPressedImage;
   public static Bitmap dolphinAttackImage;
   public static Bitmap dolphinAttackPressedImage;
   public static Bitmap ostrichAttackImage;
   public static Bitmap ostrichAttackPressedImage;
   public static Bitmap bearAttackImage;
   public static Bitmap bearAttackPressedImage;
   public static Bitmap spareImage;
   public static Bitmap spareImagePressed;
   /**
    * The current pair normally points at one of the other static pairs rather than owning a bitmap
    * of its own; selectShootImages and selectShootImagesByState repoint it and onDraw draws it.
    */
   public static Bitmap currentShootImage;
   public static Bitmap currentShootPressedImage;
   public static Bitmap shootImage;
   public static Bitmap shootPressedImage;
   public static Bitmap boomerangImage;
   public static Bitmap boomerangPressedImage;
   public static Bitmap bolasImage;
   public static Bitmap bolasPressedImage;
   public static Bitmap axeImage;
   public Bitmap rightImage;
   public Bitmap smashButtonImage;
   public Bitmap throwButtonImage;
   public Vec3 leftPosition;
   public Vec3 rightPosition;

   public Vec3 jumpSnapshot;
   public Vec3 jumpPosition;
   public Vec3 throwPosition;
   public Vec3 smashPosition;
   public Bitmap backgroundImage;
   public Bitmap jumpImage;
   public Bitmap jumpPressedImage;
   public Bitmap switchImage;
   public Bitmap switchPressedImage;
   public Bitmap throwImage;
   public Bitmap throwPressedImage;
   public Bitmap cannonImage;
   public Bitmap cannonPressedImage;
   public Bitmap smashImage;
   public Bitmap smashPressedImage;
   public Bitmap smashWaterImage;
   public Bitmap smashWaterPressedImage;
   /**
    * In-play slots: each holds the pointer id that owns that control, or its own negative value
    * when free (attack -199, smash -299, door -399, left -499, right -599, throw -699, cannon
    * -799); onDraw treats any value of zero or more as pressed.
    */
   public int attackPointer;
   public int smashPointer;
   public int doorPointer;
   public int throwPointer;
   public int leftPointer;
   public int rightPointer;
   public int cannonPointer;
   /**
    * Editor drag state: each flag says the button is being dragged and the paired id names the
    * dragging pointer; every test checks the flag before the id, so a leftover id, or one shared
    * with another button's free value, is ignored once the flag is false.
    */
   public boolean jumpActive;
   public int jumpTouchId;
   public boolean shootActive;
   public int shootTouchId;
   public boolean smashActive;
   public int smashTouchId;
   public boolean leftActive;
   public int leftTouchId;
   public boolean rightActive;
   public int rightTouchId;
   public boolean throwActive;
   public int throwTouchId;
   /**
    * Because the keys are the same Vec3 instances as jumpPosition, position, smashPosition,
    * leftPosition and rightPosition, changing a key in pushApart moves that button, and those
    * fields must be changed in place (setXY or field writes), not replaced, for the map to stay
    * linked.
    */
   public CustomMap<Vec3, Bitmap> activeTouches;
   public int jumpPointer;
   public Bitmap leftImage;
   public Bitmap leftPressedImage;
   public Bitmap rightDpadImage;
   public Bitmap rightPressedImage;
   public Bitmap jumpHudImage;
   public Bitmap leftHudImage;
   /**
    * Passed to isInsideElementScaled for the pad tests in play; the editor's startButtonPress uses
    * the unscaled test instead.
    */
   public float touchScaleX = 3.4F;
   public float touchScaleY = 2.0F;
   /**
    * Multipliers on the shoot image's half width and half height in createShootBounds.
    */
   public float boundsScaleX = 1.7F;
   public float boundsScaleY = 2.0F;
   // guards dispose() against re-entry while it runs
   public boolean disposing = false;


   /**
    * The order matters: loadImages comes before initPositions because updatePositions reads the
    * pad image widths and createShootBounds reads currentShootImage, and initButtonMap comes last
    * because it keys the map by the Vec3 objects initPositions creates.
    */
   public HudControls() {
      this.setUpSize();
      this.loadImages();
      this.initPositions();
      this.initButtonMap();
      StateManager.setScreen1();
   }

   /**
    * The three axe names share the axe pair, bolas and boomerang get their own, and any other name
    * falls back to the plain shoot pair.
    */
   public static void selectShootImages() {
      String itemName = Inventory.getCurrentItemName();
      // A switch on a String throws NullPointerException when the value is null, so
      // getCurrentItemName must return a name here.
      switch(itemName) {
         case "iceAxe":
         case "fireAxe":
         case "axe":
            currentShootImage = axeImage;
            currentShootPressedImage = axePressedImage;
            break;
         case "bolas":
            currentShootImage = bolasImage;
            currentShootPressedImage = bolasPressedImage;
            break;
         case "boomerang":
            currentShootImage = boomerangImage;
            currentShootPressedImage = boomerangPressedImage;
            break;
         default:
            currentShootImage = shootImage;
            currentShootPressedImage = shootPressedImage;
      }

   }

   /**
    * Frees every static image and nulls its field; until loadImages runs again, onDraw would be
    * handed null shoot images.
    */
   public static void disposeSharedImages() {
      // The current pair is checked first, while the shared fields still hold their bitmaps: when
      // it aliases one of them, isSharedImage is true and the bitmap is left for its own block
      // below, so it is disposed once. Doing these checks after the shared fields are nulled would
      // make isSharedImage false and dispose the same bitmap twice.
      if (currentShootImage != null && !isSharedImage(currentShootImage)) {
         currentShootImage.dispose();
      }

      currentShootImage = null;
      if (currentShootPressedImage != null && !isSharedImage(currentShootPressedImage)) {
         currentShootPressedImage.dispose();
      }

      currentShootPressedImage = null;
      if (shootImage != null) {
         shootImage.dispose();
      }

      shootImage = null;
      if (shootPressedImage != null) {
         shootPressedImage.dispose();
      }

      shootPressedImage = null;
      if (boomerangImage != null) {
         boomerangImage.dispose();
      }

      boomerangImage = null;
      if (boomerangPressedImage != null) {
         boomerangPressedImage.dispose();
      }

      boomerangPressedImage = null;
      if (bolasImage != null) {
         bolasImage.dispose();
      }

      bolasImage = null;
      if (bolasPressedImage != null) {
         bolasPressedImage.dispose();
      }

      bolasPressedImage = null;
      if (axeImage != null) {
         axeImage.dispose();
      }

      axeImage = null;
      if (axePressedImage != null) {
         axePressedImage.dispose();
      }

      axePressedImage = null;
      if (doorImage != null) {
         doorImage.dispose();
      }

      doorImage = null;
      if (doorPressedImage != null) {
         doorPressedImage.dispose();
      }

      doorPressedImage = null;
      if (frogAttackImage != null) {
         frogAttackImage.dispose();
      }

      frogAttackImage = null;
      if (frogAttackPressedImage != null) {
         frogAttackPressedImage.dispose();
      }

      frogAttackPressedImage = null;
      if (dolphinAttackImage != null) {
         dolphinAttackImage.dispose();
      }

      dolphinAttackImage = null;
      if (dolphinAttackPressedImage != null) {
         dolphinAttackPressedImage.dispose();
      }

      dolphinAttackPressedImage = null;
      if (ostrichAttackImage != null) {
         ostrichAttackImage.dispose();
      }

      ostrichAttackImage = null;
      if (ostrichAttackPressedImage != null) {
         ostrichAttackPressedImage.dispose();
      }

      ostrichAttackPressedImage = null;
      if (bearAttackImage != null) {
         bearAttackImage.dispose();
      }

      bearAttackImage = null;
      if (bearAttackPressedImage != null) {
         bearAttackPressedImage.dispose();
      }

      bearAttackPressedImage = null;
      if (spareImage != null) {
         spareImage.dispose();
      }

      spareImage = null;
      if (spareImagePressed != null) {
         spareImagePressed.dispose();
      }

      spareImagePressed = null;
   }

   /**
    * Compares by reference (==), not equals, so it answers whether this very Bitmap object sits in
    * one of the twenty shared static fields.
    */
   private static boolean isSharedImage(Bitmap image) {
      return image == shootImage || image == shootPressedImage || image == boomerangImage || image == boomerangPressedImage
         || image == bolasImage || image == bolasPressedImage || image == axeImage || image == axePressedImage
         || image == doorImage || image == doorPressedImage || image == frogAttackImage || image == frogAttackPressedImage
         || image == dolphinAttackImage || image == dolphinAttackPressedImage || image == ostrichAttackImage
         || image == ostrichAttackPressedImage || image == bearAttackImage || image == bearAttackPressedImage
         || image == spareImage || image == spareImagePressed;
   }

   /**
    * Four form values (511, 512, 514, 515) pin the shoot button to a fixed attack pair; every
    * other form, 513 included, defers to the held item through selectShootImages.
    * GameplayScreen.hero must be set before this runs.
    */
   public static void selectShootImagesByState() {
      switch(GameplayScreen.hero.currentForm) {
         case 511:
            currentShootImage = dolphinAttackImage;
            currentShootPressedImage = dolphinAttackPressedImage;
            break;
         case 512:
            currentShootImage = frogAttackImage;
            currentShootPressedImage = frogAttackPressedImage;
            break;
         case 514:
            currentShootImage = bearAttackImage;
            currentShootPressedImage = bearAttackPressedImage;
            break;
         case 515:
            currentShootImage = ostrichAttackImage;
            currentShootPressedImage = ostrichAttackPressedImage;
            break;
         default:
            selectShootImages();
      }

   }

   /**
    * Touches within the top 15% of screenHeight are ignored, and so is any pointer already held by
    * smash, attack or door. Left and right use a hit area enlarged by touchScaleX and touchScaleY.
    * Pressing one direction releases the other first, so at most one of key 2 (left) and key 1
    * (right) is held down at a time.
    */
   public final void onLeftRightTouch(int pointerId, int x, int y) {
      if ((float)y >= (float)GameManager.screenHeight * 0.15F) {
         // While screenState is 2 the pad ignores every touch.
         if (screenState != 2) {
            if (this.isActivePointer(pointerId)) {
               // Left is tested before right, so a touch where both enlarged areas overlap counts
               // as left.
               if (isInsideElementScaled(this.leftImage, this.leftPosition, x, y, this.touchScaleX, this.touchScaleY)) {
                  // Nothing checks whether this pointer already holds left, so each call that
                  // lands on left again sends key up 1 and key down 2; with onTouchDown and
                  // onTouchDrag both routing here, one finger can repeat these events.
                  this.resetRightPointer();
                  this.leftPointer = pointerId;
                  if (this.listener != null) {
                     this.listener.onKeyDownEvent(2);
                  }
               } else if (isInsideElementScaled(this.rightDpadImage, this.rightPosition, x, y, this.touchScaleX, this.touchScaleY)) {
                  this.resetLeftPointer();
                  rightPointer = pointerId;
                  if (this.listener != null) {
                     this.listener.onKeyDownEvent(1);
                  }
               }

            }
         }
      }
   }

   /**
    * Moves only other, never moved, until the two scaled boxes stop overlapping along one axis;
    * each half size is the image's width or height halved with integer division, then times 1.7.
    */
   public final void pushApart(Vec3 moved, Vec3 other, Bitmap movedImage, Bitmap otherImage) {
      // The axis is the one with the larger gap between centres, and a tie goes to y. Example:
      // moved (500, 300), other (450, 310), both images 100 wide: dy 10 < dx 50, so x is used; 500
      // - 85 = 415 is below 450 + 85 = 535, so other.x becomes 500 - 85 - 85 = 330, leaving the
      // centres 170 apart. When the centres coincide neither y test passes and nothing moves.
      if (Math.abs(moved.y - other.y) < Math.abs(moved.x - other.x)) {
         if (moved.x > other.x && moved.x - (float)(movedImage.getWidth() / 2) * 1.7F < other.x + (float)(otherImage.getWidth() / 2) * 1.7F) {
            other.x = moved.x - (float)(movedImage.getWidth() / 2) * 1.7F - (float)(otherImage.getWidth() / 2) * 1.7F;
         }

         if (moved.x < other.x && moved.x + (float)(movedImage.getWidth() / 2) * 1.7F > other.x - (float)(otherImage.getWidth() / 2) * 1.7F) {
            other.x = moved.x + (float)(movedImage.getWidth() / 2) * 1.7F + (float)(otherImage.getWidth() / 2) * 1.7F;
         }
      } else {
         if (moved.y > other.y && moved.y - (float)(movedImage.getHeight() / 2) * 1.7F < other.y + (float)(otherImage.getHeight() / 2) * 1.7F) {
            other.y = moved.y - (float)(movedImage.getHeight() / 2) * 1.7F - (float)(otherImage.getHeight() / 2) * 1.7F;
         } else if (moved.y < other.y && moved.y + (float)(movedImage.getHeight() / 2) * 1.7F > other.y - (float)(otherImage.getHeight() / 2) * 1.7F) {
            other.y = moved.y + (float)(movedImage.getHeight() / 2) * 1.7F + (float)(otherImage.getHeight() / 2) * 1.7F;
         }

      }
   }

   /**
    * Each other button is pushed only away from the moved one; pushed buttons do not push their
    * own neighbours, so two of them may still overlap each other after the call.
    */
   public final void pushOthersAway(Vec3 moved, Bitmap movedImage) {
      IterCursor<Vec3> cursor = this.activeTouches.keyIterator();

      while(cursor.advance()) {
         Vec3 other = cursor.getCurrent();
         Bitmap otherImage = this.activeTouches.get(other);
         // The moved button is itself a key of the map, so it is skipped by image id;
         // moveDraggedButton passes the same image that initButtonMap stored for each button,
         // which keeps this match working.
         if (otherImage.id != movedImage.id) {
            this.pushApart(moved, other, movedImage, otherImage);
         }
      }

   }

   /**
    * Rebuilt from scratch on each call; the shoot entry uses the plain shootImage whichever pair
    * is current, and position is the inherited field, which must already be non-null.
    */
   public final void initButtonMap() {
      this.activeTouches = new CustomMap<>();
      this.activeTouches.put(this.jumpPosition, this.jumpImage);
      this.activeTouches.put(this.position, shootImage);
      this.activeTouches.put(this.smashPosition, this.smashImage);
      this.activeTouches.put(this.leftPosition, this.leftImage);
      this.activeTouches.put(this.rightPosition, this.rightDpadImage);
   }

   /**
    * Each read passes the current value as its default, so with nothing stored the layout from
    * updatePositions stays. onHide writes the same keys as float strings; a stored value that is
    * not a number makes Float.parseFloat throw NumberFormatException.
    */
   public final void loadButtonPositions() {
      this.jumpPosition.x = Float.parseFloat(StorageManager.readValue("jumpPositionX", "" + this.jumpPosition.x));
      this.jumpPosition.y = Float.parseFloat(StorageManager.readValue("jumpPositionY", "" + this.jumpPosition.y));
      this.position.x = Float.parseFloat(StorageManager.readValue("shootPositionX", "" + this.position.x));
      this.position.y = Float.parseFloat(StorageManager.readValue("shootPositionY", "" + this.position.y));
      this.smashPosition.x = Float.parseFloat(StorageManager.readValue("smashPositionX", "" + this.smashPosition.x));
      this.smashPosition.y = Float.parseFloat(StorageManager.readValue("smashPositionY", "" + this.smashPosition.y));
      this.leftPosition.x = Float.parseFloat(StorageManager.readValue("leftPositionX", "" + this.leftPosition.x));
      this.leftPosition.y = Float.parseFloat(StorageManager.readValue("leftPositionY", "" + this.leftPosition.y));
      this.rightPosition.x = Float.parseFloat(StorageManager.readValue("rightPositionX", "" + this.rightPosition.x));
      this.rightPosition.y = Float.parseFloat(StorageManager.readValue("rightPositionY", "" + this.rightPosition.y));
   }

   /**
    * Creates the position objects, fills in the computed layout, overwrites it with saved values,
    * then parks every in-play slot on its free value.
    */
   public final void initPositions() {
      this.throwPosition = new Vec3();
      this.leftPosition = new Vec3();
      this.rightPosition = new Vec3();
      this.jumpPosition = new Vec3();
      this.jumpSnapshot = new Vec3();
      this.smashPosition = new Vec3();
      // updatePositions must precede loadButtonPositions, because the computed values are what
      // loadButtonPositions falls back to for keys not yet stored.
      this.updatePositions();
      this.createShootBounds();
      this.loadButtonPositions();
      this.attackPointer = -199;
      this.smashPointer = -299;
      this.doorPointer = -399;
      this.leftPointer = -499;
      this.rightPointer = -599;
      this.throwPointer = -699;
      this.cannonPointer = -799;
      // jumpPointer reuses attackPointer's -199, so the two free values are equal; onTouchUp tests
      // attackPointer first.
      this.jumpPointer = -199;
   }

   /**
    * True when the pointer already holds left, right, throw or cannon; onTouchDrag uses the
    * negation to keep such a pointer from also taking attack or jump.
    */
   public final boolean isSpecialPointer(int pointerId) {
      return pointerId == this.leftPointer || pointerId == this.rightPointer || pointerId == this.throwPointer || pointerId == this.cannonPointer;
   }

   /**
    * All loads between setKind and restoreKind use AtlasKind.NONE, so restoreKind must stay after
    * the last load.
    */
   public final void loadImages() {
      Bitmap.setKind(Bitmap.AtlasKind.NONE);
      Bitmap.loadPackage("Images/GUI/HUD/package");
      this.backgroundImage = new Bitmap("Images/GUI/HUD/dpad/backgroundCircle.png");
      this.leftImage = new Bitmap("Images/GUI/HUD/dpad/left.png");
      this.leftPressedImage = new Bitmap("Images/GUI/HUD/dpad/leftPressed.png");
      this.rightDpadImage = new Bitmap("Images/GUI/HUD/dpad/right.png");
      this.rightPressedImage = new Bitmap("Images/GUI/HUD/dpad/rightPressed.png");
      this.jumpHudImage = new Bitmap("Images/GUI/HUD/jump.png");
      this.smashButtonImage = new Bitmap("Images/GUI/HUD/smash.png");
      this.leftHudImage = new Bitmap("Images/GUI/HUD/left.png");
      this.rightImage = new Bitmap("Images/GUI/HUD/right.png");
      this.throwButtonImage = new Bitmap("Images/GUI/HUD/throw.png");
      // The current shoot pair starts as the plain shoot pair; onInit later chooses by hero form
      // or item.
      currentShootImage = shootImage = new Bitmap("Images/GUI/HUD/dpad/shoot.png");
      currentShootPressedImage = shootPressedImage = new Bitmap("Images/GUI/HUD/dpad/shootPressed.png");
      boomerangImage = new Bitmap("Images/GUI/HUD/dpad/boomerang.png");
      boomerangPressedImage = new Bitmap("Images/GUI/HUD/dpad/boomerangPressed.png");
      this.jumpImage = new Bitmap("Images/GUI/HUD/dpad/jump.png");
      this.jumpPressedImage = new Bitmap("Images/GUI/HUD/dpad/jumpPressed.png");
      this.smashImage = new Bitmap("Images/GUI/HUD/dpad/smash.png");
      this.smashPressedImage = new Bitmap("Images/GUI/HUD/dpad/smashPressed.png");
      this.smashWaterImage = new Bitmap("Images/GUI/HUD/dpad/smashWater.png");
      this.smashWaterPressedImage = new Bitmap("Images/GUI/HUD/dpad/smashWater_Pressed.png");
      this.throwImage = new Bitmap("Images/GUI/HUD/dpad/throw.png");
      this.throwPressedImage = new Bitmap("Images/GUI/HUD/dpad/throwPressed.png");
      this.cannonImage = new Bitmap("Images/GUI/HUD/dpad/cannon.png");
      this.cannonPressedImage = new Bitmap("Images/GUI/HUD/dpad/cannonPressed.png");
      this.switchImage = new Bitmap("Images/GUI/HUD/dpad/switch.png");
      this.switchPressedImage = new Bitmap("Images/GUI/HUD/dpad/switchPressed.png");
      doorImage = new Bitmap("Images/GUI/HUD/dpad/door.png");
      doorPressedImage = new Bitmap("Images/GUI/HUD/dpad/doorPressed.png");
      bearAttackImage = new Bitmap("Images/GUI/HUD/dpad/bearAttack.png");
      bearAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/bearAttack_Pressed.png");
      frogAttackImage = new Bitmap("Images/GUI/HUD/dpad/frogAttack.png");
      frogAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/frogAttack_Pressed.png");
      dolphinAttackImage = new Bitmap("Images/GUI/HUD/dpad/dolphinAttack.png");
      dolphinAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/dolphinAttack_Pressed.png");
      ostrichAttackImage = new Bitmap("Images/GUI/HUD/dpad/ostrichAttack.png");
      ostrichAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/ostrichAttack_Pressed.png");
      bolasImage = new Bitmap("Images/GUI/HUD/dpad/bolas.png");
      bolasPressedImage = new Bitmap("Images/GUI/HUD/dpad/bolasPressed.png");
      axeImage = new Bitmap("Images/GUI/HUD/dpad/axe.png");
      axePressedImage = new Bitmap("Images/GUI/HUD/dpad/axePressed.png");
      Bitmap.restoreKind();
   }

   /**
    * In play a touch-down only tests the pad; attack and jump are claimed in onTouchDrag.
    */
   public final void onTouchDown(int pointerId, int x, int y) {
      this.onLeftRightTouch(pointerId, x, y);
   }

   public final void onTouchDrag(int pointerId, int x, int y) {
      // onLeftRightTouch goes first so a pointer it assigns to left or right already counts as
      // special and is kept out of attack and jump below.
      this.onLeftRightTouch(pointerId, x, y);
      // x is split at half of screenWidth: the right half claims the attack pointer unless
      // musicState is 3, and the left half claims the jump pointer with key 12. A touch exactly on
      // the split matches neither test. Pointers already holding a direction, throw or cannon are
      // skipped.
      if (musicState != 3 && (float)x > (float)(GameManager.screenWidth / 2) && (float)y > (float)GameManager.screenHeight * 0.15F && this.isNotSpecialPointer(pointerId) && this.isActivePointer(pointerId)) {
         // Once attackPointer holds this id, isActivePointer rejects it, so for a given pointer
         // the claim and the tick happen only on its first qualifying call.
         this.attackPointer = pointerId;
         this.slowTimer.tick();
      }

      if ((float)x < (float)GameManager.screenWidth / 2.0F && (float)y > (float)GameManager.screenHeight * 0.15F && this.isNotSpecialPointer(pointerId) && this.isActivePointer(pointerId)) {
         // jumpPointer is not among the slots isActivePointer rejects, so every qualifying call
         // for the same pointer sends key down 12 again.
         this.jumpPointer = pointerId;
         if (this.listener != null) {
            this.listener.onKeyDownEvent(12);
         }
      }

   }

   /**
    * Frees at most one slot, the first whose id matches in the order smash, attack, jump, left,
    * right: smash fires fastTimer, attack fires slowTimer, jump sends key up 12, left key up 2 and
    * right key up 1.
    */
   public final void onTouchUp(int pointerId, int x, int y) {
      if (pointerId == this.smashPointer) {
         this.resetCannon();
      } else if (pointerId == this.attackPointer) {
         this.resetSmash();
      } else if (pointerId == this.jumpPointer) {
         this.resetThrow();
      } else if (pointerId == this.leftPointer) {
         this.resetLeftPointer();
      } else if (pointerId == this.rightPointer) {
         this.resetRightPointer();
      }

   }

   /**
    * False when the pointer already holds smash, attack or door, so those pointers are not
    * reassigned to another control.
    */
   public final boolean isActivePointer(int pointerId) {
      return pointerId != this.smashPointer && pointerId != this.attackPointer && pointerId != this.doorPointer;
   }

   public final boolean isNotSpecialPointer(int pointerId) {
      return !this.isSpecialPointer(pointerId);
   }

   public final void resetShootState() {
      this.shootActive = false;
      this.shootTouchId = -546;
   }

   /**
    * Frees left, right, throw and cannon and sends key up for codes 4, 3, 1 and 2 whether or not
    * they were pressed; attack, smash, door and jump are freed by their own reset methods.
    */
   public final void resetPointers() {
      this.leftPointer = -499;
      this.rightPointer = -599;
      this.throwPointer = -699;
      this.cannonPointer = -799;

      // A listener that throws is caught and its trace printed, so onPause still runs the resets
      // that follow this call.
      try {
         if (this.listener != null) {
            this.listener.onKeyUpEvent(4);
            this.listener.onKeyUpEvent(3);
            this.listener.onKeyUpEvent(1);
            this.listener.onKeyUpEvent(2);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public final void resetThrowState() {
      this.throwActive = false;
      this.throwTouchId = -675;
   }

   public final void resetLeftState() {
      this.leftActive = false;
      this.leftTouchId = -675;
   }

   public final void resetRightState() {
      this.rightActive = false;
      this.rightTouchId = -675;
   }

   /**
    * Frees attackPointer and fires slowTimer once; onTouchUp and onPause call it.
    */
   public final void resetSmash() {
      this.attackPointer = -199;
      this.slowTimer.fireOnce();
   }

   public final void resetJumpState() {
      this.jumpActive = false;
      this.jumpTouchId = -984;
   }

   /**
    * Sends key up 2 even when left was not held; onLeftRightTouch relies on this to drop left
    * before pressing right.
    */
   public final void resetLeftPointer() {
      this.leftPointer = -499;
      if (this.listener != null) {
         this.listener.onKeyUpEvent(2);
      }

   }

   /**
    * Key up 1 likewise goes out whether or not right was held.
    */
   public final void resetRightPointer() {
      this.rightPointer = -599;
      if (this.listener != null) {
         this.listener.onKeyUpEvent(1);
      }

   }

   /**
    * Frees smashPointer and fires fastTimer once; onTouchUp calls it when the smash pointer's id
    * arrives.
    */
   public final void resetCannon() {
      this.smashPointer = -299;
      this.fastTimer.fireOnce();
   }

   /**
    * Frees doorPointer and fires idleTimer once; onPause calls it.
    */
   public final void resetDoor() {
      this.doorPointer = -399;
      this.idleTimer.fireOnce();
   }

   public final void resetSmashState() {
      this.smashActive = false;
      this.smashTouchId = -435;
   }

   /**
    * Frees jumpPointer and sends key up 12, the release matching the key down from onTouchDrag.
    */
   public final void resetThrow() {
      this.jumpPointer = -199;
      if (this.listener != null) {
         this.listener.onKeyUpEvent(12);
      }

   }

   public void setUpSize() {
      this.type = 2;
   }

   @Override
   public void onInit() {
      // Chooses the shoot pair at init; a later change of form or item shows only after one of the
      // select methods runs again.
      selectShootImagesByState();
   }

   @Override
   public void onPause() {
      // Clears every editor drag and every in-play slot, sending the key-ups and timer fires those
      // resets carry, so nothing stays held while paused; listener must be set, since onFinish is
      // called on it without the null check the resets use.
      this.resetShootState();
      this.resetJumpState();
      this.resetThrowState();
      this.resetPointers();
      this.resetSmash();
      this.resetCannon();
      this.resetDoor();
      this.resetLeftState();
      this.resetRightState();
      this.listener.onFinish();
   }

   @Override
   public void onKeyUp(int keyCode) {
   }

   @Override
   public void onKeyDown(int keyCode) {
   }

   @Override
   public void onExit() {
      // Puts the in-play slots back on their free values directly, with no key-up events or timer
      // fires; jumpPointer and the editor drag states are left as they are.
      this.attackPointer = -199;
      this.smashPointer = -299;
      this.doorPointer = -399;
      this.leftPointer = -499;
      this.rightPointer = -599;
      this.throwPointer = -699;
      this.cannonPointer = -799;
   }

   /**
    * Left and right sit one image width times 1.7 on either side of 20% of screenWidth, both at
    * 85% of screenHeight. jumpSnapshot takes a copy of jumpPosition's coordinates, not a reference.
    */
   public final void updatePositions() {
      this.leftPosition.setXY((float)GameManager.screenWidth * 0.2F - (float)this.leftImage.getWidth() * 1.7F, (float)GameManager.screenHeight * 0.85F);
      this.rightPosition.setXY((float)GameManager.screenWidth * 0.2F + (float)this.rightDpadImage.getWidth() * 1.7F, (float)GameManager.screenHeight * 0.85F);
      this.jumpPosition.setXY((float)GameManager.screenWidth * 3.55F * 0.75F, (float)GameManager.screenHeight * 0.5F);
      this.throwPosition.setXY((float)GameManager.screenWidth * 3.55F * 0.25F, (float)GameManager.screenHeight * 0.5F);
      this.jumpSnapshot.set(this.jumpPosition);
      // Example on a 1280 x 720 screen: shoot sits at (409.6, 511.2) and smash at (793.6, 612).
      this.position.setXY((float)GameManager.screenWidth * 0.32F, (float)GameManager.screenHeight * 0.71F);
      this.smashPosition.setXY((float)GameManager.screenWidth * 0.62F, (float)GameManager.screenHeight * 0.85F);
   }

   public final void createShootBounds() {
      // The area runs from the shoot button's scaled right half-width to the screen edge. Example:
      // position.x 300 and an image 100 wide give 300 + 50 * 1.7 = 385, and with screenWidth 1280
      // the width is 895.
      float left = this.position.x + (float)(currentShootImage.getWidth() / 2) * this.boundsScaleX;
      // With the default boundsScaleY of 2.0 the top lies a full image height above the shoot
      // centre: position.y 500 and an image 80 high give 500 - 40 * 2 = 420, and with screenHeight
      // 720 the height is 300.
      float top = this.position.y - (float)(currentShootImage.getHeight() / 2) * this.boundsScaleY;
      float width = (float)GameManager.screenWidth - left;
      float height = (float)GameManager.screenHeight - top;
      new ScaledRect(left, top, width, height);
   }

   @Override
   public void dispose() {
      // A call made while this one is still running returns at once; the flag is cleared at the
      // end, so a later call passes again, and since every image field is null-checked it only
      // repeats the nulling and super.dispose.
      if (!this.disposing) {
         this.disposing = true;
         if (this.leftImage != null) {
            this.leftImage.dispose();
         }

         this.leftImage = null;
         if (this.leftPressedImage != null) {
            this.leftPressedImage.dispose();
         }

         this.leftPressedImage = null;
         if (this.rightDpadImage != null) {
            this.rightDpadImage.dispose();
         }

         this.rightDpadImage = null;
         if (this.rightPressedImage != null) {
            this.rightPressedImage.dispose();
         }

         this.rightPressedImage = null;
         if (this.jumpHudImage != null) {
            this.jumpHudImage.dispose();
         }

         this.jumpHudImage = null;
         if (this.leftHudImage != null) {
            this.leftHudImage.dispose();
         }

         this.leftHudImage = null;
         if (this.rightImage != null) {
            this.rightImage.dispose();
         }

         this.rightImage = null;
         if (this.smashButtonImage != null) {
            this.smashButtonImage.dispose();
         }

         this.smashButtonImage = null;
         if (this.throwButtonImage != null) {
            this.throwButtonImage.dispose();
         }

         this.throwButtonImage = null;
         // After this, onHide, updatePositions and moveDraggedButton would dereference null
         // positions, so none of them may run on a disposed instance. The shared static images are
         // not freed here; disposeSharedImages does that.
         this.jumpPosition = null;
         this.jumpSnapshot = null;
         this.position = null;
         this.smashPosition = null;
         if (this.backgroundImage != null) {
            this.backgroundImage.dispose();
         }

         this.backgroundImage = null;
         if (this.jumpImage != null) {
            this.jumpImage.dispose();
         }

         this.jumpImage = null;
         if (this.jumpPressedImage != null) {
            this.jumpPressedImage.dispose();
         }

         this.jumpPressedImage = null;
         if (this.switchImage != null) {
            this.switchImage.dispose();
         }

         this.switchImage = null;
         if (this.switchPressedImage != null) {
            this.switchPressedImage.dispose();
         }

         this.switchPressedImage = null;
         if (this.throwImage != null) {
            this.throwImage.dispose();
         }

         this.throwImage = null;
         if (this.throwPressedImage != null) {
            this.throwPressedImage.dispose();
         }

         this.throwPressedImage = null;
         if (this.cannonImage != null) {
            this.cannonImage.dispose();
         }

         this.cannonImage = null;
         if (this.cannonPressedImage != null) {
            this.cannonPressedImage.dispose();
         }

         this.cannonPressedImage = null;
         if (this.smashImage != null) {
            this.smashImage.dispose();
         }

         this.smashImage = null;
         if (this.smashPressedImage != null) {
            this.smashPressedImage.dispose();
         }

         this.smashPressedImage = null;
         if (this.smashWaterImage != null) {
            this.smashWaterImage.dispose();
         }

         this.smashWaterImage = null;
         if (this.smashWaterPressedImage != null) {
            this.smashWaterPressedImage.dispose();
         }

         this.smashWaterPressedImage = null;
         if (this.activeTouches != null) {
            this.activeTouches.clear();
         }

         this.activeTouches = null;
         // super.dispose runs after this class's own fields are released, still inside the guard.
         super.dispose();
         this.disposing = false;
      }
   }

   /**
    * The button dragged by this pointer is moved so its centre sits at the touch, then overlapping
    * buttons are pushed aside. Only the first match moves, checked as shoot, jump, smash, left,
    * right; onPointerDown calls this while overlayState is 2.
    */
   public final void moveDraggedButton(int pointerId, int x, int y) {
      if (this.shootActive && this.shootTouchId == pointerId) {
         Vec3 dragged = this.position;
         dragged.x = (float)x;
         dragged.y = (float)y;
         this.pushOthersAway(dragged, shootImage);
      } else if (this.jumpActive && this.jumpTouchId == pointerId) {
         Vec3 dragged = this.jumpPosition;
         dragged.x = (float)x;
         dragged.y = (float)y;
         this.pushOthersAway(dragged, this.jumpImage);
      } else if (this.smashActive && this.smashTouchId == pointerId) {
         Vec3 dragged = this.smashPosition;
         dragged.x = (float)x;
         dragged.y = (float)y;
         this.pushOthersAway(dragged, this.smashImage);
      } else if (this.leftActive && this.leftTouchId == pointerId) {
         Vec3 dragged = this.leftPosition;
         dragged.x = (float)x;
         dragged.y = (float)y;
         this.pushOthersAway(dragged, this.leftImage);
      } else if (this.rightActive && this.rightTouchId == pointerId) {
         Vec3 dragged = this.rightPosition;
         dragged.x = (float)x;
         dragged.y = (float)y;
         this.pushOthersAway(dragged, this.rightDpadImage);
      }

   }

   /**
    * Picks the button under the touch with the unscaled test, in order jump, shoot, smash, left,
    * right, so where two overlap the earlier one wins. A second pointer landing on a button
    * already held replaces the stored id, and the first pointer's moves stop moving it.
    * onPointerUp calls this while overlayState is 2.
    */
   public final void startButtonPress(int pointerId, int x, int y) {
      if (isInsideElement(this.jumpImage, this.jumpPosition, x, y)) {
         this.jumpActive = true;
         this.jumpTouchId = pointerId;
      } else if (isInsideElement(shootImage, this.position, x, y)) {
         this.shootActive = true;
         this.shootTouchId = pointerId;
      } else if (isInsideElement(this.smashImage, this.smashPosition, x, y)) {
         this.smashActive = true;
         this.smashTouchId = pointerId;
      } else if (isInsideElement(this.leftImage, this.leftPosition, x, y)) {
         this.leftActive = true;
         this.leftTouchId = pointerId;
      } else if (isInsideElement(this.rightDpadImage, this.rightPosition, x, y)) {
         this.rightActive = true;
         this.rightTouchId = pointerId;
      }

   }

   /**
    * Ends the first drag owned by this pointer, in order shoot, jump, throw, left, right, smash;
    * the button stays where it was dragged. onPointerMove calls this while overlayState is 2.
    */
   public final void releaseButtonPress(int pointerId, int x, int y) {
      if (this.shootActive && this.shootTouchId == pointerId) {
         this.resetShootState();
      } else if (this.jumpActive && this.jumpTouchId == pointerId) {
         this.resetJumpState();
      } else if (this.throwActive && this.throwTouchId == pointerId) {
         this.resetThrowState();
      } else if (this.leftActive && this.leftTouchId == pointerId) {
         this.resetLeftState();
      } else if (this.rightActive && this.rightTouchId == pointerId) {
         this.resetRightState();
      } else if (this.smashActive && this.smashTouchId == pointerId) {
         this.resetSmashState();
      }

   }

   @Override
   public void onHide() {
      // Writes each position as a float string under the keys loadButtonPositions reads, so a new
      // instance picks up the dragged layout.
      StorageManager.writeValue("jumpPositionX", "" + this.jumpPosition.x);
      StorageManager.writeValue("jumpPositionY", "" + this.jumpPosition.y);
      StorageManager.writeValue("shootPositionX", "" + this.position.x);
      StorageManager.writeValue("shootPositionY", "" + this.position.y);
      StorageManager.writeValue("smashPositionX", "" + this.smashPosition.x);
      StorageManager.writeValue("smashPositionY", "" + this.smashPosition.y);
      StorageManager.writeValue("leftPositionX", "" + this.leftPosition.x);
      StorageManager.writeValue("leftPositionY", "" + this.leftPosition.y);
      StorageManager.writeValue("rightPositionX", "" + this.rightPosition.x);
      StorageManager.writeValue("rightPositionY", "" + this.rightPosition.y);
   }

   @Override
   public void onEnter() {
      // Puts every button back at its computed place for the current screen size, so positions
      // loaded from storage or dragged in the editor are replaced each time this runs.
      this.updatePositions();
   }

   /**
    * Draws the buttons of activeTouches at their positions, the way DpadHud draws its own: the
    * pressed image at scale 1.2 while a pointer holds the button in play (its slot holds a real
    * pointer id, the idle ones are negative) or while it is dragged in the controls editor, else
    * the plain image at alpha 204.
    */
   @Override
   public void onDraw(e.b.a.u.r.e_2 batch) {
      drawButton(batch, this.leftImage, this.leftPressedImage, this.leftPosition, this.leftPointer >= 0 || this.leftActive);
      drawButton(batch, this.rightDpadImage, this.rightPressedImage, this.rightPosition, this.rightPointer >= 0 || this.rightActive);
      drawButton(batch, this.jumpImage, this.jumpPressedImage, this.jumpPosition, this.jumpPointer >= 0 || this.jumpActive);
      drawButton(batch, currentShootImage, currentShootPressedImage, this.position, this.attackPointer >= 0 || this.shootActive);
      drawButton(batch, this.smashImage, this.smashPressedImage, this.smashPosition, this.smashPointer >= 0 || this.smashActive);
   }

   /**
    * The pressed image is drawn with its centre as origin and scaled 1.2 about it, so it grows
    * evenly around the button; the plain one is drawn unscaled at alpha 204. Both offsets use
    * integer-halved sizes, so an image 101 wide ends up centred half a pixel right of at.x.
    */
   public static void drawButton(e.b.a.u.r.e_2 batch, Bitmap image, Bitmap pressedImage, Vec3 at, boolean pressed) {
      if (pressed) {
         Bitmap.drawBitmapRotated(batch, pressedImage, at.x - (float)(pressedImage.getWidth() / 2), at.y - (float)(pressedImage.getHeight() / 2), (float)(pressedImage.getWidth() / 2), (float)(pressedImage.getHeight() / 2), 0.0F, 1.2F, 1.2F);
      } else {
         Bitmap.drawBitmapRotatedAlpha(batch, image, at.x - (float)(image.getWidth() / 2), at.y - (float)(image.getHeight() / 2), 204);
      }
   }

   @Override
   public void onPointerDown(int pointerId, int x, int y) {
      // Outside overlayState 2 the touch goes to the pad handling, which applies its own top-15%
      // filter; in overlayState 2 it moves whichever button this pointer drags.
      if (overlayState != 2) {
         this.onTouchDown(pointerId, x, y);
      } else {
         this.moveDraggedButton(pointerId, x, y);
      }

   }

   /**
    * Touches within the top 15% of screenHeight are ignored here, as in onPointerMove.
    */
   @Override
   public void onPointerUp(int pointerId, int x, int y) {
      if ((float)y >= (float)GameManager.screenHeight * 0.15F) {
         if (overlayState != 2) {
            // In play a lifted pointer runs onTouchDrag, which can claim attack or jump; in
            // overlayState 2 it starts a drag through startButtonPress.
            this.onTouchDrag(pointerId, x, y);
         } else {
            this.startButtonPress(pointerId, x, y);
         }

      }
   }

   @Override
   public void onPointerMove(int pointerId, int x, int y) {
      if ((float)y >= (float)GameManager.screenHeight * 0.15F) {
         if (overlayState != 2) {
            // In play a moving pointer runs onTouchUp, which frees the slot this pointer holds; in
            // overlayState 2 it ends that pointer's drag through releaseButtonPress.
            this.onTouchUp(pointerId, x, y);
         } else {
            this.releaseButtonPress(pointerId, x, y);
         }

      }
   }
}
