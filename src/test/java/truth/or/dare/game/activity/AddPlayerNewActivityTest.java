/*
 * Drives the players screen under Robolectric: each test seeds stored players through
 * PreferenceHelper, builds the activity, then taps views by id and checks toasts, the stored list,
 * the RecyclerView rows and the next started activity. The helpers share the activity field, which
 * start() replaces, so add, row, letsBegin and startedClass always act on the most recently
 * started screen. Every tap is followed by idling the main looper so posted work and dialogs
 * settle before the asserts. Dialogs are reset before each test, so a null from letsBegin means no
 * dialog appeared in that test.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.utils.PreferenceHelper;

/** The players screen: adding and deleting players, and Let's Begin with its game-mode dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddPlayerNewActivityTest {

    /**
     * Built on the application context, so it reads and writes the same preferences the activity
     * uses; what is stored stays across start() calls within one test.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
    private AddPlayerNewActivity activity;

    @Before
    public void resetDialogs() {
        // Without this, getLatestAlertDialog could return a dialog left from an earlier test, and
        // the null checks on letsBegin would fail.
        ShadowAlertDialog.reset();
    }

    /** Starts the screen with the players an earlier visit stored. */
    private void start(String... names) {
        ArrayList<AddPlayerModel> players = new ArrayList<>();
        for (String name : names) {
            // Every seeded player gets the same gender and third field; the tests check only the
            // names of seeded players.
            players.add(new AddPlayerModel(name, "Female", "0"));
        }
        // Writes only when names are given, so start() with no names leaves storage as it is.
        if (names.length > 0) {
            prefs.putPlayerNameData(players);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can take clicks.
        activity = Robolectric.buildActivity(AddPlayerNewActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within two seconds of simulated time, which covers
        // delayed posts after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void add(String name) {
        ((EditText) activity.findViewById(R.id.mEdtName)).setText(name);
        activity.findViewById(R.id.mllBtnAddPlayer).performClick();
        idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.mRVAddPlayer);
        // A list that has never been laid out has no view holders; measuring and laying it out at
        // 1080 by 1920 creates holders for the visible rows. This is skipped when the row already
        // has a holder.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        // Still null if the position is past the adapter's end or off screen.
        return list.findViewHolderForAdapterPosition(position);
    }

    private String rowName(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.mEdtName)).getText().toString();
    }

    private AlertDialog letsBegin() {
        activity.findViewById(R.id.mTvLetsBegin).performClick();
        idle();
        // Null when the tap shows no dialog, as with fewer than two players or with a remembered
        // mode that goes straight to the next screen.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String startedClass() {
        // getNextStartedActivity consumes the intent, so each call sees only later starts; null
        // means nothing was started since the last check.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void playersAreAddedWithTheChosenGenderAndStored() {
        start();
        add("Ann");
        // Gender is picked before Bob is added; Ann was added under the default, which the asserts
        // show is Female.
        activity.findViewById(R.id.genderMale).performClick();
        add("Bob");
        // A name is kept to the length the spin-the-bottle turn stores, so the player can score.
        add("Christopher");
        ArrayList<AddPlayerModel> stored = prefs.getPlayerNameData();
        assertEquals(3, stored.size());
        // Christopher has eleven characters and is stored as its first eight.
        assertEquals("Christop", stored.get(2).getTitle());
        assertEquals("Ann", stored.get(0).getTitle());
        assertEquals("Female", stored.get(0).getGender());
        assertEquals("Bob", stored.get(1).getTitle());
        assertEquals("Male", stored.get(1).getGender());
        // A successful add clears the name field.
        assertEquals("", ((EditText) activity.findViewById(R.id.mEdtName)).getText().toString());
        assertEquals("Ann", rowName(0));
        assertEquals("Bob", rowName(1));
    }

    @Test
    public void emptyDuplicateAndTwentyFirstNamesAreRefused() {
        start("Ann");
        add("");
        assertEquals(activity.getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast());
        add("Ann");
        assertEquals(activity.getString(R.string.this_name_already_exist_please_enter_unique_name), ShadowToast.getTextOfLatestToast());
        // Lowercase ann is accepted and the stored size goes from one to two, so the duplicate
        // check is case-sensitive.
        add("ann");
        assertEquals(2, prefs.getPlayerNameData().size());

        String[] twenty = new String[20];
        for (int i = 0; i < 20; i++) {
            twenty[i] = "P" + i;
        }
        // A new screen over twenty stored players, which replace the earlier list; a twenty-first
        // name is refused and the count stays 20.
        start(twenty);
        add("Zed");
        assertEquals(activity.getString(R.string.maximum_twenty_player_added), ShadowToast.getTextOfLatestToast());
        assertEquals(20, prefs.getPlayerNameData().size());
    }

    @Test
    public void aRowsDeleteRemovesThatPlayerAndStoresTheList() {
        start("Ann", "Bob", "Cy");
        // Deletes the middle row, position 1, which holds Bob.
        row(1).itemView.findViewById(R.id.mIvDeleteName).performClick();
        idle();
        ArrayList<AddPlayerModel> stored = prefs.getPlayerNameData();
        assertEquals(2, stored.size());
        assertEquals("Ann", stored.get(0).getTitle());
        assertEquals("Cy", stored.get(1).getTitle());
        // Cy moves up to position 1, so the list itself reflects the removal and not only storage.
        assertEquals("Cy", rowName(1));
    }

    @Test
    public void aRowBoundAgainShowsItsOwnPlayer() {
        start("Ann", "Bob");
        RecyclerView list = activity.findViewById(R.id.mRVAddPlayer);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Holders are created and bound directly, outside layout, so each one must show the player
        // of the position it was bound to.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(first, 0);
        adapter.bindViewHolder(second, 1);
        assertEquals("Ann", ((TextView) first.itemView.findViewById(R.id.mEdtName)).getText().toString());
        assertEquals("Bob", ((TextView) second.itemView.findViewById(R.id.mEdtName)).getText().toString());
    }

    @Test
    public void letsBeginNeedsTwoPlayers() {
        start();
        // With no players, Let's Begin shows no dialog and only a toast.
        assertNull(letsBegin());
        assertEquals(activity.getString(R.string.minimum_two_players_required), ShadowToast.getTextOfLatestToast());
        start("Ann");
        assertNull(letsBegin());
        assertEquals(activity.getString(R.string.minimum_two_players_required), ShadowToast.getTextOfLatestToast());
        // Neither refusal starts another screen.
        assertNull(startedClass());
    }

    @Test
    public void theModeDialogSavesSpinTheBottleByDefaultAndPlayOpensTheBottle() {
        start("Ann", "Bob");
        AlertDialog dialog = letsBegin();
        assertTrue(dialog.isShowing());
        // Opening the dialog already saves spin the bottle as the mode, before Play is tapped.
        assertEquals(activity.getString(R.string.spin_the_bottle), prefs.getSaveSelectionType());
        dialog.findViewById(R.id.mTvPlay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(PlayActivity.class.getName(), startedClass());
    }

    @Test
    public void autoNextAndRandomTurnOpenTheTruthOrDareChoice() {
        start("Ann", "Bob");
        // A saved auto-next position of 3 must read -1 afterwards, so choosing either mode resets
        // it.
        prefs.putAutoNextPosition(3);
        // Both modes go through the dialog of one activity; the second choice, random turn, is the
        // one left stored.
        for (int mode : new int[]{R.id.mRBAutoNextTurn, R.id.mRBRandomTurn}) {
            AlertDialog dialog = letsBegin();
            dialog.findViewById(mode).performClick();
            dialog.findViewById(R.id.mTvPlay).performClick();
            idle();
            assertEquals(SelectTruthOrDareTypeActivity.class.getName(), startedClass());
        }
        assertEquals(activity.getString(R.string.random_turn), prefs.getSaveSelectionType());
        assertEquals(-1, prefs.getAutoNextPosition());
    }

    @Test
    public void aRememberedModeSkipsTheDialog() {
        start("Ann", "Bob");
        AlertDialog dialog = letsBegin();
        dialog.findViewById(R.id.mRBRandomTurn).performClick();
        // Checking this box makes later taps on Let's Begin skip the dialog.
        dialog.findViewById(R.id.mChkSaveSelection).performClick();
        dialog.findViewById(R.id.mTvPlay).performClick();
        idle();
        assertTrue(prefs.getIsShowPopUp());
        assertEquals(SelectTruthOrDareTypeActivity.class.getName(), startedClass());

        // Reset so the null results that follow show no new dialog appeared.
        ShadowAlertDialog.reset();
        assertNull(letsBegin());
        assertEquals(SelectTruthOrDareTypeActivity.class.getName(), startedClass());
        prefs.putSaveSelectionType(activity.getString(R.string.spin_the_bottle));
        assertNull(letsBegin());
        assertEquals(PlayActivity.class.getName(), startedClass());
        // An unknown saved mode falls back to showing the dialog again.
        prefs.putSaveSelectionType("Something else");
        assertTrue(letsBegin().isShowing());
    }
}
