/*
 * Holds constants, plus mutable static flags and category lists that the screens read and write
 * directly. Their values last only as long as the process and start again from these initialisers
 * on each launch.
 */
package truth.or.dare.game.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;

/**
 * Fixed values and the state shared between screens for the life of the process.
 */
public class ConstantManager {

    // Player wheel drawing (PlayActivity.createShape), in pixels unless said otherwise. The ring
    // width MAIN_STROKE equals STROKE_WIDTH + 12 + 2 * RADIUS_SMALL_CIRCLE, which centres the
    // small circles on the ring.
    public static final int EXTRA_PADDING = 20;
    public static final int STROKE_WIDTH = 6;
    public static final int DIST_TEXT = 60;
    /**
     * Slice colours as #RRGGBB strings, eight of them, in this order.
     */
    public static final List<String> COLOR_PALLET = Arrays.asList(
            "#E53935", "#FB8C00", "#FDD835", "#43A047", "#00ACC1", "#1E88E5", "#8E24AA", "#D81B60");
    /**
     * Alpha runs from 0 to 255, so 220 leaves the slices about 86% opaque.
     */
    public static final int ARC_ALPHA = 220;
    /**
     * Colour ints are ARGB, so 0xFF in the top byte means fully opaque; 0xFFFFFFFF is opaque
     * white.
     */
    public static final int STROKE_COLOR = 0xFFFFFFFF;
    /** Name text size on a wheel MIN_DEVICE_WIDTH pixels wide; it scales with the wheel. */
    public static final float PLAYER_NAME_TEXT_SIZE = 36f;
    public static final int MIN_DEVICE_WIDTH = 720;
    public static final int PLAYER_NAME_TEXT_COLOR = 0xFFFFFFFF;
    public static final int MAIN_STROKE_COLOR = 0xFFFFD54F;
    public static final int MAIN_STROKE_COLOR2 = 0xFFFF6F00;
    /**
     * Changing STROKE_WIDTH, RADIUS_SMALL_CIRCLE or this value breaks the sum above unless the
     * others change with it.
     */
    public static final int MAIN_STROKE = 42;
    public static final int RADIUS_SMALL_CIRCLE = 12;
    public static final int SMALL_CIRCLE = 0xFFFFFFFF;
    public static final int SMALL_CIRCLE_STROKE = 0xFFFF6F00;

    /** Slowest bottle spin speed, either way, that picks a player. */
    public static final int MIN_SPIN_SPEED = 10;
    /** Longest player name: the name field takes no more, and names are cut to this length. */
    public static final int MAX_TXT_LENGTH = 8;

    // Counter limits compared with == against the stored counters.
    public static final int CountOfQuestion = 5;
    /**
     * Since the check is ==, a counter that steps past its limit without landing on it never
     * triggers; with a limit of 5, going from 4 to 6 is missed.
     */
    public static final int CountOfQuestionForAds = 5;
    public static final int CountOfSkip = 3;

    /** "1" for truth, "2" for dare. */
    public static String SELECT_TYPE_TRUTH_OR_DARE = "1";
    /**
     * Flags shared between screens, all false at process start and set or reset by the screens.
     */
    public static boolean isAnswerCompleted = false;
    public static boolean playerScoreDetail = false;
    public static boolean isPlayerExits = false;
    public static boolean isPrivacyPolicy = false;
    public static boolean isChangeLanguage = false;

    /** The language whose questions are loaded; English until one is chosen or restored. */
    public static LanguageModel setLanguage = new LanguageModel("English", "English", "en", true);

    /**
     * The category lists start empty and are filled at run time; because they are static, their
     * contents and selections carry across screens.
     */
    public static ArrayList<TruthOrDareTypeModel> CoupleCategoryData = new ArrayList<>();
    public static ArrayList<TruthOrDareTypeModel> GroupCategoryData = new ArrayList<>();
    public static ArrayList<TruthOrDareTypeModel> CustomCategoryData = new ArrayList<>();
}
