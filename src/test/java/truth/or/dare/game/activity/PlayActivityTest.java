/*
 * Drives PlayActivity under Robolectric with native graphics, so the wheel it draws has real
 * pixels to sample. Each test writes players, category and mode through PreferenceHelper before
 * building the activity. It then moves the main looper's fake clock on so that spins run to their
 * stop. Results are read back from preferences and from the intent the activity started last. The
 * tests set MainActivity.selectData and read PlayActivity.binding directly, so their values carry
 * between steps of a test.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.databinding.ActivityPlayBinding;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** Spin the bottle: the wheel, the spin, the player it stops at, and the screen's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the activity, so values written here are the ones
     * the activity reads and the ones it writes are visible here.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(app);

    /** Players as AddPlayerNewActivity stores them, category 1 picked on the home screen, spin mode chosen. */
    private PlayActivity start(String... namesAndGenders) {
        ArrayList<AddPlayerModel> players = new ArrayList<>();
        // Arguments come in name, gender pairs; an odd count makes the read at i + 1 go past the
        // end of the array.
        for (int i = 0; i < namesAndGenders.length; i += 2) {
            players.add(new AddPlayerModel(namesAndGenders[i], namesAndGenders[i + 1], "0"));
        }
        prefs.putPlayerNameData(players);
        prefs.putSelectedCategoryId("1");
        MainActivity.selectData = new TruthOrDareTypeModel(R.drawable.ic_guitar, "Classic", "", 1);
        prefs.putSaveSelectionType(app.getString(R.string.spin_the_bottle));
        // setup() takes the activity through create, start and resume; the short idle afterwards
        // runs work it posted to the main looper before anything is checked.
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        idle(200);
        return activity;
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the given span of fake time. The 4000
        // ms waits below are long enough for a spin to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen the activity opened last, or null. */
    private static Class<?> next(PlayActivity activity) throws Exception {
        // Robolectric removes the intent it returns, so each call reports only starts made since
        // the last call. That is why the check after the blocked spin sees null even though the
        // score button started ResultActivity earlier.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static boolean near(int color, String expected) {
        int e = Color.parseColor(expected);
        // The shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored. A channel more
        // than 3 away fails, for example 0x80 against 0x84, while 0x80 against 0x83 passes.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((color >> shift & 0xFF) - (e >> shift & 0xFF)) > 3) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void spinPicksThePlayerAndOpensTheTurnWhileTheControlsWork() throws Exception {
        PlayActivity activity = start("Ann", "Female", "Bob", "Male", "Cid", "Male");
        ActivityPlayBinding b = PlayActivity.binding;
        // The wheel sits in view1 with a slice per player, clockwise from the top, in palette order.
        assertEquals(1, b.view1.getChildCount());
        Bitmap wheel = ((BitmapDrawable) ((ImageView) b.view1.getChildAt(0)).getDrawable()).getBitmap();
        // c is both the centre and the radius, so the sample points lie halfway out from the
        // centre.
        int c = wheel.getWidth() / 2;
        for (int k = 0; k < 3; k++) {
            // With y pointing down, 270 degrees is the top. Slice k spans 120 degrees from 270 +
            // 120k, so sampling 80 degrees in stays clear of the name at the slice's middle. For k
            // = 1 that is 470, which is 110 degrees.
            double angle = Math.toRadians(270 + 120 * k + 80); // off the name, which runs along the middle
            int pixel = wheel.getPixel((int) (c + c / 2 * Math.cos(angle)), (int) (c + c / 2 * Math.sin(angle)));
            assertTrue("slice " + k, near(pixel, ConstantManager.COLOR_PALLET.get(k)));
        }
        // One result entry is created for each stored player.
        assertEquals(3, prefs.getPlayerResultData().size());

        b.mIvSound.performClick();
        assertFalse(prefs.getIsSound());
        b.mIvSound.performClick();
        assertTrue(prefs.getIsSound());
        b.mIvBottle.performClick();
        // One click on the bottle button leaves the stored bottle choice at 2.
        assertEquals(2, prefs.getIntBottleChange());
        b.mIvScore.performClick();
        assertEquals(ResultActivity.class, next(activity));

        // A touch on the bottle spins it; until its frames have run the bottle cannot change and
        // Back is ignored.
        b.spinBottleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // This click and the Back press both land while the spin is still running, so both must be
        // ignored.
        b.mIvBottle.performClick();
        activity.onBackPressed();
        assertEquals(2, prefs.getIntBottleChange());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next(activity));
        // After the frames finish, the stopped bottle opens the turn screen.
        idle(4000);
        assertEquals(SelectTruthOrDareTypeActivity.class, next(activity));
        String name = prefs.getSelectedPlayerName();
        // Maps the picked name to the gender that start stored for it: Ann is Female, Bob and Cid
        // are Male.
        assertEquals(name.equals("Ann") ? "Female" : name.matches("Bob|Cid") ? "Male" : name, prefs.getSelectedPlayerGender());

        // A tap on the spin area spins it too.
        prefs.putSelectedPlayerName("");
        // The name is blanked first, so a name matching afterwards can only come from this second
        // spin.
        b.mRLSpinBottle.performClick();
        idle(4000);
        assertEquals(SelectTruthOrDareTypeActivity.class, next(activity));
        assertTrue(prefs.getSelectedPlayerName().matches("Ann|Bob|Cid"));

        // Back while the bottle stands still asks, and Yes ends the game.
        prefs.putQuestionCount(3);
        // The counters are set to nonzero values and the flag to false, so the reset after Yes
        // shows up in every one of them.
        prefs.putQuestionSkipCount(2);
        prefs.putQuestionCountForAds(4);
        prefs.putIsFirstShowInAppDialog(false);
        activity.onBackPressed();
        // The confirm dialog appears only because the bottle is standing still; Yes is its
        // positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNull(prefs.getPlayerResultData());
        assertEquals(0, prefs.getQuestionCount() + prefs.getQuestionSkipCount() + prefs.getQuestionCountForAds());
        assertTrue(prefs.getIsFirstShowInAppDialog());
        assertNull(MainActivity.selectData);
        assertEquals(MainActivity.class, next(activity));
    }

    @Test
    public void theStopAngleSelectsThePlayerOfItsSliceAndSlowSpinsSelectNoOne() throws Exception {
        // Eleven players at even positions with alternating genders, so P0, P2 and so on are Male
        // and the odd ones are Female.
        String[] players = new String[22];
        for (int i = 0; i < 11; i++) {
            players[2 * i] = "P" + i;
            players[2 * i + 1] = i % 2 == 0 ? "Male" : "Female";
        }
        PlayActivity activity = start(players);
        ActivityPlayBinding b = PlayActivity.binding;
        // 11 players give slices of 360 / 11 = 32 degrees (integer division); the bottle turns 25
        // degrees per unit of speed from 0. Each pair: speed, then the player picked (-1: none).
        // Stops: 1800 -> 0 (value 0 -> P0), 250 (ceil 7.8 = 8 -> P7), speed 9 too slow (at 115),
        // 355 (ceil 11.1 = 12, clamped to 11 -> P10), 80 backwards (ceil 2.5 = 3 -> P2).
        int[] spins = {72, 0, 10, 7, 9, -1, 24, 10, -11, 2};
        for (int i = 0; i < spins.length; i += 2) {
            // The speed is set directly and the spin started without a touch, so each stop angle
            // comes only from the chosen speed.
            b.spinBottleView.setRotationSpeed(spins[i]);
            b.spinBottleView.startRotating();
            idle(4000);
            // A negative expected index means the spin is too slow to pick anyone. In that case
            // nothing new may have started, because the previous start was already taken from the
            // list.
            if (spins[i + 1] < 0) {
                assertNull(next(activity));
                continue;
            }
            assertEquals(SelectTruthOrDareTypeActivity.class, next(activity));
            assertEquals("P" + spins[i + 1], prefs.getSelectedPlayerName());
            assertEquals(spins[i + 1] % 2 == 0 ? "Male" : "Female", prefs.getSelectedPlayerGender());
        }
        // The speed check is symmetric and includes 10 at both signs, while 9.9 fails. That
        // matches speed 9 above choosing no one.
        assertTrue(PlayActivity.isValidSpeed(10) && PlayActivity.isValidSpeed(-10));
        assertFalse(PlayActivity.isValidSpeed(9.9f) || PlayActivity.isValidSpeed(-9.9f));
    }

    @Test
    public void namesAreTrimmedAndCutToEightLetters() {
        // The name is trimmed first and then cut to eight characters: "Alexandra" has nine and
        // becomes "Alexandr". A name of exactly eight characters is unchanged, and a short one
        // only loses its spaces.
        assertEquals("Alexandr", PlayActivity.getElipsedStr("  Alexandra "));
        assertEquals("Benjamin", PlayActivity.getElipsedStr("Benjamin"));
        assertEquals("Bo", PlayActivity.getElipsedStr(" Bo "));
    }
}
