// Preloader: loads, with the other assets, the images the lens flare draws
// (LensFlare.loadImages, which nothing else calls).
package Raldeno;

public final class Preloader {
    public static void load() {
        LensFlare.loadImages();
    }
}
