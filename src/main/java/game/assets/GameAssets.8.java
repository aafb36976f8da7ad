package game.assets;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.SpriteFrame;
import app.debug.Debug;
import app.decoration.polygon.SkeletonLoader;
import game.assets.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import java.io.IOException;

/**
 * Holds game assets in static fields. Each loader fills its field on the first call and skips the
 * work while the field is non-null, so repeated calls cost nothing, and a field reset to null is
 * loaded again on the next call. Scale fields are read only at load time. Set a scale before its
 * loader runs, because changing it later does not affect a skeleton already loaded.
 */
public class GameAssets {

    /**
     * Only menuSkeletonMainAnim is checked, so all four menu skeletons are built in one pass and
     * the other three must not be set or cleared apart from it. AdManager.ADS_ON is read only on
     * this first load, and the folder chosen then stays even if the flag changes later.
     */
    public static void loadMenuSkeletons() {
        if (menuSkeletonMainAnim == null) {
            if (AdManager.ADS_ON) {
                menuSkeletonMainAnim = new SkeletonLoader("Images/GUI/Menu/skeletonMainPaid/", menuAnimScale);
            } else {
                menuSkeletonMainAnim = new SkeletonLoader("Images/GUI/Menu/skeletonMain/", menuAnimScale);
            }
            menuSkeletonSettingsAnim = new SkeletonLoader("Images/GUI/Menu/skeletonSettings/", menuAnimScale);
            menuTreasureBoxAnim = new SkeletonLoader("Images/GUI/Menu/treasureBox/", menuAnimScale);
            menuShopAnim = new SkeletonLoader("Images/GUI/Menu/shop/", menuAnimScale);
        }
    }

    //============================================================

    public static Bitmap auxImageV2;

    //============================================================

    public static Bitmap auxImageW2;

    //============================================================

    public static Bitmap auxImageX2;

    //============================================================

    public static Bitmap auxImageY2;

    //============================================================

    public static Bitmap auxImageZ2;

    //============================================================

    public static float peaShooterScale;

    /**
     * peaShooterScale is also used for the lava variant stored in bossSprite.
     */
    public static SkeletonLoader peaShooterAnim;

    public static void loadPeaShooter() {
        if (peaShooterAnim == null) {
            peaShooterAnim = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/peaShooter/", peaShooterScale);
        }
    }

    //============================================================

    public static float monkeyScale;

    public static SkeletonLoader monkeyAnim;

    public static void loadMonkey() {
        if (monkeyAnim == null) {
            // This path uses backslashes and has no trailing separator. The ice and lava variants
            // load subfolders of it and share monkeyScale.
            monkeyAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey", monkeyScale);
        }
    }

    //============================================================

    public static SkeletonLoader monkeyIceAnim;

    public static void loadMonkeyIce() {
        if (monkeyIceAnim == null) {
            monkeyIceAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey\\ice", monkeyScale);
        }
    }

    //============================================================

    public static SkeletonLoader monkeyLavaAnim;

    public static void loadMonkeyLava() {
        if (monkeyLavaAnim == null) {
            monkeyLavaAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\monkey\\lava", monkeyScale);
        }
    }

    //============================================================

    public static float snailScale;

    /**
     * snailScale is shared by the desert, ice and lava snails.
     */
    public static SkeletonLoader desertSnailAnim;

