// Settings: the name the career, garage and multiplayer screens use for OptionsScreen. A subclass,
// so Settings.language is OptionsScreen.language.
package Raldeno;

public final class Settings extends OptionsScreen
{
}
