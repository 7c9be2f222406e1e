/*
 * Shows the championship table as a read-only three-column list of position, rider name and
 * points. Both constructors run computeLayout, which sets up the columns, headings, title bar and
 * soft keys and fills the rows through moveDown. Rows follow the order of GameWorld.entries; when
 * there are none, a zero-point list of the player followed by every rider is shown instead. With a
 * return screen the primary action goes back to it; without one a cancel icon is shown and the
 * primary action does nothing.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChampionshipResultsScreen extends ColumnMenu
{
    /**
     * Screen shown by onPrimaryAction; null when built with the no-argument constructor.
     */
    private BaseScreen returnScreen;
    
    public ChampionshipResultsScreen(final BaseScreen returnScreen) {
        this.returnScreen = returnScreen;
        this.computeLayout();
    }
    
    public ChampionshipResultsScreen() {
        this.computeLayout();
    }
    
    private void computeLayout() {
        super.drawSoftKeyBar = true;
        // The title bar below uses the same 210 as its offsetFromBottom.
        this.panelHeight = 210;
        (this.columns = new Vector()).addElement(new Column(0.1f, Graphics.LEFT));
        this.columns.addElement(new Column(0.4f, Graphics.LEFT));
        this.columns.addElement(new Column(0.45f, Graphics.HCENTER));
        // Empty heading over the position column.
        this.labels.addElement(Application.font.convert(""));
        this.labels.addElement(Application.texts.get(OptionsScreen.language, "ID_RESULTS_NICK"));
        this.labels.addElement(Application.texts.get(OptionsScreen.language, "ID_RESULTS_CREDITS"));
        this.showLabels = true;
        // Rows cannot be selected and no scroll arrows are drawn.
        this.selectable = false;
        this.showArrows = false;
        final MessageBar titleBar = new MessageBar(Application.texts.get(OptionsScreen.language, "ID_CHAMPIONSHIPS_RESULTS"));
        titleBar.offsetFromBottom = 210;
        this.setOverlay(titleBar);
        this.moveDown();
        // Relies on returnScreen being set before computeLayout runs, which the one-argument
        // constructor does.
        this.setSoftKeyIcons(TrackAssets.sbOkImage, (this.returnScreen == null) ? TrackAssets.sbCancelImage : null);
        this.setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_EXIT"), Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_NEXT"));
    }
    
    private void moveDown() {
        // Clearing first makes a repeated call rebuild the rows instead of appending to them.
        this.clearColumns();
        if (GameWorld.entries != null && GameWorld.entries.size() > 0) {
            for (int i = 0; i < GameWorld.entries.size(); ++i) {
                final RankingEntry rankingEntry = (RankingEntry)GameWorld.entries.elementAt(i);
                // Position comes from list order: element 0 is shown as "1. ".
                this.addCell(new TextCell(Application.font.convert(new StringBuffer().append(i + 1).append(". ").toString())), 0);
                this.addCell(new TextCell(rankingEntry.riderName), 1);
                this.addCell(new TextCell(Application.font.convert(new StringBuffer().append(rankingEntry.points).append("").toString())), 2);
            }
            return;
        }
        // No standings yet: list the player and every rider with zero points
        this.addCell(new TextCell(Application.font.convert("1. ")), 0);
        this.addCell(new TextCell(EnterNameScreen.playerName), 1);
        this.addCell(new TextCell(Application.font.convert("0")), 2);
        for (int j = 0; j < GameWorld.riderCount; ++j) {
            // Riders are numbered from 2 because the player takes position 1; their names come
            // from the keys RIDER_NAME_0 upward.
            this.addCell(new TextCell(Application.font.convert(new StringBuffer().append(j + 2).append(". ").toString())), 0);
            this.addCell(new TextCell(Application.texts.get(OptionsScreen.language, new StringBuffer().append("RIDER_NAME_").append(j).toString())), 1);
            this.addCell(new TextCell(Application.font.convert("0")), 2);
        }
    }
    
    protected final void onPrimaryAction() {
        if (this.returnScreen != null) {
            Application.getNavigator().show(this.returnScreen);
        }
    }
    
    protected final void onSecondaryAction() {
    }
}
