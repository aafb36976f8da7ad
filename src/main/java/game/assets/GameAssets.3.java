package game.assets;

import app.game.progress.SaveManager;
import game.core.AssetFiles;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;
import app.debug.Debug;
import app.core.Bitmap;
import app.core.SpriteFrame;

import java.io.IOException;

/**
 * Static cache of game images, fonts, frame sheets and skeletons. Each loader creates its asset
 * only while the field is null, so repeated calls are cheap, and nothing here releases them.
 */
public class GameAssets
{
    public static Bitmap headerBase, headerExtension;
    public static Bitmap fruitHudImage;
    public static Bitmap goldenFruitImage;
    public static Bitmap fruitAnimImage;

    public static Bitmap bananaImage, cherryImage, grapesImage, mangoImage, pineappleImage, strawberryImage,
            watermelonImage, plumImage, appleImage, apricotImage, greenGrapesImage, orangeImage, pearImage,
            raspberryImage, multiFruitImage;

    public static Bitmap firstExtraBitmap, secondExtraBitmap, thirdExtraBitmap, fourthExtraBitmap,
            fifthExtraBitmap, sixthExtraBitmap, seventhExtraBitmap;

    public static BitmapFont helpScreenFont;

    public static SkeletonLoader armadilloSprite, lavaArmadilloSprite, desertArmadilloSprite;
    public static SkeletonLoader boarSprite, beetleSprite;
    public static SkeletonLoader batSprite, lavaBatSprite, iceBatSprite;
    public static SkeletonLoader blueFishSprite, whiteFishSprite, blackFishSprite;
    public static SkeletonLoader whiteMonkeySprite;
    public static SkeletonLoader genieSprite;
    public static SkeletonLoader vfxSprite, fireVfxSprite;
    public static SkeletonLoader waterFruitSprite;
    public static SkeletonLoader gameDoorSprite;
    public static SkeletonLoader floatingPlatformSprite;
    public static SkeletonLoader frogSkeleton;
    public static SkeletonLoader playerSkeleton;
    public static SkeletonLoader gameOverAdduSprite, gameOverPadduSprite;

    public static SkeletonLoader junglePlatformSprite, openDesertPlatformSprite, snowPlatformSprite;
    public static SkeletonLoader desertThemePlatformSprite, snowThemePlatformSprite, pyramidPlatformSprite,
            waterPlatformSprite, whalePlatformSprite, snowLavaPlatformSprite;

    public static SkeletonLoader firstExtraSkeleton, secondExtraSkeleton, thirdExtraSkeleton,
            fourthExtraSkeleton, fifthExtraSkeleton, sixthExtraSkeleton, seventhExtraSkeleton,
            eighthExtraSkeleton, ninthExtraSkeleton, tenthExtraSkeleton, eleventhExtraSkeleton,
            twelfthExtraSkeleton, thirteenthExtraSkeleton, fourteenthExtraSkeleton, fifteenthExtraSkeleton,
            sixteenthExtraSkeleton, seventeenthExtraSkeleton, eighteenthExtraSkeleton, nineteenthExtraSkeleton,
            twentiethExtraSkeleton, twentyFirstExtraSkeleton, twentySecondExtraSkeleton,
            twentyThirdExtraSkeleton, twentyFourthExtraSkeleton, twentyFifthExtraSkeleton,
            twentySixthExtraSkeleton, twentySeventhExtraSkeleton, twentyEighthExtraSkeleton,
            twentyNinthExtraSkeleton, thirtiethExtraSkeleton, thirtyFirstExtraSkeleton,
            thirtySecondExtraSkeleton;

    public static SpriteFrame[] launcherExplosionFrames, inAirFrames, groundExplosionFrames,
            smallBlastFrames, normalExplosionFrames, partyShootFrames, partyShoot2Frames, partyShoot3Frames,
            fireEndFrames;

