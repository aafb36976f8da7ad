package game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import app.debug.Debug;
import com.game.engine.FileUtils;
import app.decoration.polygon.SkeletonLoader;
import app.core.Bitmap;
import com.game.play.bonus.BonusAssets;
import com.game.play.skins.SkinInfo;

/**
 * Static holder for game skeletons, bitmaps and their scale factors. The loaders here read the
 * scale fields when they build an object, so each scale must be set before its load call. A
 * skeleton built with a later-changed scale keeps the scale it was built with.
 */
public class GameAssets {
   public static SkeletonLoader skeleton1;
   public static SkeletonLoader skeleton14;
   public static SkeletonLoader skeleton31;
   public static Bitmap image2;
   public static Bitmap image26;
   public static Bitmap image37;
   public static Bitmap image50;
   public static float scale54;
   public static SkeletonLoader skeleton2;
   public static SkeletonLoader skeleton15;
   public static SkeletonLoader skeleton32;
   public static Bitmap image3;
   public static Bitmap image27;
   public static Bitmap image38;
   public static Bitmap image51;
   public static float scale55;
   public static SkeletonLoader skeleton3;
   public static SkeletonLoader skeleton16;
   public static SkeletonLoader skeleton33;
   public static Bitmap image4;
   public static Bitmap image28;
   public static Bitmap image39;
   public static Bitmap image52;
   public static float scale56;
   public static SkeletonLoader skeleton4;
   public static SkeletonLoader skeleton17;
   public static SkeletonLoader skeleton34;
   public static Bitmap image5;
   public static Bitmap image29;
   public static Bitmap image40;
   public static Bitmap image53;
   public static float scale57;
   public static SkeletonLoader skeleton5;
   public static SkeletonLoader skeleton18;
   public static SkeletonLoader skeleton35;
   public static Bitmap image6;
   public static Bitmap image30;
   public static Bitmap image41;
   public static Bitmap image54;
   public static float scale58;
   public static SkeletonLoader skeleton6;
   public static SkeletonLoader skeleton19;
   public static SkeletonLoader skeleton36;
   public static Bitmap image7;
   public static Bitmap image31;
   public static Bitmap image42;
   public static Bitmap image55;
   public static float scale59;
   public static SkeletonLoader skeleton7;
   public static SkeletonLoader skeleton20;
   public static SkeletonLoader skeleton37;
   public static Bitmap image8;
   public static Bitmap image32;
   public static Bitmap image43;
   public static Bitmap image56;
   public static float dragonFlyScale;
   public static SkeletonLoader skeleton8;
   public static SkeletonLoader skeleton21;
   public static SkeletonLoader skeleton38;
   public static Bitmap image9;
   public static Bitmap image33;
   public static Bitmap image44;
   public static Bitmap image57;
   public static float scale60;
   public static SkeletonLoader skeleton9;
   public static SkeletonLoader skeleton22;
   public static SkeletonLoader skeleton39;
   public static Bitmap image10;
   public static Bitmap image34;
   public static Bitmap image45;
   public static Bitmap image58;
   public static float scale13;
   public static float scale61;
   public static SkeletonLoader skeleton10;
   public static SkeletonLoader skeleton23;
   public static SkeletonLoader skeleton40;
   public static Bitmap image11;
   public static Bitmap image35;
   public static Bitmap image46;
   public static Bitmap image59;
   public static float scale14;
   public static float scale62;
   public static SkeletonLoader skeleton11;
   public static SkeletonLoader skeleton24;
   public static SkeletonLoader skeleton41;
   public static Bitmap image12;
   public static Bitmap image36;
   public static Bitmap image47;
   public static float scale8;
   public static float scale15;
   public static float scale63;
   public static SkeletonLoader skeleton12;
   public static SkeletonLoader skeleton25;
   public static SkeletonLoader skeleton42;
   public static Bitmap image13;
   public static SkeletonLoader skeleton45;
   public static Bitmap image48;
   public static float scale9;
   public static float powerUpScale;
   public static float scale64;
   public static SkeletonLoader skeleton13;
   public static SkeletonLoader skeleton26;
   public static SkeletonLoader skeleton43;
   public static Bitmap image14;
   public static SkeletonLoader skeleton46;
   public static Bitmap image49;
   public static float scale10;
   public static float playerScale;
   public static SkeletonLoader gameOverMainSkeleton;
   public static SkeletonLoader gameOverSaveMeSkeleton;
   public static float gameOverMainScale;
   public static float gameOverSaveMeScale;
   public static SkeletonLoader skeleton27;
   public static SkeletonLoader skeleton44;
   public static SkeletonLoader playerSkeleton;
   public static float crabScale;
   public static SkeletonLoader skeleton28;
   public static SkeletonLoader skeleton29;
   public static SkeletonLoader skeleton30;
   public static Bitmap image1;
   public static SkeletonLoader crabSkeleton;

