// GameImages: another name of TrackAssets used by the race HUD and some menus; it inherits
// every image field, so both names reach the same storage.
package Raldeno;

public final class GameImages extends TrackAssets {
}
