/*
 * Shows either the privacy policy or the terms page in a WebView, chosen by the shared
 * ConstantManager.isPrivacyPolicy flag. The same flag sets the toolbar title and the URL, so both
 * always match. The back button plays a click sound and falls through to normal back navigation.
 */
package truth.or.dare.game.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import truth.or.dare.game.R;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityPrivacyPolicyBinding;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.SoundUtils;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private ActivityPrivacyPolicyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        loadLanguage();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);

        /* initialize the widget
         * */
        initializeWidgets();
        onClickListener();
    }

    /*
     * OnclickListeners
     * */
    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
    }

    /*
     *initialize the widget
     * */
    private void initializeWidgets() {
        setToolbar();
        openPrivacyPolicy();
    }

    /*
     *set to the toolbar
     * */
    private void setToolbar() {
        // Whatever screen opens this one must set the flag first; false means terms and
        // conditions.
        if (ConstantManager.isPrivacyPolicy) {
            binding.mIvTitle.setText(getResources().getString(R.string.privacy_policy));
        } else {
            binding.mIvTitle.setText(getResources().getString(R.string.terms_and_condition));
        }
    }


    /*
     * OnClickEvent
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(PrivacyPolicyActivity.this);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /*
     *Open the privacy policy
     * */
    private void openPrivacyPolicy() {
        String url;
        // The flag picks which of the two fixed pages is loaded.
        if (ConstantManager.isPrivacyPolicy) {
            url = "https://policies.example/privacy";
        } else {
            url = "https://policies.example/terms";
        }
        // Without a custom client, links could open outside the app; this client keeps navigation
        // inside the WebView, with JavaScript on and wide-viewport layout.
        binding.mWebView.setWebViewClient(new AppWebViewClients());
        binding.mWebView.getSettings().setJavaScriptEnabled(true);
        binding.mWebView.getSettings().setUseWideViewPort(true);
        binding.mWebView.loadUrl(url);
    }

    /*
     *web view of privacy  policy
     * */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
