/*
 * Base class for a game screen. Building one records its place name, makes it the ad manager's
 * current scene and, for a non-empty name, sends a GameView analytics event. runFrame is the
 * per-frame driver. On its first call it executes the unfinished actors owned by this scene's id.
 * On every call it completes finished builds and resets debug counters; unless paused, it also
 * removes finished packs and runs the subclass onFrameUpdate and audio. It then applies any scene
 * change queued with setPendingAction. Subclasses supply input, drawing and lifecycle callbacks,
 * and listeners live in a list that dispose clears and drops.
 */
package game.core;

import app.core.AnalyticsTracker;
import collections.ObjectList;
import app.debug.DebugOverlay;
import app.game.progress.FruitCounter;
import app.gameplay.MenuView;
import app.offers.BuildQueue;
import app.offers.PackManager;
import app.offers.PackOffer;
import app.screen.levelclear.LimitedTimerOfferScreen;
import app.services.ActorIndex;
import app.services.GameActor;
import app.campaign.Analytics;
import com.engine.services.util.EventParams;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.AudioManager;
import java.util.ArrayList;

public abstract class Scene {

    public int sceneId;
    /**
     * dispose sets this to null, so addListener and removeListener must not be called after
     * dispose.
     */
    public ObjectList<ButtonBase> listeners = new ObjectList<ButtonBase>();
    public boolean disposing = false;
    /**
     * -999 means no scene change is queued; runFrame hands any other value to
     * AdManager.changeScene and then resets it to -999.
     */
    public int pendingAction = -999;
    /**
     * Set at the start of the first runFrame, before the actor list is checked. If that list is
     * null the rest of that frame is skipped and the owned-actor pass never runs.
     */
    public boolean entered = false;
    public boolean active = false;
    public String placeName;
    public boolean paused = false;

    public Scene(String view) {
        placeName = view;
        paused = false;
        active = false;
        // Runs before any subclass constructor body, so the ad manager points at the new scene
        // while it is still being built.
        AdManager.currentScene = this;
        // view must not be null; an empty name sends no GameView event.
        if (!view.equals("")) {
            sendViewEvent(view, "NA");
        }
    }

    public abstract void onBack();

    public abstract void onFrameUpdate();

    public abstract void drawRegion(e_2 batch, float parentAlpha);

    public abstract void drawBackground(e_2 arg0);

    public void addListener(ButtonBase it) {
        listeners.add(it);
    }

    public void trackImpression(LimitedTimerOfferScreen lo2) {
        // Tracks an impression only when ads are not suppressed, impressions are enabled, and the
        // screen and its offer timer both exist; otherwise it does nothing.
        if (!AdManager.suppressed && !AdManager.impressionsDisabled && lo2 != null) {
            if (lo2.offerTimer != null) {
                lo2.offerTimer.trackEvent(PackOffer.PackEvent.IMPRESSION);
            }
        }
    }

    public void setPendingAction(int action) {
        // Nothing changes now; the action is applied at the end of a later runFrame.
        pendingAction = action;
    }

