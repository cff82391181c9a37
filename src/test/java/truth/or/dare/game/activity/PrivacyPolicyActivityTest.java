/*
 * Builds PrivacyPolicyActivity once for each value of the static ConstantManager.isPrivacyPolicy
 * flag. It checks that the flag picks both the title text and the page the WebView loads. It also
 * checks that the page's client loads followed links in that same WebView instead of starting
 * another activity.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import truth.or.dare.game.R;
import truth.or.dare.game.utils.ConstantManager;

/** PrivacyPolicyActivity: one screen for the privacy policy and the terms, picked by a flag. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void titleAndPageFollowTheFlagAndLinksOpenInTheSameWebView() {
        for (boolean privacy : new boolean[] {true, false}) {
            // The flag is static and is read while the activity is created, so it must be set
            // before buildActivity.
            ConstantManager.isPrivacyPolicy = privacy;
            PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            WebView webView = activity.findViewById(R.id.mWebView);
            assertEquals(activity.getString(privacy ? R.string.privacy_policy : R.string.terms_and_condition),
                    ((TextView) activity.findViewById(R.id.mIvTitle)).getText().toString());
            // Robolectric's WebView records the last URL passed to it, which is what these checks
            // compare.
            assertEquals(privacy ? "https://policies.example/privacy" : "https://policies.example/terms",
                    shadowOf(webView).getLastLoadedUrl());

            // Returning true means the client took the link itself. The loaded-URL check that
            // follows shows it loaded the link into the same view.
            assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://policies.example/contact"));
            assertEquals("https://policies.example/contact", shadowOf(webView).getLastLoadedUrl());
            // No intent was started, so the link did not leave the app's screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
