/*
 * Loads the game's 3D scenes and 2D images into static fields and lookup tables that the rest of
 * the game reads. loadAssets drives the whole load. It first calls loadSceneModels, which loads
 * the pit stop world, optionally three background worlds, each course's track pieces and scenery
 * through loadTrackNodes, the transparent props and the karts. It then builds the background
 * Image2Ds and fills the image fields in turn. Track nodes are found in the loaded worlds by user
 * ID through parallel key/ID tables, stored in namedNodes under string keys, and, for track
 * pieces, given an index in nodeIndices; both are read through the find methods. Most load
 * failures are caught, which leaves the affected fields null.
 */
package Raldeno;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.World;

/**
 * TrackAssets — loads and provides access to the game's 3D models and images.
 */
public final class TrackAssets {
    // ---- Scene worlds ----

    /** Background worlds loaded from the background models */
    public static World[] backgroundWorlds = new World[3];
    /** Pit stop world model (the garage backdrop) */
    public static World garageScene;
    /** Node lookup by string key (not filled by this class) */
    private static Hashtable nodeTable = new Hashtable();
    /** Named node lookup by string key */
    private static Hashtable namedNodes = new Hashtable();
    /** Node key → index from the track piece tables */
    private static Hashtable nodeIndices = new Hashtable();

    /** Kart models; slot 3 reuses slot 0 */
    public static Node[] kartNodes = new Node[4];

    /** Kart sub-nodes (ids 102, 101, 100); slot 3 reuses slot 0 */
    public static Node[] kartBodyNodes = new Node[4];

    /** The detailed kart models (the garage's) and the distant ones: the same arrays */
    public static Node[] kartModels = kartBodyNodes;
    /**
     * kartModels and kartExtras are bound at class initialisation to the same array objects as
     * kartBodyNodes and kartNodes. The slot writes in loadSceneModels therefore show through both
     * names, and reassigning either array field would break that link.
     */
    public static Node[] kartExtras = kartNodes;

    /** Left/right lane points (Vector of Vectors of Vector3) */
    public static Vector leftLanes = new Vector();
    /**
     * loadTrackNodes(0) replaces both Vectors with new ones, so a reference taken before that call
     * keeps pointing at the old lists. After a course-0 load each holds five inner Vectors, one
     * per band group.
     */
    public static Vector rightLanes = new Vector();

    // ---- Node id tables per course ----

    // Monaco track nodes → nodeIndices
    private static String[] l2NodeKeys = {
        "AA_L2_LONG",
        "AA_L2_TRACK8",
        "AA_L2_TURN2",
        "AA_L2_TURN1",
        "AA_L2_TRACK6",
        "AA_L2_TUNEL_START",
        "AA_L2_TURN_TUNEL",
        "AA_L2_TUNEL_END",
        "AA_L2_TRACK_SMALL1",
        "AA_L2_LONG_OUT",
        "AA_L2_LONG_IN",
        "AA_L2_LONG_UP",
        "AA_L2_TURN_UP"
    };

    /**
     * User IDs searched in the Monaco world. Entry i pairs with l2NodeKeys[i] and
     * l2NodeLaneIds[i], so all three arrays must keep the same length (13) and order. Otherwise
     * the loop in loadTrackNodes reads past the keys and the course fails.
     */
    private static int[] l2NodeIds = {
        700,
        701,
        702,
        703,
        704,
        705,
        706,
        707,
        708,
        709,
        710,
        711,
        712
    };

    /**
     * Value stored in nodeIndices for each found piece and later returned by findNodeIndex. For
     * example, the node with ID 703 is stored under "AA_L2_TURN1" with 0.
     */
    private static int[] l2NodeLaneIds = {
        1,
        3,
        4,
        0,
        3,
        1,
        4,
        1,
        2,
        1,
        1,
        1,
        4
    };

    // Monaco scenery nodes
    private static String[] l1NodeKeys = {
        "AA_L1_FENCE_LONG_1",
        "AA_L1_FENCE_LONG_4",
        "AA_L1_FENCE_LONG_5",
        "AA_L1_FENCE_SHORT_1",
        "AA_L1_FENCE_SHORT_2",
        "AA_L1_FENCE_SHORT_3",
        "AA_L1_FENCE_SHORT_4",
        "AA_L2_BUILD1",
        "AA_L2_PARTERRE",
        "AA_L2_BUILD2",
        "AA_L2_BUILD3",
        "AA_L2_BUILD4",
        "AA_L2_BUILD5",
        "AA_L2_BUILD6",
        "AA_L2_BUILD7",
        "AA_L2_BUILD8",
        "AA_L2_BUILD9",
        "AA_L2_BUILD10"
    };

