/*
 * Tracks time-limited offer packs, each a Countdown kept in static lists (active, queued,
 * last-chance, expired). Active and last-chance membership is mirrored into StorageManager strings
 * of comma-separated "description|endTime" entries. init builds the lists and the level link
 * table. removeFinishedPacks moves expired active packs to last chance, and purchasePack and
 * removePacksFor retire packs and promote queued ones whose offerMatrix prerequisites hold.
 * layoutButtons rebuilds the button array from running packs, while showBestPack and
 * handleButtonClick hand a chosen pack to LimitedTimerOfferScreen; since packsByName and
 * levelLinks start null, init must run before those.
 */
package app.offers;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.ErrorReporter;
import app.game.progress.SaveManager;
import app.screen.levelclear.LimitedTimerOfferScreen;
import game.assets.AdManager;
import game.assets.GameAssets;
import game.assets.Ids.InputIds;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.Button;
import game.core.GameManager;
import game.core.ResourceRegistry;
import game.core.Timer;

import java.util.regex.Pattern;

public class PackManager {
    /**
     * Built only by layoutButtons, last-chance packs first; stays null until the first layout,
     * which handleButtonClick checks for.
     */
    public static Button[] buttons;
    /**
     * Turns stored pack names back into Countdown objects; saveActivePacks skips any stored name
     * that resolves to null here.
     */
    public static CustomMap<String, Countdown> packsByName;
    /**
     * Packs with a running offer timer, persisted under ACTIVE_PACK; an expired one is moved to
     * lastChancePacks by removeFinishedPacks.
     */
    public static ObjectList<Countdown> activePacks;
    /**
     * Packs waiting until allPrerequisitesMet passes; purchasePack and removePacksFor then move
     * them into activePacks.
     */
    public static ObjectList<Countdown> queuedPacks;
    /**
     * Rebuilt from the EXPIRE_PACK storage string each time purchasePack runs.
     */
    public static ObjectList<Countdown> expiredPacks;
    /**
     * Packs whose active timer ran out, persisted under LAST_CHANCE_PACK; showBestPack prefers a
     * pack from here over an active one.
     */
    public static ObjectList<Countdown> lastChancePacks;
    /**
     * Created with 2.0f in init; removeFinishedPacks returns at once while this is null.
     */
    public static Timer dealTimer;
    /**
     * Used as the x of every pack button: 10% of screen width, e.g. 108 on a 1080-wide screen.
     */
    public static final int topMargin = (int) (GameManager.screenWidth * 0.1f);
    /**
     * y of the first pack button, 60% of screen height, e.g. 1152 on a 1920-high screen; each
     * later button subtracts 178.
     */
    public static final int startY = (int) (GameManager.screenHeight * 0.6f);
    /**
     * Row is the candidate pack's index and column the index of a pack already shown; a 1 lets the
     * candidate appear alongside it.
     */
    public static int[][] offerMatrix = new int[0][0];
    /**
     * Gives each pack description its row and column in offerMatrix.
     */
    public static CustomMap<String, Integer> packIndexes = new CustomMap<>();
    /**
     * Sentinel for no chosen level; initOfferMatrix also gives -999 a link, so the default still
     * maps to a scene.
     */
    public static int selectedLevel = -999;
    /**
     * Maps a selected level to a scene id; showBestPack and the queue promotion only act when it
     * equals the current scene's id.
     */
    public static CustomMap<Integer, Integer> levelLinks;
    /**
     * Set by selectPackTexture just before each Button.create, so it holds the sticker of the most
     * recently chosen pack.
     */
    public static Bitmap packRegion;

