package Raldeno;

// ---------------------------------------------------------------------


/*
 * Dialog that switches the sound off or on and saves the settings
 */
public final class SoundToggle extends AnimatedScreen {
    private static Application app = null;

    /**
     * app is stored in a static field, so every instance saves through the app passed to the most
     * recent constructor.
     */
    public SoundToggle(String title, String label, int index, String hint,
                       int secondsRemaining, long autoSelectDelay,
                       Application app) {
        super(title, label, 0, hint, 4, 100L);
        SoundToggle.app = app;
    }

    /*
     * Turns the sound off and saves the settings
     */
    public final void onNo() {
        Application.soundManager.disableSound();
        if (SoundManager.currentVolume != SoundManager.volumeOff) {
            SoundManager.currentVolume = SoundManager.volumeOff;
        }
        app.saveSettings();
    }

    /*
     * Turns the sound on and saves the settings
     */
    public final void onYes() {
        // Turning sound on only raises a volume that is off, to low; any other volume is kept.
        Application.soundManager.enableSound();
        if (SoundManager.currentVolume == SoundManager.volumeOff) {
            SoundManager.currentVolume = SoundManager.volumeLow;
        }
        app.saveSettings();
    }
}