    /**
     * Scenery IDs searched in the same Monaco world as the track pieces; only namedNodes gets
     * these, with no index. The numbers 800 upward reappear in bannerIds, l4BuildIds and
     * hangarAndPitIds, but each of those tables is searched in a different world.
     */
    private static int[] l1NodeIds = {
        800,
        801,
        802,
        803,
        804,
        805,
        806,
        807,
        808,
        809,
        810,
        811,
        812,
        813,
        814,
        815,
        816,
        817
    };

    // Nodes from the transparent model
    private static String[] obstacleKeys = {
        "AA_PARKAN_T_TYRE_LONG",
        "AA_PARKAN_T_TYRE_SHORT",
        "AA_PARKAN_T_WALL_LONG",
        "AA_PARKAN_T_WALL_SHORT",
        "AA_TREE_1",
        "AA_TREE_2",
        "AA_TREE_WALL_1",
        "AA_TREE_WALL_2"
    };

    /**
     * Searched in the world from /transparent.m3g. Each node found there also has its user ID set
     * to -1 in loadSceneModels.
     */
    private static int[] obstacleIds = {
        852,
        853,
        854,
        855,
        856,
        857,
        858,
        859
    };

    // Banner nodes
    private static String[] bannerKeys = {
        "AA_BANNER_T1_1",
        "AA_BANNER_T1_10",
        "AA_BANNER_T1_11",
        "AA_BANNER_T1_12",
        "AA_BANNER_T1_2",
        "AA_BANNER_T1_3",
        "AA_BANNER_T1_4",
        "AA_BANNER_T1_5",
        "AA_BANNER_T1_6",
        "AA_BANNER_T1_7",
        "AA_BANNER_T1_8",
        "AA_BANNER_T1_9",
        "AA_BRIDGE_1",
        "AA_L1_BANNER_1",
        "AA_L1_BANNER_3",
        "AA_L1_LAMP1",
        "AA_L1_LATTICE1",
        "AA_L1_LATTICE2",
        "AA_L1_START_1",
        "AA_LATTICE_B_1",
        "AA_LATTICE_B_3",
        "AA_SIGN_1",
        "AA_SIGN_2",
        "AA_SIGN_3",
        "AA_SIGN_4"
    };

    /**
     * Searched in /common.m3g while course 0 loads, so these keys exist in namedNodes only once
     * loadTrackNodes(0) gets that far. The 25 IDs pair by position with the 25 keys above.
     */
    private static int[] bannerIds = {
        800,
        801,
        802,
        803,
        804,
        805,
        806,
        807,
        808,
        809,
        810,
        811,
        812,
        813,
        814,
        815,
        816,
        817,
        818,
        819,
        820,
        821,
        822,
        823,
        824
    };

    // L4 nodes (Singapore)
    private static String[] l4NodeKeys = {
        "AA_L4_LONG2",
        "AA_L4_TRACK6",
        "AA_L4_TURN1",
        "AA_L4_TRACK_SMALL1",
        "AA_L4_TURN2",
        "AA_L4_LONG"
    };

    /**
     * Singapore piece IDs, paired by position with l4NodeKeys and l4NodeIndices.
     */
    private static int[] l4NodeIds = {
        700,
        701,
        702,
        703,
        704,
        705
    };

    /**
     * Index per Singapore piece. "AA_L4_LONG2" and "AA_L4_LONG" both map to 1.
     */
    private static int[] l4NodeIndices = {
        1,
        3,
        0,
        2,
        4,
        1
    };

    /**
     * Singapore scenery keys, paired by position with l4BuildIds and stored without an index.
     */
    private static String[] l4BuildKeys = {
        "AA_L4_BUILD1",
        "AA_L4_BUILD10",
        "AA_L4_BUILD12",
        "AA_L4_BUILD13",
        "AA_L4_BUILD14",
        "AA_L4_BRIDGE"
    };

    private static int[] l4BuildIds = {
        800,
        801,
        802,
        803,
        804,
        805
    };

    // L5 nodes (Australia)
    private static String[] l5NodeKeys = {
        "AA_L5_W2_LONG1",
        "AA_L5_W2_LONG2_IN",
        "AA_L5_W2_LONG2_OUT",
        "AA_L5_W2_LONG2_UP",
        "AA_L5_TRACK_SMALL",
        "AA_L5_TURN2",
        "AA_L5_TURN2_TRAP",
        "AA_L5_TURN2_UP",
        "AA_L5_TURN1",
        "AA_L5_TURN1_TRAP",
        "AA_L5_TURN1_UP",
        "AA_L5_TRACK6",
        "AA_L5_TRACK7"
    };

    /**
     * Australia piece IDs 700 to 712, paired by position with l5NodeKeys and l5NodeIndices.
     */
    private static int[] l5NodeIds = {
        700,
        701,
        702,
        703,
        704,
        705,
        706,
        707,
        708,
        709,
        710,
        711,
        712
    };

    /**
     * Variants of one piece share an index. The four W2_LONG keys all give 1, the three TURN2 keys
     * give 4, and the three TURN1 keys give 0.
     */
    private static int[] l5NodeIndices = {
        1,
        1,
        1,
        1,
        2,
        4,
        4,
        4,
        0,
        0,
        0,
        3,
        3
    };

