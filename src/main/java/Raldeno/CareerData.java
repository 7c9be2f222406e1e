// CareerData: the career state. The kart stat table and the
// physics curves built on it, the garage upgrades and the money, the progress through the 17 races,
// and the save and load of all of it with the championship standings.
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerData
{
    // one TrackPoint per kart: x = speed, y = handling, velocity = nitro, distance = acceleration (0..1),
    // slotIds = upgrade level bought per tuning item (0 tyres, 1 engine, 2 brakes, 3 nitro; -1 = none)
    public static TrackPoint[] karts;
    // one MapGrid per kart: vertices[item][level]; count = price, statBonus = speed, handling, acceleration bonus
    private static MapGrid[] upgrades;
    // the speedometer's full scale: the best top speed plus the best boost
    public static float maxSpeed;
    // money, paid for the pole position and for every finishing position
    public static int points;
    public static int winReward;
    // the current round is the qualifying lap (one kart, one lap)
    public static boolean qualificationLap;
    // the player's grid slot for the main race, 0..7, from the qualifying
    public static int playerPosition;
    // the selected kart (stats and model)
    public static int playerIndex;
    // the current race 0..16
    public static int raceIndex;
    // finished races, counted by GameScene for unlocking tracks
    public static int trackIndex;
    // the main race of raceIndex is over
    public static boolean trackFinished;
    // kart k > 0 may be chosen once cupUnlocked[k] is set
    public static boolean[] cupUnlocked;

    // base stats per kart: speed, handling, nitro, acceleration
    private static final float[][] KART_STATS = new float[][] { { 0.3f, 0.35f, 0.3f, 0.3f }, { 0.45f, 0.4f, 0.5f, 0.4f }, { 0.55f, 0.5f, 0.7f, 0.5f }, { 0.6f, 0.55f, 0.8f, 0.55f } };
    // per tuning item, what one level adds to speed, handling and acceleration
    private static final float[][] UPGRADE_BONUS = new float[][] { { 0.0f, 0.04f, 0.01f }, { 0.05f, 0.0f, 0.04f }, { 0.0f, 0.05f, 0.0f }, { 0.01f, 0.0f, 0.03f } };
    // price per level for kart 0; kart k pays (k + 2) / 2 times as much
    private static final int[] UPGRADE_PRICES = new int[] { 10, 20, 30, 40 };

    static {
        // With every stat at 1.0 this is 1.8 + 0.5 = 2.3.
        CareerData.maxSpeed = getTopSpeed(1.0f) + getBoostBonus(1.0f);
        CareerData.winReward = 5;
        CareerData.cupUnlocked = new boolean[4];
        CareerData.upgrades = new MapGrid[CareerData.KART_STATS.length];
        for (int kart = 0; kart < CareerData.upgrades.length; ++kart) {
            final VertexData[][] items = new VertexData[CareerData.UPGRADE_BONUS.length][CareerData.UPGRADE_PRICES.length];
            for (int item = 0; item < items.length; ++item) {
                for (int level = 0; level < items[item].length; ++level) {
                    // The price is integer-divided: level 0 costs 10 for kart 0, 15 for kart 1
                    // (10*3/2), 20 for kart 2 and 25 for kart 3.
                    items[item][level] = new VertexData(CareerData.UPGRADE_PRICES[level] * (kart + 2) / 2, CareerData.UPGRADE_BONUS[item], 0, 0);
                }
            }
            CareerData.upgrades[kart] = new MapGrid(items);
        }
        startCareer();
    }

    // Physics curves (stat 0..1 to physics units: speed in track units per 0.1 s, turning in degrees per second)

    public static float getTopSpeed(final float speed) {
        // Example: speed 0.3 gives 1.0 + 0.24 = 1.24.
        return 1.0f + 0.8f * atLeastZero(speed);
    }

    public static float getAcceleration(final float acceleration) {
        return 0.3f + 0.5f * atLeastZero(acceleration);
    }

    public static float getTurnRate(final float handling) {
        return 70.0f + 50.0f * atLeastZero(handling);
    }

    public static float getBrakeRate(final float handling) {
        return 1.0f + atLeastZero(handling);
    }

    public static float getBoostBonus(final float nitro) {
        return 0.2f + 0.3f * atLeastZero(nitro);
    }

    // the remote kart is driven with the stats of kart 0, the model it is drawn with
    public static TrackPoint pickPoint(final TrackPoint[] table) {
        return table[0];
    }

    // the AI karts of a career race: the front slots are faster and the field gets faster race by race
    public static float raceTopSpeed(final int slot, final int race) {
        return -getTopSpeed(raceStat(slot, race));
    }

    public static float raceAcceleration(final int slot, final int race) {
        return getAcceleration(raceStat(slot, race));
    }

    private static float raceStat(final int slot, final int race) {
        // Example: slot 0 in race 0 gives 0.5, slot 7 in race 0 gives 0.22, and slot 0 in race 16
        // gives 0.82. With slot 0..7 and race 0..16 the result is never below 0.22.
        return 0.5f + 0.02f * race - 0.04f * slot;
    }

    private static float atLeastZero(final float stat) {
        // Only negative stats are clamped; upgraded stats above 1.0 are used as they are.
        return (stat < 0.0f) ? 0.0f : stat;
    }

    // Karts and upgrades

    public static TrackPoint getPoint(final int kart) {
        return CareerData.karts[kart];
    }

    public static boolean isKartUnlocked(final int kart) {
        return kart == 0 || CareerData.cupUnlocked[kart];
    }

    public static VertexData[] getUpgrades(final int kart, final int item) {
        return CareerData.upgrades[kart].vertices[item];
    }

    public static int getUpgradeLevel(final int kart, final int item) {
        return CareerData.karts[kart].slotIds[item];
    }

    public static VertexData getNextUpgrade(final int kart, final int item) {
        final VertexData[] levels = getUpgrades(kart, item);
        // Level -1 (none) makes the next level 0; after level 3 of the four there is none, and the
        // result is null.
        final int next = getUpgradeLevel(kart, item) + 1;
        return (next < levels.length) ? levels[next] : null;
    }

    // -1: no level left, -2: not enough money, else the level now bought
    public static int buyUpgrade(final int kart, final int item) {
        final VertexData upgrade = getNextUpgrade(kart, item);
        if (upgrade == null) {
            return -1;
        }
        // Exactly enough money is enough.
        if (upgrade.count > CareerData.points) {
            return -2;
        }
        CareerData.points -= upgrade.count;
        final TrackPoint stats = CareerData.karts[kart];
        // No upgrade changes nitro (velocity); each bonus is speed, handling, then acceleration.
        stats.x += upgrade.statBonus[0];
        stats.y += upgrade.statBonus[1];
        stats.distance += upgrade.statBonus[2];
        return ++stats.slotIds[item];
    }

    // Career progress

    // pays the money for the finishing position 0..7 of a main race
    public static void recordPosition(final int position) {
        CareerData.points += PointsTable.points[position];
    }

    public static int getTrack() {
        return CareerData.raceIndex;
    }

    public static boolean isRaceCompleted() {
        return CareerData.trackFinished;
    }

    public static boolean hasNextRace() {
        // There are 17 races, 0..16.
        return CareerData.raceIndex < 16;
    }

    public static void nextRace() {
        // On the last race nothing changes, so trackFinished stays set and isFinished becomes
        // true.
        if (hasNextRace()) {
            ++CareerData.raceIndex;
            CareerData.trackFinished = false;
            CareerData.qualificationLap = true;
        }
    }

    public static boolean isFinished() {
        return isRaceCompleted() && !hasNextRace();
    }

    // a new career: race 0 with its qualifying, kart 0, no money, base stats, no standings
    public static void reset() {
        startCareer();
        // The standings are emptied; kart unlocks survive, and only clear drops them.
        GameWorld.entries = new SortedVector(new RankingComparator());
    }

    // everything, the kart unlocks too
    public static void clear() {
        reset();
        CareerData.cupUnlocked = new boolean[4];
    }

    private static void startCareer() {
        CareerData.raceIndex = 0;
        CareerData.trackIndex = 0;
        CareerData.trackFinished = false;
        CareerData.qualificationLap = true;
        CareerData.playerPosition = 0;
        CareerData.playerIndex = 0;
        CareerData.points = 0;
        // Fresh kart objects drop every bought upgrade and stat bonus.
        CareerData.karts = new TrackPoint[CareerData.KART_STATS.length];
        for (int i = 0; i < CareerData.karts.length; ++i) {
            CareerData.karts[i] = new TrackPoint(CareerData.KART_STATS[i][0], CareerData.KART_STATS[i][1], CareerData.KART_STATS[i][2], CareerData.KART_STATS[i][3]);
        }
    }

    // Save and load (GameWorld.saveGame / loadState, after the karts on the track)

    public static void writeState(final DataOutputStream out) throws IOException {
        // readState reads the same fields in the same order; a change to one must be made to both,
        // or existing saves are misread.
        out.writeInt(CareerData.raceIndex);
        out.writeInt(CareerData.trackIndex);
        out.writeBoolean(CareerData.trackFinished);
        out.writeBoolean(CareerData.qualificationLap);
        out.writeInt(CareerData.playerPosition);
        out.writeInt(CareerData.playerIndex);
        out.writeInt(CareerData.points);
        // The counts are not written: the reader uses its own array lengths (4 unlocks, 4 karts,
        // their slotIds), so these must match the writer's.
        for (int i = 0; i < CareerData.cupUnlocked.length; ++i) {
            out.writeBoolean(CareerData.cupUnlocked[i]);
        }
        for (int i = 0; i < CareerData.karts.length; ++i) {
            final TrackPoint kart = CareerData.karts[i];
            out.writeFloat(kart.x);
            out.writeFloat(kart.y);
            out.writeFloat(kart.velocity);
            out.writeFloat(kart.distance);
            for (int j = 0; j < kart.slotIds.length; ++j) {
                out.writeInt(kart.slotIds[j]);
            }
        }
        out.writeInt(GameWorld.entries.size());
        for (int i = 0; i < GameWorld.entries.size(); ++i) {
            final RankingEntry entry = (RankingEntry)GameWorld.entries.elementAt(i);
            out.writeUTF(entry.riderName);
            out.writeInt(entry.points);
        }
    }

    public static void readState(final DataInputStream in) throws IOException {
        CareerData.raceIndex = in.readInt();
        CareerData.trackIndex = in.readInt();
        CareerData.trackFinished = in.readBoolean();
        CareerData.qualificationLap = in.readBoolean();
        CareerData.playerPosition = in.readInt();
        CareerData.playerIndex = in.readInt();
        CareerData.points = in.readInt();
        for (int i = 0; i < CareerData.cupUnlocked.length; ++i) {
            CareerData.cupUnlocked[i] = in.readBoolean();
        }
        for (int i = 0; i < CareerData.karts.length; ++i) {
            // The values are read into the existing kart objects, which the static initialiser
            // always creates.
            final TrackPoint kart = CareerData.karts[i];
            kart.x = in.readFloat();
            kart.y = in.readFloat();
            kart.velocity = in.readFloat();
            kart.distance = in.readFloat();
            for (int j = 0; j < kart.slotIds.length; ++j) {
                kart.slotIds[j] = in.readInt();
            }
        }
        // The old standings are replaced by a new list built only from the saved entries.
        GameWorld.entries = new SortedVector(new RankingComparator());
        final int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            final RankingEntry entry = new RankingEntry();
            entry.riderName = in.readUTF();
            entry.points = in.readInt();
            GameWorld.entries.addElement(entry);
        }
    }
}