    /**
     * The skeleton is built by hand rather than through the directory constructor. The atlas and
     * the binary skeleton.skel are both read from the desert folder.
     */
    public static void loadDesertSnail() {
        if (desertSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\desert\\";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            // setScale must come before readSkeletonData, because the scale is applied while the
            // data is read. Setting it afterwards would leave the skeleton at its stored size.
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            desertSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader iceSnailAnim;

    /**
     * Same hand-built pattern as the desert snail, using the ice folder for both files.
     */
    public static void loadIceSnail() {
        if (iceSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\ice\\";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            iceSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader lavaSnailAnim;

    /**
     * Same hand-built pattern as the desert snail, using the lava folder for both files.
     */
    public static void loadLavaSnail() {
        if (lavaSnailAnim == null) {
            String file = "Images\\GameObjects\\enemies\\groundEnemies\\snail\\lava\\";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(snailScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            lavaSnailAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static float cannonScale;

    /**
     * cannonScale is shared by every cannon variant below.
     */
    public static SkeletonLoader caveCannonAnim;

    /**
     * Each cannon variant reads its atlas from its own subfolder, but all of them read the one
     * skeleton.skel at the cannon root. Every variant atlas must therefore hold the regions that
     * this shared skeleton names.
     */
    public static void loadCaveCannon() {
        if (caveCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "cave/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            caveCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader iceCannonAnim;

    public static void loadIceCannon() {
        if (iceCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "ice/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            iceCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader jungleCannonAnim;

    public static void loadJungleCannon() {
        if (jungleCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "jungle/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            jungleCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader lavaCannonAnim;

    public static void loadLavaCannon() {
        if (lavaCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "lava/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            lavaCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader lavaBossCannonAnim;

    public static void loadLavaBossCannon() {
        if (lavaBossCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "lava_boss/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            lavaBossCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader waterCannonAnim;

    public static void loadWaterCannon() {
        if (waterCannonAnim == null) {
            String file = "Images/GameObjects/cannon/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "water/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(cannonScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            waterCannonAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static float penguinScale;

    /**
     * penguinScale is read only when the female penguin is first loaded.
     */
    public static SkeletonLoader penguinFemaleAnim;

    /**
     * This uses the same split as the cannons: the female atlas is paired with the skeleton.skel
     * in the penguin root folder.
     */
    public static void loadPenguinFemale() {
        if (penguinFemaleAnim == null) {
            String file = "Images/GameObjects/enemies/groundEnemies/penguin/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "female/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(penguinScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            penguinFemaleAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader mineCartAnim;

    public static float mineCartScale;

    /**
     * Unlike the other loaders there is no null check here. Each call builds a new loader and
     * replaces mineCartAnim, so calling it again after the selected character changes picks up the
     * new folder. The folder name is the string form of the selected character.
     */
    public static void loadMineCart() {
        Debug.v("Loading loadMineCart");
        String path = "Images/GameObjects/Player/pets/mineCart/" + GameState.selectedCharacter;

        // The halloween folder is passed as an extra path only for the addu character while the
        // event flag is on. Every other case loads the plain folder.
        if (GameState.selectedCharacter.equals(GameState.CharacterType.addu) && AdManager.halloweenEventActive) {
            String path2 = path + "/halloween";
            mineCartAnim = new SkeletonLoader(path, mineCartScale, path2);
        } else {
            mineCartAnim = new SkeletonLoader(path, mineCartScale);
        }
    }

    //============================================================

    public static CustomMap<String, Bitmap> stopColliderButtonImages;
    public static CustomMap<String, String> auxStringMapS2;

    /**
     * Only the button map is checked, so the frame cache is built in the same pass and replaced
     * whenever the buttons are loaded.
     */
    public static void loadStopColliderAnims() {
        if (stopColliderButtonImages == null) {
            stopColliderButtonImages = new CustomMap<>();
            stopColliderButtonImages.put("press", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/button/press/press.png"));
            stopColliderButtonImages.put("stand", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/button/stand/stand.png"));
            stopColliderButtonImages.put("pause", new Bitmap("Images/GUI/stopColliderAnim/stopCollider_sprites/pause/pause.png"));

            frameCache = new CustomMap<>();
            // If a sheet fails to load, the exception is printed and the remaining sheets are
            // skipped, leaving frameCache partly filled. The button map is already set by then, so
            // later calls do not retry.
            try {
                frameCache.put("canWalkAfterStop", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/canWalkAfterStop/canWalkAfterStop"));
                frameCache.put("jump", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/jump/jump"));
                frameCache.put("jumpInPlace", SpriteFrame.loadSpriteSheet("Images/GUI/stopColliderAnim/stopCollider_sprites/jumpInPlace/jumpInPlace"));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    //============================================================

    public static CustomMap<String, SpriteFrame[]> frameCache;

    /**
     * This skeleton loads at a fixed 0.65 scale instead of reading a scale field.
     */
    public static void loadLimitedOfferSkeleton() {
        if (extraAnimation15 == null) {
            extraAnimation15 = new SkeletonLoader("Images/GUI/shop/limitedTimeOffers/skeleton", 0.65f);
        }
    }

    //============================================================

    public static SkeletonLoader extraAnimation15;

    //============================================================

    public static SkeletonLoader bossSprite;

    public static SkeletonLoader swingObjectAnim;

    /**
     * Same hand-built pattern as the snails, with the atlas and the .skel both in the SwingObject
     * folder. It is scaled by swingObjectScale, which must be set before the first call.
     */
    public static void loadSwingObject() {
        if (swingObjectAnim == null) {
            TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/Interactables/SwingObject/skeleton" + ".atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(swingObjectScale);
            com.esotericsoftware.spine.SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GameObjects/Interactables/SwingObject/skeleton" + ".skel"));
            swingObjectAnim = new SkeletonLoader(atlas, skeletonData);
        }
    }

    //============================================================

    public static float swingObjectScale;

    public static SkeletonLoader shopStarsAnim;

    /**
     * shopStarsScale is read only on the first loadShopStars call.
     */
    public static float shopStarsScale;

    public static void loadShopStars() {
        if (shopStarsAnim == null) {
            shopStarsAnim = new SkeletonLoader("Images/GUI/shop/stars/", shopStarsScale);
        }
    }

    //============================================================

    public static void loadPeaShooterLava() {
        // This fills bossSprite with the lava pea shooter, pairing the lava atlas with the shared
        // pea shooter skeleton.skel. The check is on bossSprite, so if that field already holds
        // any skeleton, this call loads nothing.
        if (bossSprite == null) {
            TextureAtlas atlas = Bitmap.loadAtlas("Images/GameObjects/enemies/groundEnemies/peaShooter/" + "lava/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(peaShooterScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal("Images/GameObjects/enemies/groundEnemies/peaShooter/" + "skeleton.skel"));
            bossSprite = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static SkeletonLoader playerMarkerAnim;
    public static float markerScale;

    /**
     * Loads the sticker bitmap for the given offer key into that offer's own field. There is no
     * null check, so each call builds a fresh Bitmap. Unknown keys load nothing, and a null key
     * throws NullPointerException from the string switch.
     */
    public static void loadPlayerModel(String selectedCharacter) {
        switch (selectedCharacter) {
            case "padduPack":
                // padduPack2 is used when offerStickerVariant is off, and padduPack1 when it is
                // on.
                if (!AdManager.offerStickerVariant) {
                    padduPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/padduPack2.png");
                    break;
                }
                padduPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/padduPack1.png");
                break;
            case "sumiPack":
                sumiPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/sumiPack.png");
                break;
            case "weekendComboDeal":
                weekendComboDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesFruits.png");
                break;
            case "weekendUtilityDeal":
                weekendUtilityDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealUtilityOnly.png");
                break;
            case "starterPack":
                // sumiStarterPackEnabled takes priority over offerStickerVariant. With both flags
                // off, the India sticker is used.
                if (AdManager.sumiStarterPackEnabled) {
                    starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/sumiStarterPack.png");
                    break;
                }
                if (AdManager.offerStickerVariant) {
                    starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/starterPack.png");
                    break;
                }
                starterPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/starterPackIndia.png");
                break;
            case "weekendFruitDeal1":
                weekendFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesOnly80000.png");
                break;
            case "bigSaverPack":
                bigSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/bigSaverPack.png");
                break;
            case "utilityDeal":
                utilityDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealUtilityOnly.png");
                break;
            case "utilityPack":
                utilityPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/utilityPack.png");
                break;
            case "superSaverPack":
                // Here offerStickerVariant being on selects the India sticker, the opposite sense
                // from the starterPack case.
                if (!AdManager.offerStickerVariant) {
                    superSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/superSaverPack.png");
                    break;
                }
                superSaverPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/superSaverPackIndia.png");
                break;
            case "goldenFruitSupplyPack":
                goldenFruitSupplyPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/goldenApplesPack.png");
                break;
            case "goldenFruitDeal1":
                goldenFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesOnly500.png");
                break;
            case "goldenFruitDeal2":
                goldenFruitDeal2Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesOnly1000.png");
                break;
            case "dailyComboDeal":
                dailyComboDealSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealApplesFruits.png");
                break;
            case "wandererPack":
                wandererPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/wandererPack.png");
                break;
            case "weekendGoldenFruitDeal1":
                weekendGoldenFruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/weekendDealApplesOnly2000.png");
                break;
            case "fruitSupplyPack":
                fruitSupplyPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/supplyPack.png");
                break;
            case "fruitDeal1":
                fruitDeal1Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealFruitsOnly35000.png");
                break;
            case "fruitDeal2":
                fruitDeal2Sticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/todaysDealFruitsOnly50000.png");
                break;
            case "skillsPack":
                skillsPackSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/skillPack.png");
                break;
            case "supplyPackIndia":
                supplyPackIndiaSticker = new Bitmap("Images/GUI/shop/limitedTimeOffers/stickers/supplyPackIndia.png");
                break;
            default:
                break;
        }
    }

    /**
     * markerScale is read only on the first call.
     */
    public static void loadPlayerMarker() {
        if (playerMarkerAnim == null) {
            playerMarkerAnim = new SkeletonLoader("Images/GameObjects/Player/marker", markerScale);
        }
    }

    //============================================================

    public static Bitmap fruitDeal1Sticker;
    public static Bitmap fruitDeal2Sticker;

    //============================================================

    public static Bitmap goldenFruitDeal1Sticker;

    //============================================================

    public static Bitmap goldenFruitDeal2Sticker;

    //============================================================

    public static SkeletonLoader pyramidSwitchAnim;

    /**
     * switchScale is read here, so set it before the first call. The atlas comes from the pyramid
     * subfolder and the .skel from the Switch root.
     */
    public static void loadPyramidSwitch2() {
        if (pyramidSwitchAnim == null) {
            String file = "Images/GameObjects/Switch/";
            TextureAtlas atlas = Bitmap.loadAtlas(file + "pyramid/skeleton.atlas");
            com.esotericsoftware.spine.SkeletonBinary json = new com.esotericsoftware.spine.SkeletonBinary(atlas);
            json.setScale(switchScale);
            com.esotericsoftware.spine.SkeletonData skeletonData2 = json.readSkeletonData(Gdx.files.internal(file + "skeleton.skel"));
            pyramidSwitchAnim = new SkeletonLoader(atlas, skeletonData2);
        }
    }

    //============================================================

    public static float switchScale;

    public static Bitmap lockIcon;

    /**
     * Loads only lockIcon, and only once.
     */
    public static void loadIceSnailFont() {
        if (lockIcon == null) {
            lockIcon = new Bitmap("Images/GUI/Menu/lock.png");
        }
    }

    //============================================================

    public static Bitmap starterPackSticker;
    public static Bitmap superSaverPackSticker;
    public static Bitmap sumiPackSticker;
    public static Bitmap padduPackSticker;

    //============================================================

    public static Bitmap skillsPackSticker;

    //============================================================

    public static Bitmap fruitSupplyPackSticker;

    //============================================================

    public static Bitmap utilityPackSticker;

    //============================================================

    public static Bitmap dailyComboDealSticker;

    //============================================================

    public static Bitmap weekendComboDealSticker;

    //============================================================

    public static Bitmap utilityDealSticker;

    //============================================================

    public static Bitmap weekendUtilityDealSticker;
    public static Bitmap wandererPackSticker;
    public static Bitmap goldenFruitSupplyPackSticker;
    public static Bitmap weekendGoldenFruitDeal1Sticker;
    public static Bitmap weekendFruitDeal1Sticker;

    //============================================================

    public static Bitmap bigSaverPackSticker;

    //============================================================

    public static Bitmap supplyPackIndiaSticker;

    //============================================================

    public static SkeletonLoader menuSkeletonMainAnim;
    public static SkeletonLoader menuSkeletonSettingsAnim;
    public static SkeletonLoader menuTreasureBoxAnim;
    public static SkeletonLoader menuShopAnim;
    /**
     * menuAnimScale applies to all four menu skeletons and is read only at their first load.
     */
    public static float menuAnimScale;
    public static SkeletonLoader mummyHeadAnim;
    public static SkeletonLoader mummyHandAnim;
    public static SkeletonLoader mummySnakeAnim;
    public static float mummyScale;

    /**
     * Each part has its own check, so a call loads only the parts still missing. All three parts
     * use mummyScale.
     */
    public static void loadMummyParts() {
        if (mummyHeadAnim == null)
            mummyHeadAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\head", mummyScale);
        if (mummyHandAnim == null)
            mummyHandAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\hand", mummyScale);
        if (mummySnakeAnim == null)
            mummySnakeAnim = new SkeletonLoader("Images\\GameObjects\\enemies\\bosses\\mummy\\snake", mummyScale);
    }

    //============================================================

    public static Bitmap storyNextImage;
    public static Bitmap storyNextPressedImage;

    /**
     * Both images are loaded together, but only storyNextImage is checked, so
     * storyNextPressedImage must not be cleared on its own.
     */
    public static void loadStoryNextButtons() {
        if (storyNextImage == null) {
            storyNextImage = new Bitmap("Images/GUI/story/next.png");
            storyNextPressedImage = new Bitmap("Images/GUI/story/nextPressed.png");
        }
    }

    //============================================================

    public static Bitmap auxImageX1;

    //============================================================

    public static SkeletonLoader auxAnimE1;
    public static SkeletonLoader auxAnimN1;
    public static SkeletonLoader auxAnimT0;
    public static SkeletonLoader auxAnimT1;
    public static SkeletonLoader auxAnimT2;
    public static SkeletonLoader auxAnimU;
    public static SkeletonLoader auxAnimU1;
    public static SkeletonLoader auxAnimH1;
    public static SkeletonLoader auxAnimW1;
    public static SkeletonLoader auxAnimX0;
    public static SkeletonLoader auxAnimY0;
    public static SkeletonLoader auxAnimY1;
    public static SkeletonLoader auxAnimZ;
    public static SkeletonLoader auxAnimZ0;
    public static SkeletonLoader auxAnimZ1;
}
