/*
 * Gives every screen that extends it a FirebaseAnalytics instance, made in onCreate, and a
 * loadLanguage step. loadLanguage reads the stored language list through PreferenceHelper and
 * switches the locale of the activity's resources in place, so only text loaded after the call is
 * in the new language.
 */
package truth.or.dare.game.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Locale;

import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.utils.PreferenceHelper;

/**
 * Base of the app's screens: holds the analytics instance and applies the chosen language.
 */
public class BaseActivity extends AppCompatActivity {

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set straight after super.onCreate, so a subclass can log events from its own onCreate
        // once it has called super.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Applies the locale of the language marked selected in the stored list. With no stored list
     * or no selected entry the configuration is left as it is. Call before inflating the layout.
     */
    protected void loadLanguage() {
        List<LanguageModel> languageList = new PreferenceHelper(this).getSelectLanguageList();
        if (languageList == null) {
            return;
        }
        for (LanguageModel languageModel : languageList) {
            if (languageModel.isSelected() && !TextUtils.isEmpty(languageModel.getLanguageName())) {
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                // The language name is the locale code, as in CommonUtils.getLanguageList, and
                // lowercasing turns "EN" into "en".
                config.setLocale(new Locale(languageModel.getLanguageName().toLowerCase()));
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                return;
            }
        }
    }
}
