// Garage: browse the karts and tuning items, buy upgrades (not enough money, bought, no more upgrades).
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class GarageTest {

    // the upgrade's info dialog says this, and FIRE goes back to the garage
    private static void info(String key, GarageScreen garage) {
        assertEquals(flat(text(key)), shown(screen()));
        assertEquals(text("ID_UPGRADE_INFO"), title(screen()));
        key(FIRE);
        assertSame(garage, screen());
    }

    @Test
    public void garageBrowsesKartsAndItemsAndBuysUpgrades() {
        mainMenu();
        // The career is reset, cup 1 is locked and the result is saved. This way Continue exists
        // and the second kart is shown as locked.
        CareerData.reset();
        CareerData.cupUnlocked[1] = false;
        GameWorld.saveGame();
        choose(1);
        CareerScreen hub = (CareerScreen) choose(0); // continue
        key(LEFT);
        assertEquals(1, get(hub, "selectedIndex"));
        key(FIRE);
        GarageScreen garage = (GarageScreen) screen();
        assertEquals(text("ID_GARAGE_SCREEN_HEADER"), title(garage));

        // Selecting a locked kart moves the highlight but leaves playerIndex at 0. FIRE on it
        // stays in the garage.
        key(DOWN); // the second kart is locked: it cannot be chosen nor tuned
        assertEquals(1, GarageScreen.selectedKart);
        assertEquals(0, CareerData.playerIndex);
        assertEquals(flat(text("ID_UNLOCK_KART_1")), flat((String) get(garage, "unlockText")));
        key(FIRE);
        assertSame(garage, screen());
        key(UP);
        assertEquals(0, GarageScreen.selectedKart);

        key(RIGHT); // engine
        assertEquals(1, get(garage, "selectedItem"));
        key(FIRE);
        // With the reset career's points the purchase is refused and the level stays -1, meaning
        // nothing is bought.
        info("ID_UPGRADE_NO_ENOUGH_MONEY", garage);
        assertEquals(-1, CareerData.getUpgradeLevel(0, 1));

        // 100 points buy level 0 of item 1 for 10 points (100 to 90). The purchase raises kart 0's
        // x value by 0.05.
        CareerData.points = 100;
        float speed = CareerData.getPoint(0).x;
        key(FIRE);
        info("ID_UPGRADE_BOUGHT_NITRO", garage);
        assertEquals(0, CareerData.getUpgradeLevel(0, 1));
        assertEquals(90, CareerData.points);
        assertEquals(speed + 0.05f, CareerData.getPoint(0).x, 1e-6f);
        // Buying item 1 leaves item 0 unbought.
        assertEquals(-1, CareerData.getUpgradeLevel(0, 0));
        // Each round is one FIRE to buy and one to close the info dialog. Levels 1 to 3 together
        // cost the remaining 90 points.
        for (int i = 0; i < 3; i++) {
            key(FIRE);
            key(FIRE);
        }
        assertEquals(3, CareerData.getUpgradeLevel(0, 1));
        assertEquals(0, CareerData.points);
        // At level 3 the purchase is refused even with points to spare, and none are taken.
        CareerData.points = 100;
        key(FIRE);
        info("ID_UPGRADE_NO_MORE_UPGRADES", garage);
        assertEquals(100, CareerData.points);

        key(Application.rightSoftKey);
        assertTrue(screen() instanceof CareerScreen);
    }
}
