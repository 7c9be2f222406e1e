// Resources: another name of TrackAssets used by the career and garage screens; it inherits
// every image and model field, so both names reach the same storage.
package Raldeno;

public final class Resources extends TrackAssets {
}
