/*
 * Shows time attack results: the total race time and either the best time or a new-record message,
 * above a prompt and wrapped info lines drawn between two rule images. The constructor turns the
 * times into text once, treating 999999 as disqualified and a record equal to the race time as a
 * new record. update advances a blink timer and a scroll offset that wraps around, and drawContent
 * blinks the record text when it is new.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TimeAttackResultScreen extends BaseScreen
{
    private Vector infoLines;
    private String raceTimeText;
    private String recordTimeText;
    private boolean isNewRecord;
    /**
     * Seconds since the screen started, accumulated in update; the blink uses the parity of its
     * whole part.
     */
    private float animTime2;
    /**
     * Scroll speed in pixels per second of delta.
     */
    private static int scrollSpeed;
    /**
     * Starts at the screen width, falls each update and jumps back to the width once it drops
     * below scrollReset.
     */
    private int scrollOffset;
    /**
     * Negative pixel width of the info text, so the offset wraps only after the whole text has
     * passed the left edge.
     */
    private int scrollReset;
    
    static {
        TimeAttackResultScreen.scrollSpeed = 40;
    }

    public TimeAttackResultScreen(final long raceTime, final long recordTime) {
        this.isNewRecord = false;
        this.scrollOffset = 0;
        this.scrollReset = 0;
        // Equal times are the new-record test, so a record that matches the race time counts as
        // just set.
        if (recordTime == raceTime) {
            this.isNewRecord = true;
        }
        this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_TIMEATTACK_RESULTS")));
        final String info = Application.texts.get(OptionsScreen.language, "ID_TIMEATTACK_INFO_REPEAT");
        // Wrapped to the width of the rule image so the lines fit between the two rules.
        this.infoLines = Utils.wrapText(info, "+", TrackAssets.lineImage.getWidth(), 2);
        this.recordTimeText = RaceScreen.formatTime(recordTime);
        if (recordTime == raceTime) {
            this.recordTimeText = Application.texts.get(OptionsScreen.language, "ID_TIME_ATTACK_NEW_RECORD");
        }
        else {
            this.recordTimeText = RaceScreen.formatTime(recordTime);
        }
        // A record of 999999 or 0 shows the disqualified text and overrides the new-record text;
        // with both times at 999999, isNewRecord stays true, so the disqualified text blinks.
        if (recordTime == 999999L || recordTime == 0L) {
            this.recordTimeText = Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED");
        }
        if (raceTime == 999999L) {
            this.raceTimeText = Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED");
        }
        else {
            this.raceTimeText = RaceScreen.formatTime(raceTime);
        }
        this.scrollOffset = Application.screenWidth;
        // Measured with style 0; the width becomes negative so it can serve as the lower bound for
        // scrollOffset.
        this.scrollReset = -BaseScreen.measureText(info, 0);
        this.drawSoftKeyBar = true;
        this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
    }
    
    public final void drawContent(final Graphics graphics) {
        final int lineHeight = Application.font.getHeight();
        // Rows stack around the layout centre: with layoutY 40, layoutHeight 200 and lineHeight
        // 16, repeatY is 132, topLineY 116, bottomLineY 148, bestLapY 108 and totalTimeY 92.
        final int repeatY = this.layoutY + this.layoutHeight / 2 - lineHeight / 2;
        final int topLineY = repeatY - lineHeight;
        final int bottomLineY;
        // The info lines start four rule-image heights below the lower rule.
        final int infoY = (bottomLineY = repeatY + lineHeight) + (TrackAssets.lineImage.getHeight() << 2);
        final int bestLapY = topLineY - lineHeight / 2;
        final int totalTimeY = bestLapY - lineHeight;
        // Labels end one eighth of the width left of centre and values start one eighth right of
        // it: 90 and 150 px on a 240 px screen.
        final int columnOffset = Application.screenWidth >> 3;
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ID_TIMEATTACK_REPEAT"), Application.screenWidth >> 1, repeatY, Graphics.HCENTER | Graphics.VCENTER, 0);
        graphics.drawImage(TrackAssets.lineImage, Application.screenWidth >> 1, topLineY, Graphics.HCENTER | Graphics.BOTTOM);
        graphics.drawImage(TrackAssets.lineImage, Application.screenWidth >> 1, bottomLineY, Graphics.HCENTER | Graphics.BOTTOM);
        BaseScreen.drawLines(graphics, this.infoLines, Application.screenWidth >> 1, infoY, 17, 2);
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ID_TIME_ATTACK_TOTAL_TIME"), (Application.screenWidth >> 1) - columnOffset, totalTimeY, Graphics.BOTTOM | Graphics.RIGHT, 0);
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ID_TIME_ATTACK_BEST_LAP"), (Application.screenWidth >> 1) - columnOffset, bestLapY, Graphics.BOTTOM | Graphics.RIGHT, 0);
        BaseScreen.drawText(graphics, this.raceTimeText, (Application.screenWidth >> 1) + columnOffset, totalTimeY, Graphics.BOTTOM | Graphics.LEFT, 0);
        if (!this.isNewRecord) {
            BaseScreen.drawText(graphics, this.recordTimeText, (Application.screenWidth >> 1) + columnOffset, bestLapY, Graphics.BOTTOM | Graphics.LEFT, 0);
            return;
        }
        // a new record blinks once per second
        if ((int)this.animTime2 % 2 == 1) {
            BaseScreen.drawText(graphics, this.recordTimeText, (Application.screenWidth >> 1) + columnOffset, bestLapY, Graphics.BOTTOM | Graphics.LEFT, 0);
        }
    }
    
    public final void resetLayout() {
    }
    
    public final void update(final float delta) {
        this.animTime2 += delta;
        // The step is truncated on each call: at delta 0.05 the offset moves 2 px, at delta 0.02
        // it moves 0.
        this.scrollOffset -= (int)(TimeAttackResultScreen.scrollSpeed * delta);
        if (this.scrollOffset < this.scrollReset) {
            this.scrollOffset = Application.screenWidth;
        }
    }
    
    protected final void onSecondaryAction() {
    }
    
    protected final void onPrimaryAction() {
    }
    
    protected final void handleKey(final int key) {
    }
    
    protected final void handleGameAction(final int key) {
    }
}
