/*
 * Tracks the game's eleven achievements and the race statistics behind them, stores them in the
 * "Achievements" record store, and draws a browser that shows one achievement at a time. Game code
 * calls the record and add methods, which bump counters and call unlock once a threshold is met.
 * unlock queues the localized title, and showUnlockScreen later takes that queue one message per
 * call. The unlocked flags, selectedIndex and the three running totals are static, so every
 * instance shares them, while the stat and count tables belong to the instance. save and load go
 * through writeState and readState, which share one fixed field order.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Osiągnięcia: liczniki, zapis w RecordStore i ekran przeglądania osiągnięć.
public final class AchievementsScreen extends BaseScreen {
	/**
	 * Indexed by achievement number 0 to 10, in the same order as the header keys and the unlocked
	 * flags; the selected entry's text is wrapped into the body lines.
	 */
	private String[] achievementTitleKeys = { "ACHIEVEMENTS_FULL_OVERTAKES",
			"ACHIEVEMENTS_FULL_SPEED", "ACHIEVEMENTS_FULL_FIRST_POLEPOSITION",
			"ACHIEVEMENTS_FULL_RACE_CHAMPION",
			"ACHIEVEMENTS_FULL_NO_COLLISIONS", "ACHIEVEMENTS_FULL_EXPERIENCED",
			"ACHIEVEMENTS_FULL_REAL_CHAMPION", "ACHIEVEMENTS_FULL_GOLD_TROPHY",
			"ACHIEVEMENTS_FULL_SILVER_TROPHY",
			"ACHIEVEMENTS_FULL_BRONZE_TROPHY", "ACHIEVEMENTS_FULL_ALL_CARS" };

	private static String[] achievementHeaderKeys = {
			"ACHIEVEMENTS_HEADER_OVERTAKES",
			"ACHIEVEMENTS_HEADER_SPEED",
			"ACHIEVEMENTS_HEADER_FIRST_POLEPOSITION",
			"ACHIEVEMENTS_HEADER_RACE_CHAMPION",
			"ACHIEVEMENTS_HEADER_NO_COLLISIONS",
			"ACHIEVEMENTS_HEADER_EXPERIENCED",
			"ACHIEVEMENTS_HEADER_REAL_CHAMPION",
			"ACHIEVEMENTS_HEADER_GOLD_TROPHY",
			"ACHIEVEMENTS_HEADER_SILVER_TROPHY",
			"ACHIEVEMENTS_HEADER_BRONZE_TROPHY",
			"ACHIEVEMENTS_HEADER_ALL_CARS" };

	/**
	 * One flag per achievement, index 0 to 10; saved as the first 11 booleans of the record.
	 */
	private static boolean[] achievementUnlocked = new boolean[11];

	/**
	 * Seventeen rows of three counters, bumped by recordPodium and read by getMedalCount;
	 * checkChampion needs every row's first counter above zero.
	 */
	private int[][] achievementStats = new int[17][3];

	/**
	 * Per-index tally kept by recordPolePosition, 17 entries.
	 */
	private int[] achievementCounts = new int[17];

	private static int selectedIndex = 0;

	private Image image;

	private Vector lines;

	/**
	 * First-in, first-out queue of localized titles waiting to be shown; if unlock runs twice for
	 * one index, the title is queued twice.
	 */
	private Vector pendingMessages = new Vector();

	/**
	 * Count of recordPolePosition calls; the first call unlocks achievement 2.
	 */
	private static int overtakeTotal = 0;

	/**
	 * Running sum of the addPositionPoints arguments; reaching 100 unlocks achievement 0.
	 */
	private static int checkpointCount = 0;

	/**
	 * Number of addProgress calls; the 50th call unlocks achievement 5.
	 */
	private static int driveCount = 0;

	/**
	 * Set back to true by RaceScreen's constructor at the start of each race.
	 */
	public static boolean noCollisions = true;

	public AchievementsScreen() {
		setSoftKeyIcons(null, TrackAssets.sbBackImage);
		setOverlay(new MessageBar(Application.texts.get(
				OptionsScreen.language, "ACHIEVEMENTS_OTHERS")));
		refreshText();
	}

	public static boolean isUnlocked(int index) {
		return achievementUnlocked[index];
	}

	/**
	 * Sets the flag and queues the title without checking whether it was already unlocked, so
	 * callers test the flag first to avoid a second message.
	 */
	public final void unlock(int index) {
		achievementUnlocked[index] = true;
		pendingMessages.addElement(Application.texts.get(OptionsScreen.language, achievementTitleKeys[index]));
	}

	public final void recordPolePosition(int index) {
		// Post-increment means the test sees the old total, so only the first pole recorded since
		// the last clear unlocks achievement 2; this holds across sessions because the total is
		// saved.
		if (overtakeTotal++ == 0) {
			unlock(2);
		}

		++achievementCounts[index];
	}

	public final void recordPodium(int statIndex, int slot) {
		achievementStats[statIndex][slot] = achievementStats[statIndex][slot] + 1;
	}

	public final void addPositionPoints(int speed) {
		// Adds to the running total and reuses the parameter to hold the new sum; e.g. a total of
		// 95 plus 10 gives 105, which unlocks achievement 0.
		speed = checkpointCount += speed;
		if (speed >= 100 && !achievementUnlocked[0]) {
			unlock(0);
		}
	}

	public final void addProgress(int dummy) {
		++driveCount;
		if (!achievementUnlocked[5] && driveCount >= 50) {
			unlock(5);
		}
	}

	public final void recordWin() {
		if (!achievementUnlocked[3]) {
			unlock(3);
		}
	}

	public final void checkChampion() {
		boolean allResets = true;

		// Achievement 6 needs a nonzero first counter in all 17 rows; the first empty row ends the
		// scan.
		for (int i = 0; i < 17; ++i) {
			if (achievementStats[i][0] == 0) {
				allResets = false;
				break;
			}
		}

		if (allResets == true && !achievementUnlocked[6]) {
			unlock(6);
		}

		// Sets achievement 10 directly, with no queued message, once cup results 1 and 2 are both
		// unlocked.
		if (ResultsStore.cupUnlocked[1] && ResultsStore.cupUnlocked[2]) {
			achievementUnlocked[10] = true;
		}

	}

	// Shows the first queued unlock message; returns false when nothing is queued.
	public final boolean showUnlockScreen(boolean fromRace, BaseScreen returnScreen) {
		// Shows only one message per call and removes it, so repeated calls (RaceScreen makes one
		// every update) step through the queue in order.
		if (pendingMessages.size() > 0) {
			Application.getNavigator().show(new AchievementScreen(fromRace, returnScreen, (String) pendingMessages.elementAt(0)));
			pendingMessages.removeElementAt(0);
			return true;
		}
		return false;
	}

	public final int getMedalCount(int statIndex, int slot) {
		return achievementStats[statIndex][slot];
	}

	public final int getPolePositions(int index) {
		return achievementCounts[index];
	}

	public final void clear() {
		reset();
		// reset leaves the three static totals alone, so clear zeroes them here before writing the
		// empty state.
		overtakeTotal = checkpointCount = driveCount = 0;
		save();
	}

	public final void reset() {
		// Fresh arrays replace the old ones; the totals and selectedIndex keep their values.
		achievementUnlocked = new boolean[11];
		achievementStats = new int[17][3];
		achievementCounts = new int[17];
	}

	public final void resetLayout() {
	}

	public final void drawContent(Graphics g) {
		// Top of the header is two thirds of the title bar's height plus the screen height minus
		// 178; e.g. a 320-pixel screen with a 30-pixel bar gives 20 + 142 = 162.
		int imageY = (2 * overlay.getHeight()) / 3
				+ (Application.screenHeight - 18 - 160);

		drawText(g, Application.texts.get(OptionsScreen.language,
				achievementHeaderKeys[selectedIndex]), Application.screenWidth / 2,
				imageY, Graphics.HCENTER | Graphics.TOP, 0);
		imageY += (int) (Application.font.getHeight() * 1.5F);
		g.drawImage(image, Application.screenWidth / 2, imageY, Graphics.HCENTER | Graphics.TOP);

		// The two arrows swing up to 5 pixels in opposite directions as animTime advances.
		int scrollAmount = (int) (5.0 * Math.sin(2.0F * animTime));
		int imageHeight = image.getHeight();

		// Centred in the gap to the right of the image: with width 240 and an image 100 wide, the
		// gap spans 170 to 240, so x is 205 plus the swing; the left arrow mirrors this at 35.
		g.drawImage(TrackAssets.scrollRightWImage,
				scrollAmount + Application.screenWidth
						- (Application.screenWidth - (Application.screenWidth / 2 + image.getWidth() / 2)) / 2,
				imageY + imageHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(TrackAssets.scrollLeftWImage,
				-scrollAmount + (Application.screenWidth / 2 - image.getWidth() / 2) / 2,
				imageY + imageHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

		imageY += Application.font.getHeight() + imageHeight
				+ Application.font.getHeight() / 3;

		Graphics target = g;
		AchievementsScreen screen = this;
		int lineHeight = Application.smallFont.getHeight();

		// Resets the clip to the full screen so an earlier clip does not cut off the wrapped
		// lines.
		target.setClip(0, 0, Application.screenWidth, Application.screenHeight);

		for (int j = 0; j < screen.lines.size(); ++j) {
			drawText(target, (String) screen.lines.elementAt(j), Application.screenWidth / 2, imageY + j * lineHeight, Graphics.HCENTER | Graphics.TOP, 2);
		}

	}

	protected final void handleKey(int keyCode) {
	}

	protected final void handleGameAction(int keyCode) {
		int key = Keys.getGameAction(keyCode);

		switch (key) {
			case Canvas.RIGHT:
				// Wraps 10 to 0 and, on LEFT, 0 to 10, covering the 11 achievements; each move
				// rebuilds the text and the image.
				if (++selectedIndex >= 11) {
					selectedIndex = 0;
				}

				refreshText();
				return;
			case Canvas.LEFT:
				if (--selectedIndex < 0) {
					selectedIndex = 10;
				}

				refreshText();
				return;
			case Canvas.FIRE:
				AchievementsScreen screen = this;
				return;
			default:
		}
	}

	protected final void onPrimaryAction() {
	}

	protected final void onSecondaryAction() {
		Application.getNavigator().show(new ScoreMenu());
	}

	private void refreshText() {
		try {
			// Wraps the selected title to the screen width; any exception leaves the previous
			// lines and image in place.
			lines = Utils.wrapText(Application.texts.get(
					OptionsScreen.language, achievementTitleKeys[selectedIndex]),
					"+", Application.screenWidth, 2);

			lines.size();

			String unlockedString = "Achievement:";
			unlockedString = unlockedString + selectedIndex;
			System.out.println(unlockedString);
			// Image 0 marks an unlocked achievement, image 1 a locked one.
			image = TrackAssets.achievementImages[achievementUnlocked[selectedIndex] ? 0 : 1];
		} catch (Exception ex) {
			;
		}

	}

	public final boolean load() {
		RecordStore recordStore = null;
		try {
			// Opened with create set to false, so a missing store throws and the catch resets the
			// tables to defaults.
			recordStore = RecordStore.openRecordStore("Achievements",
					false);
			recordStore.enumerateRecords(null, null, true);
			ByteArrayInputStream recordInputStream = new ByteArrayInputStream(
					recordStore.getRecord(1));
			DataInputStream dataInputStream = new DataInputStream(
					recordInputStream);
			// A short or corrupt record throws part way through, so reset replaces the tables but
			// the three totals may keep values already read.
			readState(dataInputStream);
		} catch (Exception ex) {
			reset();
		}

		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}

			// Returns true even after a failed read; returns false only when closing the store
			// throws.
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public final void save() {
		ByteArrayOutputStream recordOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				recordOutputStream);
		try {
			// Writes into memory, so an IOException is ignored and whatever bytes were produced
			// are stored.
			writeState(dataOutputStream);
		} catch (IOException ex) {
			;
		}

		byte[] recordBytes = recordOutputStream.toByteArray();
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					"Achievements", true);
			try {
				// The state lives in record 1, which is replaced when the store already has a
				// record and otherwise added as the first record.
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

	private void readState(DataInputStream dataInputStream) throws IOException {
		int i;

		// Layout is 11 booleans, 51 ints for the stat table row by row, 17 counts, then the three
		// totals, 295 bytes in all; writeState must keep exactly this order.
		for (i = 0; i < 11; ++i) {
			this.achievementUnlocked[i] = dataInputStream.readBoolean();
		}

		for (i = 0; i < 17; ++i) {
			for (int j = 0; j < 3; ++j) {
				this.achievementStats[i][j] = dataInputStream.readInt();
			}
		}

		for (i = 0; i < 17; ++i) {
			this.achievementCounts[i] = dataInputStream.readInt();
		}

		overtakeTotal = dataInputStream.readInt();
		checkpointCount = dataInputStream.readInt();
		driveCount = dataInputStream.readInt();
	}

	private void writeState(DataOutputStream dataOutputStream)
			throws IOException {
		int i;

		for (i = 0; i < 11; ++i) {
			dataOutputStream.writeBoolean(this.achievementUnlocked[i]);
		}

		for (i = 0; i < 17; ++i) {
			for (int j = 0; j < 3; ++j) {
				dataOutputStream.writeInt(this.achievementStats[i][j]);
			}
		}

		for (i = 0; i < 17; ++i) {
			dataOutputStream.writeInt(this.achievementCounts[i]);
		}

		dataOutputStream.writeInt(overtakeTotal);
		dataOutputStream.writeInt(checkpointCount);
		dataOutputStream.writeInt(driveCount);
	}

	/**
	 * Sets the shared flag without queuing a message and needs no instance.
	 */
	public static void unlockStatic(int index) {
		achievementUnlocked[index] = true;
	}
}
