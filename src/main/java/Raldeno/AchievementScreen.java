package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// AchievementScreen: the popup announcing one newly unlocked achievement. Shown over a race it pauses the race
// until it is dismissed (OK, back or FIRE), then the race goes on, or returnScreen is shown.
public final class AchievementScreen extends BaseScreen {
    private boolean fromRace;
    private BaseScreen returnScreen;
    private Vector lines;

    public AchievementScreen(boolean fromRace, BaseScreen returnScreen, String message) {
        this.fromRace = fromRace;
        this.returnScreen = returnScreen;
        // The race is paused here and resumed in close, both only when fromRace is set, so each
        // pause has exactly one matching resume.
        if (fromRace) {
            Application.world.pause();
        }
        this.setSoftKeyIcons(TrackAssets.sbOkImage, null);
        this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_MENU")));
        // The wrap width leaves room for the medal and 32 px of margins, e.g. 240 - 40 - 32 = 168
        // px on a 240 px screen with a 40 px medal.
        this.lines = Utils.wrapText(message, "+",
                Application.screenWidth - TrackAssets.achievementImages[0].getWidth() - 32, 2);
    }

    public final void resetLayout() {
    }

    // the medal at the left, the achievement's text beside it
    public final void drawContent(Graphics g) {
        int imageWidth = TrackAssets.achievementImages[0].getWidth();
        int y = this.layoutY + this.layoutHeight / 2;
        g.drawImage(TrackAssets.achievementImages[0], 12, y, Graphics.LEFT | Graphics.VCENTER);
        // The text is centred between the medal's right edge (12 + imageWidth) and the screen's
        // right edge, e.g. (240 + 40 + 12) / 2 = 146.
        BaseScreen.drawLines(g, this.lines, (Application.screenWidth + imageWidth + 12) / 2, y,
                Graphics.HCENTER | Graphics.VCENTER, 2);
    }

    private void close() {
        // This resumes only what the constructor paused; a popup shown from a menu leaves the
        // world alone.
        if (this.fromRace) {
            Application.world.resume();
        }
        Application.navigator.show(this.returnScreen);
    }

    protected final void handleKey(int keyCode) {
    }

    protected final void handleGameAction(int keyCode) {
        if (Canvas.FIRE == this.canvas.getGameAction(keyCode)) {
            this.close();
        }
    }

    protected final void onPrimaryAction() {
        this.close();
    }

    protected final void onSecondaryAction() {
        this.close();
    }
}
