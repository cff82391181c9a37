/*
 * Static helpers that the screens call directly. They share no state except isRedirectToMain and
 * the single spinner held in progressDialog. The navigation helpers build explicit intents and add
 * new-task flags where the context needs them, the dialogs take Runnables for their buttons, the
 * date helpers give dd-MM-yyyy strings, and the store helpers open, share or review the app by its
 * package name.
 */
package truth.or.dare.game.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import truth.or.dare.game.R;
import truth.or.dare.game.model.LanguageModel;

/**
 * Helpers shared by the screens: navigation, toasts, dialogs, dates and store links.
 */
public class CommonUtils {

    /**
     * Tells SubscriptionActivity to go on to MainActivity when it is closed, instead of going back.
     */
    public static boolean isRedirectToMain = false;

    /**
     * Static so the spinner outlives the call that showed it; removeSimpleProgressDialog sets it
     * back to null so the activity is no longer held.
     */
    private static ProgressDialog progressDialog;

    public static void openActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A context that is not an Activity, such as the Application, has no task to start into,
        // and the system rejects the start without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen as the only one in a new task, so back leaves the app.
     */
    public static void openActivityAndClearPreviousStack(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name at run time; when the system
        // has none the id is 0, and so is the height returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Disables the view, then enables it again after the given milliseconds.
     */
    public static void disableViewForSeconds(View view, int milliseconds) {
        view.setEnabled(false);
        // Re-enabling is posted to the main looper, so 1000 keeps the view disabled for about a
        // second.
        new Handler(Looper.getMainLooper()).postDelayed(() -> view.setEnabled(true), milliseconds);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View stands in, so the call below still has a
        // view to take a window token from.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Today as dd-MM-yyyy, the form MainActivity.getDateDiffFromNow parses.
     */
    public static String getDateToday() {
        // Builds a new formatter on every call, since SimpleDateFormat is not thread-safe; because
        // the day comes first, these strings do not sort by date.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getDateAfterFiveDays() {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over into the next month or year when needed.
        calendar.add(Calendar.DAY_OF_YEAR, 5);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The offered languages, English selected. The label prefixes the questions asset
     * ("<label>Questions.json") and the language name is the locale code.
     */
    public static ArrayList<LanguageModel> getLanguageList(Context context) {
        ArrayList<LanguageModel> languageList = new ArrayList<>();
        // English is the only entry built as selected, with the same values as the default in
        // ConstantManager.setLanguage.
        languageList.add(new LanguageModel("English", "English", "en", true));
        languageList.add(new LanguageModel("Spanish", "Español", "es", false));
        return languageList;
    }

    public static boolean isCheckStringNullOrEmpty(String value) {
        return value == null || TextUtils.isEmpty(value.trim());
    }

    public static boolean isEmailValid(String email) {
        // Null gives false before the matcher is reached, because matcher would throw on null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network getActiveNetworkInfo returns null, and the result is false then,
        // as it is when the service is missing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks the question with Yes and No; Yes runs onYes, No only closes the dialog.
     */
    public static void showAppQuitDialog(Activity activity, String message, Runnable onYes) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // The dialog is dismissed before onYes runs, so onYes can finish the activity
                    // without the dialog still showing.
                    dialog.dismiss();
                    onYes.run();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shows a spinner that cannot be cancelled, until removeSimpleProgressDialog.
     */
    public static void showSimpleProgressDialog(Activity activity) {
        // Dismisses any spinner already showing first, so repeated calls leave one dialog on
        // screen instead of losing track of the old one.
        removeSimpleProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void removeSimpleProgressDialog() {
        try {
            // isShowing avoids dismissing twice, and the try catches dismissing a dialog whose
            // window has gone, as after its activity finished.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Tells the user the purchase went through; OK runs onOk.
     */
    public static void purchaseCompletedDialog(Activity activity, Runnable onOk) {
        // Not cancellable, so OK is the only way to close it, and onOk runs whenever it closes.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.purchase_successfully_completed)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    onOk.run();
                })
                .show();
    }

    /**
     * Opens the app's store page, in the store app or else on the web.
     */
    public static void rateUsApp(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            // The market scheme opens the store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Shares a link to the app's store page.
     */
    public static void shareAPP(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Runs the in-app review flow; nothing happens if the review info cannot be had.
     */
    public static void showRateAppGoogleDefault(Activity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            // A failed request ends silently; launchReviewFlow may still show nothing, because the
            // system decides whether the review dialog appears.
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(activity, task.getResult());
            }
        });
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
