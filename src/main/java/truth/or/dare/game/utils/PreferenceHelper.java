/*
 * Persists the game's settings, counters, flags and lists in one private SharedPreferences file,
 * one fixed key per value. Each put method opens an editor, writes a single key and calls
 * commit(), which writes synchronously on the calling thread and whose boolean result is ignored.
 * Each get method reads the same key back with a hard-coded default that applies until something
 * is put. A getter and its setter agree only through the repeated key string, so renaming one side
 * silently loses the stored value. Lists are stored as Gson JSON strings and rebuilt through a
 * TypeToken.
 */
package truth.or.dare.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.model.QuestionDataModel;

public class PreferenceHelper {

    /**
     * Name of the preference file; every PreferenceHelper instance, wherever it is created, opens
     * this same file, so all instances see the same stored values.
     */
    private static final String PREF_FILE_NAME = "TruthOrDare";
    private final Context context;
    private final SharedPreferences app_prefs;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app, and the platform returns one cached
        // SharedPreferences per name within a process, so a write through one helper is visible to
        // the others at once.
        app_prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Replaces the whole stored player list with its JSON form; there is no per-player update, so
     * callers must pass the complete list. A null list is written by Gson as the text null.
     */
    public void putPlayerNameData(ArrayList<AddPlayerModel> playerList) {
        Gson gson = new Gson();
        String json = gson.toJson(playerList);
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("player_name_data", json);
        edit.commit();
    }

    /**
     * Returns null, not an empty list, when nothing was stored, because Gson yields null for the
     * empty default string; the list built on the first line is always replaced. Text that is not
     * a valid JSON array makes Gson throw, and nothing here catches it.
     */
    public ArrayList<AddPlayerModel> getPlayerNameData() {
        Gson gson = new Gson();
        ArrayList<AddPlayerModel> playerNameList = new ArrayList<AddPlayerModel>();
        String jsonPreferences = app_prefs.getString("player_name_data", "");
        // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
        // AddPlayerModel objects rather than generic maps.
        Type type = new TypeToken<ArrayList<AddPlayerModel>>() {
        }.getType();
        playerNameList = gson.fromJson(jsonPreferences, type);
        return playerNameList;
    }

