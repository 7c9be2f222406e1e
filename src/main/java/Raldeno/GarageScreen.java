/*
 * Runs the garage screen, where the player browses karts and buys tuning upgrades with career
 * points. Up and down cycle the kart, and left and right cycle the four tuning categories. These
 * come from keys or from taps, which handlePointerEvent turns into the same game actions. Fire
 * buys the next upgrade through CareerData and reports the result in a TextScreen dialog.
 * drawContent builds the layout upward from the soft-key line: item markers, the three-part menu
 * bar, upgrade icons with prices, the points row, then the stat panel, whose bars preview the next
 * upgrade's bonus. update advances the timer that drives the wobbling, bobbing and flashing
 * elements.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GarageScreen extends BaseScreen {

    /**
     * Vertical gap in pixels between stacked rows of the layout; it is also subtracted from the
     * soft-key line.
     */
    private static int spacing = 1;
    /**
     * Sideways offsets for the two arrows at the ends of the menu bar, read at six entries per
     * unit of animTime so they twitch inward and back.
     */
    private int[] wobbleTable = new int[]{0, 1, 2, 3, 4, 3, 1};
    /**
     * Distance of the up and down kart arrows from their anchor lines before the bob offset is
     * added.
     */
    private static int baseY = 20;
    /**
     * Vertical bob offsets for the kart arrows, read at six entries per unit of animTime. The
     * table rises to 15 and falls back to 0, so the loop has no jump.
     */
    private int[] bobTable = {0,2,5,7,11,15,15,11,7,5,2,0};
    /**
     * Index of the tuning category, kept in 0..3 by handleGameAction and also passed to CareerData
     * as the upgrade slot.
     */
    private int selectedItem = 0;
    /**
     * Kart shown on screen. It is static, so it survives across GarageScreen instances, and
     * handleGameAction wraps it to 0..2.
     */
    public static int selectedKart = 0;
    /**
     * Set to -40 on a kart change; update halves it each frame (-40, -20, -10, -5 and so on)
     * toward zero.
     */
    public static float slideOffset = 0;
    /**
     * Unlock hint split into lines by computeLayout; it is drawn only for a locked kart.
     */
    private Vector wrappedText;
    /**
     * Horizontal position moved left by update at scrollSpeed pixels per unit of t; it restarts at
     * the right screen edge.
     */
    private int scrollX;
    /**
     * Set by computeLayout to minus the unlock text's width, so scrollX restarts only after the
     * whole text has passed the left edge.
     */
    private int scrollLimit = 0;
    private String unlockText;
    private static int scrollSpeed = 40;
    /**
     * Number of item markers drawn under the menu bar, one per tuning category.
     */
    private static int nitroSlots = 4;

    /**
     * Text ids of the tuning categories in selectedItem order; the array length sets the wrap
     * range of selectedItem.
     */
    private String[] tuningMenuIds = new String[] {
        "ID_TUNING_MENU_TYRES",
        "ID_TUNING_MENU_ENGINE",
        "ID_TUNING_MENU_BRAKES",
        "ID_TUNING_MENU_NITRO",
    };
    /**
     * Cockpit image resources indexed by kart, loaded into TrackAssets.cockpitImage when an
     * unlocked kart is chosen.
     */
    public static String[] kartImages = new String[] {
        "/kokpit_red.png",
        "/kokpit_yellow.png",
        "/kokpit_white.png",
        "/kokpit_red.png",
    };

    private String[] kartNameIds = new String[] {
        "ID_KART1_NAME",
        "ID_KART2_NAME",
        "ID_KART3_NAME",
        "ID_KART4_NAME"
    };

    public final void resetLayout() {
    }

    /**
     * Starts scrollX at the right edge and switches the banner, camera mode and render mode for
     * the garage; onSecondaryAction sets them back before leaving.
     */
    public GarageScreen(int kartSkin) {
        selectedKart = kartSkin;
        scrollX = Application.screenWidth;
        GameScene2.showLogoBanner = false;
        CameraController.setMode(3);
        GameWorld.setRenderMode(1);
        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
        setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language,"ID_GARAGE_SCREEN_HEADER")));
    }

    /**
     * Adds the frame time to animTime, which every animated table lookup in drawContent reads, and
     * eases slideOffset back toward zero.
     */
    public final void update(float t) {
        animTime += t;
        if (slideOffset < 0.0f) {
            slideOffset = slideOffset / 2;
        }

        // The product is truncated, so with speed 40 a t of 0.1 moves 4 pixels and any t below
        // 0.025 moves none.
        scrollX -= (int) (scrollSpeed * t);
        if (scrollX < scrollLimit) {
            scrollX = Application.screenWidth;
        }
    }

    /**
     * Both branches leave h at the top of the lower block, so the divider, stat panel and arrows
     * drawn after them share one placement.
     */
    public final void drawContent(Graphics g) {
        int h;
        // Left edge of the centered divider line, used to align the points label.
        int lineX = (Application.screenWidth - TrackAssets.lineImage.getWidth()) >> 1;
        int softKeysY = Application.screenHeight - 18 - spacing;
        if (CareerData.isKartUnlocked(selectedKart)) {
            int counterY;
            // one marker per tuning item, the selected one highlighted
            if (nitroSlots > 0) {
                // Centers the markers 6 pixels apart. On a 240-pixel screen slotX is (240 - 24) /
                // 2 = 108, giving markers at 108, 114, 120 and 126.
                int slotX = (Application.screenWidth - nitroSlots * 6) / 2;
                for (int slot = 0; slot < nitroSlots; slot++) {
                    g.drawImage(slot == selectedItem ? TrackAssets.whiteSquareImage : TrackAssets.squareImage,
                        slotX + slot * 6, softKeysY, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            int menuY = softKeysY - (spacing + TrackAssets.whiteSquareImage.getHeight());
            // Images 0 and 1 frame the centre third of the screen; images 2 and 3 cap the far left
            // and right edges.
            g.drawImage(TrackAssets.menuSmallImages[0], Application.screenWidth/3, menuY, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(TrackAssets.menuSmallImages[1], (Application.screenWidth/3) << 1, menuY, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(TrackAssets.menuSmallImages[2], 0, menuY, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(TrackAssets.menuSmallImages[3], Application.screenWidth, menuY, Graphics.BOTTOM | Graphics.RIGHT);
            // Tiles filler image 5 one pixel at a time from the end of the left cap to W/3, then
            // from 2W/3 to the start of the right cap.
            for (int xPos = TrackAssets.menuSmallImages[2].getWidth();
                    xPos < Application.screenWidth/3; xPos++) {
                    
                g.drawImage(TrackAssets.menuSmallImages[5], xPos, menuY, Graphics.BOTTOM | Graphics.LEFT);
            }
            for (int xPos = (Application.screenWidth/3) << 1;
                    xPos <= Application.screenWidth - TrackAssets.menuSmallImages[3].getWidth(); xPos++) {
                    
                g.drawImage(TrackAssets.menuSmallImages[5], xPos, menuY, Graphics.BOTTOM | Graphics.LEFT);
            }
            // The centre segment between the inner caps is tiled with image 4 instead.
            for (int xPos = Application.screenWidth/3 + TrackAssets.menuSmallImages[0].getWidth();
                    xPos <= ((Application.screenWidth/3) << 1) - TrackAssets.menuSmallImages[1].getWidth(); xPos++) {
                    
                g.drawImage(TrackAssets.menuSmallImages[4], xPos, menuY, Graphics.BOTTOM | Graphics.LEFT);
            }
            // At animTime 0.5 the index is 3, so the arrows sit 3 pixels in from each edge; the
            // modulo keeps the index in range as animTime grows.
            int s = wobbleTable[(int)(animTime*6f) % wobbleTable.length];
            g.drawImage(TrackAssets.menuScrollImages[0], s, menuY, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(TrackAssets.menuScrollImages[1], Application.screenWidth - s, menuY, Graphics.BOTTOM | Graphics.RIGHT);
            // The bar images are bottom-anchored at menuY, so this is the vertical middle of the
            // bar row.
            int menuTextY = menuY - (TrackAssets.menuSmallImages[0].getHeight() >> 1);
            // The current category is centered; the next one goes at 5W/6 and the previous one at
            // W/6.
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language, tuningMenuIds[selectedItem % tuningMenuIds.length]), Application.screenWidth >> 1, menuTextY, Graphics.VCENTER | Graphics.HCENTER, 2);
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language, 
                tuningMenuIds[(selectedItem + 1) % tuningMenuIds.length]),
                (5 * Application.screenWidth) / 6, menuTextY, Graphics.VCENTER | Graphics.HCENTER, 2);
            // Adding the length before the modulo keeps the index non-negative: for item 0 it
            // gives (0 - 1 + 4) % 4 = 3.
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language, 
                tuningMenuIds[(selectedItem - 1 + tuningMenuIds.length) % tuningMenuIds.length]),
                Application.screenWidth / 6, menuTextY, Graphics.VCENTER | Graphics.HCENTER, 2);
            counterY = menuY - (TrackAssets.menuSmallImages[0].getHeight() + spacing);
            int cellWidth = TrackAssets.kersImages[0].getWidth();
            // Centers kersImages.length cells of the first kers icon's width. The tyre, engine and
            // brake icons are placed on this same grid.
            int kersX = (Application.screenWidth - (TrackAssets.kersImages.length * TrackAssets.kersImages[0].getWidth())) / 2;
            for (int cell = 0; cell < TrackAssets.kersImages.length; cell++) {
                // Picks the icon set of the selected category for each cell; any other
                // selectedItem draws nothing.
                switch (selectedItem) {
                    case 0:
                        g.drawImage(TrackAssets.tyreImages[cell], kersX + cell * cellWidth, counterY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 1:
                        g.drawImage(TrackAssets.engineImages[cell], kersX + cell * cellWidth, counterY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(TrackAssets.brakesImages[cell], kersX + cell * cellWidth, counterY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 3:
                        g.drawImage(TrackAssets.kersImages[cell], kersX + cell * cellWidth, counterY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
            }
            // Upgrade slots above the bought level show their price, and the bought level shows
            // the current marker; lower slots stay blank.
            VertexData[] result = CareerData.getUpgrades(selectedKart, selectedItem);
            int bought = CareerData.getUpgradeLevel(selectedKart, selectedItem);
            for (int kersIndex = 0; kersIndex < result.length; kersIndex++) {
                if (kersIndex > bought) {
                    int frame = 1;
                    // Only the next upgrade flashes, and only when the player has enough points.
                    // (int)(animTime*2) % 2 switches its style between 1 and 2 every half unit.
                    // With bought = 1, slot 2 may flash and slot 3 stays in style 1.
                    if (kersIndex == bought + 1 && result[kersIndex].count <= CareerData.points
                        && (((int)(animTime*2))%2)==0) {
                        frame = 2;
                    }
                    // Each price is centered over its cell at kersX + index*cellWidth +
                    // cellWidth/2.
                    BaseScreen.drawText(g, Application.font.convert("" + result[kersIndex].count), 
                        kersX + kersIndex*TrackAssets.kersImages[0].getWidth() + TrackAssets.kersImages[0].getWidth()/2, 
                        counterY - TrackAssets.tyreImages[0].getWidth(), Graphics.VCENTER | Graphics.HCENTER, frame);
                }
                else if (kersIndex == bought) {
                    g.drawImage(TrackAssets.tuningCurrentImage,
                    kersX + kersIndex*TrackAssets.kersImages[0].getWidth() + TrackAssets.kersImages[0].getWidth()/2, 
                    counterY - TrackAssets.tyreImages[0].getHeight(), Graphics.HCENTER | Graphics.TOP);
                }
            }
            h = counterY - (TrackAssets.tyreImages[0].getHeight() + 1);
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_CAREER_POINTS"), lineX, h, 
                Graphics.BOTTOM | Graphics.LEFT, 2);
            // Measuring the label in the same style 2 lets the points value start right after it.
            int length = BaseScreen.measureText(Application.texts.get(OptionsScreen.language,"ID_CAREER_POINTS"), 2);
            BaseScreen.drawText(g, Application.font.convert("" + CareerData.points), lineX + length, h, 
                Graphics.BOTTOM | Graphics.LEFT, 0);
        } else {
            int unlockTextY = softKeysY - (spacing + TrackAssets.menuSmallImages[0].getHeight());
            // The layout is built on the first draw here; after that, handleGameAction rebuilds it
            // on every action.
            if (wrappedText == null) {
                computeLayout();
            }
            BaseScreen.drawLines(g, wrappedText, Application.screenWidth >> 1, unlockTextY, Graphics.VCENTER | Graphics.HCENTER, 2);
            TrackAssets.tyreImages[0].getHeight();
            // Gives h the same offset below the menu row as the points row has in the other
            // branch, less 3 pixels, so the panel above lands in nearly the same place.
            h = softKeysY - (spacing + TrackAssets.menuSmallImages[0].getHeight());
            h = h - (TrackAssets.tyreImages[0].getHeight()-3);
        }
        // The divider line goes one menu-row height above h, and the panel 4 pixels above the
        // line.
        int y = h - TrackAssets.menuSmallImages[0].getHeight();
        g.drawImage(TrackAssets.lineImage, Application.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
        y -= 4;
        int panelHeight = TrackAssets.statsPanelImage.getHeight();
        int panelWidth = TrackAssets.statsPanelImage.getWidth();
        // The panel is right-aligned at the screen centre.
        g.drawImage(TrackAssets.statsPanelImage, Application.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.RIGHT);
        // stats.x, stats.y and stats.distance are speed, handling and acceleration as bar
        // fractions. Entries 0..2 of the next upgrade's statBonus are added as a preview, or
        // nothing when no upgrade is left.
        TrackPoint stats = CareerData.getPoint(selectedKart);
        VertexData nextUpgrade = CareerData.getNextUpgrade(selectedKart, selectedItem);
        float speedBonus = nextUpgrade == null ? 0.0F : nextUpgrade.statBonus[0];
        float handlingBonus = nextUpgrade == null ? 0.0F : nextUpgrade.statBonus[1];
        float accelerationBonus = nextUpgrade == null ? 0.0F : nextUpgrade.statBonus[2];
        // A locked kart shows only its base stats.
        if (!CareerData.isKartUnlocked(selectedKart)) {
            handlingBonus = 0.0F;
            accelerationBonus = 0.0F;
            speedBonus = 0.0F;
        }
        // Bars start halfway between the panel's half-width and the right edge: for a 240-pixel
        // screen and a 60-pixel panel, (30 + 240) >> 1 = 135.
        int barX = (panelWidth / 2 + Application.screenWidth) >> 1;
        paintStatBar(g, barX, y - panelHeight, stats.x, stats.x + speedBonus);
        // The three bars align with the top, middle and bottom of the panel, matching the label
        // anchors below.
        paintStatBar(g, barX, y - panelHeight / 2 - TrackAssets.statBarGreyImage.getHeight() / 2, stats.y,
            stats.y + handlingBonus);
        paintStatBar(g, barX, y - TrackAssets.statBarGreyImage.getHeight(), stats.distance,
            stats.distance + accelerationBonus);
        // Labels are right-aligned 1.5 panel widths left of the screen centre.
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_TUNING_SPEED"),
            (Application.screenWidth >> 1) - panelWidth - panelWidth / 2, y - panelHeight, Graphics.TOP | Graphics.RIGHT, 2);
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_TUNING_HANDLING"),
            (Application.screenWidth >> 1) - panelWidth - panelWidth / 2, y - panelHeight / 2, Graphics.VCENTER | Graphics.RIGHT, 2);
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_TUNING_ACCELERATION"),
            (Application.screenWidth >> 1) - panelWidth - panelWidth / 2, y, Graphics.BOTTOM | Graphics.RIGHT, 2);
        paintKartHeader(g);
        // The two arrows move in opposite directions. At s = 15 the top arrow is at baseY - 15 = 5
        // and the bottom one ends at i2 - 5, so they spread apart as s grows.
        int s = bobTable[(int)(animTime*6f) % bobTable.length];
        // Bottom of the kart area: 160 pixels above the 18-pixel soft-key strip, the same boundary
        // handlePointerEvent tests.
        int i2 = Application.screenHeight - 18 - 160;
        g.drawImage(TrackAssets.menuScrollUpImage, Application.screenWidth, baseY - s, Graphics.RIGHT | Graphics.TOP);
        g.drawImage(TrackAssets.menuScrollDownImage, Application.screenWidth, i2 - baseY + s, Graphics.RIGHT | Graphics.BOTTOM);
    }
    
    /**
     * Acts only on releases that the base class has not consumed. Above the kart area's bottom,
     * the upper half picks the previous kart and the lower half the next one. Below it, only taps
     * inside the menu bar row count: the left third moves to the previous category and the right
     * third to the next.
     */
    public final void handlePointerEvent(PointerEvent pe) {
        super.handlePointerEvent(pe);
        if (pe.consumed || pe.pressed) {
          return;
        }

        int y2 = Application.screenHeight - 18 - 160;
        if (pe.y < y2) {
            if (pe.y < y2 / 2) {
                handleGameAction(Keys.getKeyCode(Canvas.UP));
            }
            else {
                handleGameAction(Keys.getKeyCode(Canvas.DOWN));
            }
        }
        else {
            int softKeysY = Application.screenHeight - 18 - spacing;
            // Recomputes menuY exactly as drawContent does, so the hit band matches the drawn bar.
            int menuY = softKeysY - (spacing + TrackAssets.whiteSquareImage.getHeight());
            if (pe.y < menuY && pe.y > menuY - TrackAssets.menuSmallImages[0].getHeight()) {
                if (pe.x < Application.screenWidth/3) {
                    handleGameAction(Keys.getKeyCode(Canvas.LEFT));
                }
                else if (pe.x >= (Application.screenWidth/3) << 1) {
                    handleGameAction(Keys.getKeyCode(Canvas.RIGHT));
                }
            }
        }
    }

    /**
     * For a locked kart, v is twice the font height, and black lines every 2 pixels from v to 2v
     * darken a band behind the name (bottom at v) and the locked notice (centered at 1.5v). With a
     * 10-pixel font that is 11 lines, from 20 to 40. An unlocked kart shows only its name,
     * bottom-aligned at 2v.
     */
    private void paintKartHeader(Graphics g) {
        if (!CareerData.isKartUnlocked(selectedKart)) {
            int v = Application.font.getHeight() << 1;
            int i2 = v << 1;
            g.setColor(0);
            for (int i3 = v; i3 <= i2; i3 += 2) {
                g.drawLine(0, i3, Application.screenWidth, i3);
            }
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,kartNameIds[selectedKart]), Application.screenWidth >> 1, v, Graphics.BOTTOM | Graphics.HCENTER, 0);
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_KART_LOCKED"), Application.screenWidth >> 1, (v * 3) / 2, Graphics.VCENTER | Graphics.HCENTER, 0);
            return;
        }
        int v = Application.font.getHeight() << 1;
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,kartNameIds[selectedKart]), Application.screenWidth >> 1, v << 1, Graphics.BOTTOM | Graphics.HCENTER, 0);
    }

    /**
     * Shows a TextScreen with the title in its header bar, only an OK soft key, and the message
     * split on '+' like computeLayout's unlock text.
     */
    private void showInfoDialog(String titleId, String msgId) {
        TextScreen textScreen = new TextScreen(true, this);
        String msgTxt = Application.texts.get(OptionsScreen.language,msgId);
        textScreen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language,titleId)));
        textScreen.setSoftKeyIcons(TrackAssets.sbOkImage, null);
        textScreen.setSoftKeyLabels(Application.texts.get(OptionsScreen.language,"SOFT_BUTTON_SELECT"), "");
        textScreen.resetLayout();
        textScreen.setWrappedText(msgTxt, "+");
        Application.getNavigator().show(textScreen);
    }

    /**
     * Back action: restores the banner, camera mode 4 and render mode 0 changed in the
     * constructor, then shows the career screen.
     */
    protected final void onSecondaryAction() {
        GameScene2.showLogoBanner = true;
        CameraController.setMode(4);
        GameWorld.setRenderMode(0);
        Application.getNavigator().show(new CareerScreen());
    }

    protected final void handleKey(int key) {
    }

    /**
     * action arrives as a key code and is turned back into a game action here. Kart changes also
     * set slideOffset to -40.
     */
    protected final void handleGameAction(int action) {
        switch (Keys.getGameAction(action)) {
            case Canvas.UP:
                selectedKart--;
                slideOffset = -40;
                break;
                
            case Canvas.LEFT:
                selectedItem--;
                break;
                
            case Canvas.RIGHT:
                selectedItem++;
                break;
                
            case Canvas.DOWN:
                selectedKart++;
                slideOffset = -40;
                break;
                
            case Canvas.FIRE:
                onPrimaryAction();
                break;
        }
        // Wraps the category both ways: -1 becomes 3, and 4 becomes 0.
        if (selectedItem < 0) {
            selectedItem = tuningMenuIds.length-1;
        }
        if (selectedItem == tuningMenuIds.length) {
            selectedItem = 0;
        }

        // The kart cycles over 0..2: -1 becomes 2, and 3 becomes 0.
        if (selectedKart < 0) {
            selectedKart = 2;
        }
        if (selectedKart == 3) {
            selectedKart = 0;
        }
        // Only an unlocked kart becomes the player's kart; its index sets the player sprite frame
        // and the cockpit image. A failed image load is ignored, and the previous cockpit image
        // stays.
        if (CareerData.isKartUnlocked(selectedKart)) {
            CareerData.playerIndex = selectedKart;
            if (GameWorld.getPlayer() != null) GameWorld.getPlayer().setFrame(CareerData.playerIndex);
            try {
                TrackAssets.cockpitImage = Image.createImage(kartImages[selectedKart]);
            }
            catch (Exception e) {
            }
        }
        computeLayout();
    }

    /**
     * For karts above 0, loads the unlock hint, wraps it to the screen width on '+', and sets
     * scrollLimit to minus its width in style 1. For kart 0 the previous text and limit are kept.
     */
    private void computeLayout() {
        String unlockId = null;
        if (this.selectedKart > 0) {
            switch (this.selectedKart) {
              case 1:
                unlockId = "ID_UNLOCK_KART_1";
                break;
              case 2:
                unlockId = "ID_UNLOCK_KART_2";
                break;
              case 3:
                unlockId = "ID_UNLOCK_KART_3";
                break;
            }
            this.unlockText = Application.texts.get(OptionsScreen.language,unlockId);
            this.wrappedText = Utils.wrapText(this.unlockText, "+", Application.screenWidth, 2);
            this.scrollLimit = -BaseScreen.measureText(this.unlockText, 1);
        }
    }

    /**
     * Draws a bar in three layers: the full grey bar, then the upgrade image clipped to
     * upgradeProgress of its width, then the stat image clipped to baseProgress. With a 60-pixel
     * bar, base 0.5 and bonus 0.1, the upgrade image fills 36 pixels and the stat image covers 30
     * of them, leaving a 6-pixel preview. The clip is reset to the whole screen so later drawing
     * is not cut off.
     */
    private static void paintStatBar(Graphics g, int kartAreaX, int statEntryY, float baseProgress,
        float upgradeProgress) {

        int imgWidth = TrackAssets.statBarGreyImage.getWidth();
        int imgHeight = TrackAssets.statBarGreyImage.getHeight();
        g.drawImage(TrackAssets.statBarGreyImage, 
            kartAreaX, statEntryY, Graphics.TOP | Graphics.LEFT);
        g.setClip(kartAreaX, statEntryY, 
            (int)(upgradeProgress*imgWidth), imgHeight);
        g.drawImage(TrackAssets.statBarUpgradeImage, 
            kartAreaX, statEntryY, Graphics.TOP | Graphics.LEFT);
        g.setClip(kartAreaX, statEntryY, 
            (int)(baseProgress*imgWidth), imgHeight);
        g.drawImage(TrackAssets.statBarImage, 
            kartAreaX, statEntryY, Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    }

    /**
     * Buys the next upgrade of the selected category for an unlocked kart. A result of -2 means
     * not enough points and -1 means nothing is left to buy; each gets its own dialog, and any
     * other result is reported as a purchase. Fire does nothing on a locked kart.
     */
    protected final void onPrimaryAction() {
        if (CareerData.isKartUnlocked(selectedKart)) {
            int res = CareerData.buyUpgrade(selectedKart, selectedItem);
            if (res == -2) {
                showInfoDialog("ID_UPGRADE_INFO", "ID_UPGRADE_NO_ENOUGH_MONEY");
                return;
            }
            if (res == -1) {
                showInfoDialog("ID_UPGRADE_INFO", "ID_UPGRADE_NO_MORE_UPGRADES");
                return;
            }
            showInfoDialog("ID_UPGRADE_INFO", "ID_UPGRADE_BOUGHT_NITRO");
        }
    }
}
