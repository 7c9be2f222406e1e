/*
 * Plays looping MIDI music and WAV sound effects through MMAPI Players, driven by integer events
 * passed to handleEvent. Each effect slot keeps one Player, created, realized and prefetched on
 * first use or by the preload event, then restarted on later calls. soundEnabled gates everything;
 * effects also need supportsMixing, which only checkMixingSupport sets. Event 19 cycles the static
 * currentVolume through four levels and applies it to the music player.
 */
package Raldeno;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
    /**
     * Level on the 0 to 100 VolumeControl scale, applied to each effect player when it is created
     * by playEffect.
     */
    private static int effectVolume = 40;
    /**
     * The four levels that event 19 cycles through; currentVolume has to equal one of them exactly
     * for the cycle to advance.
     */
    public static int volumeOff = 0;
    public static int volumeLow = 30;
    public static int volumeMid = 50;
    public static int volumeHigh = 80;
    /**
     * Stays false until checkMixingSupport reads the property as "true"; until then playEffect and
     * the preload do nothing.
     */
    private boolean supportsMixing = false;
    
    public static int currentVolume;
    private boolean soundEnabled;
    private boolean effectsEnabled;
    private boolean musicEnabled;
    private Player musicPlayer;
    /**
     * Seventeen slots, but the effect indexes used here are 0..5, matching effectPaths;
     * stopAllSounds walks all seventeen.
     */
    private Player[] effectPlayers;
    /**
     * Preload flags parallel to effectPaths, read only by event 15.
     */
    private boolean[] effectEnabled;
    private static String menuTrackPath = "/mainMenu.mid";
    private static String[] effectPaths;
    
    static {
        final String[] midiTrackPaths = new String[] { "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid" };
        SoundManager.effectPaths = new String[] { "/bump.wav", "/nitro.wav", "/break.wav", "/beep.wav", "/select.wav", "/select2.wav" };
        SoundManager.currentVolume = SoundManager.volumeLow;
    }

    public SoundManager() {
        this.soundEnabled = true;
        this.effectsEnabled = true;
        this.musicEnabled = true;
        this.effectPlayers = new Player[17];
        this.effectEnabled = new boolean[] { true, true, true, true, true, true };
    }

    public final void enableSound() {
        this.soundEnabled = true;
    }
    
    public final void disableSound() {
        this.soundEnabled = false;
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * setLoopCount(-1) makes the track repeat indefinitely.
     */
    private void playMusicTrack(final String path) {
        if (!this.soundEnabled || !this.musicEnabled) {
            return;
        }
        try {
            (this.musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi")).setLoopCount(-1);
            this.musicPlayer.start();
            VolumeControl volumeControl;
            // VolumeControl is optional in MMAPI, so its absence is checked before the level is
            // set.
            if ((volumeControl = (VolumeControl)this.musicPlayer.getControl("VolumeControl")) != null) {
                volumeControl.setLevel(SoundManager.currentVolume);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.log(2, "Playing mid failed");
        }
    }

    /**
     * Stops the player but keeps it, so resumeMusic can start it again; stopMusic also closes it
     * and drops it.
     */
    public final void pauseMusic() {
        try {
            if (this.musicPlayer != null) {
                this.musicPlayer.stop();
            }
        }
        catch (Exception ex) {
        }
    }

    public final void resumeMusic() {
        try {
            if (this.musicPlayer != null) {
                this.musicPlayer.start();
            }
        }
        catch (Exception ex) {
        }
    }

    private void stopMusic() {
        try {
            if (this.musicPlayer != null) {
                this.musicPlayer.stop();
                this.musicPlayer.close();
                this.musicPlayer = null;
            }
        }
        catch (Exception ex) {}
    }

    public final void stopEffectSlot(final int slot) {
        try {
            if (this.effectPlayers[slot] != null) {
                this.effectPlayers[slot].stop();
            }
        }
        catch (Exception ex) {}
    }
    
    public final void stopAllSounds() {
        this.stopMusic();
        for (int i = 0; i < 17; ++i) {
            try {
                if (this.effectPlayers[i] != null) {
                    this.effectPlayers[i].stop();
                    this.effectPlayers[i].close();
                    this.effectPlayers[i] = null;
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Returns whether the property could be read, not its value: an undefined property makes
     * getProperty return null, compareTo then throws, and the result is false with supportsMixing
     * unchanged.
     */
    public final boolean checkMixingSupport() {
        try {
            this.supportsMixing = (System.getProperty("supports.mixing").compareTo("true") == 0);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * The player is created, realized and prefetched on first use; later calls start it again only
     * when it is not already playing, so a trigger during playback is skipped.
     */
    private void playEffect(final int index) {
        if (!this.soundEnabled || !this.effectsEnabled || !this.supportsMixing) {
            return;
        }
        try {
            if (this.effectPlayers[index] == null) {
                (this.effectPlayers[index] = Manager.createPlayer(this.getClass().getResourceAsStream(SoundManager.effectPaths[index]), "audio/x-wav")).realize();
                this.effectPlayers[index].prefetch();
                final VolumeControl volumeControl;
                if ((volumeControl = (VolumeControl) this.effectPlayers[index].getControl("VolumeControl")) != null) {
                    volumeControl.setLevel(SoundManager.effectVolume);
                }
            }
            if (this.effectPlayers[index].getState() != Player.STARTED) {
                this.effectPlayers[index].start();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Event map: 0 starts menu music, 2 stops music, 3 and 4 play slot 3, 7 and 8 slot 0, 10 slot
     * 2, 11 slot 5, 12 slot 4, 13 and 14 slot 1, 15 enables sound and preloads, 16 stops and
     * disables, 19 cycles volume; 1 and any other value do nothing.
     */
    public final void handleEvent(final int event, final Object data) {
        switch (event) {
            case 0: {
                this.playMusicTrack(menuTrackPath);
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                this.stopMusic();
                return;
            }
            case 3: {
                this.playEffect(3);
                return;
            }
            case 4: {
                this.playEffect(3);
                return;
            }
            case 7: {
                this.playEffect(0);
                return;
            }
            case 8: {
                this.playEffect(0);
                return;
            }
            case 10: {
                this.playEffect(2);
                return;
            }
            case 11: {
                this.playEffect(5);
                return;
            }
            case 12: {
                this.playEffect(4);
                return;
            }
            case 13: {
                this.playEffect(1);
                return;
            }
            case 14: {
                this.playEffect(1);
                return;
            }
            case 15: {
                this.soundEnabled = true;
                // data must be an Integer for event 15; a value of 3 starts menu music instead of
                // preloading.
                if (((Integer) data).intValue() == 3) {
                    this.playMusicTrack(menuTrackPath);
                    return;
                }
                // preload the enabled effects, falling back to mpeg when wav fails
                for (int i = 0; i < effectPaths.length; ++i) {
                    if (this.effectEnabled[i] && this.soundEnabled && this.effectsEnabled && this.supportsMixing) {
                        try {
                            // An existing player is kept and only realized and prefetched again.
                            if (this.effectPlayers[i] == null) {
                                this.effectPlayers[i] = Manager.createPlayer(this.getClass().getResourceAsStream(SoundManager.effectPaths[i]), "audio/x-wav");
                            }
                            this.effectPlayers[i].realize();
                            this.effectPlayers[i].prefetch();
                        }
                        catch (Exception ex) {
                            try {
                                // The fallback replaces the slot with a player for the same
                                // resource under the audio/mpeg type; a second failure leaves that
                                // slot as it stands.
                                this.effectPlayers[i] = Manager.createPlayer(this.getClass().getResourceAsStream(SoundManager.effectPaths[i]), "audio/mpeg");
                                this.effectPlayers[i].realize();
                                this.effectPlayers[i].prefetch();
                            }
                            catch (Exception ex2) {
                            }
                        }
                    }
                }
                return;
            }
            case 16: {
                // Goes through the shared Application.soundManager rather than this instance.
                Application.soundManager.stopAllSounds();
                this.soundEnabled = false;
                return;
            }
            case 19: {
                // cycle the volume: off -> low -> mid -> high -> off
                if (SoundManager.currentVolume == volumeOff) {
                    this.soundEnabled = true;
                    SoundManager.currentVolume = volumeLow;
                    // Menu music restarts only when the canvas state is 3.
                    if (Application.canvas.state == 3) {
                        this.playMusicTrack(menuTrackPath);
                    }
                    this.applyMusicVolume();
                    return;
                }
                if (volumeLow == SoundManager.currentVolume) {
                    SoundManager.currentVolume = volumeMid;
                    this.applyMusicVolume();
                    return;
                }
                if (volumeMid == SoundManager.currentVolume) {
                    SoundManager.currentVolume = volumeHigh;
                    this.applyMusicVolume();
                    return;
                }
                // At high, all sound is stopped and disabled and the level becomes off; a level
                // matching none of the four is left unchanged.
                if (volumeHigh == SoundManager.currentVolume) {
                    Application.soundManager.stopAllSounds();
                    this.soundEnabled = false;
                    SoundManager.currentVolume = volumeOff;
                }
                return;
            }
            default: {}
        }
    }

    /**
     * Only the music player follows currentVolume; effects keep effectVolume.
     */
    private void applyMusicVolume() {
        final VolumeControl volumeControl;
        if (this.musicPlayer != null && (volumeControl = (VolumeControl)this.musicPlayer.getControl("VolumeControl")) != null) {
            volumeControl.setLevel(SoundManager.currentVolume);
        }
    }
}