    /**
     * Hangar, pit, barrier and tribune keys, searched only in the Australia world when course 2
     * loads.
     */
    private static String[] hangarAndPitKeys = {
        "AA_HANGAR1",
        "AA_HANGAR2",
        "AA_HANGAR3",
        "AA_HANGAR4",
        "AA_HANGAR5",
        "AA_L1_B_1",
        "AA_L1_B_2",
        "AA_L1_PIT_1",
        "AA_L1_PIT_3",
        "AA_L1_PIT_4",
        "AA_L1_PIT_5",
        "AA_L1_PIT_6",
        "AA_L1_PIT_7",
        "AA_L1_PIT_8",
        "AA_L1_PIT_9",
        "AA_PARKAN_BAN_LONG_1",
        "AA_PARKAN_BAN_SHORT_1",
        "AA_PARKAN_BAN_SHORT_2",
        "AA_PARKAN_BAN_SHORT_3",
        "AA_PARKAN_TYRE_LONG_1",
        "AA_PARKAN_TYRE_SHORT_1",
        "AA_PARKAN_WALL_LONG_1",
        "AA_PARKAN_WALL_SHORT_1",
        "AA_TRIBUNE2_BAN_1",
        "AA_TRIBUNE3_1",
        "AA_TRIBUNE3_BAN_1",
        "AA_TRIBUNE3_BAN_4",
        "AA_TRIBUNE4_BAN_1",
        "AA_TRIBUNE4_BAN_3",
        "AA_TRIBUNE4_BAN_4"
    };

    /**
     * Thirty IDs, 800 to 829, paired by position with the thirty keys above.
     */
    private static int[] hangarAndPitIds = {
        800,
        801,
        802,
        803,
        804,
        805,
        806,
        807,
        808,
        809,
        810,
        811,
        812,
        813,
        814,
        815,
        816,
        817,
        818,
        819,
        820,
        821,
        822,
        823,
        824,
        825,
        826,
        827,
        828,
        829
    };

    // ---- Track positioning fields ----
    // Translation of mesh 100 taken out of a background world
    private static float[] wheelOffset = new float[3];
    /**
     * Distance loadLanes moves each lane point along z: subtracted for left points and added for
     * right ones.
     */
    private static float laneOffset = 0.7f;

    // ---- Images ----

    // Main menu
    public static Image gradientImage;
    /**
     * Filled from /main_menu_1.png to /main_menu_6.png in loadAssets.
     */
    private static Image[] menuImages = new Image[6];
    public static Image raldenoLogo;
    public static Image lineImage;
    public static Image footerImage;
    public static Image activeButtonImage;
    public static Image greyButtonImage;

    // Menu UI
    public static Image squareImage;
    /** The unselected page dot, the same image as squareImage */
    public static Image inactiveSquareImage;
    public static Image whiteSquareImage;
    public static Image loadingImage;
    public static Image menuBackgroundImage;

    // Gradients
    public static Image gradientWhiteImage;
    public static Image gradientBlackImage;

    // Soft buttons and small menu images
    public static Image sbBackImage;
    public static Image sbOkImage;
    public static Image sbCancelImage;
    public static Image sbPauseImage;
    /** The back key of the scrolling menus, the same image as sbBackImage */
    public static Image sbScrollImage;
    /**
     * Six entries, loaded from /menuSmall_1.png to /menuSmall_6.png.
     */
    public static Image[] menuSmallImages = new Image[6];

    /**
     * Order is gold, silver, bronze.
     */
    public static Image[] medalImages = new Image[3];
    public static Image[] menuScrollImages = new Image[2];

    // Main menu arrows
    private static Image[] mainMenuArrowImages = new Image[2];

    // Tuning / stat icons
    public static Image tuningCurrentImage;
    public static Image statsPanelImage;
    public static Image statBarGreyImage;
    public static Image statBarUpgradeImage;
    public static Image statBarImage;
    /**
     * kersImages and the three upgrade part arrays below each hold four images from files numbered
     * 0 to 3. For example, engineImages[2] comes from /engine2.png.
     */
    public static Image[] kersImages = new Image[4];

    // Upgrade part icons
    public static Image[] engineImages = new Image[4];
    public static Image[] tyreImages = new Image[4];
    public static Image[] brakesImages = new Image[4];
    public static Image scrollDownImage;

    // Scroll arrows
    public static Image scrollUpImage;
    public static Image scrollDownWImage;
    public static Image scrollUpWImage;
    public static Image scrollLeftImage;

    public static Image scrollRightImage;
    public static Image scrollLeftWImage;
    public static Image scrollRightWImage;
    public static Image[] lapArrowImages = new Image[2];