    public void putSaveSelectionType(String selectionType) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("save_selection", selectionType);
        edit.commit();
    }

    public String getSaveSelectionType() {
        return app_prefs.getString("save_selection", "");
    }

    public void putIntValue(int intValue) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("int_value", intValue);
        edit.commit();
    }

    public int getIntValue() {
        return app_prefs.getInt("int_value", 0);
    }

    public void putIntBottleChange(int intValue) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("int_bottle_change", intValue);
        edit.commit();
    }

    public int getIntBottleChange() {
        // Falls back to 1 before any put, unlike the other int getters here, which fall back to 0
        // or -1.
        return app_prefs.getInt("int_bottle_change", 1);
    }

    public void putSelectedCategoryId(String categoryId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("selected_category_id", categoryId);
        edit.commit();
    }

    public String getSelectedCategoryId() {
        return app_prefs.getString("selected_category_id", "");
    }

    public void putAutoNextPosition(int position) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("auto_next_position", position);
        edit.commit();
    }

    public int getAutoNextPosition() {
        // Falls back to -1 before any put; that value lies outside any zero-based list position,
        // so it stays distinct from a saved position 0.
        return app_prefs.getInt("auto_next_position", -1);
    }

    public void putSelectedPlayerName(String selectedPlayerName) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("selected_player_name", selectedPlayerName);
        edit.commit();
    }

    public void putSelectedPlayerGender(String selectedPlayerGender) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("selected_player_gender", selectedPlayerGender);
        edit.commit();
    }

    public String getSelectedPlayerGender() {
        return app_prefs.getString("selected_player_gender", "");
    }

    public String getSelectedPlayerName() {
        return app_prefs.getString("selected_player_name", "");
    }

    public void putQuestion(String question) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("question", question);
        edit.commit();
    }

    public String getQuestion() {
        return app_prefs.getString("question", "");
    }

    /**
     * Overwrites any list saved before under the same key; getQuestionList reads this JSON back.
     */
    public void putQuestionList(ArrayList<QuestionDataModel> questionList, String selectedPlayerGender) {
        Gson gson = new Gson();
        String json = gson.toJson(questionList);
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("question_list", json);
        edit.commit();
    }

    /**
     * Unlike the player and language getters, this never returns null for a missing key. For
     * example, with no key stored, getString gives "", the isEmpty check skips parsing and the
     * fresh empty list is returned; any exception from Gson, such as on malformed JSON, is
     * swallowed with the same result. Only a stored text of null still parses to null.
     */
    public ArrayList<QuestionDataModel> getQuestionList() {
        Gson gson = new Gson();
        ArrayList<QuestionDataModel> questionList = new ArrayList<QuestionDataModel>();
        String jsonPreferences = app_prefs.getString("question_list", "");
        Type type = new TypeToken<ArrayList<QuestionDataModel>>() {
        }.getType();
        try {
            if (!TextUtils.isEmpty(jsonPreferences)) {
                questionList = gson.fromJson(jsonPreferences, type);
            }
        } catch (Exception ignored) {
        }
        return questionList;
    }

    public void putIsSound(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_sound", IsChecked);
        edit.commit();
    }

    public boolean getIsSound() {
        // Sound defaults to on; SoundUtils.play reads this flag before each sound.
        return app_prefs.getBoolean("is_sound", true);
    }

    public void putIsShowPopUp(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_show_popup", IsChecked);
        edit.commit();
    }

    public boolean getIsShowPopUp() {
        return app_prefs.getBoolean("is_show_popup", false);
    }

    public void putRatingBar(boolean isRatingBar) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("IsRatingBar", isRatingBar);
        edit.commit();
    }

    public boolean getRatingBar() {
        return app_prefs.getBoolean("IsRatingBar", false);
    }

    public void putIsTimerOnOff(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_timer_on_off", IsChecked);
        edit.commit();
    }

    public boolean getIsTimerOnOff() {
        return app_prefs.getBoolean("is_timer_on_off", true);
    }

    /**
     * Same contract as getPlayerNameData: null when the key is missing, and an uncaught Gson
     * exception on malformed text.
     */
    public ArrayList<PlayerModel> getPlayerResultData() {
        Gson gson = new Gson();
        ArrayList<PlayerModel> playerResultList = new ArrayList<PlayerModel>();
        String jsonPreferences = app_prefs.getString("player_result_data", "");
        Type type = new TypeToken<ArrayList<PlayerModel>>() {
        }.getType();
        playerResultList = gson.fromJson(jsonPreferences, type);
        return playerResultList;
    }

    public void putPlayerResultData(ArrayList<PlayerModel> playerList) {
        Gson gson = new Gson();
        String json = gson.toJson(playerList);
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("player_result_data", json);
        edit.commit();
    }

    /**
     * The TypeToken builds an ArrayList that is returned through the List type; as with the player
     * lists, a missing key gives null rather than an empty list.
     */
    public List<LanguageModel> getSelectLanguageList() {
        Gson gson = new Gson();
        List<LanguageModel> languageList = new ArrayList<LanguageModel>();
        String jsonPreferences = app_prefs.getString("selected_language_list", "");
        Type type = new TypeToken<ArrayList<LanguageModel>>() {
        }.getType();
        languageList = gson.fromJson(jsonPreferences, type);
        return languageList;
    }

    /**
     * Gson writes whichever List implementation is passed, but getSelectLanguageList always reads
     * it back as an ArrayList.
     */
    public void putSelectLanguageList(List<LanguageModel> languageList) {
        Gson gson = new Gson();
        String json = gson.toJson(languageList);
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("selected_language_list", json);
        edit.commit();
    }

    /**
     * Each pack has its own auto-renew key, all defaulting to false; the one-time, hard, crazy,
     * couple, naughty and extreme flags are stored independently, and nothing here keeps them
     * consistent with each other.
     */
    public void putIsOneTimeAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_one_time_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsOneTimeAutoRenew() {
        return app_prefs.getBoolean("is_one_time_auto_renew", false);
    }

    public void putIsHardAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_hard_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsHardAutoRenew() {
        return app_prefs.getBoolean("is_hard_auto_renew", false);
    }

    public void putIsCrazyAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_crazy_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsCrazyAutoRenew() {
        return app_prefs.getBoolean("is_crazy_auto_renew", false);
    }

    public void putIsCoupleAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_couple_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsCoupleAutoRenew() {
        return app_prefs.getBoolean("is_couple_auto_renew", false);
    }

    public void putIsNaughtyAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_naughty_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsNaughtyAutoRenew() {
        return app_prefs.getBoolean("is_naughty_auto_renew", false);
    }

    public void putIsExtremeAutoRenew(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_extreme_auto_renew", IsChecked);
        edit.commit();
    }

    public boolean getIsExtremeAutoRenew() {
        return app_prefs.getBoolean("is_extreme_auto_renew", false);
    }

    /**
     * Nothing stores the pack prices, so the price getters return "" unless a value was put under
     * their keys.
     */
    public String getHardPackPrice() {
        return app_prefs.getString("hard_pack_price", "");
    }

    public String getCrazyPackPrice() {
        return app_prefs.getString("crazy_pack_price", "");
    }

    public String getCouplePackPrice() {
        return app_prefs.getString("couple_pack_price", "");
    }

    public String getNaughtyPackPrice() {
        return app_prefs.getString("naughty_pack_price", "");
    }

    public String getExtremePackPrice() {
        return app_prefs.getString("extreme_pack_price", "");
    }

    public String getOneTimePrice() {
        return app_prefs.getString("one_time_price", "");
    }

    public void putDisplayCustomQuestion(boolean isDisplayCustomQuestion) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("display_custom_question", isDisplayCustomQuestion);
        edit.commit();
    }

    public void putPendingSkuName(String pendingSkuName) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("pending_sku_name", pendingSkuName);
        edit.commit();
    }

    /**
     * The argument is stored exactly as given; nothing here parses it or checks its format.
     */
    public void putReviewPopUpDate(String currentPlusFiveDays) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("current_date_after_five_days", currentPlusFiveDays);
        edit.commit();
    }

    public String getReviewPopUpDate() {
        // The default is computed by CommonUtils.getDateToday() on every call, before the lookup,
        // so with no stored value the result is whatever that method returns at the moment of the
        // call rather than a fixed value.
        return app_prefs.getString("current_date_after_five_days", CommonUtils.getDateToday());
    }

    public void putIsFirstGameExit(boolean IsChecked) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_first_game_exit", IsChecked);
        edit.commit();
    }

    public boolean getIsFirstGameExit() {
        // Defaults to true, so the flag reads as set until false is put.
        return app_prefs.getBoolean("is_first_game_exit", true);
    }

    /**
     * question_count and question_count_for_ads are separate keys; writing one leaves the other
     * unchanged, and both read as 0 until first put.
     */
    public void putQuestionCount(int questionCount) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("question_count", questionCount);
        edit.commit();
    }

    public int getQuestionCount() {
        return app_prefs.getInt("question_count", 0);
    }

    public void putQuestionCountForAds(int questionCountForAds) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("question_count_for_ads", questionCountForAds);
        edit.commit();
    }

    public int getQuestionCountForAds() {
        return app_prefs.getInt("question_count_for_ads", 0);
    }

    public void putIsFirstShowInAppDialog(boolean isFirstShowInAppDialog) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_first_show_in_app_dialog", isFirstShowInAppDialog);
        edit.commit();
    }

    public boolean getIsFirstShowInAppDialog() {
        // Defaults to true until false is put.
        return app_prefs.getBoolean("is_first_show_in_app_dialog", true);
    }

    public void putQuestionSkipCount(int questionSkipCount) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt("question_skip_count", questionSkipCount);
        edit.commit();
    }

    public int getQuestionSkipCount() {
        return app_prefs.getInt("question_skip_count", 0);
    }

    public void putIsFirstSkipInAppDialog(boolean isFirstSkipInAppDialog) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("is_first_skip_in_app_dialog", isFirstSkipInAppDialog);
        edit.commit();
    }

    public void putShowAds(boolean isShowAds) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("show_ads", isShowAds);
        edit.commit();
    }

    public boolean getShowAds() {
        // Ads default to shown until false is put.
        return app_prefs.getBoolean("show_ads", true);
    }

    public void putLifeTimePrice(String price) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString("life_time_price", price);
        edit.commit();
    }

    public String getLifeTimePrice() {
        return app_prefs.getString("life_time_price", "");
    }

    /**
     * Reads the same key as getSubscriptionLifeTime, so both methods always return the same value.
     */
    public boolean isSubscription() {
        return app_prefs.getBoolean("subscription_life_time", false);
    }

    public void putSubscriptionLifeTime(boolean subscriptionLifeTime) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("subscription_life_time", subscriptionLifeTime);
        edit.commit();
    }

    public boolean getSubscriptionLifeTime() {
        return app_prefs.getBoolean("subscription_life_time", false);
    }

    /**
     * Stored under the key isFirstTime; isFirstTimeLaunch reads true until this stores false.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean("isFirstTime", isFirstTime);
        edit.commit();
    }

    public boolean isFirstTimeLaunch() {
        return app_prefs.getBoolean("isFirstTime", true);
    }
}
