/*
 * Shows the edited image that EditActivity captured into EditorUtils.finalBitmap, and saves,
 * shares or sets it as wallpaper through ImageTask. Save and wallpaper first go through their
 * helpers, whose confirm callbacks call processImage with type "1" or "3". Share calls ImageTask
 * directly with "2". When the isAdVisible resource is true, a banner and an interstitial are
 * loaded: the banner is shown or hidden by its load result, and the interstitial is shown on
 * leaving.
 */
package dream.villa.superpower.effects.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.tasks.ImageTask;
import com.standlib.imagetasklib.bitmaputils.MessageUtils;

import dream.villa.superpower.effects.MitUtils.handlers.SaveImageHelper;
import dream.villa.superpower.effects.MitUtils.handlers.WallpaperHelper;
import dream.villa.superpower.effects.R;
import dream.villa.superpower.effects.utils.AppConstants;
import dream.villa.superpower.effects.utils.EditorUtils;

public class FinalActivity extends AppCompatActivity implements View.OnClickListener, SaveImageHelper.OnSaveImageListener, WallpaperHelper.OnWallpaperListener {
    ImageView backButton, saveButton, shareButton, wallpaperButton, finalImage;
    ImageTask imageTask;
    SaveImageHelper saveHelper;
    WallpaperHelper wallpaperHelper;
    Activity activity;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        // loadAds uses the adView found in bindViews, so bindViews must run first.
        bindViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        loadAds();

        imageTask = new ImageTask(this, AppConstants.appName, AppConstants.shareText);
        saveHelper = new SaveImageHelper(activity);
        wallpaperHelper = new WallpaperHelper(activity);
        // If the capture in EditActivity failed, the image stays empty and an error message is
        // shown instead.
        if (EditorUtils.finalBitmap != null) {
            finalImage.setImageBitmap(EditorUtils.finalBitmap);
        } else {
            MessageUtils.show(getApplicationContext(), R.string.error_img_not_found);
        }

    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_Back);
        finalImage = findViewById(R.id.imageview_final);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        wallpaperButton = findViewById(R.id.btn_setwallpaper);
        adView = findViewById(R.id.adsview);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                showInterstitialAd();          //show interstitial ad on back press....
                finish();
                break;
            case R.id.btn_save:
                // Saving waits for the helper's confirmation, which arrives in
                // onSaveImageConfirmed.
                saveHelper.start();
                break;
            case R.id.btn_setwallpaper:
                wallpaperHelper.start();
                break;

            case R.id.btn_share:
                if (EditorUtils.finalBitmap != null) {
                    // Share skips any confirmation step and does nothing when there is no captured
                    // bitmap.
                    imageTask.process(EditorUtils.finalBitmap, "2");
                }
                break;

        }

    }

    @Override
    public void onSaveImageConfirmed() {
        processImage("1");
    }

    @Override
    public void onWallpaperConfirmed() {
        processImage("3");
    }


    /**
     * Shared path for the confirmed actions. A null bitmap is skipped and exceptions are printed.
     */
    private void processImage(String imageType) {
        try {
            if (EditorUtils.finalBitmap != null) {
                imageTask.process(EditorUtils.finalBitmap, imageType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();           //show interstitial ad on back press....
        finish();
    }

    /**
     * The banner's visibility follows its load result: it is hidden on failure and shown once
     * loaded.
     */
    private void loadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

            });
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }

    // show interstitial ad....
    public void showInterstitialAd() {
        // Gated by the same flag as loadAds, so interstitialAd has been created whenever it is
        // checked here.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }
    }
}