    // Cockpit
    public static Image cockpitImage = null;
    /**
     * In both wheelImages and steeringTyreImages, index 0 is the left image, 1 straight and 2
     * right.
     */
    public static Image[] wheelImages = new Image[3];
    public static Image[] steeringTyreImages = new Image[3];
    public static Image speedKersImage;
    public static Image speedKersDiodImage;

    // Speedometer and damage
    public static Image speedBackgroundImage;
    public static Image damageBaseImage;
    /**
     * Order is base red, base orange, wheel red, wheel orange.
     */
    public static Image[] damageImages = new Image[4];

    /**
     * Built with Image2D.RGBA, so it keeps the PNG's alpha channel, while the backgrounds are
     * built with RGB.
     */
    public static Image2D smokeParticleImage;

    public static Image greenLightsImage;
    public static Image redLightsImage;
    public static Image flagDoubleImage;

    public static Image[] miscFrameImages = new Image[2];

    // ---- Background Image2Ds ----
    public static Image2D[] backgroundImage2Ds = new Image2D[18];

    /**
     * Index 0 is gold and 1 grey; both are read with Image.createImage directly.
     */
    public static Image[] achievementImages = new Image[2];
    public static Image loadingBarFill;
    public static Image raceGradientImage;

    public static Image weatherGradientImage;
    /**
     * Order is sunny, cloudy, night, rainy.
     */
    public static Image[] weatherIcons = new Image[4];

    public static Image shapeImages[] = new Image[6];
    public static Image alarmClockImage;

    /**
     * Eighteen entries, the same count as backgroundImage2Ds and backgroundFlags.
     */
    public static int[] backgroundColors = {8433758, 0, 0, 8433758, 8433758, 8433758, 8433758, 0, 8433758, 8433758,
            8433758, 0, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758};
    /**
     * Eighteen flags. flareEnabled below is this same array object, so a change made through
     * either name is seen through both.
     */
    public static boolean[] backgroundFlags = {true, false, true, false, true, true, true, false, true, true, true,
            false, true, true, true, true, true, true};
    /** Whether a level shows the lens flare: the same array as backgroundFlags */
    public static boolean[] flareEnabled = backgroundFlags;
    public static Image map2DBackgroundImage;
    /**
     * After loading, slot 3 holds the same image as slot 1.
     */
    public static Image[] redDotImages = new Image[4];
    public static Image yellowDotImage;
    public static Image menuScrollDownImage;
    public static Image menuScrollUpImage;

    /**
     * Loads the world file for one course (0, 1 or 2) and finds each listed user ID in it. Each
     * found node is stored in namedNodes under the matching key, and track pieces also get their
     * index in nodeIndices. IDs that are not found are skipped. An exception, such as a missing
     * file, stops the course part way and returns false, keeping the entries already stored. Any
     * other course value loads nothing and returns true.
     */
    private static boolean loadTrackNodes(int course) {
        try {
            switch (course) {
                case 0: {
                    // Monaco
                    World l2World;
                    // Loader.load returns the file's root objects, and element 0 is cast to World.
                    // A file whose first root is not a World therefore throws ClassCastException
                    // and fails the course.
                    l2World = (World)Loader.load("/monaco.m3g")[0];
                    for (int ni = 0; ni < l2NodeIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l2World.find(l2NodeIds[ni])) != null) {
                            namedNodes.put(l2NodeKeys[ni], node);
                            nodeIndices.put(l2NodeKeys[ni], new Integer(l2NodeLaneIds[ni]));
                        }
                    }

                    // ---- Lane points from bands.m3g ----
                    World bandsWorld;
                    // On failure bandsWorld stays null. loadLanes then catches the resulting
                    // exception, so the five lane pairs below are still added, only empty.
                    try {
                        bandsWorld = (World)Loader.load("/bands.m3g")[0];
                    } catch (Exception e) {
                        bandsWorld = null;
                    }

                    // Build 5 pairs of left/right lane point lists
                    leftLanes = new Vector();
                    rightLanes = new Vector();
                    Vector ll1 = new Vector();
                    Vector rl1 = new Vector();
                    // The call order fixes the list index: index 0 gets group 502, 1 gets 501, 2
                    // gets 503, 3 gets 504 and 4 gets 500.
                    loadLanes(bandsWorld, 502, ll1, rl1);
                    leftLanes.addElement(ll1);
                    rightLanes.addElement(rl1);
                    Vector ll2 = new Vector();
                    Vector rl2 = new Vector();
                    loadLanes(bandsWorld, 501, ll2, rl2);
                    leftLanes.addElement(ll2);
                    rightLanes.addElement(rl2);
                    Vector ll3 = new Vector();
                    Vector rl3 = new Vector();
                    loadLanes(bandsWorld, 503, ll3, rl3);
                    leftLanes.addElement(ll3);
                    rightLanes.addElement(rl3);
                    Vector ll4 = new Vector();
                    Vector rl4 = new Vector();
                    loadLanes(bandsWorld, 504, ll4, rl4);
                    leftLanes.addElement(ll4);
                    rightLanes.addElement(rl4);
                    Vector ll5 = new Vector();
                    Vector rl5 = new Vector();
                    loadLanes(bandsWorld, 500, ll5, rl5);
                    leftLanes.addElement(ll5);
                    rightLanes.addElement(rl5);

                    // Scenery is searched in the Monaco world loaded above, and no index is stored
                    // for it.
                    for (int ni = 0; ni < l1NodeIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l2World.find(l1NodeIds[ni])) != null) {
                            namedNodes.put(l1NodeKeys[ni], node);
                        }
                    }

