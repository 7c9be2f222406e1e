// RenderOptions: switch making every visible track segment draw its alternate node; off unless set.
package Raldeno;

/**
 * This is a static field, so the setting is global and lasts until it is changed.
 */
public final class RenderOptions {
    /** Draw every visible segment with its alternate node */
    public static boolean useAlternate = false;
}
