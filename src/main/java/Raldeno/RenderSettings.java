// RenderSettings: switch that leaves out the scenery (child nodes) of the track segments; off unless set.
package Raldeno;

/**
 * This is a static field, so the setting is global and lasts until it is changed.
 */
public final class RenderSettings {
    /** Draw the track segments without their scenery */
    public static boolean skipDetails = false;
}
