/*
 * Tests the home screen, whose state lives largely in statics: MainActivity.selectData,
 * ConstantManager flags and caches, CommonUtils.isRedirectToMain and CategoryFragment's binding,
 * list and activity. resetStatics sets these before each test because they can carry over from one
 * test to the next. start() builds a fresh activity and lets the looper run; tapCategory reaches
 * the list through CategoryFragment.binding, so it acts on the fragment of the latest home screen.
 * Intents are checked with getNextStartedActivity, which consumes each one.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import truth.or.dare.game.R;
import truth.or.dare.game.fragment.CategoryFragment;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** The home screen: questions loaded on first run, the category list, its buttons and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

    @Before
    public void resetStatics() {
        // Null means no category is chosen; the subscription test relies on it staying null after
        // a locked tap.
        MainActivity.selectData = null;
        ConstantManager.CoupleCategoryData = new ArrayList<>();
        // Left false so start() shows no rating dialog unless a test sets it.
        ConstantManager.isPlayerExits = false;
        ConstantManager.setLanguage = new LanguageModel("English", "English", "en", true);
        ShadowAlertDialog.reset();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // 100 ms of simulated time is enough for the work posted during setup and taps in these
        // tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the category row at the position, laying the list out first if it has no rows yet. */
    private static void tapCategory(int position) {
        RecyclerView list = CategoryFragment.binding.mRecyclerView;
        // Lays the list out only when the row has no holder yet.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static String startedClass(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunLoadsQuestionsAndTheFreeCategoryLeadsToPlayers() {
        MainActivity activity = start();
        // The first run fills the question list from the English questions: 24 of them, the third
        // checked by its text.
        assertEquals(24, prefs.getQuestionList().size());
        assertEquals("Who was your first crush?", prefs.getQuestionList().get(2).getQuestion());
        RecyclerView list = CategoryFragment.binding.mRecyclerView;
        // Three categories: Normal at 0 is free and Hot at 2 is locked without a subscription.
        assertEquals(3, list.getAdapter().getItemCount());

        tapCategory(0);
        assertEquals("Normal", MainActivity.selectData.getTitle());
        assertEquals("1", prefs.getSelectedCategoryId());
        assertTrue(CategoryFragment.categoryList.get(0).isSelect());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The selected free row draws category_free_bg, checked by the resource id its drawable
        // was created from.
        assertEquals(R.drawable.category_free_bg, shadowOf(row.itemView.findViewById(R.id.mLLItem).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.mIvPlay).performClick();
        assertEquals(AddPlayerNewActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void otherCategoriesNeedTheSubscriptionAndPlayNeedsACategory() {
        MainActivity activity = start();
        tapCategory(2);
        // Without a subscription, a locked category opens SubscriptionActivity and selects
        // nothing, so selectData stays null and the stored id empty.
        assertEquals(SubscriptionActivity.class.getName(), startedClass(activity));
        assertNull(MainActivity.selectData);
        assertEquals("", prefs.getSelectedCategoryId());
        activity.findViewById(R.id.mIvPlay).performClick();
        assertEquals(activity.getString(R.string.please_select_any_category), ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(activity));

        // A lifetime subscription stored in preferences unlocks Hot once the screen is built
        // again.
        prefs.putSubscriptionLifeTime(true);
        activity = start();
        tapCategory(2);
        assertNull(startedClass(activity));
        assertEquals("Hot", MainActivity.selectData.getTitle());
        assertEquals("3", prefs.getSelectedCategoryId());
        // Selecting Hot clears the selection of Normal at index 0.
        assertFalse(CategoryFragment.categoryList.get(0).isSelect());
    }

    @Test
    public void settingsCrownAndRateOpenWhatTheyName() {
        MainActivity activity = start();
        activity.findViewById(R.id.mIvSettings).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(activity));
        // Set true first so the crown tap can be seen clearing it.
        CommonUtils.isRedirectToMain = true;
        activity.findViewById(R.id.mIvCrown).performClick();
        assertEquals(SubscriptionActivity.class.getName(), startedClass(activity));
        assertFalse(CommonUtils.isRedirectToMain);
        activity.findViewById(R.id.mIvRatting).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens the store page for the app's package with ACTION_VIEW.
        assertEquals("market://details?id=truth.or.dare.game", store.getDataString());
    }

    /** Comes back to home the way a quit game does, and rates in the dialog that shows. */
    private MainActivity returnFromQuitGameAndRate(int stars) {
        // Set before start so the new home screen treats this as a return from a quit game; start
        // clears it.
        ConstantManager.isPlayerExits = true;
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(ConstantManager.isPlayerExits);
        ((RatingBar) dialog.findViewById(R.id.simpleRatingBar)).setRating(stars);
        dialog.findViewById(R.id.mTvSubmit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void highRatingGoesToTheReviewFlowAndTheStorePage() {
        MainActivity activity = returnFromQuitGameAndRate(4);
        // Four stars records that a rating was given, and the store page is opened.
        assertTrue(prefs.getRatingBar());
        assertEquals("market://details?id=truth.or.dare.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aQuitGameAsksForARatingOnceAndALowRatingOnlyClosesIt() {
        MainActivity activity = returnFromQuitGameAndRate(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three stars only closes the dialog and records nothing.
        assertFalse(prefs.getRatingBar());

        ShadowAlertDialog.reset();
        ConstantManager.isPlayerExits = true;
        start();
        // A second quit-game return right after shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The timed prompt: more than four days after the last one.
        prefs.putReviewPopUpDate(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000)));
        // The last prompt date is set six days back, past the four-day gap, so this start shows
        // the prompt again.
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void questionsAreReloadedOnlyWhenTheLanguageScreenClearedThem() {
        start();
        List<LanguageModel> languages = prefs.getSelectLanguageList();
        languages.get(0).setSelected(false);
        languages.get(1).setSelected(true);
        prefs.putSelectLanguageList(languages);
        ConstantManager.setLanguage = languages.get(1);
        // Spanish is now selected but the stored questions are kept, so the third is still
        // English.
        start();
        assertEquals("Who was your first crush?", prefs.getQuestionList().get(2).getQuestion());

        // An empty stored list, as the language screen leaves it, makes the next start reload 24
        // questions in the selected language.
        prefs.putQuestionList(new ArrayList<>(), "6");
        start();
        assertEquals(24, prefs.getQuestionList().size());
        assertEquals("¿Quién fue tu primer amor platónico?", prefs.getQuestionList().get(2).getQuestion());
    }

    @Test
    public void aClosedHomeScreenLetsGoOfItsCategoryListButNotOfANewerOne() {
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> newer = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the older screen after the newer one was created must not clear the statics
        // the newer one set.
        older.pause().stop().destroy();
        assertSame(newer.get(), CategoryFragment.mActivity);
        tapCategory(0);
        assertEquals("Normal", MainActivity.selectData.getTitle());
        newer.pause().stop().destroy();
        // Destroying the newer screen, now the current one, clears both fragment statics.
        assertNull(CategoryFragment.mActivity);
        assertNull(CategoryFragment.binding);
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_quit_this_game),
                shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the quit question and keeps the screen running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
