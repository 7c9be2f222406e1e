/*
 * Shows a short menu with a reset-data entry and, when Application.languageCycling is set, a
 * language entry that moves to the next language. computeLayout rebuilds the items after each
 * choice. It reloads the string table whenever the selected language differs from the loaded one,
 * and refreshes the title and soft-key labels at the same time.
 */
package Raldeno;

// Ekran "więcej opcji": reset danych aplikacji oraz przełączanie języka, gdy jest to dozwolone.
public final class MoreOptionsScreen extends ScrollingMenu {
	private static String[] languageKeys;

	static {
		// Indexed by OptionsScreen.language, so the language value has to stay within 0 to 5 here.
		languageKeys = new String[] { "ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_FRENCH",
				"ID_LANGUAGE_GERMAN", "ID_LANGUAGE_ITALIAN",
				"ID_LANGUAGE_SPANISH", "ID_LANGUAGE_PORTUGUESE" };
	}

	public MoreOptionsScreen() {
		setOverlay(new MessageBar(Application.texts.get(
				OptionsScreen.language, "OPTIONS_MORE")));
		computeLayout();
		setSoftKeyIcons(TrackAssets.sbOkImage,
				TrackAssets.sbBackImage);
		setSoftKeyLabels(Application.texts.get(
				OptionsScreen.language, "SOFT_BUTTON_SELECT"), null);
		backgroundStyle = 2;
		overlayImage = ImageLoader
				.loadImage("/icon_options_reset.png");
	}

	private void computeLayout() {
		clearItems();
		if (OptionsScreen.language != StringTable.loadedLanguage) {
			Application.texts = StringTable.load(
					"/gameTexts.EEE", OptionsScreen.language);
			setOverlay(new MessageBar(Application.texts.get(
					OptionsScreen.language, "OPTIONS_MORE")));
			setSoftKeyIcons(TrackAssets.sbOkImage,
					TrackAssets.sbBackImage);
			setSoftKeyLabels(Application.texts.get(
					OptionsScreen.language, "SOFT_BUTTON_SELECT"),
					Application.texts.get(
							OptionsScreen.language, "SOFT_BUTTON_BACK"));
		}

		addItem(Application.texts.get(
				OptionsScreen.language, "OPTIONS_RESETAPP_DATA"),
				"/icon_options_reset.png");
		if (Application.languageCycling) {
			addItem(Application.texts.get(OptionsScreen.language,
					languageKeys[OptionsScreen.language]), null);
		}
		overlayImage = ImageLoader
				.loadImage("/icon_options_reset.png");
	}

	protected final void onPrimaryAction() {
		onItemChosen(selectedIndex);
	}

	protected final void onSecondaryAction() {
		Application.getNavigator().show(new OptionsScreen());
	}

	public final void onItemChosen(int index) {
		if (index == 0) {
			Application.getNavigator().show(new ResetAppMenu());
		} else if (index == 1) {
			if (Application.languageCycling) {
				++OptionsScreen.language;
			}
		}

		// Keeps the language in range: moving past the last language wraps to 0, and a value below
		// 0 goes to the last; e.g. with 6 languages, 5 + 1 becomes 0.
		if (OptionsScreen.language < 0) {
			OptionsScreen.language = Application.texts
					.getLanguageCount() - 1;
		}

		if (OptionsScreen.language >= Application.texts.getLanguageCount()) {
			OptionsScreen.language = 0;
		}

		// Runs after either choice, so the list and labels reflect a changed language.
		computeLayout();
	}
}
