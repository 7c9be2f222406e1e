/*
 * Holds the player's preferences in static fields and shows the options menu that toggles them.
 * loadSettings reads them from record 1 of the "Configuration" store and saveSettings writes them
 * back in the same order. When the read fails, loadPreferences takes values from
 * Application.readSetting with built-in fallbacks. buildMenu rebuilds the rows after every choice
 * so their labels show the current values, and onItemChosen relies on the row order: sound,
 * graphics, vibration, ghost car, then more options.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsScreen extends ScrollingMenu {
	public static boolean gfxEnabled = true;

	public static boolean vibrationEnabled = false;

	/**
	 * Index into the string table and the language key lists; whenever it differs from
	 * StringTable.loadedLanguage, the texts are reloaded.
	 */
	public static int language = 1;

	public static boolean ghostCarEnabled = true;

	private static String netResultsUrl = new String();

	static {
		String[] languageKeys = { "ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_FRENCH",
				"ID_LANGUAGE_GERMAN", "ID_LANGUAGE_ITALIAN",
				"ID_LANGUAGE_SPANISH", "ID_LANGUAGE_PORTUGUESE" };
	}

	public OptionsScreen() {
		setOverlay(new MessageBar(Application.texts.get(
				language, "ID_OPTIONS")));
		buildMenu();
		setSoftKeyIcons(TrackAssets.sbOkImage,
				TrackAssets.sbBackImage);
		setSoftKeyLabels(Application.texts.get(language,
				"SOFT_BUTTON_SELECT"), null);
		backgroundStyle = 2;
		overlayImage = ImageLoader
				.loadImage("/icon_options_sound.png");
	}

	/**
	 * Compares the language before and after so the string table is reloaded only when
	 * loadPreferences changed it.
	 */
	public static void computeLayout() {
		int previousLanguage = language;
		loadPreferences();
		if (previousLanguage != language) {
			Application.texts = StringTable.load(
					"/gameTexts.EEE", language);
		}
	}

	public static void loadPreferences() {
		gfxEnabled = Application.getInstance().readSetting(
				"Options_GFXOnOff", false);
		vibrationEnabled = Application.getInstance().readSetting(
				"Options_Vibration", false);
		ghostCarEnabled = Application.getInstance().readSetting(
				"Options_GhostCar", true);
		language = Application.getInstance().readSetting(
				"Options_Language", -1);
		netResultsUrl = Application.getInstance().readSetting(
				"netResultsURL", "http://results.example:8080/");
	}

	public static boolean loadSettings() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(
					"Configuration", false);
			recordStore.enumerateRecords(null, null, true);
			ByteArrayInputStream recordInputStream = new ByteArrayInputStream(
					recordStore.getRecord(1));
			DataInputStream dataInputStream = new DataInputStream(
					recordInputStream);
			// Read order must match saveSettings field by field: two booleans, volume, a boolean,
			// language, two UTF strings, then the hint flags. A missing store, a missing record or
			// a short record throws and falls back to loadPreferences.
			gfxEnabled = dataInputStream.readBoolean();
			vibrationEnabled = dataInputStream.readBoolean();
			SoundManager.currentVolume = dataInputStream.readInt();
			ghostCarEnabled = dataInputStream.readBoolean();
			language = dataInputStream.readInt();
			netResultsUrl = dataInputStream.readUTF();
			EnterNameScreen.playerName = dataInputStream
					.readUTF();
			HintScreen.loadSeen(dataInputStream);
		} catch (Exception ex) {
			// Values read before the failure are replaced by defaults, except the volume, the
			// player name and the hint flags.
			loadPreferences();
		}

		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}

			// Returns true even after a failed read; returns false only when closing throws.
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static void saveSettings() {
		ByteArrayOutputStream recordOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				recordOutputStream);
		// writeUTF stores a two-byte length before the string bytes, which lets readUTF in
		// loadSettings read the URL and name back.
		try {
			dataOutputStream.writeBoolean(gfxEnabled);
			dataOutputStream.writeBoolean(vibrationEnabled);
			dataOutputStream
					.writeInt(SoundManager.currentVolume);
			dataOutputStream.writeBoolean(ghostCarEnabled);
			dataOutputStream.writeInt(language);
			dataOutputStream.writeUTF(netResultsUrl);
			dataOutputStream.writeUTF(EnterNameScreen.playerName);
			HintScreen.saveSeen(dataOutputStream);
		} catch (IOException ex) {
			;
		}

		byte[] recordBytes = recordOutputStream.toByteArray();
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					"Configuration", true);
			try {
				// The settings live in record 1, which is replaced when present and otherwise
				// added as the first record.
				if (recordStore.getNumRecords() != 0) {
					recordStore.setRecord(1, recordBytes, 0,
							recordBytes.length);
				} else {
					recordStore.addRecord(recordBytes, 0,
							recordBytes.length);
				}
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			;
		}

	}

	private void buildMenu() {
		clearItems();
		// Reloads the texts and relabels the title and soft keys when the language was changed
		// elsewhere, e.g. in MoreOptionsScreen.
		if (language != StringTable.loadedLanguage) {
			Application.texts = StringTable.load(
					"/gameTexts.EEE", language);
			setOverlay(new MessageBar(Application.texts.get(language,
					"ID_OPTIONS")));
			setSoftKeyIcons(TrackAssets.sbOkImage,
					TrackAssets.sbBackImage);
			setSoftKeyLabels(Application.texts.get(language,
					"SOFT_BUTTON_SELECT"), Application.texts.get(
					language, "SOFT_BUTTON_BACK"));
		}
		// Row 0's label follows the sound manager: "off" when sound is disabled, otherwise the
		// label for the current volume level.
		if (Application.soundManager.isSoundEnabled()) {
			if (SoundManager.currentVolume == SoundManager.volumeLow) {
				addItem(
						Application.texts.get(language,
								"OPTIONS_SOUND_LOW"),
						"/icon_options_sound.png");
			} else if (SoundManager.currentVolume == SoundManager.volumeMid) {
				addItem(
						Application.texts.get(language,
								"OPTIONS_SOUND_MEDIUM"),
						"/icon_options_sound.png");
			} else if (SoundManager.currentVolume == SoundManager.volumeHigh) {
				addItem(
						Application.texts.get(language,
								"OPTIONS_SOUND_HIGH"),
						"/icon_options_sound.png");
			}
		} else {
			addItem(
					Application.texts.get(language,
							"OPTIONS_SOUND_OFF"),
					"/icon_options_sound.png");
		}
		if (gfxEnabled) {
			addItem(
					Application.texts.get(language,
							"OPTIONS_GFX_ON"),
					"/icon_options_effects.png");
		} else {
			addItem(
					Application.texts.get(language,
							"OPTIONS_GFX_OFF"),
					"/icon_options_effects.png");
		}

		if (vibrationEnabled) {
			addItem(
					Application.texts.get(language,
							"OPTIONS_VIBRATION_ON"),
					"/icon_options_vibrations.png");
		} else {
			addItem(
					Application.texts.get(language,
							"OPTIONS_VIBRATION_OFF"),
					"/icon_options_vibrations.png");
		}

		if (ghostCarEnabled) {
			addItem(
					Application.texts.get(language,
							"OPTIONS_GHOST_ON"),
					"/icon_options_vibrations.png");
		} else {
			addItem(
					Application.texts.get(language,
							"OPTIONS_GHOST_OFF"),
					"/icon_options_vibrations.png");
		}
		// The more-options row, index 4, appears only when the canvas is in state 3, the same
		// state in which back leads to the main menu instead of the pause menu.
		if (Application.canvas.state == 3) {
			addItem(
					Application.texts.get(language, "OPTIONS_MORE"),
					"/icon_options_reset.png");
		}

		overlayImage = ImageLoader.loadImage("/icon_options_sound.png");
	}

	protected final void onPrimaryAction() {
		onItemChosen(selectedIndex);
	}

	protected final void onSecondaryAction() {
		if (Application.canvas.state != 3) {
			Application.getNavigator().show(new PauseMenu());
		} else {
			Application.getNavigator().show(new MainMenu());
		}
	}

	public final void onItemChosen(int index) {
		if (index == 0) {
			// Passes event 19 and the canvas state to the sound manager; the rebuild below then
			// relabels row 0 from the resulting sound state.
			Application.soundManager
					.handleEvent(19,
							new Integer(Application.canvas.state));
		} else if (index == 1) {
			gfxEnabled = !gfxEnabled;
		} else if (index == 2) {
			vibrationEnabled = !vibrationEnabled;
		} else if (index == 3) {
			ghostCarEnabled = !ghostCarEnabled;
		} else if (index == 4) {
			Application.getNavigator().show(new MoreOptionsScreen());
		}

		// Rebuilds the rows every time so toggled labels update; this also runs after moving to
		// MoreOptionsScreen.
		buildMenu();
	}
}
