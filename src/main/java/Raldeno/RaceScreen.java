/*
 * Runs each frame of a race. update decides when the race ends and which screen follows, shows
 * one-off hints as the kart wears down, and drains queued achievement messages. render draws the
 * HUD, the pause soft key and the final-lap flag. Opponent records are routed to its physics by
 * id. The fuel and warning fields cache kart values only until their hint has fired, and once
 * forceFinish is set the race ends on the next update.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

// Ekran wyścigu: wykrywanie końca wyścigu, podpowiedzi o stanie auta i wyświetlanie HUD.
public final class RaceScreen
	implements Screen
{
	/**
	 * Seconds spent after the player's lap reached GameWorld.capacity; after 3 seconds the race
	 * ends even when speed is -0.1 or lower.
	 */
	private float raceTime = 0.0F;

	private int frameCounter = 0;

	private boolean forceFinish = false;

	/**
	 * Cached fuel, polled only while above 224 so the damage hint fires once.
	 */
	private int fuel = 899;

	/**
	 * Cached counter 0 of the kart, polled only while positive so the tyre hint fires once.
	 */
	private int warningCounter = 2;

	public RaceScreen()
	{
		frameCounter = 0;
		raceTime = 0.0F;
		AchievementsScreen.noCollisions = true;
	}

	public final void onShow()
	{
		Application.onRaceStart();
		GameWorld.animating = true;
		for (int i = 0; i < GameWorld.objects.size(); ++i)
			GameWorld.objects.elementAt(i);
		if (GameModeMenu2.currentMode == 1)
		{
			ReplayRecorder recorder = (ReplayRecorder) GameWorld.objects.elementAt(1);
			recorder.start();
		}
	}

	public final void onHide()
	{
	}

	public final void onRecord(SaveRecord record)
	{
		if (record.getId() == 64)
		{
			GameWorld.getOpponent().readState((PositionMessage)record);
			return;
		}
		if (record.getId() == 65)
		{
			KartPhysics opponent = GameWorld.getOpponent();
			opponent.readState((TimestampMessage)record);
		}
	}

	public final void update(float timeSeconds)
	{
		ResourceCache.advanceBlink(timeSeconds);
		if (GameWorld.getPlayer().lap == GameWorld.capacity)
			raceTime += timeSeconds;
		// Ends when the player's lap equals capacity and either speed is above -0.1 or 3 seconds
		// have passed, or when forceFinish is set; GameModeMenu2.currentMode picks the next state.
		if (GameWorld.getPlayer().lap == GameWorld.capacity && (GameWorld.getPlayer().speed > -0.1F || raceTime > 3.0F) || forceFinish)
		{
			if (forceFinish)
				GameWorld.getPlayer().kill();
			if (GameModeMenu2.currentMode == 5)
				Application.getWorld().setCurrentState(new EditPlayersScreen());
			else if (GameModeMenu2.currentMode == 1)
				Application.getWorld().setCurrentState(new RaceSummaryScreen());
			else if (GameModeMenu2.currentMode == 3 && CareerData.qualificationLap)
				Application.getWorld().setCurrentState(new RiderListScreen(forceFinish));
			else Application.getWorld().setCurrentState(new RaceResultsScreen());
		}
		Application.achievements.showUnlockScreen(true, null);
		RaceScreen raceScreen = this;
		// E.g. fuel drops from 300 to 220: the cache takes 220 and the hint shows, and since 220
		// is not above 224 this check is skipped from then on.
		if (raceScreen.fuel > 224)
		{
			raceScreen.fuel = ((PlayerKart)GameWorld.getPlayer()).getFuel();
			if (raceScreen.fuel <= 224)
				HintScreen.showHintText(null, HintScreen.hintWatchDamages, "ID_HINT_WARNING_HEADER");
		}
		if (raceScreen.warningCounter > 0)
		{
			raceScreen.warningCounter = ((PlayerKart)GameWorld.getPlayer()).getCounter(0);
			if (raceScreen.warningCounter == 0)
				HintScreen.showHintText(null, HintScreen.hintWatchTyres, "ID_HINT_WARNING_HEADER");
		}
		// forceFinish guards both hints so each shows at most once; the finish itself happens at
		// the top of the next update, which kills the player.
		if (((PlayerKart)GameWorld.getPlayer()).getFuel() <= 0 && !raceScreen.forceFinish)
		{
			HintScreen.showHintText(null, HintScreen.hintYouDestroyedCar, "ID_HINT_INFO_HEADER");
			raceScreen.forceFinish = true;
		}
		else if (((PlayerKart)GameWorld.getPlayer()).hasExpiredTimer() && !raceScreen.forceFinish)
		{
			HintScreen.showHintText(null, HintScreen.hintTyresExploded, "ID_HINT_INFO_HEADER");
			raceScreen.forceFinish = true;
		}
	}

	public static String formatTime(long time)
	{
		return Application.font.convert(ResourceCache.formatTime(time));
	}

	public final void render(Graphics g)
	{
		if (!Application.getWorld().isPaused())
		{
			if (!Application.getWorld().isPaused())
				ResourceCache.draw(g);
			// Slots stay hidden for the first two rendered frames.
			if (GameWorld.slots != null && HudSettings.showSlots && frameCounter > 2)
				GameWorld.slots.draw(g);
			KeyInput.drawSoftKeyImage(g, TrackAssets.sbPauseImage, GameWorld.getPlayer().lap > 0);
			if (frameCounter < 10)
			{
				StateIndicator.setState(3);
				StateIndicator.draw(g);
			}
			RaceScreen raceScreen = this;
			++frameCounter;
			GameObject player = GameWorld.getPlayer();
			int pointCount = Track.getPointCount();
			boolean doubleLap = false;
			// On the last lap within 20 track points of the end, the flag blinks faster as the
			// player nears the line: pointCount 200 and priority 190 give a 6-frame period (on 6
			// frames, off 6), and priority 199 gives a period of 1. Once lap equals capacity the
			// flag stays on.
			if (player.lap + 1 == GameWorld.capacity)
			{
				if (player.priority > pointCount - 20)
				{
					int blinkPeriod = 1 + (pointCount - player.priority) / 2;
					int blinkState = raceScreen.frameCounter / blinkPeriod;
					if (blinkState % 2 == 0)
						doubleLap = true;
				}
			}
			else if (player.lap == GameWorld.capacity)
				doubleLap = true;
			if (doubleLap == true)
				g.drawImage(TrackAssets.flagDoubleImage, Application.screenWidth >> 1, Application.screenHeight / 4, Graphics.HCENTER | Graphics.TOP);
			if (Application.remotePaused)
				BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language, "ID_PLEASE_WAIT"), Application.screenWidth >> 1, Application.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER, 0);
		}
	}

	public final void onKey(int keyCode)
	{
		// In mode 4 either soft key sends IntMessage(1) over Bluetooth when a manager exists; only
		// the right soft key opens the pause menu.
		if (keyCode == Application.leftSoftKey || keyCode == Application.rightSoftKey)
		{
			if (GameModeMenu2.currentMode == 4)
			{
				BluetoothManager manager = Application.getInstance().getBluetoothManager();
				if (manager != null)
					manager.sendMessage(new IntMessage(1));
			}
		}
		if (keyCode == Application.rightSoftKey)
			GameWorld.showPauseMenu();
	}

	public final boolean onPointer(int x, int y)
	{
		// Hit 0 maps to the right soft key and 1 to the left; any other result is reported as
		// unhandled.
		int hit = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage);
		boolean handled = false;
		switch(hit)
		{
			case 0:
				onKey(Application.rightSoftKey);
				handled = true;
				break;
			case 1:
				onKey(Application.leftSoftKey);
				handled = true;
				break;
		}
		return handled;
	}
}