    public final void runFrame() {
        if (!entered) {
            entered = true;
            // The pass needs a current scene in GameManager. Each unfinished actor whose
            // ownerSceneId equals this sceneId is executed and then reported to AnalyticsTracker
            // with 999 and its coordinates.
            if (GameManager.currentScene != null) {
                ArrayList<GameActor> actlist2 = ActorIndex.current.actors;
                if (actlist2 == null) {
                    return;
                }
                for (int i = 0; i < actlist2.size(); i++) {
                    GameActor o = actlist2.get(i);
                    if (o.isFinished()) {
                        continue;
                    }
                    if (o.ownerSceneId == sceneId) {
                        o.execute();
                        AnalyticsTracker.fire(999, o.x, o.y, o.z, null);
                    }
                }
            }
        }
        // Runs on every frame, paused or not, including the first.
        BuildQueue.completeFinishedBuilds();

        {
            DebugOverlay.resetFrameCounters();
            // Pausing stops pack cleanup, the subclass update and audio, but a queued scene change
            // is still handled below.
            if (!paused) {
                PackManager.removeFinishedPacks();
                onFrameUpdate();
                AudioManager.update();
            }

            // The 508 check reads GameManager.currentScene, not this scene's own id. Outside 508
            // the change is immediate. Inside it the change is also immediate unless
            // AdManager.worldSelectOnThread is set and the action is 523; then the scene is paused
            // and waits.
            if (pendingAction != -999) {
                if (GameManager.currentScene.sceneId == 508) {
                    if (!AdManager.worldSelectOnThread) {
                        AdManager.changeScene(pendingAction);
                        pendingAction = -999;
                        return;
                    }
                    if (pendingAction != 523) {
                        AdManager.changeScene(pendingAction);
                        pendingAction = -999;
                        return;
                    }
                    // a pause request here waits until enough idle frames have passed
                    if (!paused) {
                        paused = true;
                    }
                    // Two or fewer idle frames keeps waiting: with 1 the frame returns still
                    // paused, with 3 paused is cleared and the change below runs.
                    if (MenuView.idleFrames <= 2) {
                        return;
                    }
                    paused = false;
                } else {
                    AdManager.changeScene(pendingAction);
                    pendingAction = -999;
                    return;
                }
                AdManager.changeScene(pendingAction);
                pendingAction = -999;
            }
            return;
        }
    }

    public static void resetStatics() {
    }

    public abstract void onCreate();

    public abstract void onEnter();

    public abstract void onTouchDown(int arg0, int arg1, int arg2);

    public abstract void onTouchDrag(int arg0, int arg1, int arg2);

    public abstract void onTouchUp(int arg0, int arg1, int arg2);

    public abstract void onTap(int arg0, int arg1);

    public abstract void onKeyDown(int arg0);

    public abstract void onKeyUp(int arg0);

    public abstract void onPause();

    public void onShow() {
    }

    public void onHide() {
    }

    public void onEvent(String a) {
    }

    public void sendViewEvent(String view, String screen) {
        // getCurrency(1) is sent as currency and getCurrency(0) as currencyPremium, both as text.
        // Any exception while building or sending is printed and swallowed, so analytics does not
        // break scene creation.
        try {
            EventParams event = new EventParams();
            event.put("ViewName", view);
            event.put("ScreenName", screen);
            event.put("currency", "" + FruitCounter.getCurrency(1));
            event.put("currencyPremium", "" + FruitCounter.getCurrency(0));
            Analytics.sendEvent("GameView", event, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
        // disposing only blocks re-entry while clearing and is reset afterwards, so a second call
        // runs again and just sets the already null list to null.
        if (disposing) {
            return;
        }
        disposing = true;
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        disposing = false;
    }

    public abstract void onChoice(int a, int b, String[] c);

    public void onLeave(String a) {
    }

    public void removeListener(ButtonBase it) {
        listeners.remove(it);
    }

    public abstract void onMessage(int id, String data);

    public ObjectList<ButtonBase> getListeners() {
        return listeners;
    }

    /**
     * Both this and getPriority return -1 unless a subclass overrides them.
     */
    public int getLayer() {
        return -1;
    }

    public int getPriority() {
        return -1;
    }

    public void sendHomePressed() {
        try {
            EventParams event = new EventParams();
            // Unlike sendViewEvent, this uses the place key with placeName and a fixed NA screen
            // name. Even printing the stack trace is wrapped, so no exception leaves this method.
            event.put("place", placeName);
            event.put("ScreenName", "NA");
            event.put("currency", "" + FruitCounter.getCurrency(1));
            event.put("currencyPremium", "" + FruitCounter.getCurrency(0));
            Analytics.sendEvent("HomePressed", event, false);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }
    }
}