    /**
     * Picks the highest-level active pack in each list, persists ACTIVE_PACK, rebuilds the buttons
     * and passes the winner to the offer screen.
     */
    public static void showBestPack() {

        if (PackManager.activePacks.size() == 0 && PackManager.lastChancePacks.size() == 0) return;

        // Example: with selectedLevel -999, levelLinks gives 508, so only a scene whose sceneId is
        // 508 gets past here.
        if (PackManager.levelLinks.get(PackManager.selectedLevel) == null || PackManager.levelLinks.get(PackManager.selectedLevel) != GameManager.currentScene.sceneId)
            return;

        Countdown active = null;
        Countdown active2 = null;
        IterCursor<Countdown> iter = PackManager.activePacks.iterator();
        while (iter.advance()) {
            final Countdown c = iter.getCurrent();
            // Restarting stopped timers here means layoutButtons, which skips packs that are not
            // running, builds a button for each of them.
            if (!c.isRunning())
                c.reset();
            if (c.active) {
                // The >= lets a later pack with an equal level replace the earlier one.
                if (active == null || c.getLevel() >= active.getLevel())
                    active = c;
            }
        }

        iter = PackManager.lastChancePacks.iterator();
        while (iter.advance()) {
            final Countdown c = iter.getCurrent();
            if (!c.isRunning())
                c.reset();
            if (c.active) {
                if (active2 == null || c.getLevel() >= active2.getLevel())
                    active2 = c;
            }
        }

        // Rewrites ACTIVE_PACK so the end times reflect the resets made above.
        saveActivePacks();

        // A last-chance winner takes precedence over the active winner.
        if (active2 != null)
            active = active2;
        layoutButtons(PackManager.topMargin, PackManager.startY);
        if (active != null) {
            final LimitedTimerOfferScreen offer = LimitedTimerOfferScreen.getInstance();
            offer.offerTimer.setPack(PackManager.packsByName.get(active.description));
            // The popup and impression happen only while the flag is set; clearing it below means
            // they fire once until saveActivePacks sets it again for a pack with endTime 0.
            if (active.active) {
                offer.offerTimer.autoPopUp = true;
                GameManager.currentScene.trackImpression(offer);
            }
            active.active = false;
        }
    }

    public static void showOffer(final String pack) {
        // CAN_SHOW_OFFERS is written as true by showLevelOffers once the level index reaches 2;
        // anything else stored parses to false.
        if (Boolean.parseBoolean(StorageManager.readValue("CAN_SHOW_OFFERS", "false")) && !AdManager.iapEnabled) {
            boolean adsEnabled = AdManager.adsEnabled;
        }
    }

