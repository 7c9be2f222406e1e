/*
 * Builds the credits page as one string (game title, a converted "+" separator, version label,
 * build info and credits text) and lets setItemsFromText split it into items; the back key returns
 * to the main menu.
 */
package Raldeno;

// Wyświetla ekran autorów: tytuł gry, wersję i tekst autorów.
public final class CreditsScreen extends TextScreen {
	public CreditsScreen() {
		super(false);
		resetLayout();
		setOverlay(new MessageBar(Application.texts.get(
				OptionsScreen.language, "ID_CREDITS")));
		String creditsText = Application.texts.get(
				OptionsScreen.language, "GAME_TITLE");
		// The separator and the build info pass through font.convert; the localized texts are
		// added as they are.
		creditsText = creditsText + Application.font.convert("+");
		creditsText = creditsText
				+ Application.texts.get(
						OptionsScreen.language, "GAME_VERSION");
		creditsText = creditsText
				+ Application.font.convert(Application.buildInfo);
		creditsText = creditsText
				+ Application.texts.get(
						OptionsScreen.language, "ID_CREDITS_TEXT");
		setItemsFromText(creditsText);
		setSoftKeyIcons(null, TrackAssets.sbBackImage);
	}

	protected final void onPrimaryAction() {
	}

	protected final void onSecondaryAction() {
		Application.getNavigator().show(new MainMenu());
	}
}
