// RaceHud: another name of ResourceCache (the race HUD) used by the countdown and race states;
// it inherits the static HUD state and methods, so both names reach the same storage.
package Raldeno;

public final class RaceHud extends ResourceCache {
}