    public static void removeFinishedPacks() {
        try {
            if (dealTimer == null) return;
            dealTimer.isExpired();
            if (activePacks == null) return;
            for (int i = 0; i < activePacks.size(); i++) {
                if (activePacks.get(i).isExpired()) {
                    moveToLastChance(i);
                    // moveToLastChance removes entry i, shifting the next pack into slot i, so i
                    // is stepped back; e.g. with [A,B] and A expired, B is checked at index 0
                    // next.
                    i--;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds ACTIVE_PACK from the in-memory Countdowns named in it; a pack with endTime 0 is
     * marked active and reset first so a real end time is stored.
     */
    public static void saveActivePacks() {
        final String packList = StorageManager.readValue("ACTIVE_PACK", "");
        // Nothing stored means nothing is rewritten.
        if (packList.equals("")) return;
        final String[] packs = packList.split(",");
        String toSave = "";
        for (int i = 0; i < packs.length; i++) {
            if (!packList.equals("") && !packList.equals(" ")) {
                // The name is the text before "|", e.g. "WEEKEND_DEAL|90000" gives "WEEKEND_DEAL".
                String key = packs[i].split(Pattern.quote("|"))[0];
                final Countdown c = PackManager.packsByName.get(key);
                if (c != null) {
                    if (c.endTime != 0L) {
                        toSave += c.description + "|" + c.endTime;
                    } else {
                        c.active = true;
                        c.reset();
                        toSave += c.description + "|" + c.endTime;
                    }
                    // A comma follows each kept entry unless it came from the last stored
                    // position.
                    if (i != packs.length - 1) {
                        toSave += ",";
                    }
                }
            }
        }
        StorageManager.writeValue("ACTIVE_PACK", toSave);
    }

    /**
     * Events only reach the offer timer while the offer screen is active.
     */
    public static void handleLevelEvent(final int levelIndex, final int eventId, final String[] values) {
        if (LimitedTimerOfferScreen.getInstance().isOfferActive()) {
            LimitedTimerOfferScreen.getInstance().offerTimer.onDialogResult(eventId, levelIndex);
        }
    }

    /**
     * Empties the lists but leaves packsByName and levelLinks null, so init is needed again before
     * most other methods.
     */
    public static void reset() {
        buttons = null;
        packsByName = null;
        PackManager.activePacks = new ObjectList<>();
        PackManager.queuedPacks = new ObjectList<>();
        expiredPacks = new ObjectList<>();
        PackManager.lastChancePacks = new ObjectList<>();
        PackManager.dealTimer = null;
        offerMatrix = new int[0][0];
        packIndexes = new CustomMap<>();
        selectedLevel = -999;
        levelLinks = null;
        packRegion = null;
    }

    public static void checkNoPurchaseDeals() {
        // On first run the session start time is stored as the last purchase time, so elapsed time
        // counts from then.
        if (StorageManager.readValue("IAP_PURCHASED_TIME_LAST", null) == null) {
            StorageManager.writeValue("IAP_PURCHASED_TIME_LAST", "" + AnalyticsTracker.startMillis());
        }
        // If nothing is stored, the fallback is the current time, giving an elapsed time of 0.
        long sinceLastPurchase = AnalyticsTracker.currentMillis() - Long.parseLong(StorageManager.readValue("IAP_PURCHASED_TIME_LAST", "" + AnalyticsTracker.currentMillis()));
        if (AnalyticsTracker.dayOfWeek() == 0 || AnalyticsTracker.dayOfWeek() == 6) {
            showOffer("WEEKEND_DEAL");
        }
        // The threshold is 172,800,000 ms.
        if (sinceLastPurchase >= 1000L * 3600 * 24 * 2) {// 48 hours
            showOffer("NO_REAL_MONEY_PURCHASE_48");
        }
    }

    public static void addActivePack(final String key) {
        final Countdown c = PackManager.packsByName.get(key);
        addPackTo(c, PackManager.activePacks, "ACTIVE_PACK");
    }

    public static void initOfferMatrix() {
        // Each entry maps a selected level to the scene id compared in showBestPack and the queue
        // promotion.
        PackManager.levelLinks.put(-999, 508);
        PackManager.levelLinks.put(508, 523);
        PackManager.levelLinks.put(523, 515);
        PackManager.levelLinks.put(500, 523);
        PackManager.levelLinks.put(515, 508);
    }

    /**
     * True unless the shop item type for the pack's label is 13 or 14; the pack must be present in
     * packsByName.
     */
    public static boolean isPackUnlocked(String pack) {
        return Shop.getItemType(packsByName.get(pack).label) != 13 &&
                Shop.getItemType(packsByName.get(pack).label) != 14;
    }

    public static void showLevelOffers() {
        final int level = LevelManager.getCurrentLevel().getIndex();

        // Offers are enabled from level index 2 onward, so the first offer case below also sets
        // the flag.
        if (level >= 2) {
            StorageManager.writeValue("CAN_SHOW_OFFERS", "true");
        }

        // Each level index maps to one named offer; indices 9, 14 and 6 are further gated on ad
        // and shop state.
        switch (level) {
            case 12:
                showOffer("COMPLETED_LEVEL_3_3");
                break;
            case 9:
                if (!AdManager.levelTwoFiveDone) showOffer("COMPLETED_LEVEL_2_5");
                break;
            case 14:
                if (!Shop.hasRemoveAds()) showOffer("NO_REAL_MONEY_PURCHASECOMPLETED_LEVEL_3_5");
                break;
            case 4:
                showOffer("COMPLETED_LEVEL_1_5");
                break;
            case 2:
                showOffer("COMPLETED_LEVEL_1_2");
                break;
            case 6:
                if (!Shop.hasRemoveAds()) showOffer("NO_REAL_MONEY_PURCHASECOMPLETED_LEVEL_2_2");
                break;
        }
    }

    /**
     * A pack may be shown only if its offerMatrix row holds 1 in the column of every active and
     * last-chance pack; with both lists empty it returns true.
     */
    public static boolean allPrerequisitesMet(final String key) {
        // Missing matrix entries are reported through ErrorReporter before the lookup.
        if (packIndexes.get(key, null) == null) {
            ErrorReporter.reportError("Entry missing from offer matrix" + packsByName.get(key).description);
        }

        for (int k = 0; k < activePacks.size(); k++) {
            if (packIndexes.get(activePacks.get(k).description, null) == null) {
                ErrorReporter.reportError("Entry missing from offer matrix" + packsByName.get(key).description);
            }
            // Example: with packIndexes A=0 and B=1 and B active, candidate A needs
            // offerMatrix[0][1] == 1.
            if (offerMatrix[packIndexes.get(key)][packIndexes.get(activePacks.get(k).description)] != 1) {
                return false;
            }
        }

        for (int k = 0; k < lastChancePacks.size(); k++) {
            if (packIndexes.get(lastChancePacks.get(k).description, null) == null) {
                ErrorReporter.reportError("Entry missing from offer matrix" + packsByName.get(key).description);
            }
            if (offerMatrix[packIndexes.get(key)][packIndexes.get(lastChancePacks.get(k).description)] != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds buttons from running last-chance packs then running active packs, each 178 below
     * the last; e.g. from y=1152 the second sits at 974.
     */
    public static void layoutButtons(int x, int y) {
        // buttons are stacked downwards, last chance packs first
        final int h = 178;
        final ObjectList<Button> list = new ObjectList<>();
        if (PackManager.lastChancePacks.size() > 0) {
            // Registration is off and textures are disposed while stickers are loaded, then
            // switched back on after the loop.
            ResourceRegistry.registrationEnabled = false;
            GameAssets.disposeTextures();
            for (int i = 0; i < PackManager.lastChancePacks.size(); i++) {
                if (!PackManager.lastChancePacks.get(i).isRunning()) continue;
                selectPackTexture(PackManager.lastChancePacks.get(i).label);
                // The button label is the pack description, which handleButtonClick later uses as
                // a packsByName key.
                final Button b = Button.create(PackManager.lastChancePacks.get(i).count, PackManager.lastChancePacks.get(i).description, x, y, PackManager.packRegion, 207.0f, 149.0f);
                y -= h;
                b.setScale(0.4f);
                list.add(b);
            }
            ResourceRegistry.registrationEnabled = true;
        }
        if (PackManager.activePacks.size() > 0) {
            ResourceRegistry.registrationEnabled = false;
            GameAssets.disposeTextures();
            for (int i = 0; i < PackManager.activePacks.size(); i++) {
                if (!PackManager.activePacks.get(i).isRunning()) continue;
                selectPackTexture(PackManager.activePacks.get(i).label);
                final Button b = Button.create(PackManager.activePacks.get(i).count, PackManager.activePacks.get(i).description, x, y, PackManager.packRegion, 207.0f, 149.0f);
                y -= h;
                b.setScale(0.4f);
                list.add(b);
            }
            ResourceRegistry.registrationEnabled = true;
        }
        // Sized to the buttons actually built, so packs skipped as not running leave no empty
        // slot.
        PackManager.buttons = new Button[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            PackManager.buttons[i] = list.get(i);
        }
    }


    /**
     * Records the bought pack as expired, removes it from last chance, lays out buttons, then
     * promotes queued packs whose prerequisites now hold.
     */
    public static void purchasePack(final String title) {
        recordExpired(title);
        // Reloading after recordExpired means the list includes the just-recorded title when it
        // counts as unlocked.
        expiredPacks.clear();
        loadExpiredPacks();
        IterCursor<Countdown> iterCursor = lastChancePacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if (countdown.description.equals(title)) {
                countdown.active = false;
                if (isPackUnlocked(title) && !expiredPacks.contains(countdown)) {
                    expiredPacks.add(countdown);
                }
                // The loop breaks right after this removal, so the cursor is not advanced over the
                // changed list.
                removePackFrom(countdown, PackManager.lastChancePacks, "LAST_CHANCE_PACK");
                break;
            }
        }
        layoutButtons(topMargin, startY);
        iterCursor = queuedPacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if (allPrerequisitesMet(countdown.description)) {
                // The timer is restarted only when the selected level links to the current scene.
                if (PackManager.levelLinks.get(selectedLevel) != null && PackManager.levelLinks.get(selectedLevel) == GameManager.currentScene.sceneId) {
                    PackManager.packsByName.get(countdown.description).reset();
                }
                addActivePack(countdown.description);
                // Removing through the cursor keeps the queue walk valid while promoted packs are
                // dropped.
                iterCursor.removeCurrent();
            }
        }
        // Buying COMPLETED_LEVEL_1_2 without owning its label item queues the follow-up
        // STARTER_PACK_NOT_PURCHASED offer.
        if(title.equalsIgnoreCase("COMPLETED_LEVEL_1_2")
                && !Shop.hasItem(packsByName.get("COMPLETED_LEVEL_1_2").label)){
            showOffer("STARTER_PACK_NOT_PURCHASED");
        }
    }

    /**
     * Returns the remaining-time text for an active pack; any other key, last-chance or unknown,
     * gets "LAST CHANCE".
     */
    public static String getPackTitle(final String key) {
        for (int i = 0; i < PackManager.activePacks.size(); i++) {
            if (PackManager.activePacks.get(i).description.equals(key)) {
                return PackManager.activePacks.get(i).getTimeLeftText();
            }
        }
        return "LAST CHANCE";
    }

    /**
     * Creates the timer, maps and lists, fills levelLinks, clears WEEKEND_DEAL when
     * drawOrderEnabled is false, restarts the timer and lays out; the lists are empty here, so
     * buttons becomes an empty array.
     */
    public static void init() {
        System.out.println("HERE2" + Thread.currentThread().getId());
        dealTimer = new Timer(2.0f);
        levelLinks = new CustomMap<>();

        PackManager.packsByName = new CustomMap<>();
        PackManager.activePacks = new ObjectList<>();
        PackManager.queuedPacks = new ObjectList<>();
        PackManager.expiredPacks = new ObjectList<>();
        PackManager.lastChancePacks = new ObjectList<>();

        initOfferMatrix();
        System.out.println("HERE3" + Thread.currentThread().getId());
        System.out.println("HERE4" + Thread.currentThread().getId());
        if(!AdManager.drawOrderEnabled) {
            resetWeekendDeals();
        }

        dealTimer.restart();
        layoutButtons(topMargin, startY);
    }

    public static void loadExpiredPacks() {
        String key = "EXPIRE_PACK";
        String expired = StorageManager.readValue(key, "");
        // Storage ends with a comma, e.g. "A,B," splits to ["A","B"] because Java drops trailing
        // empty strings, while "" splits to [""], which returns below.
        String[] split = expired.split((","));
        if (split.length > 0) {
            if (split[0].equals("")) {
                return;
            }
            for (String temp : split) {
                expiredPacks.add(packsByName.get(temp));
            }
        }
    }

    public static boolean hasLastChancePack(final String packTitle) {
        for (int i = 0; i < PackManager.lastChancePacks.size(); i++) {
            if (PackManager.lastChancePacks.get(i).description.equals(packTitle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by label, not description: active matches are dropped, last-chance matches go
     * through purchasePack, then queued packs are promoted.
     */
    public static void removePacksFor(final String pack) {

        // The scene's onShow runs before any pack is removed.
        GameManager.currentScene.onShow();

        for (int i = 0; i < PackManager.activePacks.size(); i++) {
            if (PackManager.activePacks.get(i).label.equals(pack)) {
                expireActivePack(i);
                // expireActivePack removes entry i from activePacks, so the index steps back to
                // check the pack that shifted into it.
                i--;
                layoutButtons(PackManager.topMargin, (int) (GameManager.screenHeight * 0.58f));
            }
        }
        for (int i = 0; i < PackManager.lastChancePacks.size(); i++) {
            if (PackManager.lastChancePacks.get(i).label.equals(pack)) {
                purchasePack(PackManager.lastChancePacks.get(i).description);
                // purchasePack removes this entry from lastChancePacks, hence the step back.
                i--;
                layoutButtons(PackManager.topMargin, (int) (GameManager.screenHeight * 0.58f));
            }
        }
        layoutButtons(PackManager.topMargin, (int) (GameManager.screenHeight * 0.58f));

        IterCursor<Countdown> iterCursor = queuedPacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if (allPrerequisitesMet(countdown.description)) {
                // WEEKEND_DEAL is dropped from the queue when its prerequisites pass on a day
                // other than 0 or 6.
                if (countdown.description.equals("WEEKEND_DEAL")
                        && (AnalyticsTracker.dayOfWeek() != 0 && AnalyticsTracker.dayOfWeek() != 6)) {
                    iterCursor.removeCurrent();
                } else {
                    if (PackManager.levelLinks.get(selectedLevel) != null && PackManager.levelLinks.get(selectedLevel) == GameManager.currentScene.sceneId) {
                        PackManager.packsByName.get(countdown.description).reset();
                    }
                    addActivePack(countdown.description);
                    iterCursor.removeCurrent();
                }
            }
        }
    }

    /**
     * Calls purchaseOffer once per matching pack in either list, so two packs sharing the label
     * give two calls.
     */
    public static void refreshPackItems(final String pack) {
        for (int i = 0; i < PackManager.activePacks.size(); i++) {
            if (PackManager.activePacks.get(i).label.equals(pack)) {
                LimitedTimerOfferScreen.getInstance().purchaseOffer();
            }
        }
        for (int i = 0; i < PackManager.lastChancePacks.size(); i++) {
            if (PackManager.lastChancePacks.get(i).label.equals(pack)) {
                LimitedTimerOfferScreen.getInstance().purchaseOffer();
            }
        }
    }


    public static void onInputEvent(final e.b.a.u.r.e_2 batch) {
        try {
            if (!AdManager.iapEnabled) {
                boolean adsEnabled = AdManager.adsEnabled;
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public static void onTouchUp(final int x, final int y) {
        if (LimitedTimerOfferScreen.getInstance().isOfferActive()) {
        }
    }

    /**
     * While the offer screen is active taps are ignored; otherwise every button containing the
     * point plays the selected character's click and opens its pack.
     */
    public static void handleButtonClick(final int x, final int y) {
        if (LimitedTimerOfferScreen.getInstance().isOfferActive()) {
            return;
        }
        if (PackManager.buttons != null) {
            for (int i = 0; i < PackManager.buttons.length; i++) {
                if (PackManager.buttons[i].contains(x, y)) {
                    // Characters other than these three get no click sound.
                    switch (SaveManager.selectedCharacter) {
                        case paddu:
                            SoundBank.playInBackground(InputIds.padduClickSound, false);
                            break;
                        case sumi:
                            SoundBank.playInBackground(InputIds.sumiClickSound, false);
                            break;
                        case addu:
                            SoundBank.playInBackground(InputIds.adduClickSound, false);
                            break;
                    }
                    // The tapped button's label must be a key of packsByName to load its
                    // countdown.
                    LimitedTimerOfferScreen.getInstance().offerTimer.setPack(PackManager.packsByName.get(PackManager.buttons[i].label));
                    GameManager.currentScene.trackImpression(LimitedTimerOfferScreen.getInstance());
                }
            }
        }
    }

    /**
     * Removes the pack from both ACTIVE_PACK storage and activePacks without placing it anywhere
     * else.
     */
    public static void expireActivePack(final int index) {
        removePackFrom(PackManager.activePacks.get(index), PackManager.activePacks, "ACTIVE_PACK");
    }

    public static void moveToLastChance(final int index) {
        // Adding before expiring matters: expireActivePack reads activePacks.get(index), which
        // would return a different pack once this one was removed.
        addPackTo(PackManager.activePacks.get(index), PackManager.lastChancePacks, "LAST_CHANCE_PACK");
        expireActivePack(index);
    }

    /**
     * Rewrites the stored list without entries mentioning the pack, then removes the pack from the
     * in-memory list.
     */
    public static void removePackFrom(final Countdown pack, final ObjectList<Countdown> list, final String key) {
        String toSave = "";
        String packList = StorageManager.readValue(key, "");
        String[] packs = packList.split(",");
        for (int i = 0; i < packs.length; i++) {
            // Matching is by substring, so any entry containing the description text anywhere is
            // removed.
            if (!packs[i].contains(pack.description)) {
                toSave += packs[i];
                if (i != packs.length - 1) {
                    toSave += ",";
                }
            }
        }
        StorageManager.writeValue(key, toSave);
        list.remove(pack);
    }

    /**
     * Removes at most one WEEKEND_DEAL from each of the last-chance, queued and active lists,
     * clearing its active flag.
     */
    public static void resetWeekendDeals() {
        IterCursor<Countdown> iterCursor = lastChancePacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if(countdown.description.equals("WEEKEND_DEAL")) {
                countdown.active = false;
                removePackFrom(countdown, lastChancePacks, "LAST_CHANCE_PACK");
                break;
            }
        }
        iterCursor = queuedPacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if(countdown.description.equals("WEEKEND_DEAL")) {
                countdown.active = false;
                // The queued copy is removed using the LAST_CHANCE_PACK storage key.
                removePackFrom(countdown, queuedPacks, "LAST_CHANCE_PACK");
                break;
            }
        }
        iterCursor = activePacks.iterator();
        while (iterCursor.advance()) {
            Countdown countdown = iterCursor.getCurrent();
            if(countdown.description.equals("WEEKEND_DEAL")) {
                countdown.active = false;
                removePackFrom(countdown, activePacks, "ACTIVE_PACK");
                break;
            }
        }
    }

    public static void recordExpired(final String packName) {
        String expired = StorageManager.readValue("EXPIRE_PACK", "");
        // Each name is stored followed by a comma, the format loadExpiredPacks splits.
        expired = expired + packName + ",";
        // Only unlocked packs are written, so locked ones never reach EXPIRE_PACK.
        if (isPackUnlocked(packName)) {
            StorageManager.writeValue("EXPIRE_PACK", expired);
        }
    }

    /**
     * Appends "description|endTime" to the stored list and the pack to the list, unless storage
     * already names that description.
     */
    public static void addPackTo(final Countdown pack, final ObjectList<Countdown> list, final String key) {
        String packList = StorageManager.readValue(key, "");
        if (!packList.equals("")) {
            packList += ",";
        }
        String toSave = "";

        String[] packs = packList.split(",");
        for (String s : packs) {
            // Example: stored "A|100" with pack B ending at 200 becomes "A|100,B|200"; an empty
            // store gives just "B|200".
            if (s.split(Pattern.quote("|"))[0].equals(pack.description)) {
                // A duplicate returns before the list is touched, so storage and list both stay
                // unchanged.
                return;
            }
        }
        toSave += packList + pack.description + "|" + pack.endTime;
        StorageManager.writeValue(key, toSave);

        if (!list.contains(pack)) {
            list.add(pack);
        }

    }

    public static void setSelectedLevel(int selectedLevel) {
        PackManager.selectedLevel = selectedLevel;
    }

    /**
     * Loads the player model for the label and picks its sticker; any unlisted label falls back to
     * the starter pack sticker.
     */
    public static void selectPackTexture(final String label) {
        GameAssets.loadPlayerModel(label);
        switch (label) {
            case "starterPack":
                PackManager.packRegion = GameAssets.starterPackSticker;
                break;
            case "fruitSupplyPack":
                PackManager.packRegion = GameAssets.fruitSupplyPackSticker;
                break;
            case "supplyPackIndia":
                PackManager.packRegion = GameAssets.supplyPackIndiaSticker;
                break;
            case "goldenFruitSupplyPack":
                PackManager.packRegion = GameAssets.goldenFruitSupplyPackSticker;
                break;
            case "bigSaverPack":
                PackManager.packRegion = GameAssets.bigSaverPackSticker;
                break;
            case "superSaverPack":
                PackManager.packRegion = GameAssets.superSaverPackSticker;
                break;
            case "fruitDeal1":
                PackManager.packRegion = GameAssets.fruitDeal1Sticker;
                break;
            case "fruitDeal2":
                PackManager.packRegion = GameAssets.fruitDeal2Sticker;
                break;
            case "goldenFruitDeal1":
                PackManager.packRegion = GameAssets.goldenFruitDeal1Sticker;
                break;
            case "goldenFruitDeal2":
                PackManager.packRegion = GameAssets.goldenFruitDeal2Sticker;
                break;
            case "skillsPack":
                PackManager.packRegion = GameAssets.skillsPackSticker;
                break;
            case "dailyComboDeal":
                PackManager.packRegion = GameAssets.dailyComboDealSticker;
                break;
            case "sumiPack":
                PackManager.packRegion = GameAssets.sumiPackSticker;
                break;
            case "padduPack":
                PackManager.packRegion = GameAssets.padduPackSticker;
                break;
            case "wandererPack":
                PackManager.packRegion = GameAssets.wandererPackSticker;
                break;
            case "utilityPack":
                PackManager.packRegion = GameAssets.utilityPackSticker;
                break;
            case "utilityDeal":
                PackManager.packRegion = GameAssets.utilityDealSticker;
                break;
            case "weekendFruitDeal1":
                PackManager.packRegion = GameAssets.weekendFruitDeal1Sticker;
                break;
            case "weekendComboDeal":
                PackManager.packRegion = GameAssets.weekendComboDealSticker;
                break;
            case "weekendGoldenFruitDeal1":
                PackManager.packRegion = GameAssets.weekendGoldenFruitDeal1Sticker;
                break;
            case "weekendUtilityDeal":
                PackManager.packRegion = GameAssets.weekendUtilityDealSticker;
                break;
            default:
                PackManager.packRegion = GameAssets.starterPackSticker;
                break;
        }
    }

}
