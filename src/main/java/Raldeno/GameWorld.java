/*
 * Holds the race as static shared state: a SortedVector of karts, the local player and a remote
 * opponent, the loaded track scene, a minimap and a championship ranking list matched to karts by
 * rider name. Constructing with a track index loads that track through loadLevel, which builds one
 * of several kart layouts chosen by GameModeMenu2.currentMode; the no-argument constructor only
 * marks loading and starts Bluetooth on a non-host device, and the level then arrives later
 * through onLoadRequest. Each update drains queued Bluetooth records, key releases and pointer
 * events into the current Screen, steps every kart, advances camera and rain, and on a Bluetooth
 * link sends the player's position at most every 100 ms; paint then draws the 3D scene followed by
 * the 2D overlays. Race state is kept as a single record in the "GameState" record store, written
 * by saveGame and read back by loadState.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transform;
import javax.microedition.rms.RecordStore;

/**
 * The game world: loads a track, builds the field of karts for each game mode,
 * renders the scene and saves or restores the race state.
 */
public final class GameWorld implements  Steerable, Renderable3D {

    /**
     * Reused by every 3D render call; each use starts with setIdentity so translations from an
     * earlier draw do not carry over.
     */
    private Transform transform;
    /**
     * Wall-clock milliseconds of the last position message sent; update compares against it so
     * sends happen at most once per 100 ms.
     */
    private long lastUpdateTime = 0;
    /**
     * One Background shared by all drawing; renderScene rewrites its colour, image, image mode and
     * crop every frame according to GameConstants.backgroundMode.
     */
    private static Background background;
    /**
     * 0 makes render(Graphics3D) draw the race scene; any other value draws the garage backdrop
     * instead.
     */
    public static int renderMode;
    /**
     * Every kart in the current race, ordered by a RaceOrderComparator. The index in this list
     * serves as the finishing place in awardPoints and as the grid slot in resetPositions.
     */
    public static SortedVector objects;
    /**
     * Championship rows, one per rider name, ordered by RankingComparator after each awardPoints.
     */
    public static SortedVector entries;
    /**
     * The locally driven kart; in mode 6 this is the first AI car rather than a PlayerKart.
     */
    public static GameObject player;
    /**
     * The remote kart, created only by the mode 4 (two-device) layout.
     */
    private static KartPhysics opponent;
    public static SceneLoader level;
    public static Minimap slots;
    /**
     * While true, update feeds each kart the elapsed milliseconds through addTime and position
     * messages are sent over Bluetooth; loadLevel clears it.
     */
    public static boolean animating;
    /**
     * Passed to each new RaceOrderComparator before the layout code overwrites it (with the lap
     * count, 1, 2 or 3), so the comparator receives the value left by the previous setting; a
     * Bluetooth client takes it from the host's PairListMessage minor field.
     */
    public static int capacity;
    public static int levelIndex;
    private boolean paused;
    /**
     * Set by the no-argument constructor; while true, update forwards incoming Bluetooth records
     * to the current screen.
     */
    public static boolean loading;
    /**
     * Number of simulation steps per update: the loop runs while i < timeScale, so 1.0 gives one
     * step and 2.5 gives three (i = 0, 1, 2).
     */
    public static float timeScale;
    private Screen currentState;
    /**
     * Touch zone flags are set while a pointer is held near a screen edge and all four are cleared
     * when any pointer is released.
     */
    public static boolean touchTop;
    public static boolean touchBottom;
    public static boolean touchLeft;
    public static boolean touchRight;
    /**
     * Per-level index into TrackAssets.backgroundWorlds, used only by background mode 1.
     */
    private static int[] modelIndex;
    /**
     * Resource path of each track's scene data, indexed by level number; several paths repeat
     * under different indexes.
     */
    private static String[] levelFiles;
    /**
     * Per-level flags: sunny allows the lens flare, rainy enables rain movement and drawing, night
     * is reported through isNightLevel.
     */
    private static boolean[] sunnyLevels;
    private static boolean[] rainyLevels;
    private static boolean[] nightLevels;
    /**
     * Per-level weather code exposed to other classes.
     */
    public static int[] levelWeather;
    /**
     * Recomputed on every simulation step from the current track segment; while true, lens flare
     * and rain are not drawn.
     */
    private static boolean inTunnel;
    /**
     * Number of AI cars in the grid layouts; the career race layout builds riderCount + 1 karts
     * including the player.
     */
    public static int riderCount;
    /**
     * A single PositionMessage reused for every send, so its fields are overwritten each time
     * before sendMessage.
     */
    private PositionMessage inputState;
    /**
     * Class objects resolved lazily on the first render(Object3D) call and cached for exact type
     * checks.
     */
    private static Class compositingModeClass;
    private static Class meshClass;

    static {
        GameWorld.renderMode = 0;
        GameWorld.background = new Background();
        GameWorld.objects = null;
        // The ranking list starts empty rather than null, so indexOfEntry and resetCounters work
        // before any career race has built it.
        GameWorld.entries = new SortedVector(new RankingComparator());
        GameWorld.player = null;
        GameWorld.opponent = null;
        GameWorld.level = null;
        GameWorld.slots = null;
        GameWorld.animating = false;
        GameWorld.capacity = 0;
        GameWorld.loading = false;
        GameWorld.timeScale = 1.0f;
        GameWorld.touchTop = false;
        GameWorld.touchBottom = false;
        GameWorld.touchLeft = false;
        GameWorld.touchRight = false;
        GameWorld.modelIndex = new int[] { 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 };
        GameWorld.levelFiles = new String[] { "/monaco.be", "/singapur.be", "/abudhabi.be", "/belgium.be", "/europe.be", "/gb.be", "/germany.be", "/malaysia.be", "/spain.be", "/belgium.be", "/australia.be", "/singapur.be", "/abudhabi.be", "/belgium.be", "/europe.be", "/gb.be", "/germany.be", "/malaysia.be", "/spain.be" };
        GameWorld.sunnyLevels = new boolean[] { true, false, false, true, false, false, true, false, false, true, false, false, false, false, false, true, false, true, true };
        GameWorld.rainyLevels = new boolean[] { false, false, true, false, false, true, false, false, true, false, true, false, true, false, false, false, true, false, false };
        GameWorld.nightLevels = new boolean[] { false, true, true, false, false, false, false, false, false, false, false, true, false, false, false, false, false, false, false };
        GameWorld.levelWeather = new int[] { 0, 2, 3, 0, 1, 3, 0, 2, 3, 0, 3, 2, 3, 1, 1, 0, 3, 0 };
        GameWorld.inTunnel = false;
        GameWorld.riderCount = 7;
    }

