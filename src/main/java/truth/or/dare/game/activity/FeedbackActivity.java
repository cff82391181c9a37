/*
 * Collects a name, email address and message, checks them locally and sends them to the feedback
 * endpoint through Retrofit. A tap on submit runs validateEmail, which stops at the first failing
 * field with a toast, so only a fully valid form reaches callFeedbackAPI. That call shows a
 * progress dialog, queues the request asynchronously and removes the dialog in both the response
 * and failure callbacks. A successful status closes the screen; otherwise the server's message or
 * the error text is shown.
 */
package truth.or.dare.game.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import truth.or.dare.game.R;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityFeedbackBinding;
import truth.or.dare.game.model.FeedbackResponse;
import truth.or.dare.game.retrofit.APIInterface;
import truth.or.dare.game.retrofit.ApiClient;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate from the shared Retrofit client, and callFeedbackAPI relies on it being
     * set.
     */
    APIInterface apiInterface;
    private ActivityFeedbackBinding binding;
    private PreferenceHelper preferenceHelper;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        // The layout draws under the status bar, so the top view is padded down by the bar's
        // height.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(FeedbackActivity.this),0,0);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        onClickListener();
    }

    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
        binding.mTvSubmit.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(this);
                finish();
                break;
            case R.id.mTvSubmit:
                // Disabling submit for 1500 ms keeps a quick second tap from sending the form
                // twice.
                CommonUtils.disableViewForSeconds(binding.mTvSubmit, 1500);
                SoundUtils.buttonOnClick(this);
                validateEmail();
                break;
        }
    }


    /**
     * Checks run in the order name, empty email, email format, message, and only the first failure
     * is reported. For example, a blank name with a bad email reports only the name. Each field is
     * trimmed before checking and again before sending, so surrounding spaces are never submitted.
     */
    private void validateEmail() {
        if (TextUtils.isEmpty(binding.mEdtName.getText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.enter_name), this);
        } else if (TextUtils.isEmpty(binding.mEdtEmail.getText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.please_enter_email), this);
        } else if (!CommonUtils.isEmailValid(binding.mEdtEmail.getText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.please_enter_valid_email), this);
        } else if (TextUtils.isEmpty(binding.mEdtMessage.getText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.enter_message), this);
        } else {
            // The subject is always the fixed text "subject"; only the name, email and message
            // come from the form.
            callFeedbackAPI("subject", binding.mEdtName.getText().toString().trim(), binding.mEdtEmail.getText().toString().trim(), binding.mEdtMessage.getText().toString().trim());

        }
    }

    private void callFeedbackAPI(String subject, String fullname, String email, String message) {
        if (CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showSimpleProgressDialog(this);
            // enqueue returns at once. Retrofit delivers callbacks on the main thread on Android,
            // so the toasts and onBackPressed below can touch the UI directly.
            apiInterface.callFeedbackAPI(subject, fullname, email, message).enqueue(new Callback<FeedbackResponse>() {
                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                    CommonUtils.removeSimpleProgressDialog();
                    // Only an HTTP success with a non-null body produces a message, while an error
                    // status or empty body just removes the dialog. A body with status true thanks
                    // the user and leaves the screen; status false shows the server's text.
                    if (response.isSuccessful()) {
                        FeedbackResponse feedbackResponse = response.body();
                        if (feedbackResponse != null) {
                            if (feedbackResponse.isStatus()) {
                                CommonUtils.showToast(getString(R.string.thank_you_for_your_valuable_feedback), FeedbackActivity.this);
                                onBackPressed();
                            } else {
                                CommonUtils.showToast(feedbackResponse.getMessage(), FeedbackActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                    CommonUtils.removeSimpleProgressDialog();
                    CommonUtils.showToast(t.getMessage(), FeedbackActivity.this);
                }
            });
        } else {
            // Offline, no request is made and the user gets the no-internet toast.
            CommonUtils.removeSimpleProgressDialog();
            CommonUtils.showToast(getString(R.string.no_internet), this);
        }
    }
}
