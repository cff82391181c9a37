/*
 * Drives SettingActivity under Robolectric and checks its effects from outside: stored
 * preferences, checkbox state, the static SoundUtils player, and the intents the activity starts.
 * Every test builds the activity through start(). The first test writes settings and then builds a
 * second instance that has to read them back. The click-loop tests also preset static flags on
 * CommonUtils and ConstantManager before each click, so a changed value proves the click wrote it.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import truth.or.dare.game.R;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

/** SettingActivity: the three switches, the rows that open other screens, and the version. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Reads the same stored settings the activity writes, so a value seen here after a click shows
     * that the click saved it.
     */
    private final PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());

    /**
     * setup() runs create, start and resume, so views are laid out and clickable; each call gives
     * a new instance that loads the stored settings afresh.
     */
    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void soundPopUpAndTimerToggleByCheckboxAndRowAndAreShownNextTime() {
        // Each pair is a checkbox id and the id of the row around it; index i lines up with stored
        // and defaults.
        int[][] ids = {{R.id.mChkSound, R.id.mRLSound}, {R.id.mChkPopUp, R.id.mRLPopUpHideShow}, {R.id.mChkTimer, R.id.mRLTimer}};
        List<BooleanSupplier> stored = Arrays.asList(preferenceHelper::getIsSound, preferenceHelper::getIsShowPopUp, preferenceHelper::getIsTimerOnOff);
        // First-start values: sound on, pop-up off, timer on.
        boolean[] defaults = {true, false, true};
        SettingActivity activity = start();
        for (int i = 0; i < ids.length; i++) {
            CheckBox checkBox = activity.findViewById(ids[i][0]);
            assertEquals(defaults[i], checkBox.isChecked());
            checkBox.performClick();
            assertEquals(!defaults[i], stored.get(i).getAsBoolean());
            assertEquals(!defaults[i], checkBox.isChecked());
            // A tap on the row has to flip both the stored value and the checkbox, so the row and
            // the checkbox drive the same setting.
            activity.findViewById(ids[i][1]).performClick();
            assertEquals(defaults[i], stored.get(i).getAsBoolean());
            assertEquals(defaults[i], checkBox.isChecked());
            // After three toggles each setting is the opposite of its default, so the reopen check
            // below can tell a stored value from a default.
            activity.findViewById(ids[i][1]).performClick();
            assertEquals(!defaults[i], stored.get(i).getAsBoolean());
        }
        // The new instance must show the stored, non-default values.
        activity = start();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!defaults[i], ((CheckBox) activity.findViewById(ids[i][0])).isChecked());
        }
    }

    @Test
    public void aTapPlaysItsSoundOnlyWhileSoundIsOn() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // AsyncTask work runs on the calling thread at once, so any playback started that way has
        // begun by the time the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingActivity activity = start();
        activity.findViewById(R.id.mRLPopUpHideShow).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoundUtils.mp).getState());
        // Sound starts on by default, so this tap switches it off.
        activity.findViewById(R.id.mRLSound).performClick();
        activity.findViewById(R.id.mRLPopUpHideShow).performClick();
        // With sound off, the tap leaves no player in the static field.
        assertNull(SoundUtils.mp);
    }

    @Test
    public void rowsOpenTheirScreensTheStoreAndShareAndTheVersionIsShown() {
        SettingActivity activity = start();
        assertEquals("v 1.0", ((TextView) activity.findViewById(R.id.mTvAppVersion)).getText().toString());

        // Privacy and terms both open PrivacyPolicyActivity; the ConstantManager flag tells the
        // two apart.
        Object[][] rows = {{R.id.mLLLanguage, LanguageActivity.class}, {R.id.mLLFeedback, FeedbackActivity.class},
                {R.id.mLLPrivacyPolicy, PrivacyPolicyActivity.class}, {R.id.mLLTermAndCondition, PrivacyPolicyActivity.class},
                {R.id.mTvUpgradeNow, SubscriptionActivity.class}};
        for (Object[] row : rows) {
            // The flag is preset to the opposite of what the row should leave: false before
            // privacy, which must set true, and true before terms, which must set false.
            ConstantManager.isPrivacyPolicy = row[0].equals(R.id.mLLTermAndCondition);
            // Preset to true so that the upgrade row's reset to false can be seen.
            CommonUtils.isRedirectToMain = true;
            activity.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[1] == PrivacyPolicyActivity.class) {
                assertEquals(row[0].equals(R.id.mLLPrivacyPolicy), ConstantManager.isPrivacyPolicy);
            }
            if (row[1] == SubscriptionActivity.class) {
                assertFalse(CommonUtils.isRedirectToMain);
            }
        }

        activity.findViewById(R.id.mLLRateUs).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=truth.or.dare.game", rate.getDataString());

        activity.findViewById(R.id.mLLShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share may arrive wrapped in a chooser; the real send intent is then its
        // EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the ending is fixed, so the text and link prefix before it may change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=truth.or.dare.game"));
    }
}