    public static GameObject getPlayer() {
        return GameWorld.player;
    }

    public static KartPhysics getOpponent() {
        return GameWorld.opponent;
    }

    public static void setRenderMode(final int renderMode) {
        GameWorld.renderMode = renderMode;
    }

    /**
     * Compares by identity (==), not equals, so this returns the slot of that exact kart instance,
     * or -1 when it is not in the race; objects must already be built.
     */
    public static int indexOfObject(final GameObject gameObject) {
        for (int i = 0; i < GameWorld.objects.size(); ++i) {
            final GameObject gameObject2;
            if ((gameObject2 = (GameObject)GameWorld.objects.elementAt(i)) == gameObject) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks the kart up in the ranking list by its current name, so renaming a kart breaks the
     * match with its existing entry.
     */
    public static int indexOfByName(final GameObject gameObject) {
        return indexOfEntry(gameObject.getName());
    }

    /**
     * Returns the first entry whose riderName equals s, so with duplicate names later entries are
     * never found; -1 when the list is null or nothing matches.
     */
    public static int indexOfEntry(final String s) {
        if (GameWorld.entries == null) {
            return -1;
        }
        for (int i = 0; i < GameWorld.entries.size(); ++i) {
            RankingEntry rankingEntry;
            if ((rankingEntry = (RankingEntry)GameWorld.entries.elementAt(i)).riderName.equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Treats the current order of objects as the finishing order: the kart at index i receives
     * PointsTable.points[i], e.g. the kart at index 0 gets points[0]. Every kart needs a ranking
     * entry with the same name, and PointsTable.points needs at least as many values as there are
     * karts.
     */
    public static void awardPoints() {
        for (int i = 0; i < GameWorld.objects.size(); ++i) {
            final GameObject gameObject = (GameObject)GameWorld.objects.elementAt(i);
            RankingEntry rankingEntry = null;
            if (GameWorld.entries != null) {
                for (int j = 0; j < GameWorld.entries.size(); ++j) {
                    final RankingEntry rankingEntry2;
                    if ((rankingEntry2 = (RankingEntry)GameWorld.entries.elementAt(j)).riderName.equals(gameObject.getName())) {
                        rankingEntry = rankingEntry2;
                        break;
                    }
                }
            }
            rankingEntry.points += PointsTable.points[i];
        }
        // Re-sorts the ranking so its order reflects the new totals.
        GameWorld.entries.sort();
    }

    /**
     * Zeroes every rider's points while keeping the entries and their current order.
     */
    public static void resetCounters() {
        for (int i = 0; i < GameWorld.entries.size(); ++i) {
            final RankingEntry rankingEntry;
            (rankingEntry = (RankingEntry)GameWorld.entries.elementAt(i)).points = 0;
        }
    }

    /**
     * Opens the store, creating it when absent, and reads record 1 only when at least one record
     * exists; an empty store leaves the current world untouched. The store is closed in finally,
     * and any failure is rethrown unchecked through sneakyThrow.
     */
    public static void loadState() {
        try {
            final RecordStore open = RecordStore.openRecordStore("GameState", true);
            try {
                if (open.getNumRecords() != 0) {
                    Log.log(2, new StringBuffer().append("Num records:").append(open.getNumRecords()).toString());
                    // Record id 1 is the first record ever added, which is the one saveGame adds
                    // to an empty store and later overwrites.
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(open.getRecord(1));
                    readState(new DataInputStream(byteArrayInputStream));
                }
            }
            finally {
                open.closeRecordStore();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Record layout: the kart count, each kart's own state in list order, then CareerData's state;
     * readState must consume these in the same order.
     */
    private static void writeState(final DataOutputStream dataOutputStream) throws IOException {
        final int count = GameWorld.objects == null ? 0 : GameWorld.objects.size(); // no karts before the first race
        dataOutputStream.writeInt(count);
        for (int i = 0; i < count; ++i) {
            ((GameObject)GameWorld.objects.elementAt(i)).writeState(dataOutputStream);
        }
        CareerData.writeState(dataOutputStream);
    }

    /**
     * Rebuilds objects from scratch with a RaceOrderComparator of 3. The first int of each kart's
     * serialized state is consumed here as a type tag: 0 builds a PlayerKart and makes it the
     * player, any other value builds an AiCar, and the kart's readState then reads the rest.
     */
    private static void readState(final DataInputStream dataInputStream) {
        try {
            GameObject gameObject = null;
            GameWorld.objects = new SortedVector(new RaceOrderComparator(3));
            final int count = dataInputStream.readInt();
            for (int i = 0; i < count; ++i) {
                int n;
                if ((n = dataInputStream.readInt()) == 0) {
                    gameObject = (GameWorld.player = new PlayerKart());
                }
                else {
                    (gameObject = new AiCar()).setSpeed(-0.5f);
                }
                gameObject.readState(dataInputStream);
                GameWorld.objects.addElement(gameObject);
            }
            CareerData.readState(dataInputStream);
            // The minimap is sized to the number of karts actually restored.
            GameWorld.slots = new Minimap(count, Track.trackPoints);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The index must lie within the per-level tables; an out-of-range level throws.
     */
    public static boolean isRainyLevel(final int n) {
        if (GameWorld.rainyLevels[n]) {
            return true;
        }
        return false;
    }

    public static boolean isNightLevel(final int n) {
        if (GameWorld.nightLevels[n]) {
            return true;
        }
        return false;
    }

    /**
     * Loads track n in a fixed order: store the index, set the background, read the scene file,
     * clear animation and remote pause, build the karts for the current mode, then set the
     * background image mode. Progress is shown at 0.3, 0.5 and 0.7 only while the canvas state is
     * 4. Exceptions are rethrown unchanged, and both callers catch and print them.
     */
    private void loadLevel(final int n) {
        try {
            GameWorld.levelIndex = n;
            if (Application.canvas.state == 4) {
                Application.canvas.showProgress(TrackAssets.loadingImage, Application.getLoadingStep(), 0.3f);
            }
            GameWorld.background.setImage(TrackAssets.backgroundImage2Ds[n]);
            GameWorld.background.setColor(TrackAssets.backgroundColors[n]);
            // The stream is closed in finally, so it is released even when SceneLoader.load fails.
            final InputStream resourceAsStream = Application.midlet.getClass().getResourceAsStream(GameWorld.levelFiles[n]);
            final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            try {
                GameWorld.level = SceneLoader.load(dataInputStream);
            }
            finally {
                dataInputStream.close();
            }
            if (Application.canvas.state == 4) {
                Application.canvas.showProgress(TrackAssets.loadingImage, Application.getLoadingStep(), 0.5f);
            }
            // Cleared so no kart accumulates time through addTime until animation is switched on
            // again.
            GameWorld.animating = false;
            Application.remotePaused = false;
            // Layouts by mode: 5 a lone player kart with the default name; 1 the player plus a
            // replay kart; 2 the player behind a grid of AI cars; 6 AI cars only; 3 a career race
            // or qualification lap; 4 two karts over Bluetooth; any other value falls back to the
            // mode 1 layout.
            switch (GameModeMenu2.currentMode) {
                case 5: {
                    GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
                    (GameWorld.player = new PlayerKart()).id = 0;
                    GameWorld.player.setPosition(-2.0f, 0.0f, 0.0f);
                    // The localized default name gets a converted space appended before it is
                    // stored.
                    GameWorld.player.setName(new StringBuffer().append(Application.texts.get(OptionsScreen.language, "EDIT_PLAYERS_DEFAULT_PLAYER")).append(Application.font.convert(" ")).toString());
                    GameWorld.player.setFrame(CareerData.playerIndex);
                    GameWorld.objects.addElement(GameWorld.player);
                    GameWorld.slots = new Minimap(1, Track.trackPoints);
                    // Set after the comparator was built, so the comparator above received the
                    // earlier value.
                    GameWorld.capacity = 2;
                    this.setKartTransparency();
                    break;
                }
                case 1: {
                    this.initRaceLayout();
                    break;
                }
                case 2: {
                    this.initGridLayout();
                    break;
                }
                case 6: {
                    this.initSortedLayout();
                    break;
                }
                case 3: {
                    this.initLevelStart();
                    break;
                }
                case 4: {
                    // SceneLoader fills x into [0] and z into [1]; height is always set to 0.
                    final float[] array2 = new float[3];
                    GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
                    (GameWorld.player = new PlayerKart()).id = 0;
                    GameWorld.objects.addElement(GameWorld.player);
                    (GameWorld.opponent = new KartPhysics()).id = 1;
                    GameWorld.objects.addElement(GameWorld.opponent);
                    // The two devices choose slots in opposite orders (end positions 0 then 1
                    // versus start positions 1 then 0), so each device places its own kart and the
                    // remote kart in different slots.
                    if (!Application.isServer()) {
                        SceneLoader.setEndPosition(array2, 0);
                        GameWorld.player.setPosition(array2[0], 0.0f, array2[1]);
                        SceneLoader.setEndPosition(array2, 1);
                        GameWorld.opponent.setPosition(array2[0], 0.0f, array2[1]);
                    }
                    else {
                        SceneLoader.setStartPosition(array2, 1);
                        GameWorld.player.setPosition(array2[0], 0.0f, array2[1]);
                        SceneLoader.setStartPosition(array2, 0);
                        GameWorld.opponent.setPosition(array2[0], 0.0f, array2[1]);
                    }
                    GameWorld.player.setFrame(0);
                    GameWorld.opponent.setFrame(0);
                    GameWorld.opponent.snapshot();
                    GameWorld.slots = new Minimap(2, Track.trackPoints);
                    // The name indexes are swapped between server and non-server in the same way
                    // as the slots, so each device labels player and opponent with the opposite
                    // entries of playerNames.
                    if (!Application.isServer()) {
                        GameWorld.opponent.setName(Application.font.convert((String)Application.getInstance().getBluetoothManager().playerNames.elementAt(1)));
                        GameWorld.player.setName(Application.font.convert((String)Application.getInstance().getBluetoothManager().playerNames.elementAt(0)));
                        break;
                    }
                    GameWorld.opponent.setName(Application.font.convert((String)Application.getInstance().getBluetoothManager().playerNames.elementAt(0)));
                    GameWorld.player.setName(Application.font.convert((String)Application.getInstance().getBluetoothManager().playerNames.elementAt(1)));
                    break;
                }
                default: {
                    this.initRaceLayout();
                    break;
                }
            }
            if (Application.canvas.state == 4) {
                Application.canvas.showProgress(TrackAssets.loadingImage, Application.getLoadingStep(), 0.7f);
            }
        }
        catch (Exception ex) {
            throw sneakyThrow(ex);
        }
        // Runs only when loading succeeded, because any exception has already left the method.
        GameWorld.background.setImageMode(Background.REPEAT, Background.BORDER);
    }

    /**
     * Renderable3D entry point; renderMode picks between the race scene and the garage backdrop.
     */
    public final void render(final Graphics3D graphics3D) {
        if (GameWorld.renderMode == 0) {
            this.renderScene(graphics3D);
        }
        else {
            this.renderBackdrop(graphics3D);
        }
    }

    /**
     * Draws the garage scene untransformed, then the selected kart model shifted along z by
     * GarageScreen.slideOffset; the identity reset comes first so the slide applies only to the
     * kart.
     */
    public final void renderBackdrop(final Graphics3D graphics3D) {
        graphics3D.clear(GameWorld.background);
        this.transform.setIdentity();
        graphics3D.render(TrackAssets.garageScene, this.transform);
        this.transform.postTranslate(0.0f, 0.0f, GarageScreen.slideOffset);
        graphics3D.render(TrackAssets.kartModels[GarageScreen.selectedKart], this.transform);
    }

    /**
     * Four background modes: 0 clears to the level colour with the image removed; 2 tiles the
     * level image; 1 tiles the image and also renders the level's 3D background world; 3 uses
     * colour and image with a horizontal crop following the camera. Any other mode skips clearing.
     */
    private void renderScene(final Graphics3D graphics3D) {
        if (GameConstants.backgroundMode == 0) {
            GameWorld.background.setColor(TrackAssets.backgroundColors[GameWorld.levelIndex]);
            GameWorld.background.setImage(null);
            graphics3D.clear(GameWorld.background);
        }
        else if (GameConstants.backgroundMode == 2) {
            GameWorld.background.setImage(TrackAssets.backgroundImage2Ds[GameWorld.levelIndex]);
            GameWorld.background.setImageMode(Background.REPEAT, Background.BORDER);
            graphics3D.clear(GameWorld.background);
        }
        else if (GameConstants.backgroundMode == 1) {
            GameWorld.background.setImage(TrackAssets.backgroundImage2Ds[GameWorld.levelIndex]);
            GameWorld.background.setImageMode(Background.REPEAT, Background.BORDER);
            graphics3D.clear(GameWorld.background);
            this.transform.setIdentity();
            graphics3D.render(TrackAssets.backgroundWorlds[GameWorld.modelIndex[GameWorld.levelIndex]], this.transform);
        }
        else if (GameConstants.backgroundMode == 3) {
            GameWorld.background.setColor(TrackAssets.backgroundColors[GameWorld.levelIndex]);
            GameWorld.background.setImage(TrackAssets.backgroundImage2Ds[GameWorld.levelIndex]);
            GameWorld.background.setImageMode(Background.REPEAT, Background.BORDER);
            // The crop starts at 4 × the camera angle, e.g. an angle of 30 starts 120 pixels into
            // the image; REPEAT on x lets that offset wrap around the image.
            GameWorld.background.setCrop((int)(4.0f * CameraController.getAngle()), 0, Application.screenWidth, 640);
            graphics3D.clear(GameWorld.background);
        }
        // The viewport is reset to the full screen except while the canvas is in state 3.
        if (Application.canvas.state != 3) {
            graphics3D.setViewport(0, 0, Application.screenWidth, Application.screenHeight);
        }
        if (Hud.showScene) {
            GameWorld.level.render(graphics3D);
            for (int i = 0; i < GameWorld.objects.size(); ++i) {
                final GameObject gameObject;
                // In camera mode 1 the player's own kart is skipped; all other karts are always
                // drawn.
                if ((gameObject = (GameObject)GameWorld.objects.elementAt(i)) != GameWorld.player || CameraController.getMode() != 1) {
                    gameObject.draw(graphics3D);
                }
            }
        }
    }

    public static void resetSpeeds() {
        for (int i = 0; i < GameWorld.objects.size(); ++i) {
            final GameObject gameObject;
            (gameObject = (GameObject)GameWorld.objects.elementAt(i)).setSpeed(0.0f);
        }
    }

    /**
     * Puts kart i at grid slot i with angle 0 and height 0, clears its trail when it has one, then
     * reapplies kart transparency.
     */
    public final void resetPositions() {
        final float[] array = new float[3];
        for (int i = 0; i < GameWorld.objects.size(); ++i) {
            final GameObject gameObject = (GameObject)GameWorld.objects.elementAt(i);
            SceneLoader.setStartPosition(array, i);
            gameObject.angle = 0.0f;
            gameObject.setPosition(array[0], 0.0f, array[1]);
            if (gameObject.getTrail() != null) {
                gameObject.getTrail().reset();
            }
        }
        this.setKartTransparency();
    }

    /**
     * Places the player and a ReplayRecorder kart at the same point (-2, 0, 0); the recorder uses
     * frame 1 and id 1. The minimap shows two karts only when the recorder reports itself active.
     */
    private void initRaceLayout() {
        GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
        (GameWorld.player = new PlayerKart()).id = 0;
        GameWorld.player.setPosition(-2.0f, 0.0f, 0.0f);
        GameWorld.player.setName(EnterNameScreen.playerName);
        GameWorld.player.setFrame(CareerData.playerIndex);
        GameWorld.objects.addElement(GameWorld.player);
        GameWorld.capacity = CareerSelectScreen.lapCount;
        final ReplayRecorder replayRecorder;
        (replayRecorder = new ReplayRecorder()).setPosition(-2.0f, 0.0f, 0.0f);
        replayRecorder.setFrame(1);
        replayRecorder.id = 1;
        GameWorld.objects.addElement(replayRecorder);
        // Pending data is discarded before isActive is checked, so the minimap size follows the
        // recorder's state after the discard.
        ReplayRecorder.discardPending();
        if (replayRecorder.isActive()) {
            GameWorld.slots = new Minimap(2, Track.trackPoints);
        }
        else {
            GameWorld.slots = new Minimap(1, Track.trackPoints);
        }
        this.setKartTransparency();
    }

    /**
     * The player takes grid slot riderCount, behind the AI cars in slots 0 to riderCount - 1. Each
     * AI car's strength is derived from the player's chosen career point, weakening with grid
     * position.
     */
    private void initGridLayout() {
        final float[] array = new float[3];
        GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
        GameWorld.player = new PlayerKart();
        SceneLoader.setStartPosition(array, GameWorld.riderCount);
        GameWorld.player.setPosition(array[0], 0.0f, array[1]);
        GameWorld.player.id = 0;
        GameWorld.player.setName(EnterNameScreen.playerName);
        GameWorld.objects.addElement(GameWorld.player);
        GameWorld.player.setFrame(CareerData.playerIndex);
        final TrackPoint trackPoint = CareerData.getPoint(CareerData.playerIndex);
        final float x = trackPoint.x;
        final float distance = trackPoint.distance;
        int frame = 0;
        for (int i = 0; i < GameWorld.riderCount; ++i) {
            // The frame counter skips the player's frame so no AI car shares it; with playerIndex
            // 2 and 7 riders the frames are 0, 1, 3, 4, 5, 6, 7.
            if (frame == CareerData.playerIndex) {
                ++frame;
            }
            final AiCar gameObject;
            (gameObject = new AiCar()).id = i + 1;
            gameObject.setName(Application.texts.get(OptionsScreen.language, new StringBuffer().append("RIDER_NAME_").append(i).toString()));
            gameObject.setFrame(frame++);
            // Arguments drop with grid index: the top-speed input is x - 0.2 - 0.03·i (x - 0.38
            // for i = 6) and the acceleration input is distance - 0.2·i (distance - 1.2 for i =
            // 6); the top-speed result is negated before setSteering.
            gameObject.setSteering(-CareerData.getTopSpeed(x - 0.2f - i * 0.03f));
            gameObject.setDrag(CareerData.getAcceleration(distance - i * 0.2f));
            SceneLoader.setStartPosition(array, i);
            // The third value filled by setStartPosition is used as the car's throttle.
            gameObject.setThrottle(array[2]);
            gameObject.setPosition(array[0], 0.0f, array[1]);
            GameWorld.objects.addElement(gameObject);
        }
        // The minimap counts the AI cars plus the player.
        GameWorld.slots = new Minimap(GameWorld.riderCount + 1, Track.trackPoints);
        GameWorld.capacity = CareerSelectScreen.lapCount;
        this.setKartTransparency();
    }

    /**
     * Hands this world to Utils.collectReferences for every kart extra and for the kart model at
     * the same index, so kartModels must be at least as long as kartExtras; render(Object3D) is
     * the method here that adjusts single CompositingMode and Mesh objects.
     */
    private void setKartTransparency() {
        for (int i = 0; i < TrackAssets.kartExtras.length; ++i) {
            Utils.collectReferences(TrackAssets.kartExtras[i], this);
            Utils.collectReferences(TrackAssets.kartModels[i], this);
        }
    }

    /**
     * In mode 1 karts are drawn half transparent with ALPHA blending; in every other mode they are
     * opaque with REPLACE. Types are matched by exact class equality, so subclasses of
     * CompositingMode or Mesh are left unchanged, as is any other object.
     */
    public final void render(final Object3D object3D) {
        float alpha = 1.0f;
        int blending = CompositingMode.REPLACE;
        if (GameModeMenu2.currentMode == 1) {
            alpha = 0.5f;
            blending = CompositingMode.ALPHA;
        }
        if ((GameWorld.compositingModeClass == null ? (GameWorld.compositingModeClass = GameWorld.loadClass("javax.microedition.m3g.CompositingMode")) : GameWorld.compositingModeClass).equals(object3D.getClass())) {
            ((CompositingMode)object3D).setBlending(blending);
            return;
        }
        if ((GameWorld.meshClass == null ? (GameWorld.meshClass = GameWorld.loadClass("javax.microedition.m3g.Mesh")) : GameWorld.meshClass).equals(object3D.getClass())) {
            ((Mesh)object3D).setAlphaFactor(alpha);
        }
    }

    /**
     * Builds only AI cars, ids starting at 0, with a gentler 0.05 step per grid index for both
     * strength inputs. The player becomes whichever kart sits at index 0 after all insertions, and
     * the minimap covers riderCount karts.
     */
    private void initSortedLayout() {
        final float[] array = new float[3];
        GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
        final TrackPoint trackPoint = CareerData.getPoint(CareerData.playerIndex);
        final float x = trackPoint.x;
        final float distance = trackPoint.distance;
        int frame = 0;
        for (int i = 0; i < GameWorld.riderCount; ++i) {
            if (frame == CareerData.playerIndex) {
                ++frame;
            }
            final AiCar gameObject;
            (gameObject = new AiCar()).id = i;
            gameObject.setName(Application.texts.get(OptionsScreen.language, new StringBuffer().append("RIDER_NAME_").append(i).toString()));
            gameObject.setFrame(frame++);
            gameObject.setSteering(-CareerData.getTopSpeed(x - i * 0.05f));
            gameObject.setDrag(CareerData.getAcceleration(distance - i * 0.05f));
            SceneLoader.setStartPosition(array, i);
            gameObject.setThrottle(array[2]);
            gameObject.setPosition(array[0], 0.0f, array[1]);
            GameWorld.objects.addElement(gameObject);
        }
        GameWorld.player = (GameObject)GameWorld.objects.elementAt(0);
        GameWorld.slots = new Minimap(GameWorld.riderCount, Track.trackPoints);
        GameWorld.capacity = CareerSelectScreen.lapCount;
        this.setKartTransparency();
    }

    /**
     * A qualification lap puts the player alone on track with capacity 1. Otherwise riderCount + 1
     * grid slots are filled: slot CareerData.playerPosition gets the player and the others get AI
     * cars numbered in slot order. For example, with 7 riders and playerPosition 3, slots 0–2 get
     * ids 1–3, slot 3 the player, and slots 4–7 ids 4–7 named RIDER_NAME_3 to RIDER_NAME_6.
     */
    private void initLevelStart() {
        if (CareerData.qualificationLap) {
            GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
            (GameWorld.player = new PlayerKart()).id = 0;
            GameWorld.player.setPosition(-2.0f, 0.0f, 0.0f);
            GameWorld.player.setName(EnterNameScreen.playerName);
            GameWorld.player.setFrame(CareerData.playerIndex);
            GameWorld.objects.addElement(GameWorld.player);
            GameWorld.capacity = 1;
            GameWorld.slots = new Minimap(2, Track.trackPoints);
            this.setKartTransparency();
        }
        else {
            final float[] array = new float[3];
            GameWorld.objects = new SortedVector(new RaceOrderComparator(GameWorld.capacity));
            int nextId = 1;
            for (int i = 0; i <= GameWorld.riderCount; ++i) {
                if (CareerData.playerPosition == i) {
                    (GameWorld.player = new PlayerKart()).id = 0;
                    GameWorld.player.setName(EnterNameScreen.playerName);
                    GameWorld.objects.addElement(GameWorld.player);
                    GameWorld.player.setFrame(CareerData.playerIndex);
                    SceneLoader.setStartPosition(array, i);
                    GameWorld.player.setPosition(array[0], 0.0f, array[1]);
                }
                else {
                    final AiCar gameObject;
                    (gameObject = new AiCar()).setName(Application.texts.get(OptionsScreen.language, new StringBuffer().append("RIDER_NAME_").append(nextId - 1).toString()));
                    gameObject.id = nextId++;
                    // An AI car's frame and its race strength both come from its grid slot, not
                    // from its id.
                    gameObject.setFrame(i);
                    gameObject.setDrag(CareerData.raceAcceleration(i, CareerData.raceIndex));
                    gameObject.setSteering(CareerData.raceTopSpeed(i, CareerData.raceIndex));
                    SceneLoader.setStartPosition(array, i);
                    gameObject.setThrottle(array[2]);
                    gameObject.setPosition(array[0], 0.0f, array[1]);
                    GameWorld.objects.addElement(gameObject);
                }
            }
            GameWorld.slots = new Minimap(GameWorld.riderCount + 1, Track.trackPoints);
            GameWorld.capacity = 3;
            this.setKartTransparency();
            // The ranking list is rebuilt with zero-point entries only for the first race of a
            // series, so later races keep the accumulated points.
            if (CareerData.raceIndex == 0) {
                GameWorld.entries = new SortedVector(new RankingComparator());
                for (int j = 0; j < GameWorld.objects.size(); ++j) {
                    final RankingEntry rankingEntry;
                    (rankingEntry = new RankingEntry()).riderName = ((GameObject)GameWorld.objects.elementAt(j)).getName();
                    GameWorld.entries.addElement(rankingEntry);
                }
            }
        }
        this.setKartTransparency();
    }

    /**
     * While paused, update returns false at once and paint draws the paused overlay.
     */
    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * Shows progress at 0.9 and installs the first screen of the race: a wait screen for mode 4, a
     * ready screen for mode 5, and a countdown otherwise.
     */
    public final void showTransition() {
        Application.canvas.showProgress(TrackAssets.loadingImage, Application.getLoadingStep(), 0.9f);
        if (GameModeMenu2.currentMode == 4) {
            this.setCurrentState(new MultiplayerWaitScreen(GameWorld.levelIndex));
        }
        else if (GameModeMenu2.currentMode == 5) {
            this.setCurrentState(new PlayerReadyScreen(GameWorld.levelIndex, 1));
        }
        else {
            this.setCurrentState(new CountdownScreen(GameWorld.levelIndex));
        }
    }

    /**
     * Host or single-device path: initLevel announces the track to a Bluetooth client when
     * hosting, then loads it.
     */
    public GameWorld(final int n) {
        this.transform = new Transform();
        this.paused = false;
        this.currentState = null;
        this.inputState = new PositionMessage();
        this.initLevel(n);
    }

    /**
     * Client path: no level is loaded yet. Setting loading makes update forward incoming records,
     * and the message types are registered before start so the host's level announcement can be
     * received.
     */
    public GameWorld() {
        this.transform = new Transform();
        this.paused = false;
        this.currentState = null;
        this.inputState = new PositionMessage();
        GameWorld.loading = true;
        final BluetoothManager bluetooth;
        if ((bluetooth = Application.getInstance().getBluetoothManager()) != null && !bluetooth.isHost()) {
            bluetooth.registerMessage(new PositionMessage());
            bluetooth.registerMessage(new TimestampMessage());
            bluetooth.registerMessage(new IntMessage());
            bluetooth.registerMessage(new PairListMessage());
            bluetooth.registerMessage(new EmptyMessage());
            bluetooth.registerMessage(new KeepAliveMessage());
            bluetooth.start(this);
        }
    }

    /**
     * As host, registers the same message types as the client, starts the link and sends a
     * PairListMessage carrying the level in major, the lap count in minor and one key/value pair
     * of the connection's tag and label; onLoadRequest on the other device reads major and minor
     * back. Camera setup and level loading follow; their exceptions are printed, not propagated.
     */
    private void initLevel(final int n) {
        BluetoothManager bluetooth;
        if ((bluetooth = Application.getInstance().getBluetoothManager()) != null && bluetooth.isHost()) {
            bluetooth.registerMessage(new PositionMessage());
            bluetooth.registerMessage(new TimestampMessage());
            bluetooth.registerMessage(new IntMessage());
            bluetooth.registerMessage(new PairListMessage());
            bluetooth.registerMessage(new EmptyMessage());
            bluetooth.registerMessage(new KeepAliveMessage());
            bluetooth.start(this);
            final PairListMessage pairListMessage;
            (pairListMessage = new PairListMessage()).major = n;
            pairListMessage.minor = CareerSelectScreen.lapCount;
            pairListMessage.keys = new Vector();
            pairListMessage.values = new Vector();
            pairListMessage.keys.addElement(bluetooth.getConnection().tag);
            pairListMessage.values.addElement(bluetooth.getConnection().label);
            bluetooth.sendMessage(pairListMessage);
            GameWorld.capacity = CareerSelectScreen.lapCount;
        }
        try {
            CameraController.createCamera();
            CameraController.setMode(2);
            this.loadLevel(n);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * paused is held true while the level loads, so an update running meanwhile returns early
     * instead of stepping half-built karts.
     */
    public final void startLevel(final int levelIndex) {
        GameWorld.levelIndex = levelIndex;
        try {
            this.paused = true;
            this.loadLevel(levelIndex);
            Application.getNavigator().show(null);
            this.paused = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The old screen's onHide runs before the new screen's onShow; the argument must not be null
     * because onShow is called on it.
     */
    public final void setCurrentState(final Screen currentState) {
        if (this.currentState != null) {
            this.currentState.onHide();
        }
        currentState.onShow();
        this.currentState = currentState;
    }

    /**
     * Returns false only when paused and true otherwise; while Hud.running is false it returns
     * true without doing anything. Per frame: Bluetooth records, key releases, pointer events,
     * simulation steps, camera time, screen update, camera update, rain, then the network send.
     */
    public final boolean update(final float n) {
        if (this.paused) {
            return false;
        }
        if (!Hud.running) {
            return true;
        }
        if (GameWorld.loading) {
            // Drains every pending record each frame, not just one.
            while (Application.getInstance().getBluetoothManager().peekMessage() != null) {
                final SaveRecord message = Application.getInstance().getBluetoothManager().pollMessage();
                if (this.currentState != null) {
                    this.currentState.onRecord(message);
                }
            }
        }
        try {
            KeyInput key;
            // Only key releases reach the screen; presses are dropped here. An exception ends the
            // drain for this frame and is ignored.
            while ((key = GameView.pollKeyEvent()) != null) {
                if (!key.pressed) {
                    if (this.currentState != null) {
                        this.currentState.onKey(key.keyCode);
                    }
                }
            }
        }
        catch (Exception ex) {}
        try {
            PointerEvent pointer;
            while ((pointer = GameView.pollPointerEvent()) != null) {
                // A release clears all four touch flags and forwards its point to the current
                // screen.
                if (!pointer.pressed) {
                    GameWorld.touchBottom = false;
                    GameWorld.touchLeft = false;
                    GameWorld.touchRight = false;
                    GameWorld.touchTop = false;
                    this.currentState.onPointer(pointer.x, pointer.y);
                }
                else {
                    // Held pointers steer by screen zone: top/bottom quarter, then left/right quarter
                    final int x = pointer.x;
                    final int y = pointer.y;
                    final int width = Application.screenWidth;
                    final int height = Application.screenHeight;
                    // With height 320 the top zone is y < 80 and the bottom y > 240; with width
                    // 240 the left zone is x < 60 and the right x > 180. Vertical zones win over
                    // horizontal ones, and the centre sets no flag.
                    if (y < height / 4) {
                        GameWorld.touchTop = true;
                    }
                    else if (y > 3 * (height / 4)) {
                        GameWorld.touchBottom = true;
                    }
                    else if (x < width / 4) {
                        GameWorld.touchLeft = true;
                    }
                    else if (x > 3 * (width / 4)) {
                        GameWorld.touchRight = true;
                    }
                }
            }
        }
        catch (Exception ex2) {}
        // Each repeated step uses the full frame delta again, so timeScale speeds up the
        // simulation rather than subdividing the frame.
        for (int i = 0; i < GameWorld.timeScale; ++i) {
            final float delta = n;
            // Mode 1 keeps the insertion order; every other mode re-sorts the karts before each
            // step.
            if (GameModeMenu2.currentMode != 1) {
                GameWorld.objects.sort();
            }
            for (int j = 0; j < GameWorld.objects.size(); ++j) {
                final GameObject gameObject = (GameObject)GameWorld.objects.elementAt(j);
                if (GameWorld.animating) {
                    // Seconds are converted to whole milliseconds, truncating any fraction.
                    gameObject.addTime((long)(delta * 1000.0f));
                }
                gameObject.step(delta);
            }
            // Cleared first, then set when the current segment's node is any of the three tunnel
            // pieces.
            GameWorld.inTunnel = false;
            final String nodeName;
            if ((nodeName = SceneLoader.getNodeName(GameWorld.level.track.getCurrentSegment().getType())).compareTo("AA_L2_TUNEL_END") == 0) {
                GameWorld.inTunnel = true;
            }
            else if (nodeName.compareTo("AA_L2_TUNEL_START") == 0) {
                GameWorld.inTunnel = true;
            }
            else if (nodeName.compareTo("AA_L2_TURN_TUNEL") == 0) {
                GameWorld.inTunnel = true;
            }
        }
        CameraController.addTime(n);
        if (this.currentState != null) {
            this.currentState.update(n);
        }
        CameraController.update();
        if (isRainyLevel(GameWorld.levelIndex)) {
            // Move the rain drops and wrap them around the screen edges
            final RainEffect rain = Application.rain;
            for (int i = 0; i < rain.count; ++i) {
                // Drops move a fixed 10 pixels left and 23 down per update regardless of elapsed
                // time, wrapping by one screen size; e.g. x = 4 becomes -6 and then -6 +
                // screenWidth.
                rain.xs[i] -= 10;
                if (rain.xs[i] < 0) {
                    rain.xs[i] += Application.screenWidth;
                }
                rain.ys[i] += 23;
                if (rain.ys[i] > Application.screenHeight) {
                    rain.ys[i] -= Application.screenHeight;
                }
            }
            // The timer counts down in milliseconds and, when it reaches 0 or below, restarts at
            // between 3000 and 3999 ms.
            rain.timer -= (int)(n * 1000.0f);
            if (rain.timer <= 0) {
                Math.abs(rain.random.nextInt());
                Math.abs(rain.random.nextInt());
                rain.timer = 3000 + Math.abs(rain.random.nextInt()) % 1000;
                Math.abs(rain.random.nextInt());
            }
        }
        final BluetoothManager bluetooth;
        // Sends only when a Bluetooth manager exists and animation is running, and at most once
        // per 100 ms of wall-clock time.
        if ((bluetooth = Application.getInstance().getBluetoothManager()) != null && GameWorld.animating) {
            final long currentTimeMillis;
            if ((currentTimeMillis = System.currentTimeMillis()) - this.lastUpdateTime > 100L) {
                this.lastUpdateTime = currentTimeMillis;
                final GameObject player;
                // A finished player whose speed is above -0.5 stops sending; the early return is
                // the last step, so nothing else is skipped.
                if ((player = GameWorld.player).isFinished() && player.speed > -0.5f) {
                    return true;
                }
                final int keyStates = Application.canvas.getKeyStates();
                this.inputState.posX = player.position[0];
                this.inputState.posY = player.position[1];
                this.inputState.posZ = player.position[2];
                this.inputState.speed = player.speed;
                // The timestamp combines the completed laps' time with the current lap's time.
                this.inputState.timestamp = player.totalTime + player.lapTime;
                this.inputState.angle = player.angle;
                this.inputState.keyStates = keyStates;
                bluetooth.sendMessage(this.inputState);
            }
        }
        return true;
    }

    /**
     * Pauses the world before showing the menu so the simulation stops behind it.
     */
    public static void showPauseMenu() {
        Application.world.pause();
        Application.getNavigator().show(new PauseMenu());
    }

    /**
     * Serializes into memory first, so the store is touched only after writeState succeeds; record
     * 1 is overwritten when any record exists, otherwise added. All exceptions are swallowed, so a
     * failed save is silent.
     */
    public static void saveGame() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            writeState(new DataOutputStream(byteArrayOutputStream));
            final RecordStore open = RecordStore.openRecordStore("GameState", true);
            try {
                final byte[] byteArray;
                final int length = (byteArray = byteArrayOutputStream.toByteArray()).length;
                if (open.getNumRecords() != 0) {
                    open.setRecord(1, byteArray, 0, length);
                }
                else {
                    open.addRecord(byteArray, 0, length);
                }
            }
            finally {
                open.closeRecordStore();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Opening with create set to false throws when the store does not exist; that is caught and
     * reported as false.
     */
    public static boolean hasSavedGame() {
        boolean b = false;
        try {
            RecordStore open;
            if ((open = RecordStore.openRecordStore("GameState", false)) != null && open.getNumRecords() != 0) {
                b = true;
            }
            open.closeRecordStore();
        }
        catch (Exception ex) {}
        return b;
    }

    /**
     * Errors such as a missing store are ignored, so calling this without a saved game is
     * harmless.
     */
    public static void deleteSavedGame() {
        try {
            RecordStore.deleteRecordStore("GameState");
        }
        catch (Exception ex) {}
    }

    /**
     * Receives the host's level announcement; the record must be a PairListMessage. Capacity comes
     * from minor and the level index from major, then the canvas moves to state 4 and the first
     * race screen is shown.
     */
    public final void onLoadRequest(final SaveRecord saveRecord) {
        Application.canvas.showSplash(null, 0, Application.texts.get(OptionsScreen.language, "ID_GAME_LOADING"));
        final PairListMessage pairListMessage;
        GameWorld.capacity = (pairListMessage = (PairListMessage)saveRecord).minor;
        this.initLevel(pairListMessage.major);
        Application.canvas.setState(4);
        this.showTransition();
    }

    /**
     * Order: bind the camera, render the 3D scene with the target released in finally, then lens
     * flare and pause overlay, rain, the current screen, the navigator and finally the HUD on top.
     * Any exception is swallowed, so a failing frame stays partly drawn.
     */
    public final void paint(final Graphics graphics) {
        try {
            final Graphics3D instance;
            (instance = Graphics3D.getInstance()).setCamera(CameraController.getCamera(), CameraController.getCameraTransform());
            instance.bindTarget(graphics, true, 0);
            try {
                this.renderScene(instance);
            }
            finally {
                instance.releaseTarget();
            }
            if (Hud.showOverlay) {
                this.drawLensFlare(graphics);
                this.drawPauseOutline(graphics);
            }
            this.drawRain(graphics);
            if (this.currentState != null && Hud.showOverlay) {
                this.currentState.render(graphics);
            }
            Application.getNavigator().paint(graphics);
            Hud.draw(graphics);
        }
        catch (Exception ex) {}
    }

    /**
     * The flare is drawn only when unpaused, the player's status is 0 and its layer below 4, the
     * level allows a flare and is sunny, and the player is outside a tunnel.
     */
    private void drawLensFlare(final Graphics graphics) {
        final GameWorld world;
        final GameObject player;
        if (!(world = Application.getWorld()).paused && (player = GameWorld.player).status == 0 && player.layer < 4 && TrackAssets.flareEnabled[GameWorld.levelIndex] && isSunnyLevel() && !GameWorld.inTunnel) {
            LensFlare.drawFlare(graphics);
        }
    }

    /**
     * When paused, dims the scene with a black line on every second row, then covers the bottom 23
     * pixels with a solid black bar.
     */
    private void drawPauseOutline(final Graphics graphics) {
        final GameWorld world;
        if ((world = Application.getWorld()).paused) {
            graphics.setColor(0);
            for (int i = 0; i < Application.screenHeight; i += 2) {
                graphics.drawLine(0, i, Application.screenWidth, i);
            }
        }
        final GameWorld world2;
        if ((world2 = Application.getWorld()).paused) {
            graphics.setColor(0);
            graphics.fillRect(0, Application.screenHeight - 23, Application.screenWidth, 23);
        }
    }

    /**
     * Each drop is drawn in a fixed colour as a short slanted line ending 6 pixels left of and 12
     * below its point; drawing needs the graphics option on and stops inside tunnels.
     */
    private void drawRain(final Graphics graphics) {
        if (OptionsScreen.gfxEnabled && isRainyLevel(GameWorld.levelIndex) && !GameWorld.inTunnel) {
            final RainEffect rain = Application.rain;
            graphics.setColor(6710903);
            for (int i = 0; i < rain.count; ++i) {
                graphics.drawLine(rain.xs[i], rain.ys[i], rain.xs[i] - 6, rain.ys[i] + 12);
            }
        }
    }

    private static boolean isSunnyLevel() {
        return GameWorld.sunnyLevels[GameWorld.levelIndex];
    }

    /**
     * A missing class becomes a NoClassDefFoundError carrying the original message.
     */
    private static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception leaves callers that do not declare it;
        // the RuntimeException return type lets callers write throw sneakyThrow(...) so Java's
        // flow analysis sees the statement as ending the method.
        throw (T) thrown;
    }
}