                    World commonWorld;
                    // Still inside case 0, so the common banner nodes load only with Monaco. A
                    // failure here returns false after the Monaco pieces and lanes are already
                    // stored.
                    commonWorld = (World)Loader.load("/common.m3g")[0];
                    for (int ni = 0; ni < bannerIds.length; ni++) {
                        Node node;
                        if ((node = (Node)commonWorld.find(bannerIds[ni])) != null) {
                            namedNodes.put(bannerKeys[ni], node);
                        }
                    }
                    break;
                }
                case 1: {
                    // Singapore
                    World l4World;
                    // Same pattern as Monaco: pieces get a key and an index, then the scenery gets
                    // only a key.
                    l4World = (World)Loader.load("/singapore.m3g")[0];
                    for (int ni = 0; ni < l4NodeIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l4World.find(l4NodeIds[ni])) != null) {
                            namedNodes.put(l4NodeKeys[ni], node);
                            nodeIndices.put(l4NodeKeys[ni], new Integer(l4NodeIndices[ni]));
                        }
                    }

                    for (int ni = 0; ni < l4BuildIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l4World.find(l4BuildIds[ni])) != null) {
                            namedNodes.put(l4BuildKeys[ni], node);
                        }
                    }
                    break;
                }
                case 2: {
                    // Australia
                    World l5World;
                    // Same pattern again, with the hangar and pit table searched in this world as
                    // its scenery.
                    l5World = (World)Loader.load("/australia.m3g")[0];
                    for (int ni = 0; ni < l5NodeIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l5World.find(l5NodeIds[ni])) != null) {
                            namedNodes.put(l5NodeKeys[ni], node);
                            nodeIndices.put(l5NodeKeys[ni], new Integer(l5NodeIndices[ni]));
                        }
                    }

                    for (int ni = 0; ni < hangarAndPitIds.length; ni++) {
                        Node node;
                        if ((node = (Node)l5World.find(hangarAndPitIds[ni])) != null) {
                            namedNodes.put(hangarAndPitKeys[ni], node);
                        }
                    }
                    break;
                }
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Loads every 3D model, each group in its own try so that one missing file does not stop the
     * rest. The order is pit stop world, background worlds, the three courses, transparent props,
     * then karts. It always returns true and ignores the results of loadTrackNodes, so callers
     * must test the fields for null.
     */
    private static boolean loadSceneModels() {
        String pitstopPath = ("/pitstop.m3g");

        try {
            // A failed load leaves garageScene unchanged, which is null on the first run.
            garageScene = (World)Loader.load(pitstopPath)[0];
        } catch (Exception ex) {
        }

        // Background worlds load only when backgroundMode is 1; in any other mode backgroundWorlds
        // stays all null.
        if (GameConstants.backgroundMode == 1) {
            loadBackground("/background.m3g", 0);
            loadBackground("/background_2.m3g", 1);
            loadBackground("/background_3.m3g", 2);
        }

        try {
            // All three courses add to the same two tables, and nothing is cleared first, so
            // loading again replaces the values under the same keys.
            loadTrackNodes(0);
            loadTrackNodes(1);
            loadTrackNodes(2);

            try {
                Object3D[] objs;
                // Each found node is stored first and then given user ID -1. A later find for its
                // old ID on that world no longer matches it, but the map still holds the node
                // itself.
                if ((objs = Loader.load("/transparent.m3g")) != null) {
                    World transWorld = (World)objs[0];
                    for (int i = 0; i < obstacleIds.length; i++) {
                        Node n;
                        if ((n = (Node)transWorld.find(obstacleIds[i])) != null) {
                            namedNodes.put(obstacleKeys[i], n);
                            n.setUserID(-1);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        try {
            // Kart IDs 202, 201 and 200 go to kartNodes[0..2], and 102, 101 and 100 go to
            // kartBodyNodes[0..2]. A missing ID stores null in its slot, and a file that fails to
            // load leaves every slot null.
            World kartWorld = (World)Loader.load("/karts.m3g")[0];
            kartNodes[0] = (Node)kartWorld.find(202);
            kartNodes[1] = (Node)kartWorld.find(201);
            kartNodes[2] = (Node)kartWorld.find(200);
            kartBodyNodes[0] = (Node)kartWorld.find(102);
            kartBodyNodes[1] = (Node)kartWorld.find(101);
            kartBodyNodes[2] = (Node)kartWorld.find(100);
            // Slot 3 shares the slot 0 kart in both arrays. This runs only if the lookups above
            // did not throw.
            kartNodes[3] = kartNodes[0];
            kartBodyNodes[3] = kartBodyNodes[0];

        } catch (Exception ex) {
        }

        return true;
    }

    public static Node findNode(String id) {
        return (Node)nodeTable.get(id);
    }

    /**
     * Returns the node stored under this key by loadTrackNodes or loadSceneModels. It returns null
     * if the key was never stored, for example when its ID was not found or its course failed to
     * load.
     */
    public static Node findNamedNode(String id) {
        return (Node)namedNodes.get(id);
    }

    /**
     * Returns the piece index stored for a track key. Only keys of track pieces found while
     * loading have an entry. Any other key, scenery keys included, makes get return null and
     * intValue throw NullPointerException, so callers must pass a loaded piece key.
     */
    public static int findNodeIndex(String id) {
        return ((Integer)nodeIndices.get(id)).intValue();
    }

    /**
     * Stores one background world in backgroundWorlds[index]. If the world holds a Mesh with user
     * ID 100, it copies that mesh's translation into wheelOffset and removes the mesh from the
     * world. Each call overwrites wheelOffset, so after the three calls it holds the value from
     * the last world that had such a mesh. If loading fails, the slot stays null. If ID 100 is not
     * a Mesh, the world is kept but nothing is removed.
     */
    private static void loadBackground(String name, int index) {
        try {
            Object3D[] objs;
            World bgWorld;
            objs = Loader.load(name);
            bgWorld = (World)objs[0];
            backgroundWorlds[index] = bgWorld;
            Mesh mesh;
            if ((mesh = (Mesh)bgWorld.find(100)) != null) {
                mesh.getTranslation(wheelOffset);
                bgWorld.removeChild(mesh);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Walks child IDs in pairs, 300+idx for left and 400+idx for right, from idx 0 upward. It
     * appends each point it finds and stops as soon as either side is missing. The lists can
     * differ by one: with left IDs 300 to 304 and right IDs 400 to 402, the left list gets 4
     * points and the right 3. An exception, such as a null bandsWorld or a missing group, ends the
     * walk with whatever was added so far.
     */
    private static void loadLanes(World bandsWorld, int trackGroupId, Vector leftPoints, Vector rightPoints) {
        try {
            Group track = (Group)bandsWorld.find(trackGroupId);
            // One buffer serves every getTranslation call. This works because each Vector3 takes
            // its float values before the next call overwrites them.
            float[] translation = new float[3];
            int idx = 0;
            while (true) {
                Node leftNode;
                leftNode = (Node)track.find(idx + 300);
                if (leftNode != null) {
                    leftNode.getTranslation(translation);
                    // Height is flattened to 0 and z is moved by laneOffset: a marker at (10, 2,
                    // 5) gives the left point (10, 0, 4.3).
                    leftPoints.addElement(new Vector3(translation[0], 0.0f, translation[2] - laneOffset));
                }

                Node rightNode;
                rightNode = (Node)track.find(idx + 400);
                if (rightNode != null) {
                    rightNode.getTranslation(translation);
                    // The same marker position on the right side, (10, 2, 5), gives (10, 0, 5.7).
                    rightPoints.addElement(new Vector3(translation[0], 0.0f, translation[2] + laneOffset));
                }

                // The check comes after both adds, so at the last index where only one side
                // exists, that side still gains a point.
                if (leftNode == null || rightNode == null) {
                    break;
                }
                idx++;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Loads all models, then all images, in a fixed order and returns false at the first
     * exception. Fields assigned up to that point stay set and the rest stay null. Model failures
     * are absorbed inside loadSceneModels and never cause false.
     */
    public static boolean loadAssets() {
        // Seven source slots. Outside modes 3 and 4 only slots 0 to 2 are filled and the rest stay
        // null.
        Image2D[] localBgImage2Ds = new Image2D[]{
            null, null, null, null, null, null, null
        };

        try {
            // 1. Load world models
            loadSceneModels();

            ResourceCache.loadImages();
            LensFlare.loadImages();

            // 2. Background images as Image2D
            if (GameConstants.backgroundMode == 4 || GameConstants.backgroundMode == 3) {
                localBgImage2Ds[0] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg2.png"));
                localBgImage2Ds[1] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg3.png"));
                localBgImage2Ds[2] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg1.png"));
                localBgImage2Ds[3] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg4.png"));
                localBgImage2Ds[4] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg5.png"));
                localBgImage2Ds[5] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg6.png"));
                localBgImage2Ds[6] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/bg7.png"));
            } else {
                // background_2.png goes to slot 2 and background_3.png to slot 1.
                localBgImage2Ds[0] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/background_1.png"));
                localBgImage2Ds[2] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/background_2.png"));
                localBgImage2Ds[1] = new Image2D(Image2D.RGB, ImageLoader.loadImage("/background_3.png"));
            }
            // Spreads the source images over 18 level slots, with several slots sharing one
            // Image2D object. For example, slots 1, 2, 11 and 12 all get source 2, which is
            // /bg1.png in modes 3 and 4 and /background_2.png otherwise. Outside modes 3 and 4,
            // the slots taken from sources 3 to 6 (4, 5, 7, 9, 10 and 13 to 17) end up null.
            backgroundImage2Ds[0] = localBgImage2Ds[0];
            backgroundImage2Ds[1] = localBgImage2Ds[2];
            backgroundImage2Ds[2] = localBgImage2Ds[2];
            backgroundImage2Ds[3] = localBgImage2Ds[1];
            backgroundImage2Ds[4] = localBgImage2Ds[3];
            backgroundImage2Ds[5] = localBgImage2Ds[4];
            backgroundImage2Ds[6] = localBgImage2Ds[1];
            backgroundImage2Ds[7] = localBgImage2Ds[6];
            backgroundImage2Ds[8] = localBgImage2Ds[0];
            backgroundImage2Ds[9] = localBgImage2Ds[5];
            backgroundImage2Ds[10] = localBgImage2Ds[4];
            backgroundImage2Ds[11] = localBgImage2Ds[2];
            backgroundImage2Ds[12] = localBgImage2Ds[2];
            backgroundImage2Ds[13] = localBgImage2Ds[3];
            backgroundImage2Ds[14] = localBgImage2Ds[4];
            backgroundImage2Ds[15] = localBgImage2Ds[5];
            backgroundImage2Ds[16] = localBgImage2Ds[6];
            backgroundImage2Ds[17] = localBgImage2Ds[5];

            // 3. UI images
            loadingImage = ImageLoader.loadImage("/topBackground.png");
            map2DBackgroundImage = ImageLoader.loadImage("/map2Dbackground.png");
            miscFrameImages[0] = ImageLoader.loadImage("/misc_frame_01.png");
            miscFrameImages[1] = ImageLoader.loadImage("/misc_frame_02.png");
            scrollUpImage = ImageLoader.loadImage("/scrollUp.png");
            scrollDownImage = ImageLoader.loadImage("/scrollDown.png");
            scrollDownWImage = ImageLoader.loadImage("/scrollDownW.png");
            scrollUpWImage = ImageLoader.loadImage("/scrollUpW.png");
            scrollLeftImage = ImageLoader.loadImage("/scroll_left.png");
            scrollRightImage = ImageLoader.loadImage("/scroll_right.png");
            scrollLeftWImage = ImageLoader.loadImage("/scroll_leftW.png");
            scrollRightWImage = ImageLoader.loadImage("/scroll_rightW.png");
            flagDoubleImage = ImageLoader.loadImage("/flag_double.png");
            greenLightsImage = ImageLoader.loadImage("/green_lights.png");
            redLightsImage = ImageLoader.loadImage("/red_lights.png");

            // 4. Smoke particle texture
            smokeParticleImage = new Image2D(Image2D.RGBA, ImageLoader.loadImage("/smoke_particle.png"));
            GameObject.loadShadowMesh();

            ResourceCache.loadOverlayImages();

            gradientImage = ImageLoader.loadImage("/gradient.png");

            for (int i = 0; i < 6; i++) {
                menuImages[i] = ImageLoader.loadImage("/main_menu_" + (i + 1) + ".png");
            }
            raldenoLogo = ImageLoader.loadImage("/raldeno3d.png");
            lineImage = ImageLoader.loadImage("/line.png");
            footerImage = ImageLoader.loadImage("/footerImage.png");
            activeButtonImage = ImageLoader.loadImage("/active_button.png");
            greyButtonImage = ImageLoader.loadImage("/grey_button.png");
            // Loaded but not kept
            ImageLoader.loadImage("/menu_mask.png");

            for (int i = 0; i < 6; i++) {
                menuSmallImages[i] = ImageLoader.loadImage("/menuSmall_" + (i + 1) + ".png");
            }
            medalImages[0] = ImageLoader.loadImage("/gold_medal.png");
            medalImages[1] = ImageLoader.loadImage("/silver_medal.png");
            medalImages[2] = ImageLoader.loadImage("/bronze_medal.png");
            menuScrollImages[0] = ImageLoader.loadImage("/menu_scroll_left.png");
            menuScrollImages[1] = ImageLoader.loadImage("/menu_scroll_right.png");
            mainMenuArrowImages[0] = ImageLoader.loadImage("/main_menu_left.png");
            mainMenuArrowImages[1] = ImageLoader.loadImage("/main_menu_right.png");
            tuningCurrentImage = ImageLoader.loadImage("/tuningCurrent.png");
            statsPanelImage = ImageLoader.loadImage("/kart_stats_ico.png");
            statBarGreyImage = ImageLoader.loadImage("/selKart_statBarGrey.png");
            statBarUpgradeImage = ImageLoader.loadImage("/selKart_statBar_upgrade.png");
            statBarImage = ImageLoader.loadImage("/selKart_statBar.png");
            for (int i = 0; i < 4; i++) {
                kersImages[i] = ImageLoader.loadImage("/kers" + i + ".png");
            }
            for (int i = 0; i < 4; i++) {
                engineImages[i] = ImageLoader.loadImage("/engine" + i + ".png");
            }
            for (int i = 0; i < 4; i++) {
                tyreImages[i] = ImageLoader.loadImage("/tyre" + i + ".png");
            }
            for (int i = 0; i < 4; i++) {
                brakesImages[i] = ImageLoader.loadImage("/brake" + i + ".png");
            }
            inactiveSquareImage = squareImage = ImageLoader.loadImage("/menu_redSquare.png");
            whiteSquareImage = ImageLoader.loadImage("/menu_whiteSquare.png");
            // These cockpit, speedometer and damage images use Image.createImage directly. An
            // IOException from a missing resource still reaches the catch and returns false.
            speedKersImage = Image.createImage("/speed_kers.png");
            speedKersDiodImage = Image.createImage("/speed_kers_diod.png");
            speedBackgroundImage = Image.createImage("/speed_background.png");
            damageBaseImage = Image.createImage("/damage_base.png");
            cockpitImage = Image.createImage("/kokpit_red.png");
            steeringTyreImages[0] = Image.createImage("/tyre_left.png");
            steeringTyreImages[1] = Image.createImage("/tyre_straight.png");
            steeringTyreImages[2] = Image.createImage("/tyre_right.png");
            wheelImages[0] = Image.createImage("/wheel_left.png");
            wheelImages[1] = Image.createImage("/wheel_straight.png");
            wheelImages[2] = Image.createImage("/wheel_right.png");
            damageImages[0] = Image.createImage("/damage_base_red.png");
            damageImages[1] = Image.createImage("/damage_base_orange.png");
            damageImages[2] = Image.createImage("/damage_wheel_red.png");
            damageImages[3] = Image.createImage("/damage_wheel_orange.png");
            sbScrollImage = sbBackImage = ImageLoader.loadImage("/sb_back.png");
            sbOkImage = ImageLoader.loadImage("/sb_ok.png");
            sbCancelImage = ImageLoader.loadImage("/sb_cancel.png");
            sbPauseImage = ImageLoader.loadImage("/sb_pause.png");
            achievementImages[0] = Image.createImage("/achievement_gold.png");
            achievementImages[1] = Image.createImage("/achievement_grey.png");
            lapArrowImages[0] = ImageLoader.loadImage("/selTrack_lapArrows1.png");
            lapArrowImages[1] = ImageLoader.loadImage("/selTrack_lapArrows2.png");

            redDotImages[0] = ImageLoader.loadImage("/redDot_1.png");
            redDotImages[1] = ImageLoader.loadImage("/redDot_2.png");
            redDotImages[2] = ImageLoader.loadImage("/redDot_3.png");
            redDotImages[3] = redDotImages[1];
            yellowDotImage = ImageLoader.loadImage("/yellowDot.png");
            menuScrollDownImage = ImageLoader.loadImage("/menu_scroll_Down.png");
            menuScrollUpImage = ImageLoader.loadImage("/menu_scroll_Up.png");
            menuBackgroundImage = ImageLoader.loadImage("/menu_background.png");
            gradientWhiteImage = ImageLoader.loadImage("/gradient_white.png");
            gradientBlackImage = ImageLoader.loadImage("/gradient_black.png");

            loadingBarFill = ImageLoader.loadImage("/loadingBarFill.png");
            raceGradientImage = ImageLoader.loadImage("/race_gradient.png");
            weatherGradientImage = ImageLoader.loadImage("/weather_gradient.png");
            weatherIcons[0] = ImageLoader.loadImage("/ico_sunny.png");
            weatherIcons[1] = ImageLoader.loadImage("/ico_cloudy.png");
            weatherIcons[2] = ImageLoader.loadImage("/ico_night.png");
            weatherIcons[3] = ImageLoader.loadImage("/ico_rainy.png");
            shapeImages[0] = ImageLoader.loadImage("/shape1.png");
            shapeImages[1] = ImageLoader.loadImage("/shape2.png");
            shapeImages[2] = ImageLoader.loadImage("/shape3.png");
            shapeImages[3] = ImageLoader.loadImage("/shape4.png");
            shapeImages[4] = ImageLoader.loadImage("/shape5.png");
            shapeImages[5] = ImageLoader.loadImage("/shape6.png");
            alarmClockImage = ImageLoader.loadImage("/alarmClock.png");

            Log.log(Log.INFO, "Loading button image for touch devices");

            // Reached only when every image above loaded without an exception.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

}
