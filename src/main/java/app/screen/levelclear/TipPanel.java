/*
 * Shows a rotating gameplay tip in a text box. Each factory builds a panel, loads one tip table
 * (per world, power, boss or general) and sets the label. draw calls rotateTip, which picks a
 * random index every seven seconds and writes that tip into the text box; when blinking is on,
 * draw also cycles a dots suffix. Because lastRotateTime starts at zero, the first draw always
 * rotates, so panels whose factory sets no text still show a tip on the first frame.
 */
package app.screen.levelclear;

import game.core.BitmapFont;
import game.core.Color;
import game.core.GameManager;
import game.core.TextBox;
import game.core.Vec3;
import game.assets.LevelManager;
import app.core.AnalyticsTracker;

public class TipPanel
{
    /**
     * Anchor built from the constructor's x and y; dispose releases it.
     */
    public Vec3 position;
    public TextBox textBox;
    public BitmapFont font;
    public String[][] tips;
    /**
     * Index into tips of the tip on show; rotateTip and the power and boss loaders set it.
     */
    public int tipIndex;
    public boolean blinking;
    public String label;
    public long blinkInterval;
    public long lastBlinkTime;
    public String dotsSuffix;
    public float scale;
    /**
     * Time of the last tip change in milliseconds. Starting at zero makes the first draw rotate.
     */
    public long lastRotateTime;
    public final Color tintColor;
    public boolean disposing;

    public TipPanel(final BitmapFont font, final int x, final int y) {
        new Color(255, 255, 255, 255);
        this.tintColor = new Color(255, 255, 255, 255);
        this.label = "";
        this.disposing = false;
        this.blinkInterval = 400L;
        this.dotsSuffix = "";
        this.scale = 1.0f;
        (this.position = new Vec3()).x = x;
        this.position.y = y;
        this.font = font;
        this.blinking = false;
        // The text box is 90% of screenWidth wide.
        this.textBox = new TextBox(this.font, (int)(GameManager.screenWidth * 0.9f), "STRING", 1, 4, 1.0f, 0);
    }

    /**
     * Mode tips depend on the level's gameId. No index or text is set here, so the first tip
     * appears when draw rotates.
     */
    public static TipPanel createModeTip(final BitmapFont bitmapFont, final int x, final int y) {
        final TipPanel tipPanel = new TipPanel(bitmapFont, x, y);
        tipPanel.loadTipsByMode();
        tipPanel.label = "TIP :";
        return tipPanel;
    }

    /**
     * loadPowerTips already picks a random tip and shows it, so the text is ready before the first
     * draw.
     */
    public static TipPanel createPowerTip(final BitmapFont bitmapFont, final int x, final int y) {
        final TipPanel tipPanel = new TipPanel(bitmapFont, x, y);
        tipPanel.loadPowerTips();
        tipPanel.label = "TIP :";
        return tipPanel;
    }

    public static TipPanel createBossTip(final BitmapFont bitmapFont, final int x, final int y) {
        final TipPanel tipPanel = new TipPanel(bitmapFont, x, y);
        tipPanel.loadBossTips();
        tipPanel.label = "TIP :";
        return tipPanel;
    }

    public static TipPanel createGeneralTip(final BitmapFont bitmapFont, final int x, final int y) {
        final TipPanel tipPanel = new TipPanel(bitmapFont, x, y);
        tipPanel.loadGeneralTips();
        tipPanel.label = "TIP :";
        return tipPanel;
    }

    public void dispose() {
        // Drops the tips and disposes the font passed to the constructor, so the panel owns that
        // font from creation on.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        this.tips = null;
        if (this.font != null) {
            this.font.dispose();
        }
        this.font = null;
        if (this.position != null) {
            this.position.release();
        }
        this.position = null;
        this.disposing = false;
    }

    public void draw(final e.b.a.u.r.e_2 batch) {
        // Rotation runs before the null-font check, so tips must be loaded whenever draw is
        // called.
        this.rotateTip();
        if (this.font == null) {
            return;
        }
        this.font.measureWidth(this.label);
        this.font.getLineHeight();
        // Cycles the trailing dots: "" -> "." -> ".." -> ""
        if (this.blinking && System.currentTimeMillis() - this.lastBlinkTime > this.blinkInterval) {
            switch (this.dotsSuffix) {
                case "": {
                    this.dotsSuffix = ".";
                    break;
                }
                case ".": {
                    this.dotsSuffix = "..";
                    break;
                }
                case "..": {
                    this.dotsSuffix = "";
                    break;
                }
                default: {
                    this.dotsSuffix = "";
                    break;
                }
            }
            // Resetting the timestamp makes each step wait a full blinkInterval, which is 400 ms
            // unless changed.
            this.lastBlinkTime = System.currentTimeMillis();
        }
        // Draws the text box at 50% of the width and 30% of the height once for each line of the
        // current tip; the text itself comes from showCurrentTip.
        for (int i = 0; i < this.tips[this.tipIndex].length; ++i) {
            final String str = this.tips[this.tipIndex][i];
            this.textBox.drawScaled(batch, GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.3f, 1.0f, this.tintColor.red, this.tintColor.green, this.tintColor.blue, this.tintColor.alpha);
        }
    }