    /**
     * Each scale is read only when its sprite is first created. Changing it afterwards does not
     * affect sprites that are already cached, and a scale never assigned is passed as 0.
     */
    public static float vfxScale, armadilloScale, whiteMonkeyScale, genieScale, boxScale, batScale2,
            gameDoorScale, floatingPlatformScale, commonFishScale, gameOverScale, playerScale, beetleScale,
            boarScale;

    public static void loadExplosionAssets()
    {
        // Same path and scale as loadVfxSprite. Whichever runs first creates vfxSprite and the
        // other skips it.
        if(vfxSprite == null)
        {
            vfxSprite = new SkeletonLoader("Images/GameObjects/VFX/", vfxScale);
        }
        try
        {
            // Every sheet below is loaded with atlas kind NONE, and the kind is restored only
            // after the last one. Each array has its own null check, so a later call loads only
            // the sheets that are still null.
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            if(launcherExplosionFrames == null)
                launcherExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/launcherExplosion/launcherExplosion");
            if(inAirFrames == null)
                inAirFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/in_Air/in_Air");
            if(groundExplosionFrames == null)
                groundExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/groundExplosion/groundExplosion");
            if(smallBlastFrames == null)
                smallBlastFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/smallBlast/smallBlast");
            if(normalExplosionFrames == null)
                normalExplosionFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/normalExplosion/normalExplosion");
            if(partyShootFrames == null)
                partyShootFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot/partyShoot");
            if(partyShoot2Frames == null)
                partyShoot2Frames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot2/partyShoot2");
            if(partyShoot3Frames == null)
                partyShoot3Frames = SpriteFrame.loadSpriteSheet("Images/GameObjects/VFX/Sprites/partyShoot3/partyShoot3");
            Bitmap.restoreKind();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

    }

    public static void loadArmadilloSprite()
    {
        if(armadilloSprite == null)
        {
            armadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo", armadilloScale);

        }
    }
    public static void loadWhiteMonkeySprite()
    {
        if(whiteMonkeySprite == null)
        {
            whiteMonkeySprite = new SkeletonLoader("Images\\GameObjects\\enemies\\semiBoss\\whiteMonkey",whiteMonkeyScale);
        }
    }

    /**
     * platformWidth takes effect only on the first call. Later calls return the cached sprite
     * whatever width they pass. The same holds for every platform loader here.
     */
    public static  void loadJunglePlatform2(float platformWidth)
    {
        if(junglePlatformSprite == null)
            junglePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/jungle/",platformWidth);
    }

    public static void loadVfxSprite()
    {
        if(vfxSprite  == null )
        {
            vfxSprite = new SkeletonLoader("Images/GameObjects/VFX/",vfxScale);
        }

    }

    public static void loadDesertArmadillo()
    {
        if(desertArmadilloSprite == null  )
        {
            // Shares armadilloScale with the plain and lava armadillos.
            desertArmadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo\\desert", armadilloScale);
        }
    }

    public static void loadEvaGenie()
    {
        if(genieSprite == null)
            genieSprite = new SkeletonLoader("Images/GameObjects/Genie/Eva", genieScale);
    }

    public static void loadOpenDesertPlatform(float platformWidth )
    {
        if(openDesertPlatformSprite == null)
            openDesertPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/openDesert/",
                    platformWidth);
    }

