/*
 * Shows achievement stats for one track at a time: the track's flag image between two swinging
 * arrows, the track name, counts for three medal kinds and a pole-position count. Left and right
 * game actions move a static selection index, wrapping around the flag list. Each move calls
 * computeLayout, which rebuilds the three cached medal-count strings and reloads the flag image.
 * drawContent only reads that cached state, so the constructor runs computeLayout before the first
 * draw. The secondary soft key returns to ScoreMenu.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementsScreen2 extends BaseScreen
{
    /**
     * Static, so the chosen track is kept when the screen is left and rebuilt; it indexes both
     * CareerSelectScreen.flagImages and ResultsStore.trackKeys, and the wrap-around in
     * handleGameAction keeps it in 0..flagImages.length-1.
     */
    private static int selectedIndex;
    /**
     * One pre-converted "x N" string per medal kind 0..2, filled by computeLayout and drawn beside
     * the matching medal image.
     */
    private String[] statLines;
    /**
     * Flag image of the selected track, drawn and measured in drawContent; if loading throws,
     * computeLayout leaves the previous value here.
     */
    private Image medalImage;
    
    public final void resetLayout() {
    }
    
    public AchievementsScreen2() {
        this.statLines = new String[3];
        this.setSoftKeyIcons(null, TrackAssets.sbBackImage);
        this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_TRACK_MEDALS")));
        // Fills statLines and medalImage so that drawContent has data from the first frame.
        this.computeLayout();
    }
    
    public final void drawContent(final Graphics graphics) {
        // The image top is placed from the screen bottom, 18 + 160 px up, then moved down by two
        // thirds of the overlay height; with an overlay 30 high and a screen 320 high this gives
        // 20 + 320 - 178 = 162.
        final int imageY = 2 * this.overlay.getHeight() / 3 + Application.screenHeight - 18 - 160;
        graphics.drawImage(this.medalImage, Application.screenWidth / 2, imageY, Graphics.HCENTER | Graphics.TOP);
        // The swing runs between -5 and +5 px and the two arrows use opposite signs, so they move
        // in mirror.
        final int arrowSwing = (int)(5.0 * Math.sin(2.0f * this.animTime));
        final int height = this.medalImage.getHeight();
        // Right arrow centred in the gap right of the flag: at width 240 with a flag 100 wide the
        // right edge is 170, the gap is 70, and the centre is 240 - 35 = 205, plus the swing.
        graphics.drawImage(TrackAssets.scrollRightWImage, arrowSwing + Application.screenWidth - (Application.screenWidth - (Application.screenWidth / 2 + this.medalImage.getWidth() / 2)) / 2, imageY + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        // Left arrow centred in the gap left of the flag: (120 - 50) / 2 = 35 for the same sizes,
        // minus the swing.
        graphics.drawImage(TrackAssets.scrollLeftWImage, -arrowSwing + (Application.screenWidth / 2 - this.medalImage.getWidth() / 2) / 2, imageY + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        final int trackNameY = imageY + height + Application.font.getHeight() / 3;
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[AchievementsScreen2.selectedIndex]), Application.screenWidth >> 1, trackNameY, Graphics.HCENTER | Graphics.TOP, 0);
        final int medalsTitleY = trackNameY + Application.font.getHeight();
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_MEDALS"), Application.screenWidth >> 1, medalsTitleY, Graphics.HCENTER | Graphics.TOP, 2);
        final int medalsY = medalsTitleY + Application.smallFont.getHeight();
        // Width split into sixths; medal i is centred at column * (2i + 1), which is 40, 120 and
        // 200 px on a 240 px screen.
        final int column = Application.screenWidth / 6;
        for (int i = 0; i < 3; ++i) {
            // The count text starts three quarters of a medal width right of the medal centre, a
            // quarter width past its right edge, and is vertically centred on it; medal 0's size
            // is used for all three.
            BaseScreen.drawText(graphics, this.statLines[i], (column * i << 1) + column + 3 * TrackAssets.medalImages[0].getWidth() / 4, medalsY + TrackAssets.medalImages[0].getHeight() / 2, Graphics.LEFT | Graphics.VCENTER, 2);
            graphics.drawImage(TrackAssets.medalImages[i], (column * i << 1) + column, medalsY, Graphics.HCENTER | Graphics.TOP);
        }
        final int poleTitleY = medalsY + (TrackAssets.medalImages[0].getHeight() + Application.font.getHeight() / 3);
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_POLEPOSITIONS"), Application.screenWidth >> 1, poleTitleY, Graphics.HCENTER | Graphics.TOP, 2);
        final int poleCountY = poleTitleY + Application.smallFont.getHeight();
        // The pole count is turned into a string through a StringBuffer with an empty prefix and
        // then passed through font.convert like the other strings.
        BaseScreen.drawText(graphics, Application.font.convert(new StringBuffer().append("").append(Application.achievements.getPolePositions(AchievementsScreen2.selectedIndex)).toString()), Application.screenWidth >> 1, poleCountY, Graphics.HCENTER | Graphics.TOP, 2);
    }
    
    protected final void handleKey(final int key) {
    }
    
    protected final void onPrimaryAction() {
    }
    
    protected final void onSecondaryAction() {
        Application.getNavigator().show(new ScoreMenu());
    }
    
    protected final void handleGameAction(final int key) {
        // Only LEFT and RIGHT change state; FIRE and all other actions fall through with no
        // effect.
        switch (this.canvas.getGameAction(key)) {
            case Canvas.LEFT: {
                // Pre-decrement then wrap, so moving left from 0 lands on the last flag.
                if (--AchievementsScreen2.selectedIndex < 0) {
                    AchievementsScreen2.selectedIndex = CareerSelectScreen.flagImages.length - 1;
                }
                this.computeLayout();
                return;
            }
            case Canvas.RIGHT: {
                // Pre-increment then wrap, so moving right from the last flag lands on 0.
                if (++AchievementsScreen2.selectedIndex >= CareerSelectScreen.flagImages.length) {
                    AchievementsScreen2.selectedIndex = 0;
                }
                this.computeLayout();
                return;
            }
            case Canvas.FIRE: {
                break;
            }
            default: {
                break;
            }
        }
    }
    
    private void computeLayout() {
        // Medal kinds 0, 1 and 2 match the order of TrackAssets.medalImages drawn in drawContent.
        this.statLines[0] = Application.font.convert(new StringBuffer().append("x ").append(Application.achievements.getMedalCount(AchievementsScreen2.selectedIndex, 0)).toString());
        this.statLines[1] = Application.font.convert(new StringBuffer().append("x ").append(Application.achievements.getMedalCount(AchievementsScreen2.selectedIndex, 1)).toString());
        this.statLines[2] = Application.font.convert(new StringBuffer().append("x ").append(Application.achievements.getMedalCount(AchievementsScreen2.selectedIndex, 2)).toString());
        // Any failure to load the flag is caught and ignored, leaving medalImage unchanged.
        try {
            this.medalImage = Image.createImage(CareerSelectScreen.flagImages[AchievementsScreen2.selectedIndex]);
        }
        catch (Exception ex) {}
    }
}
