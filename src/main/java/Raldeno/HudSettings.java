// HudSettings: switch for the race HUD's minimap (the kart slots); nothing turns it off.
package Raldeno;

public final class HudSettings {
    /** Whether the race screen draws the minimap */
    public static boolean showSlots = true;
}