    public static void loadHelpScreenFont()
    {
        Bitmap.setKind(Bitmap.AtlasKind.NONE);
        try
        {
            if(helpScreenFont == null)
                helpScreenFont = new BitmapFont("fonts/helpScreen/helpScreen");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // This sits outside the try, so the atlas kind is restored even when the font fails to
        // load.
        Bitmap.restoreKind();
    }

    public static void loadLavaArmadillo()
    {
        if(lavaArmadilloSprite  == null )
        {
            lavaArmadilloSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\armadillo\\lava", armadilloScale);
        }
    }

    public static void loadFireEffects()
    {
        // fireVfxSprite is created before the frame sheet is tried, so an IOException on fireEnd
        // still leaves it loaded.
        loadFireVfx();
        try
        {
            Bitmap.setKind(Bitmap.AtlasKind.NONE);
            if(fireEndFrames == null)
                fireEndFrames = SpriteFrame.loadSpriteSheet("Images/GameObjects/FireVFX/FireSprites/fireEnd");
            Bitmap.restoreKind();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }


    public static void loadSnowPlatform(float platformWidth)
    {
        if(snowPlatformSprite == null)
            snowPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/nonBreakable/snow/",platformWidth);
    }

    public static void loadWaterFruit()
    {
        if ( waterFruitSprite == null) {
            // Uses boxScale rather than a scale field of its own.
            waterFruitSprite = new SkeletonLoader("Images\\GameObjects\\Interactables\\WaterFruit", boxScale);

        }
    }

    /**
     * batScale2 is also used by the ice and lava bat loaders.
     */
    public static void loadBat()
    {
        if(batSprite  == null)
            batSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\aerialEnemies\\bat", batScale2);
    }

    public static void loadFireVfx()
    {
        if(fireVfxSprite == null)
            fireVfxSprite = new SkeletonLoader("Images/GameObjects/FireVFX/", vfxScale);
    }

    /**
     * This is a separate field and folder (Themes/opendesert/) from openDesertPlatformSprite,
     * which loads nonBreakable/openDesert/.
     */
    public static void loadDesertPlatform2(float platformWidth)
    {
        if(desertThemePlatformSprite == null)
            desertThemePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/opendesert/", platformWidth);
    }

    public static void loadGameDoor()
    {
        if(gameDoorSprite == null)
            gameDoorSprite = new SkeletonLoader( "Images/GameObjects/GameDoors/",gameDoorScale);
    }

    public static void loadIceBatSkeleton()
    {
        if (iceBatSprite == null)
        {
            // The atlas comes from the ice/ subfolder, but skeleton.skel is read from the shared
            // bat folder. Every bat variant pairs its own atlas with that one skeleton file and
            // with batScale2.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/bat/" + "ice/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(batScale2);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/bat/" + "skeleton.skel"));
            iceBatSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    public static void loadFloatingPlatform( )
    {
        if(floatingPlatformSprite == null)
            floatingPlatformSprite = new SkeletonLoader( "Images/GameObjects/Platforms/Floating/",floatingPlatformScale);
    }
    public static  void loadPyramidPlatform(float platformWidth)
    {
        if(pyramidPlatformSprite == null)
            pyramidPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/pyramid/",platformWidth);
    }


    public static void loadHudImages()
    {
        // headerBase alone guards this group. The other three are assigned in the same block and
        // are never checked on their own.
        if(headerBase == null)
        {
            headerExtension = new Bitmap("Images/GUI/HUD/headerExtention.png");
            headerBase = new Bitmap("Images/GUI/HUD/headerBase.png");
            fruitHudImage = new Bitmap("Images/GUI/HUD/fruit.png");
            goldenFruitImage = new Bitmap("Images/GUI/HUD/bagPackItems/goldenFruit");
        }
        // Runs on every call, even when the HUD images are already cached.
        loadHudPackage();
    }

    public static void loadLavaBatSkeleton()
    {

        if (lavaBatSprite == null)
        {
            // Same pattern as the ice bat: the atlas comes from lava/ and the skeleton.skel file
            // is shared.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/aerialEnemies/bat/" + "lava/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(batScale2);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/aerialEnemies/bat/" + "skeleton.skel"));
            lavaBatSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    /**
     * Unlike the other loaders this has no null check, so every call rebuilds frogSkeleton from
     * the currently selected character and replaces the previous one.
     */
    public static void loadFrogSkeleton()
    {
        Debug.v("Loading loadFrogSkeleton");

        String baseDir = "Images/GameObjects/Player/pets/frog/" + SaveManager.selectedCharacter;
        String atlasPath = baseDir;
        // The Halloween atlas is used only for addu. The .skel path always stays on baseDir, so
        // both atlases are paired with the same skeleton file.
        if(SaveManager.selectedCharacter.equals(SaveManager.CharacterType.addu))
        {
            if(AnimationUtil.isHalloween)
                atlasPath += "/halloween";
        }
        e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath + "/skeleton.atlas");

        e.c.a.n skeletonLoader = new e.c.a.n(atlas);
        // A fixed 0.3f is used here rather than a scale field, so it does not follow playerScale
        // or any other setting.
        skeletonLoader.j( 0.3f );

        // Checked only after the atlas is already loaded. When the .skel file is missing the
        // method returns early and frogSkeleton keeps whatever it held before, which may be null.
        if (AssetFiles.isMissing(baseDir + "/skeleton.skel"))
            return;

        final e.c.a.p skeletonData = skeletonLoader.f(AssetFiles.getFile(baseDir + "/skeleton.skel"));
        frogSkeleton = new SkeletonLoader(atlas, skeletonData);
    }

    public static void loadSnowThemePlatform(float platformWidth)
    {
        if(snowThemePlatformSprite == null)
            snowThemePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/snow/",platformWidth);
    }


    public static void loadBeetle()
    {
        if(beetleSprite == null)
            beetleSprite = new SkeletonLoader("Images\\GameObjects\\enemies\\groundEnemies\\beetle", beetleScale);
    }

    public static void loadFruitAnim()
    {
        if(fruitAnimImage == null)
        {
            fruitAnimImage = new Bitmap("fruitAnim.png");
        }
    }

    public static void loadSnowLavaPlatform(float pWidth)
    {
        if(snowLavaPlatformSprite == null)
            snowLavaPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/snowlava/",pWidth);
    }

    public static void loadBoar()
    {
        if(boarSprite == null)
            boarSprite = new SkeletonLoader("Images/GameObjects/enemies/groundEnemies/boar/", boarScale);
    }

    public static void loadFruitImages()
    {
        // The package load runs on every call. Only the Bitmap creation is guarded, and
        // bananaImage is the only field checked for the whole set.
        Bitmap.loadPackage("Images/GameObjects/Fruits/package");
        if(bananaImage == null)
        {
            bananaImage = new Bitmap("/Images/GameObjects/Fruits/FruitBanana.png");
            cherryImage = new Bitmap("/Images/GameObjects/Fruits/FruitCherry.png");
            grapesImage = new Bitmap("/Images/GameObjects/Fruits/FruitGrapes.png");
            mangoImage = new Bitmap("/Images/GameObjects/Fruits/FruitMango.png");
            pineappleImage = new Bitmap("/Images/GameObjects/Fruits/FruitPineapple.png");
            strawberryImage = new Bitmap("/Images/GameObjects/Fruits/FruitStrawberry.png");
            watermelonImage = new Bitmap("/Images/GameObjects/Fruits/FruitWatermelon.png");
            plumImage = new Bitmap("/Images/GameObjects/Fruits/FruitPlum.png");
            appleImage = new Bitmap("/Images/GameObjects/Fruits/FruitApple.png");
            apricotImage = new Bitmap("/Images/GameObjects/Fruits/FruitApricot.png");
            greenGrapesImage = new Bitmap("/Images/GameObjects/Fruits/FruitGreenGrapes.png");
            orangeImage = new Bitmap("/Images/GameObjects/Fruits/FruitOrange.png");
            pearImage = new Bitmap("/Images/GameObjects/Fruits/FruitPear.png");
            raspberryImage = new Bitmap("/Images/GameObjects/Fruits/FruitRaspberry.png");
            multiFruitImage = new Bitmap("/Images/GameObjects/Fruits/multiFruit.png");
        }
    }

    public static void loadWaterPlatform(float platformWidth)
    {
        if(waterPlatformSprite == null)
            waterPlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/water/",platformWidth);
    }

    public static void loadBlackFishSkeleton()
    {
        if (blackFishSprite == null)
        {
            // All fish colours share commonFish/skeleton.skel and commonFishScale. Only the atlas
            // subfolder differs: black, blue or white.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "black/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            blackFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    public static void loadGameOverAddu()
    {
        if( gameOverAdduSprite == null )
        {
            // The variant is chosen once. Later changes to isHalloween are ignored while
            // gameOverAdduSprite is set.
            if(AnimationUtil.isHalloween)
                gameOverAdduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\addu\\", gameOverScale, "Images\\GUI\\GameOverScreen\\addu\\halloween");
            else
                gameOverAdduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\addu\\", gameOverScale);
        }
    }

    public static void loadWhalePlatform(float platformWidth)
    {
        if(whalePlatformSprite == null)
            whalePlatformSprite = new SkeletonLoader("Images/GameObjects/Platforms/Themes/whale/",platformWidth);
    }


    public static void loadBlueFishSkeleton()
    {
        if (blueFishSprite == null)
        {
            // Blue atlas with the shared fish skeleton file.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "blue/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            blueFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    public static void loadGameOverPaddu()
    {
        if( gameOverPadduSprite == null )
            gameOverPadduSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\paddu\\", gameOverScale);
    }

    public static void loadPlayerSkeleton()
    {
        if ( playerSkeleton == null)
        {
            Debug.v("Loading loadPlayerSkeleton");
            String atlasPath;
            // The Halloween choice is fixed at first load. Changing isHalloween later has no
            // effect while playerSkeleton stays set.
            if (AnimationUtil.isHalloween)
                atlasPath = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/halloween/skeleton.atlas" ;
            else
                atlasPath =  "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skeleton.atlas";

            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath);
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(playerScale);
            final e.c.a.p skeletonData;

            String skelFolder = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skel/max_land/";
            skeletonData = skeletonLoader.f(e.b.a.i.e.a(skelFolder + "skeleton.skel"));

            skeletonData.s();
            playerSkeleton = new SkeletonLoader(atlas, skeletonData);
        }
    }

    public static void loadWhiteFishSkeleton()
    {
        if (whiteFishSprite == null)
        {
            // White atlas with the shared fish skeleton file.
            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets("Images/GameObjects/enemies/waterEnemies/commonFish/" + "white/skeleton.atlas");
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(commonFishScale);
            final e.c.a.p skeletonData = skeletonLoader.f(e.b.a.i.e.a("Images/GameObjects/enemies/waterEnemies/commonFish/" + "skeleton.skel"));
            whiteFishSprite = new SkeletonLoader(atlas, skeletonData);
        }
    }

    public static void loadGameOverSumi()
    {
        if( gameOverSumiSprite == null )
            gameOverSumiSprite = new SkeletonLoader("Images\\GUI\\GameOverScreen\\sumi\\", gameOverScale);
    }

    /**
     * Shares playerSkeleton with loadPlayerSkeleton, so whichever of the two runs first decides
     * the player skeleton and the other does nothing until the field is cleared. This one never
     * uses the Halloween atlas and reads skeleton.skel from skel/ instead of skel/max_land/.
     */
    public static void loadSkinSkeleton()
    {
        if ( playerSkeleton == null)
        {
            Debug.v("Loading loadPlayerSkeleton");

                String atlasPath = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skeleton.atlas";

            e.b.a.u.r.h atlas = Bitmap.loadAtlasWithOffsets(atlasPath);
            e.c.a.n skeletonLoader = new e.c.a.n(atlas);
            skeletonLoader.j(playerScale);
            final e.c.a.p skeletonData;

            String skelFolder = "Images/GameObjects/Player/Skin/" + SaveManager.getSavedCharacterName() + "/skel/";
            skeletonData = skeletonLoader.f(e.b.a.i.e.a(skelFolder + "skeleton.skel"));

            skeletonData.s();
            playerSkeleton = new SkeletonLoader(atlas, skeletonData);
        }
    }
}