    /**
     * Worlds 1 to 4 each have their own list. Any other world (5) gets the general list, so draw,
     * which the loading screen now calls, always has tips.
     */
    public final void loadLevelTips() {
        switch (LevelManager.getCurrentLevel().getWorld()) {
            case 1: {
                this.tips = new String[][] { { "Press jump button twice to jump higher" }, { "Collecting every fruit may reward you something useful" }, { "Addu can jump over most of enemies' head and pick them up" } };
                break;
            }
            case 2: {
                this.tips = new String[][] { { "Press jump button twice to jump higher" }, { "Collecting every fruit may reward you something useful" }, { "Treasure has very high fruits value, find them in bonus levels" } };
                break;
            }
            case 3: {
                this.tips = new String[][] { { "Buy Boosters at the beginning of level to get advantage in that level" }, { "Compete in a bonus level challenge to win a very rare treasure" }, { "Treasure has very high fruits value, find them in bonus levels" }, { "Every map has many secret areas, try to find each one to get some extra fruits" } };
                break;
            }
            case 4: {
                this.tips = new String[][] { { "Addu can jump over most of enemies' head and pick them up" }, { "Compete in a bonus level challenge to win a very rare treasure" } };
                break;
            }
            default: {
                this.loadGeneralTips();
                break;
            }
        }
    }

    public void loadGeneralTips() {
        // Sets nineteen one-line tips but chooses no index and writes no text; rotateTip shows one
        // once its seven-second check passes, which happens on the first draw of a new panel.
        this.tips = new String[][] { { "Want to see more games like this? Press Google +1 on main menu to support us?" }, { "Try to explore full map, you may find something useful" }, { "Love this game? Please rate 5 stars to help us improve" }, { "We love to hear from you, drop us your feedback from the settings menu" }, { "Collecting every fruit may reward you something useful" }, { "Search for bonus levels to earn some extra fruits and treasures" }, { "Viewing a video advertisement gives you free 300 Fruits" }, { "Addu can jump over most of enemies' head and pick them up" }, { "Compete in a bonus level challenge to win a very rare treasure" }, { "Treasure has very high fruits value, find them in bonus levels" }, { "You can always replay any level to earn some extra Fruits" }, { "Killing boss provides good amount of Fruits" }, { "Need challenge? Try boss rush where you face endless bosses one after another" }, { "Want to earn some extra fruits? Compete in the boss rush challenge to win some rare treasures" }, { "Press jump button twice to jump higher" }, { "Be careful with spiky enemies, Addu cannot jump over them" }, { "Every map has many secret areas, try to find each one to get some extra fruits" }, { "Buy 1up miracle, they convert all screen enemies into 1up" }, { "Buy powers at the beginning of level to get advantage in that level" } };
    }

    public final void loadPowerTips() {
        this.tips = new String[][] { { "Addu can pick up enemies thrown by his enemies and throw back to hurt them" }, { "You can buy health, life and stones in-game using buttons at top left corner without going to store" }, { "Killing boss provides good amount of Fruits" } };
        // The tip index comes from randomIndex over the list length, and showCurrentTip writes the
        // tip now instead of waiting for rotateTip.
        this.tipIndex = AnalyticsTracker.randomIndex(this.tips.length);
        this.showCurrentTip();
    }

    public final void loadBossTips() {
        // The boss list holds a single tip.
        this.tips = new String[][] { { "Kill as many bosses as you can" } };
        this.tipIndex = AnalyticsTracker.randomIndex(this.tips.length);
        this.showCurrentTip();
    }

    public final void loadTipsByMode() {
        // A gameId of "1" uses the per-world lists; any other id gets the general list.
        switch (LevelManager.getCurrentLevel().gameId) {
            case "1": {
                this.loadLevelTips();
                break;
            }
            default: {
                this.loadGeneralTips();
                break;
            }
        }
    }

    public void showCurrentTip() {
        this.textBox.setText("TIP : " + this.tips[this.tipIndex][0], 1, 4, 1.0f, 0);
    }

    // Picks a new random tip every seven seconds
    public final void rotateTip() {
        // The check needs more than 7000 ms since the last change; with lastRotateTime at zero the
        // first call always passes.
        if (System.currentTimeMillis() - this.lastRotateTime > 7000L) {
            this.tipIndex = AnalyticsTracker.randomIndex(this.tips.length);
            this.showCurrentTip();
            this.lastRotateTime = System.currentTimeMillis();
        }
    }
}
