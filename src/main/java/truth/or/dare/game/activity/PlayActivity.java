/*
 * Shows the spin-the-bottle table: a wheel with one coloured slice per stored player, a spinnable
 * bottle, and buttons for sound, scores, bottle style and back. onCreate loads an interstitial ad,
 * seeds a zero-score result list, draws the wheel into a bitmap and wires the bottle's start and
 * stop listeners. When a fast enough spin stops, the stop angle is turned into a 1-based slice
 * number and stored. openDialog maps that number back to a player, stores the name and gender, and
 * opens the truth-or-dare choice screen. While a spin is running, touches and back presses are
 * ignored.
 */
package truth.or.dare.game.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import truth.or.dare.game.R;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityPlayBinding;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class PlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held statically, so it points at the binding of the most recently created instance.
     */
    public static ActivityPlayBinding binding;
    private static PreferenceHelper preferenceHelper;
    private ArrayList<PlayerModel> playerResultList;
    String exitMsg;
    /**
     * Set by the start and stop listeners; read only by changeBottle so the bottle style cannot
     * change mid-spin.
     */
    boolean isRotating = false;
    int adCnt = 0;
    private InterstitialAd mInterstitialAds;
    /**
     * Same lifetime as isRotating, but gates dispatchTouchEvent and onBackPressed so the whole
     * screen ignores input during a spin.
     */
    private boolean inProgress = false;
    /**
     * Scratch value reused by both drawing loops in createShape; it holds the last slice's
     * mid-angle in radians.
     */
    private double rotateAngle;


    @SuppressLint({"StaticFieldLeak", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_play);
        // The decor flags let content draw under the status bar, so the top bar is pushed down by
        // the status bar height.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);

        initAds();
        exitMsg = getString(R.string.are_you_sure_you_want_to_quit_this_game);
        //Initialize the widget
        initializeWidgets();
        onClickListener();
        setAdvertisement();
    }

    private void initAds() {
        //initialize the full Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; mInterstitialAds stays null until onAdLoaded runs, and
        // setFullAdvertisement shows nothing while it is null.
        InterstitialAd.load(this, getResources().getString(R.string.full_screen_ads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAds = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAds = null;
            }
        });
    }

    /*
     *Method For OnClickListeners
     * */
    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
        binding.mIvSound.setOnClickListener(this);
        binding.mIvScore.setOnClickListener(this);
        binding.mIvBottle.setOnClickListener(this);
        binding.mRLSpinBottle.setOnClickListener(this);

        // Returning false lets the touch continue to the view's own handling after a random speed
        // is set and the spin starts.
        binding.spinBottleView.setOnTouchListener((v, event) -> {
            // nextInt(61) yields 0 to 60, so the speed is between 30 and 90 inclusive; the same
            // range is used by the spin button in onClick.
            binding.spinBottleView.setRotationSpeed(new Random().nextInt(61) + 30);
            binding.spinBottleView.startRotating();
            return false;
        });
    }


    /*
     * method for initialize the widget
     * */
    private void initializeWidgets() {

        // Must be assigned before createPlayground, because createShape and the rotation listeners
        // read player data through it.
        preferenceHelper = new PreferenceHelper(this);

        playerResultList = new ArrayList<>();

        // Each stored player gets a PlayerModel with score 0, and the list is persisted as the
        // fresh result table for this game.
        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0) {
            for (int i = 0; i < preferenceHelper.getPlayerNameData().size(); i++) {
                playerResultList.add(new PlayerModel(preferenceHelper.getPlayerNameData().get(i).getTitle(), 0));
                preferenceHelper.putPlayerResultData(playerResultList);
            }
        }

        createPlayground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
         * call for the full Ad
         * */
        if (preferenceHelper.getQuestionCountForAds() == ConstantManager.CountOfQuestionForAds && !preferenceHelper.isSubscription()) {
            setFullAdvertisement();
        }

        // Refreshes the icon on every resume, since the sound flag may have changed on another
        // screen.
        if (preferenceHelper.getIsSound()) {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
        } else {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
        }
    }

    /*
     *Draw the player wheel and set up the bottle rotation
     * */
    @SuppressLint("CheckResult")
    private void createPlayground() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int size;
        // The wheel is a square sized to the shorter screen side; in landscape, EXTRA_PADDING is
        // taken off twice, for example 1080 high minus 2 × 40 gives 1000.
        if (height <= width) {
            size = (height - ConstantManager.EXTRA_PADDING - ConstantManager.EXTRA_PADDING);
        } else {
            size = width;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ImageView iv = new ImageView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        try {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(lp);
            iv.setImageBitmap(bitmap);
            // The wheel is painted into the bitmap synchronously here; only attaching the
            // ImageView to view1 is delayed 100 ms on the main looper.
            createShape(getApplicationContext(), size, canvas, mPaint);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                binding.view1.addView(iv);
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if drawing threw, so the bottle listeners are always installed.
        setRotateBottle();
        System.gc();
    }

    /*
     *Method For Rotate the spinBottle
     * */
    private void setRotateBottle() {
        binding.spinBottleView.setOnStartRotatingListener(speed -> {
            isRotating = true;
            inProgress = true;
            // Spins below MIN_SPIN_SPEED in either direction play no sound, and on stop they
            // select no player.
            if (isValidSpeed(speed)) {
                SoundUtils.spinBottleClick(PlayActivity.this);
            }
        });

        binding.spinBottleView.setOnStopRotatingListener((rotation, speed) -> {
            isRotating = false;
            inProgress = false;
            SoundUtils.clear();

            try {
                if (isValidSpeed(speed)) {
                    // The slice width is the integer quotient 360 / players; for example, with 4
                    // players a 180-degree rotation gives ceil(180/90) = 2, and a rotation of 0
                    // gives 0.
                    Double playerSlice = Math.ceil(rotation / (360 / preferenceHelper.getPlayerNameData().size()));
                    // Clamps the result to the player count, so the stored value never exceeds the
                    // last slice number.
                    if (playerSlice > preferenceHelper.getPlayerNameData().size()) {
                        playerSlice = Double.valueOf(preferenceHelper.getPlayerNameData().size());
                    }
                    // The slice number is passed to openDialog only through preferences, so this
                    // write must come before the call.
                    preferenceHelper.putIntValue(playerSlice.intValue());
                    openDialog();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every touch while inProgress is true, so no button or view reacts until the
        // bottle stops.
        return !inProgress ? super.dispatchTouchEvent(event) : true;
    }


    /*
     *Move to the SelectTruthOrDareTypeActivity
     * */
    private void openDialog() {
        try {
            adCnt++;
            // A single space is the "no player found" marker; it trims to empty and blocks
            // navigation at the check below.
            String pName = " ";
            String pGender = "";
            if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0) {
                for (int i = 0; i < preferenceHelper.getPlayerNameData().size(); i++) {
                    // A stored value equal to the player count picks the last player, for example
                    // 4 of 4 gives index 3; this branch fires on every pass and gives the same
                    // answer each time.
                    if (preferenceHelper.getIntValue() != 0 && preferenceHelper.getIntValue() == preferenceHelper.getPlayerNameData().size()) {
                        pName = getElipsedStr(preferenceHelper.getPlayerNameData().get(preferenceHelper.getIntValue() - 1).getTitle());
                        pGender = getElipsedStr(preferenceHelper.getPlayerNameData().get(preferenceHelper.getIntValue() - 1).getGender());
                    } else if (i == preferenceHelper.getIntValue()) {
                        if (i != 0) {
                            pName = getElipsedStr(preferenceHelper.getPlayerNameData().get(i - 1).getTitle());
                            pGender = getElipsedStr(preferenceHelper.getPlayerNameData().get(i - 1).getGender());
                        } else {
                            pName = getElipsedStr(preferenceHelper.getPlayerNameData().get(i).getTitle());
                            pGender = getElipsedStr(preferenceHelper.getPlayerNameData().get(i).getGender());
                        }
                    }
                }
            }
            // Only a non-blank name is stored with its gender before the next screen opens; an
            // empty player list leaves pName as the marker and does nothing.
            if (pName != null && !TextUtils.isEmpty(pName.trim())) {
                preferenceHelper.putSelectedPlayerName(pName);
                preferenceHelper.putSelectedPlayerGender(pGender);
                CommonUtils.openActivity(this, SelectTruthOrDareTypeActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *Draw the player slices, names, border and small circles
     * */
    public void createShape(Context context, int size, Canvas canvas, Paint mPaint) {

        // Shrinks the drawing box by one stroke width so the slice outlines stay inside the
        // bitmap.
        size = size - ConstantManager.STROKE_WIDTH;
        List<AddPlayerModel> mArray = preferenceHelper.getPlayerNameData();

        RectF oval1 = new RectF(ConstantManager.STROKE_WIDTH, ConstantManager.STROKE_WIDTH, size, size);
        int cx = size / 2;
        int cy = cx;

        // Canvas arcs measure degrees clockwise from 3 o'clock, so 270 starts the first slice at
        // 12 o'clock; with 4 players, each slice sweeps 90 degrees.
        float startAngles = 270;
        float sweepAngle = 360f / mArray.size();
        int itemPalletState = 0;
        Iterator<AddPlayerModel> itr = mArray.iterator();
        Double xTmp, yTmp;
        int xpos, ypos;

        while (itr.hasNext()) {
            AddPlayerModel model = itr.next();
            // The name anchor sits at the slice's mid-angle, nudged back 2.75 degrees, at radius
            // cx − DIST_TEXT from the centre.
            double midValue = (startAngles + (sweepAngle / 2.0F)) - 2.75;
            rotateAngle = (Math.PI * midValue) / 180;
            xTmp = cx + (cx - ConstantManager.DIST_TEXT) * Math.cos(rotateAngle);
            yTmp = cy + (cy - ConstantManager.DIST_TEXT) * Math.sin(rotateAngle);
            xpos = xTmp.intValue();
            ypos = yTmp.intValue();
            // Each slice is filled with a semi-transparent palette colour, then outlined with the
            // same arc in STROKE style.
            mPaint.setColor(Color.parseColor(ConstantManager.COLOR_PALLET.get(itemPalletState)));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(ConstantManager.ARC_ALPHA);
            canvas.drawArc(oval1, startAngles, sweepAngle, true, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ConstantManager.STROKE_WIDTH);
            mPaint.setColor(ConstantManager.STROKE_COLOR);
            canvas.drawArc(oval1, startAngles, sweepAngle, true, mPaint);
            canvas.save();
            mPaint.setStyle(Paint.Style.FILL);
            // Font size scales with the wheel, as a fraction of MIN_DEVICE_WIDTH.
            mPaint.setTextSize(ConstantManager.PLAYER_NAME_TEXT_SIZE * size / ConstantManager.MIN_DEVICE_WIDTH);
            mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_regular.ttf"));
            mPaint.setColor(ConstantManager.PLAYER_NAME_TEXT_COLOR);
            // Rotates about the text anchor by the mid-angle minus 180 so each name lies along its
            // slice's radius; save and restore undo the rotation for the next slice.
            canvas.rotate(((startAngles + sweepAngle / 2) - 180), xpos, ypos);
            // Names on the wheel are cut to 9 characters, which is shorter than MAX_TXT_LENGTH
            // used elsewhere.
            canvas.drawText(getElipsedStr(model.getTitle(), 9), xpos, ypos, mPaint);
            canvas.restore();
            itemPalletState++;
            startAngles += sweepAngle;
            // The palette index wraps, so with more players than colours the colours repeat in
            // order.
            if (itemPalletState >= ConstantManager.COLOR_PALLET.size()) {
                itemPalletState = 0;
            }
        }

        // After the loop, startAngles has advanced a full 360 degrees, so the marker loop below
        // starts at the same angle as the first slice.
        float center = (size + ConstantManager.STROKE_WIDTH) / 2.0F;
        LinearGradient lg;
        lg = new LinearGradient(0, 0, 0, size, ConstantManager.MAIN_STROKE_COLOR,
                ConstantManager.MAIN_STROKE_COLOR2, Shader.TileMode.MIRROR);
        mPaint.setShader(lg);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ConstantManager.MAIN_STROKE);
        // A gradient ring along the outer edge, with its radius reduced by half the ring width so
        // the stroke stays inside the bitmap.
        canvas.drawCircle(center, center, (((float) size + ConstantManager.STROKE_WIDTH) - ConstantManager.MAIN_STROKE) / 2 - 2, mPaint);
        canvas.save();
        // Clears the gradient shader and stroke settings so the marker circles use plain colours.
        mPaint.reset();
        int radius = cx;
        // Radius at which the small marker circles sit on the ring, derived from MAIN_STROKE and
        // RADIUS_SMALL_CIRCLE.
        double distRadius = radius + (((ConstantManager.MAIN_STROKE - 2.0 * ConstantManager.RADIUS_SMALL_CIRCLE - 4.0) / 2.0) - 4.0);
        // Draws one filled marker, with a 5-pixel outline, at each slice's true mid-angle, without
        // the 2.75-degree text nudge.
        for (int itr2 = 0; itr2 < preferenceHelper.getPlayerNameData().size(); itr2++) {
            double midValue = (startAngles + (sweepAngle / 2.0F));
            rotateAngle = (Math.PI * midValue) / 180;
            xTmp = distRadius + (distRadius - (ConstantManager.MAIN_STROKE / 2.0F)) * (Math.cos(rotateAngle));
            yTmp = distRadius + (distRadius - (ConstantManager.MAIN_STROKE / 2.0F)) * (Math.sin(rotateAngle));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ConstantManager.SMALL_CIRCLE);
            canvas.drawCircle(xTmp.floatValue(), yTmp.floatValue(), ConstantManager.RADIUS_SMALL_CIRCLE, mPaint);
            canvas.save();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(5);
            mPaint.setColor(ConstantManager.SMALL_CIRCLE_STROKE);
            canvas.drawCircle(xTmp.floatValue(), yTmp.floatValue(), ConstantManager.RADIUS_SMALL_CIRCLE, mPaint);
            canvas.save();
            startAngles += sweepAngle;
        }
    }

    /*
     *check the speed for rotation
     * */
    public static boolean isValidSpeed(float speed) {
        // Accepts spins in either direction; for example, with a threshold of 5, speeds of 7 and
        // −7 both pass, while −3 fails.
        return (speed >= ConstantManager.MIN_SPIN_SPEED || speed <= -ConstantManager.MIN_SPIN_SPEED);
    }

    /*
     *Get the trimmed, shortened Name
     * */
    public static String getElipsedStr(String name) {
        // Trims, then cuts to MAX_TXT_LENGTH with no ellipsis added; a null name throws at trim,
        // which openDialog's catch absorbs.
        return getElipsedStr(name, ConstantManager.MAX_TXT_LENGTH);
    }

    private static String getElipsedStr(String name, int maxTxtLength) {
        name = name.trim();
        return name.length() > maxTxtLength ? name.substring(0, maxTxtLength) : name;
    }

    /*
     *ClickListener
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(PlayActivity.this);
                onBackPressed();
                break;

            case R.id.mIvBottle:
                SoundUtils.buttonOnClick(PlayActivity.this);
                changeBottle();
                break;

            case R.id.mIvScore:
                SoundUtils.buttonOnClick(PlayActivity.this);
                CommonUtils.openActivity(this, ResultActivity.class);
                break;

            case R.id.mIvSound:
                SoundUtils.buttonOnClick(PlayActivity.this);
                /*
                 * On or Off Sound
                 * */
                if (preferenceHelper.getIsSound()) {
                    preferenceHelper.putIsSound(false);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
                } else {
                    preferenceHelper.putIsSound(true);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                    binding.mIvSound.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                break;

            // Starts a spin without a touch, using the same 30 to 90 speed range as the bottle's
            // touch listener.
            case R.id.mRLSpinBottle:
                SoundUtils.buttonOnClick(PlayActivity.this);
                binding.spinBottleView.setRotationSpeed(new Random().nextInt(61) + 30);
                binding.spinBottleView.startRotating();
                break;
            default:
                break;
        }
    }


    /*
     *Change the bottle when it is not rotating
     * */
    public void changeBottle() {
        // Ignores style changes while the bottle turns.
        if (!isRotating) {
            binding.spinBottleView.changeBottle();
        }
    }

    /*
     * on BackPress Event
     * */
    @Override
    public void onBackPressed() {
        // Back is ignored during a spin; otherwise it asks for confirmation before leaving.
        if (!inProgress) {
            CommonUtils.showAppQuitDialog(this, exitMsg, () -> {
                // On confirmation, the stored results, question counters, skip counters, dialog
                // flags and ad counter are reset, so the next game starts fresh before returning
                // to MainActivity.
                preferenceHelper.putPlayerResultData(null);
                preferenceHelper.putQuestionCount(0);
                preferenceHelper.putIsFirstShowInAppDialog(true);
                preferenceHelper.putQuestionSkipCount(0);
                preferenceHelper.putIsFirstSkipInAppDialog(true);
                preferenceHelper.putQuestionCountForAds(0);
                ConstantManager.playerScoreDetail = false;
                ConstantManager.isPlayerExits = true;
                MainActivity.selectData = null;
                CommonUtils.openActivity(this, MainActivity.class);
            });

        }
    }

    /*
     *clear the QuestionCount 
     * */
    private void clearQuestionCount() {
        // Resets the question count and dialog flag only when the count has reached exactly
        // CountOfQuestion.
        if (preferenceHelper.getQuestionCount() == ConstantManager.CountOfQuestion) {
            preferenceHelper.putQuestionCount(0);
            preferenceHelper.putIsFirstShowInAppDialog(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /*
     *Method For show the banner Advertisement
     * */
    private void setAdvertisement() {
        // Subscribers get the banner area hidden; others go through loadBannerAd.
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        } else {
            binding.adsBannerPlay.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {

    }


    /*
     *Method For show the Full Advertisement
     * */
    private void setFullAdvertisement() {
        // The callback is attached right after show(); onAdShowed then clears the reference so the
        // same ad is never shown twice.
        if (mInterstitialAds != null) {
            mInterstitialAds.show(this);
            mInterstitialAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                // After the ad is closed, the ads counter is reset, the question count may be
                // reset, and a new ad is requested for the next threshold.
                @Override
                public void onAdDismissedFullScreenContent() {
                    preferenceHelper.putQuestionCountForAds(0);
                    clearQuestionCount();
                    mInterstitialAds = null;
                    initAds();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mInterstitialAds = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }
            });
        }
    }


}
