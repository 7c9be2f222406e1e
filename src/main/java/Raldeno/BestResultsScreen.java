/*
 * Shows the top five results for one track at a time. The track is chosen with left/right game
 * actions or taps, and the choice wraps around the ResultsStore.trackKeys list. drawContent reads
 * that track's Vector from Application.results and draws a rank, player name and formatted time on
 * each row. update advances animTime, which alternates the arrow image, and the secondary soft key
 * returns to ScoreMenu.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BestResultsScreen extends BaseScreen {
    /**
     * Index into both ResultsStore.trackKeys and Application.results.resultsByTrack;
     * handleGameAction keeps it in 0..trackKeys.length-1.
     */
    private int selectedTrack = 0;

    public BestResultsScreen() {
        super.setSoftKeyIcons(null, TrackAssets.sbBackImage);
        super.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_BEST_RESULTS")));
    }

    public final void drawContent(Graphics g) {
        // Columns sit on a 16-unit grid across the width: at 360 px the unit is 22, so labels
        // start at x 44, names centre at 154, and times and the arrow sit at 286.
        int screenUnit = Application.width / 16;
        int trackLabelWidth = BaseScreen.measureText(
                Application.texts.get(OptionsScreen.language, "ID_TRACK_NAME"),
                0);
        BaseScreen.drawText(g,
                Application.texts.get(OptionsScreen.language, "ID_TRACK_NAME"),
                screenUnit * 2,
                super.layoutY,
                Graphics.LEFT | Graphics.VCENTER,
                0);
        BaseScreen.drawText(g,
                Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[this.selectedTrack]),
                screenUnit * 2 + trackLabelWidth,
                super.layoutY,
                Graphics.LEFT | Graphics.VCENTER,
                0);
        // animTime grows by 3*dt per update, so its integer part modulo 2 picks the arrow frame
        // and flips each time it passes a whole number.
        g.drawImage(TrackAssets.lapArrowImages[(int) super.animTime % 2],
                screenUnit * 13,
                super.layoutY,
                Graphics.LEFT | Graphics.VCENTER);
        int lineY = Application.font.getHeight() + super.layoutY;
        g.drawImage(TrackAssets.lineImage, Application.width >> 1, lineY, Graphics.VCENTER | Graphics.HCENTER);
        // Rows start 13 px below the separator line.
        lineY += 13;
        int rowHeight = Application.font.getHeight();
        Vector records = Application.results.resultsByTrack[this.selectedTrack];

        // Exactly five rows are always drawn: records past index 4 are not shown, and missing ones
        // are filled with "..." in both columns.
        for (int i = 0; i < 5; ++i) {
            BaseScreen.drawText(g,
                    Application.font.convert(i + 1 + "."),
                    screenUnit * 2,
                    lineY + i * rowHeight,
                    Graphics.VCENTER | Graphics.HCENTER,
                    0);
            if (i < records.size()) {
                ScoreEntry entry = (ScoreEntry) records.elementAt(i);
                BaseScreen.drawText(g,
                        entry.playerName,
                        screenUnit * 7,
                        lineY + i * rowHeight,
                        Graphics.VCENTER | Graphics.HCENTER,
                        0);
                BaseScreen.drawText(g,
                        RaceScreen.formatTime(entry.timeMillis),
                        screenUnit * 13,
                        lineY + i * rowHeight,
                        Graphics.VCENTER | Graphics.HCENTER,
                        0);
            } else {
                BaseScreen.drawText(g,
                        Application.font.convert("..."),
                        screenUnit * 7,
                        lineY + i * rowHeight,
                        Graphics.VCENTER | Graphics.HCENTER,
                        0);
                BaseScreen.drawText(g,
                        Application.font.convert("..."),
                        screenUnit * 13,
                        lineY + i * rowHeight,
                        Graphics.VCENTER | Graphics.HCENTER,
                        0);
            }
        }

    }

    protected final void onPrimaryAction() {
    }

    protected final void handleKey(int keyCode) {
    }

    public final void resetLayout() {
    }

    public final void update(float dt) {
        super.animTime += dt * 3.0F;
    }

    protected final void onSecondaryAction() {
        Application.getNavigator().show(new ScoreMenu());
    }

    protected final void handleGameAction(int action) {
        // Other game actions leave the index unchanged, and the wrap checks below still run
        // harmlessly.
        switch (this.canvas.getGameAction(action)) {
            case Canvas.LEFT:
                --this.selectedTrack;
                break;
            case Canvas.RIGHT:
                ++this.selectedTrack;
        }

        // Wraps at both ends: LEFT from 0 goes to the last track, and RIGHT from the last track
        // (index length) goes back to 0.
        if (this.selectedTrack < 0)
            this.selectedTrack = ResultsStore.trackKeys.length - 1;

        if (this.selectedTrack == ResultsStore.trackKeys.length)
            this.selectedTrack = 0;

    }

    public final void handlePointerEvent(PointerEvent evt) {
        super.handlePointerEvent(evt);
        // Only releases change the track. Taps left of 13/16 of the width go back and the rest go
        // forward; at 360 px the boundary is x 292. The direction goes through getKeyCode so that
        // handleGameAction can map it back to a game action.
        if (!evt.pressed)
            if (evt.x < 13 * Application.width / 16)
                this.handleGameAction(this.canvas.getKeyCode(Canvas.LEFT));
            else
                this.handleGameAction(this.canvas.getKeyCode(Canvas.RIGHT));
    }
}