   /**
    * Loads once. The guard only tests for null, so after clearAll nulls the field the next call
    * builds it again, using whatever crabScale holds at that moment.
    */
   public static void loadCrabSkeleton() {
      if (crabSkeleton == null) {
         crabSkeleton = new SkeletonLoader("Images/GameObjects/enemies/waterEnemies/crab/", crabScale);
      }

   }

   /**
    * Builds both game-over skeletons together. The save-me variant is picked from
    * GameSettings.unlimitedLives at load time.
    */
   public static void loadGameOverSkeletons() {
      // Only the main skeleton is tested. A later change to unlimitedLives has no effect until
      // gameOverMainSkeleton is nulled again, as clearAll does.
      if (gameOverMainSkeleton == null) {
         // the save-me skeleton has its own variant when lives are unlimited
         if (GameSettings.unlimitedLives) {
            gameOverSaveMeSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_SaveMe\\withUnlimitedLives\\", gameOverSaveMeScale);
         } else {
            gameOverSaveMeSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_SaveMe\\", gameOverSaveMeScale);
         }
         gameOverMainSkeleton = new SkeletonLoader("Images\\GUI\\GameOverScreen\\Skeleton_Main\\", gameOverMainScale);
      }

   }

   /**
    * Builds the player skeleton from the folder of the current skin. It loads once, so a skin
    * change takes effect only after playerSkeleton is nulled.
    */
   public static void loadPlayerSkeleton() {
      if (playerSkeleton == null) {
         Debug.log("Loading loadPlayerSkeleton");
         // The atlas sits in the skin folder itself, while the .skel file sits in its "skel/"
         // subfolder. Both paths must use the same skin name.
         TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Player/Skin/" + SkinInfo.getSkinName() + "/skeleton.atlas");
         SkeletonBinary binary = new SkeletonBinary(atlas);
         // The scale must be set on the binary before readSkeletonData, because the data is read
         // at the scale the binary holds then.
         binary.setScale(playerScale);
         String skeletonPath = "Images/GameObjects/Player/Skin/" + SkinInfo.getSkinName() + "/skel/";
         SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.a(skeletonPath + "skeleton.skel"));
         skeletonData.s();
         playerSkeleton = new SkeletonLoader(atlas, skeletonData);
      }

   }

   /**
    * Drops references and resets scales to 0; it calls no dispose on anything. Every lazy loader
    * above rebuilds on its next call, and the scale fields must be set again first. Otherwise
    * those loaders pass 0 as the scale.
    */
   public static void clearAll() {
      asset1 = null;
      asset2 = null;
      playerSkeleton = null;
      asset3 = null;
      polarBearSkeleton = null;
      asset4 = null;
      asset5 = null;
      asset6 = null;
      asset7 = null;
      asset8 = null;
      asset9 = null;
      asset10 = null;
      asset11 = null;
      asset12 = null;
      asset13 = null;
      asset14 = null;
      asset15 = null;
      asset16 = null;
      asset17 = null;
      asset18 = null;
      asset19 = null;
      asset20 = null;
      crabSkeleton = null;
      asset21 = null;
      asset22 = null;
      asset23 = null;
      asset24 = null;
      skeleton1 = null;
      skeleton2 = null;
      skeleton3 = null;
      skeleton4 = null;
      skeleton5 = null;
      skeleton6 = null;
      skeleton7 = null;
      skeleton8 = null;
      skeleton9 = null;
      skeleton10 = null;
      skeleton11 = null;
      skeleton12 = null;
      skeleton13 = null;
      asset25 = null;
      asset26 = null;
      asset27 = null;
      asset28 = null;
      asset29 = null;
      asset30 = null;
      asset31 = null;
      asset32 = null;
      asset33 = null;
      asset34 = null;
      asset35 = null;
      asset36 = null;
      dragonFlySkeleton = null;
      iceDragonFlySkeleton = null;
      asset37 = null;
      asset38 = null;
      asset39 = null;
      asset40 = null;
      asset41 = null;
      asset42 = null;
      asset43 = null;
      asset44 = null;
      asset45 = null;
      asset46 = null;
      asset47 = null;
      asset48 = null;
      asset49 = null;
      asset50 = null;
      asset51 = null;
      asset52 = null;
      asset53 = null;
      asset54 = null;
      asset55 = null;
      asset56 = null;
      asset57 = null;
      asset58 = null;
      asset59 = null;
      asset60 = null;
      asset61 = null;
      skeleton14 = null;
      skeleton15 = null;
      skeleton16 = null;
      skeleton17 = null;
      skeleton18 = null;
      skeleton19 = null;
      skeleton20 = null;
      skeleton21 = null;
      skeleton22 = null;
      skeleton23 = null;
      skeleton24 = null;
      skeleton25 = null;
      skeleton26 = null;
      asset62 = null;
      asset63 = null;
      powerUpSkeleton = null;
      congratsImage = null;
      asset64 = null;
      asset65 = null;
      asset66 = null;
      asset67 = null;
      asset68 = null;
      asset69 = null;
      asset70 = null;
      asset71 = null;
      asset72 = null;
      skeleton27 = null;
      asset73 = null;
      asset74 = null;
      asset75 = null;
      asset76 = null;
      asset77 = null;
      asset78 = null;
      skeleton28 = null;
      asset79 = null;
      asset80 = null;
      asset81 = null;
      asset82 = null;
      asset83 = null;
      skeleton29 = null;
      asset84 = null;
      skeleton30 = null;
      asset85 = null;
      asset86 = null;
      image1 = null;
      asset87 = null;
      asset88 = null;
      asset89 = null;
      asset90 = null;
      asset91 = null;
      asset92 = null;
      asset93 = null;
      skeleton31 = null;
      skeleton32 = null;
      skeleton33 = null;
      skeleton34 = null;
      skeleton35 = null;
      skeleton36 = null;
      skeleton37 = null;
      skeleton38 = null;
      skeleton39 = null;
      skeleton40 = null;
      skeleton41 = null;
      skeleton42 = null;
      skeleton43 = null;
      asset94 = null;
      asset95 = null;
      asset96 = null;
      asset97 = null;
      asset98 = null;
      asset99 = null;
      asset100 = null;
      asset101 = null;
      asset102 = null;
      asset103 = null;
      asset104 = null;
      asset105 = null;
      skeleton44 = null;
      asset106 = null;
      asset107 = null;
      asset108 = null;
      asset109 = null;
      asset110 = null;
      asset111 = null;
      asset112 = null;
      asset113 = null;
      asset114 = null;
      asset115 = null;
      asset116 = null;
      asset117 = null;
      asset118 = null;
      asset119 = null;
      asset120 = null;
      asset121 = null;
      asset122 = null;
      asset123 = null;
      asset124 = null;
      asset125 = null;
      asset126 = null;
      asset127 = null;
      asset128 = null;
      image2 = null;
      image3 = null;
      image4 = null;
      image5 = null;
      image6 = null;
      image7 = null;
      image8 = null;
      image9 = null;
      image10 = null;
      image11 = null;
      image12 = null;
      image13 = null;
      image14 = null;
      asset129 = null;
      asset130 = null;
      asset131 = null;
      asset132 = null;
      asset133 = null;
      asset134 = null;
      asset135 = null;
      asset136 = null;
      asset137 = null;
      asset138 = null;
      asset139 = null;
      asset140 = null;
      asset141 = null;
      asset142 = null;
      asset143 = null;
      asset144 = null;
      asset145 = null;
      asset146 = null;
      asset147 = null;
      asset148 = null;
      asset149 = null;
      asset150 = null;
      asset151 = null;
      asset152 = null;
      asset153 = null;
      asset154 = null;
      image15 = null;
      image16 = null;
      image17 = null;
      image18 = null;
      image19 = null;
      image20 = null;
      image21 = null;
      image22 = null;
      image23 = null;
      image24 = null;
      image25 = null;
      image26 = null;
      image27 = null;
      image28 = null;
      image29 = null;
      image30 = null;
      image31 = null;
      image32 = null;
      image33 = null;
      image34 = null;
      image35 = null;
      image36 = null;
      skeleton45 = null;
      asset155 = null;
      skeleton46 = null;
      asset156 = null;
      scale1 = 0.0F;
      asset157 = null;
      asset158 = null;
      asset159 = null;
      scale2 = 0.0F;
      asset160 = null;
      gameOverMainSkeleton = null;
      gameOverSaveMeSkeleton = null;
      gameOverMainScale = 0.0F;
      gameOverSaveMeScale = 0.0F;
      asset161 = null;
      asset162 = null;
      asset163 = null;
      scale3 = 0.0F;
      asset164 = null;
      asset165 = null;
      scale4 = 0.0F;
      asset166 = null;
      asset167 = null;
      asset168 = null;
      asset169 = null;
      asset170 = null;
      asset171 = null;
      asset172 = null;
      asset173 = null;
      asset174 = null;
      asset175 = null;
      asset176 = null;
      asset177 = null;
      asset178 = null;
      asset179 = null;
      asset180 = null;
      asset181 = null;
      asset182 = null;
      asset183 = null;
      asset184 = null;
      asset185 = null;
      image37 = null;
      image38 = null;
      image39 = null;
      image40 = null;
      image41 = null;
      image42 = null;
      image43 = null;
      image44 = null;
      image45 = null;
      image46 = null;
      image47 = null;
      image48 = null;
      image49 = null;
      asset186 = null;
      scale5 = 0.0F;
      scale6 = 0.0F;
      scale7 = 0.0F;
      asset187 = null;
      asset188 = null;
      asset189 = null;
      asset190 = null;
      asset191 = null;
      asset192 = null;
      asset193 = null;
      asset194 = null;
      asset195 = null;
      asset196 = null;
      asset197 = null;
      asset198 = null;
      asset199 = null;
      asset200 = null;
      asset201 = null;
      asset202 = null;
      asset203 = null;
      asset204 = null;
      asset205 = null;
      asset206 = null;
      asset207 = null;
      asset208 = null;
      asset209 = null;
      asset210 = null;
      asset211 = null;
      asset212 = null;
      asset213 = null;
      asset214 = null;
      asset215 = null;
      asset216 = null;
      asset217 = null;
      asset218 = null;
      asset219 = null;
      asset220 = null;
      asset221 = null;
      image50 = null;
      image51 = null;
      image52 = null;
      image53 = null;
      image54 = null;
      image55 = null;
      image56 = null;
      image57 = null;
      image58 = null;
      image59 = null;
      scale8 = 0.0F;
      scale9 = 0.0F;
      scale10 = 0.0F;
      scale11 = 0.0F;
      scale12 = 0.0F;
      asset222 = null;
      scale13 = 0.0F;
      scale14 = 0.0F;
      scale15 = 0.0F;
      powerUpScale = 0.0F;
      scale16 = 0.0F;
      playerScale = 0.0F;
      scale17 = 0.0F;
      scale18 = 0.0F;
      scale19 = 0.0F;
      scale20 = 0.0F;
      scale21 = 0.0F;
      scale22 = 0.0F;
      scale23 = 0.0F;
      scale24 = 0.0F;
      scale25 = 0.0F;
      scale26 = 0.0F;
      scale27 = 0.0F;
      scale28 = 0.0F;
      scale29 = 0.0F;
      scale30 = 0.0F;
      scale31 = 0.0F;
      scale32 = 0.0F;
      scale33 = 0.0F;
      scale34 = 0.0F;
      crabScale = 0.0F;
      scale35 = 0.0F;
      scale36 = 0.0F;
      scale37 = 0.0F;
      scale38 = 0.0F;
      scale39 = 0.0F;
      scale40 = 0.0F;
      scale41 = 0.0F;
      scale42 = 0.0F;
      scale43 = 0.0F;
      scale44 = 0.0F;
      scale45 = 0.0F;
      scale46 = 0.0F;
      scale47 = 0.0F;
      scale48 = 0.0F;
      scale49 = 0.0F;
      scale50 = 0.0F;
      scale51 = 0.0F;
      scale52 = 0.0F;
      scale53 = 0.0F;
      scale54 = 0.0F;
      scale55 = 0.0F;
      scale56 = 0.0F;
      scale57 = 0.0F;
      scale58 = 0.0F;
      scale59 = 0.0F;
      dragonFlyScale = 0.0F;
      scale60 = 0.0F;
      scale61 = 0.0F;
      scale62 = 0.0F;
      scale63 = 0.0F;
      scale64 = 0.0F;
      scale65 = 0.0F;
      scale66 = 0.0F;
      scale67 = 0.0F;
      scale68 = 0.0F;
      scale69 = 0.0F;
      scale70 = 0.0F;
      scale71 = 0.0F;
      scale72 = 0.0F;
      scale73 = 0.0F;
      scale74 = 0.0F;
      scale75 = 0.0F;
      scale76 = 0.0F;
      scale77 = 0.0F;
      scale78 = 0.0F;
      scale79 = 0.0F;
      scale80 = 0.0F;
      scale81 = 0.0F;
   }

   /**
    * Loads once, guarded by null like the other lazy loaders.
    */
   public static void loadDragonFlySkeleton() {
      if (dragonFlySkeleton == null) {
         TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/aerialEnemies/dragonFly/" + "skeleton.atlas");
         SkeletonBinary binary = new SkeletonBinary(atlas);
         // The plain and ice dragonflies share dragonFlyScale, so changing it affects both the
         // next time they are built.
         binary.setScale(dragonFlyScale);
         SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.a("Images/GameObjects/enemies/aerialEnemies/dragonFly/" + "skeleton.skel"));
         dragonFlySkeleton = new SkeletonLoader(atlas, skeletonData);
      }

   }

   /**
    * The HUD package is loaded before the image, skeleton, icon and button loaders, and that order
    * is kept. There is no guard, so every call loads the package again.
    */
   public static void loadHud() {
      Bitmap.loadPackage("Images/GUI/HUD/package");
      loadHudImages();
      loadHudSkeletons();
      loadHudIcons();
      loadHudButtons();
   }

   /**
    * Unlike the other skeleton loaders, this has no null guard and rebuilds on every call.
    */
   public static void loadPolarBearSkeleton() {
      Debug.log("Loading loadPolarBearSkeleton");
      String path = "Images/GameObjects/Player/pets/polarBear/" + SkinInfo.selectedPet;
      // this pet uses a separate atlas during the halloween event
      TextureAtlas atlas = Bitmap.loadAtlas((SkinInfo.selectedPet.equals(SkinInfo.Pet.addu) && GameSettings.halloweenEvent ? path + "/halloween" : path)
            + "/skeleton.atlas");
      SkeletonBinary binary = new SkeletonBinary(atlas);
      // The scale here is a fixed 0.35, not a field, so clearAll resetting the scale fields does
      // not change it.
      binary.setScale(0.35F);
      // The atlas is already loaded when this check runs. If the .skel file is unavailable,
      // polarBearSkeleton keeps whatever it held before.
      if (FileUtils.isUnavailable(path + "/skeleton.skel")) {
         return;
      }
      // Reads through FileUtils rather than Gdx.files, the same way the availability check above
      // resolves the path.
      SkeletonData skeletonData = binary.readSkeletonData(FileUtils.getFileHandle(path + "/skeleton.skel"));
      skeletonData.s();
      polarBearSkeleton = new SkeletonLoader(atlas, skeletonData);
   }

   /**
    * Disposes and nulls image15 to image36 only; other bitmap fields are left as they are. Each
    * field is nulled whether or not it was set, so a second call finds nothing to dispose.
    */
   public static void disposeImages() {
      Bitmap image15 = GameAssets.image15;
      if (image15 != null) {
         image15.dispose();
      }
      GameAssets.image15 = null;
      Bitmap image16 = GameAssets.image16;
      if (image16 != null) {
         image16.dispose();
      }
      GameAssets.image16 = null;
      Bitmap image17 = GameAssets.image17;
      if (image17 != null) {
         image17.dispose();
      }
      GameAssets.image17 = null;
      Bitmap image18 = GameAssets.image18;
      if (image18 != null) {
         image18.dispose();
      }
      GameAssets.image18 = null;
      Bitmap image19 = GameAssets.image19;
      if (image19 != null) {
         image19.dispose();
      }
      GameAssets.image19 = null;
      Bitmap image20 = GameAssets.image20;
      if (image20 != null) {
         image20.dispose();
      }
      GameAssets.image20 = null;
      Bitmap image21 = GameAssets.image21;
      if (image21 != null) {
         image21.dispose();
      }
      GameAssets.image21 = null;
      Bitmap image22 = GameAssets.image22;
      if (image22 != null) {
         image22.dispose();
      }
      GameAssets.image22 = null;
      Bitmap image23 = GameAssets.image23;
      if (image23 != null) {
         image23.dispose();
      }
      GameAssets.image23 = null;
      Bitmap image24 = GameAssets.image24;
      if (image24 != null) {
         image24.dispose();
      }
      GameAssets.image24 = null;
      Bitmap image25 = GameAssets.image25;
      if (image25 != null) {
         image25.dispose();
      }
      GameAssets.image25 = null;
      Bitmap image26 = GameAssets.image26;
      if (image26 != null) {
         image26.dispose();
      }
      GameAssets.image26 = null;
      Bitmap image27 = GameAssets.image27;
      if (image27 != null) {
         image27.dispose();
      }
      GameAssets.image27 = null;
      Bitmap image28 = GameAssets.image28;
      if (image28 != null) {
         image28.dispose();
      }
      GameAssets.image28 = null;
      Bitmap image29 = GameAssets.image29;
      if (image29 != null) {
         image29.dispose();
      }
      GameAssets.image29 = null;
      Bitmap image30 = GameAssets.image30;
      if (image30 != null) {
         image30.dispose();
      }
      GameAssets.image30 = null;
      Bitmap image31 = GameAssets.image31;
      if (image31 != null) {
         image31.dispose();
      }
      GameAssets.image31 = null;
      Bitmap image32 = GameAssets.image32;
      if (image32 != null) {
         image32.dispose();
      }
      GameAssets.image32 = null;
      Bitmap image33 = GameAssets.image33;
      if (image33 != null) {
         image33.dispose();
      }
      GameAssets.image33 = null;
      Bitmap image34 = GameAssets.image34;
      if (image34 != null) {
         image34.dispose();
      }
      GameAssets.image34 = null;
      Bitmap image35 = GameAssets.image35;
      if (image35 != null) {
         image35.dispose();
      }
      GameAssets.image35 = null;
      Bitmap image36 = GameAssets.image36;
      if (image36 != null) {
         image36.dispose();
      }
      GameAssets.image36 = null;
   }

   /**
    * Loads once. Uses the same file names as the plain dragonfly, but from the "ice/" subfolder.
    */
   public static void loadIceDragonFlySkeleton() {
      if (iceDragonFlySkeleton == null) {
         TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/aerialEnemies/dragonFly/ice/" + "skeleton.atlas");
         SkeletonBinary binary = new SkeletonBinary(atlas);
         binary.setScale(dragonFlyScale);
         SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.a("Images/GameObjects/enemies/aerialEnemies/dragonFly/ice/" + "skeleton.skel"));
         iceDragonFlySkeleton = new SkeletonLoader(atlas, skeletonData);
      }

   }

   /**
    * Unloads every asset group: the local groups plus the scenery, character, item and bonus
    * holders. Pack mode is set to NONE and the packs are flushed only after every group has been
    * unloaded.
    */
   public static void unloadAll() {
      unloadStageAssets();
      unloadEnemyAssets();
      unloadObstacleAssets();
      unloadPetAssets();
      unloadPowerUpAssets();
      unloadGuiAssets();
      SceneryAssets.unloadScenery();
      CharacterAssets.unloadCharacters();
      ItemAssets.unloadItems();
      BonusAssets.unloadBonus();
      unloadEffectAssets();
      unloadBackgroundAssets();
      Bitmap.setPackMode(Bitmap.PackMode.NONE);
      Bitmap.flushPacks();
   }

   /**
    * Builds the power-up skeleton and the congrats bitmap together. Only the skeleton is tested,
    * so the bitmap is created again only when powerUpSkeleton is null. clearAll nulls both.
    */
   public static void loadPowerUps() {
      if (powerUpSkeleton == null) {
         powerUpSkeleton = new SkeletonLoader("Images/GameObjects/PowerUp/", powerUpScale);
         congratsImage = new Bitmap("Images/GameObjects/PowerUp/congrats.png");
      }

   }
}
