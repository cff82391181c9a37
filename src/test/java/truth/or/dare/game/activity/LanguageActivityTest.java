/*
 * Follows a language change through the app's shared state. MainActivity is built first to store
 * the language list and the English questions and to fill the category caches in ConstantManager;
 * then LanguageActivity's list is checked and its second row tapped. The tap must update the
 * stored selection, switch the resource locale, empty the caches and the question list, and start
 * MainActivity with a cleared task. Building MainActivity from that intent then loads the Spanish
 * questions.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import truth.or.dare.game.R;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** LanguageActivity: lists the languages and restarts the app in the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @After
    public void backToEnglish() {
        // The chosen language is a static that outlives the test and picks MainActivity's asset.
        ConstantManager.setLanguage = new LanguageModel("English", "English", "en", true);
    }

    @Test
    public void choosingSpanishStoresItSwitchesTheLocaleAndRestartsMainWithSpanishQuestions() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Set before MainActivity is built so it loads the English questions whatever an earlier
        // test left.
        ConstantManager.setLanguage = new LanguageModel("English", "English", "en", true);
        // The home screen comes first: it stores the language list, the English questions and
        // fills the category cache.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("What is the most embarrassing thing that happened to you at school?", preferenceHelper.getQuestionList().get(0).getQuestion());
        // An extra group entry makes sure the group cache is not empty, so its emptiness later
        // comes from the tap.
        ConstantManager.GroupCategoryData.add(new TruthOrDareTypeModel(0, "Group", "", 1));
        assertFalse(ConstantManager.CoupleCategoryData.isEmpty());

        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRVLanguage);
        // Two children means both rows were laid out during setup.
        assertEquals(2, list.getChildCount());
        String[] names = {"English", "Español"};
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.mTvName)).getText().toString());
            // Only the selected language, English at index 0, shows its check mark.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.mIvSelectedName).getVisibility());
        }

        list.getChildAt(1).performClick();
        assertFalse(preferenceHelper.getSelectLanguageList().get(0).isSelected());
        assertTrue(preferenceHelper.getSelectLanguageList().get(1).isSelected());
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(ConstantManager.GroupCategoryData.isEmpty());
        assertTrue(ConstantManager.CoupleCategoryData.isEmpty());
        assertTrue(preferenceHelper.getQuestionList().isEmpty());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // Built from the restart intent, as the system would launch it.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("¿Qué es lo más vergonzoso que te pasó en la escuela?", preferenceHelper.getQuestionList().get(0).getQuestion());
        assertEquals("Spanish", ConstantManager.setLanguage.getLanLable());
    }
}
