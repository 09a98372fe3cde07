/*
 * Runs the photo editing screen. A background task decodes the image named by the FINAL_URI extra
 * and builds 64 frame thumbnails, then fills a frame list and a filter list. Frames are laid over
 * the photo with an adjustable alpha. Filters are applied to a fresh copy of the source bitmap.
 * Text and smiley stickers come back as results from child activities and are added to the edit
 * container. On save, sticker controls are hidden, the container is captured into the static
 * EditorUtils.finalBitmap, and FinalActivity is started to show it.
 */
package dream.villa.superpower.effects.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.FilterAdapter;
import com.standlib.imagetasklib.bitmaputils.MessageUtils;

import dream.villa.superpower.effects.MitUtils.frames.ThumbnailGenerator;
import dream.villa.superpower.effects.MitUtils.handlers.SaveHelper;
import dream.villa.superpower.effects.R;
import dream.villa.superpower.effects.StickUtils.StickerIView;
import dream.villa.superpower.effects.StickUtils.StickerImageView;
import dream.villa.superpower.effects.StickUtils.StickerTView;
import dream.villa.superpower.effects.StickUtils.StickerTextView;
import dream.villa.superpower.effects.utils.NewTouchImageView;
import dream.villa.superpower.effects.utils.AppConstants;
import dream.villa.superpower.effects.utils.BitmapLoader;
import dream.villa.superpower.effects.utils.EditorUtils;

import java.util.ArrayList;

/**
 * SaveHelper is built with this activity as its OnSaveListener, so the capture runs in
 * onSaveRequested.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, SaveHelper.OnSaveListener {
    ImageView backButton, doneButton, hideButton ;
    ImageView shapeButton, filterButton, smileyButton, textButton;
    Uri imageUri;
    FrameLayout editContainer;
    /**
     * sourceBitmap holds the decoded image and is never filtered; filteredBitmap is the working
     * copy that each filter is drawn into.
     */
    Bitmap sourceBitmap,filteredBitmap;
    NewTouchImageView mainImage;
    ImageView frameImage;
    RecyclerView frameRecycler, filterRecycler;
    FrameAdapter frameAdapter;
    LinearLayout bottomLayout;
    ThumbnailGenerator thumbnailGenerator;
    SeekBar opacitySeekBar;
    /**
     * Last filter index reported by the adapter's selection listener; it is only stored.
     */
    int  filterIndex;
    ArrayList<Bitmap> thumbnails;
    /**
     * Until one of these is true, hideStickerControls does nothing.
     */
    boolean hasStickerImage = false, hasDrawing = false, hasStickerText = false;
    TextView titleView, subtitleView, footerView, headerView;
    FilterAdapter effectAdapter;
    Bitmap loadedBitmap;
    StickerTextView stickerText;
    StickerImageView stickerImage;
    Activity activity;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    SaveHelper saveHelper;
    LoadImageTask loadImageTask;
    /**
     * Used as view ids for new stickers. Text and image stickers have separate counters, so the
     * first sticker of each kind gets id 0.
     */
    int imageStickerCount = 0, textStickerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the window feature has to happen before setContentView, and this order keeps
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // The layout setup and recycler setup below use the views looked up here, so bindViews
        // must run first.
        bindViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adsview);
        // loadInterstitialAd reads adRequest and activity, so both are assigned before it.
        loadInterstitialAd();
        thumbnailGenerator = new ThumbnailGenerator(activity);
        saveHelper = new SaveHelper(activity);
        setupEditorLayout();
        Intent i = getIntent();

        // The image URI arrives as a string extra. Decoding runs in LoadImageTask so the UI thread
        // is not blocked.
        if (i != null) {
            imageUri = Uri.parse(i.getExtras().getString("FINAL_URI"));
            loadImageTask = new LoadImageTask(imageUri);
            // Passing a String[] lets doInBackground cast its raw params array back to String[].
            loadImageTask.execute(new String[0]);
        }
        frameRecycler.setHasFixedSize(true);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext());
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(frameLayoutManager);

        filterRecycler.setHasFixedSize(true);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getApplicationContext());
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(filterLayoutManager);
        // setImageAlpha takes 0 to 255, so a start value of 120 shows the frame at about 47%
        // opacity.
        opacitySeekBar.setProgress(120);
        frameImage.setImageAlpha(opacitySeekBar.getProgress());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move of the seek bar maps its progress straight onto the frame overlay's
                // alpha.
                frameImage.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * Runs on the loader's worker thread and builds a new list from ThumbnailGenerator indexes 0
     * to 63. If one of them throws, the list keeps the thumbnails added before it and the rest are
     * skipped.
     */
    private void loadThumbnails() {
        try {
            thumbnails = new ArrayList<>();
            if (thumbnails.size() == 0) {
                for (int i = 0; i < 64; i++) {
                    thumbnails.add(thumbnailGenerator.getThumbnail(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_Back);
        hideButton = findViewById(R.id.btn_hide_main);
        doneButton = findViewById(R.id.btn_done_main);
        editContainer = findViewById(R.id.relative_edit);
        frameRecycler = findViewById(R.id.recycler_view_frame);
        filterRecycler = findViewById(R.id.recycler_view_filter);
        frameImage = findViewById(R.id.img_frame);
        mainImage = findViewById(R.id.img_main);
        shapeButton = findViewById(R.id.imageview_shape);
        filterButton = findViewById(R.id.imageview_filter);
        smileyButton = findViewById(R.id.imageview_smiley);
        textButton = findViewById(R.id.imageview_text);
        bottomLayout = findViewById(R.id.layout_bottom);
        opacitySeekBar = findViewById(R.id.seek_opacity);
        shapeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

    }

    /**
     * Gives the edit container the full screen width and a fraction of the height, centred in its
     * parent. Any failure is printed and the layout is left as inflated.
     */
    private void setupEditorLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.width = screenWidth;
            // Example: on a 1080x1920 display the height is 1920 / 1.7 = 1129.4, which truncates
            // to 1129.
            lp.height = (int) (screenHeight / 1.7);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            editContainer.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The filter and shape buttons toggle their own panel and close the
        // other, so at most one of the two is open after either click.
        switch (v.getId()) {
            case R.id.btn_Back:
                showInterstitialAd();          //show interstitial ad on back press....
                finish();
                break;

            case R.id.btn_done_main:
                // Only starts the helper. The capture happens when it calls back onSaveRequested.
                saveHelper.start();
                break;

            case R.id.btn_hide_main:
                // Skips hiding when the container has no children.
                if (editContainer.getChildCount() != 0)
                    hideStickerControls();
                break;
            case R.id.imageview_filter:

                if (filterRecycler.getVisibility() == View.GONE) {
                    filterRecycler.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);


                } else {
                    filterRecycler.setVisibility(View.GONE);
                }

                break;

            case R.id.imageview_shape:
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.GONE);


                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                break;

            case R.id.imageview_smiley:
                bottomLayout.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                // Request code 102 sends the chosen smiley to addSmileySticker in
                // onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 102);

                break;


            case R.id.imageview_text:
                // Hides handles on the existing stickers before leaving for the text screen.
                hideStickerControls();
                bottomLayout.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                // Request code 101 sends the entered text and its styling to addTextSticker.
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 101);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored. Missing extras fall back to 0 or false, so a missing
        // TEXT_TYPEFACE_POS picks the first font name.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                addTextSticker(data.getStringExtra("TEXT"), data.getIntExtra("TEXT_COLOR", 0),
                        data.getIntExtra("TEXT_TYPEFACE_POS", 0), data.getIntExtra("TEXT_PATTERN_POS", 0),
                        data.getBooleanExtra("TEXT_PATTERN_ENABLED", false), data.getIntExtra("TEXT_SHADER_POS", 0),
                        data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                addSmileySticker(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }

    }

    /**
     * Applies text, colour, asset font, pattern shader and colour shader before adding the view.
     * If any of these throws, for example a font index outside EditorUtils.fontNames, no sticker
     * is added and the error is printed.
     */
    private void addTextSticker(String text, int textColor, int typeFacePosition, int patternPosition, boolean patternEnable,
                                int shaderPosition, boolean shaderEnable) {
        try {
            stickerText = new StickerTextView(this);
            stickerText.settext(text);
            stickerText.settextcolor(textColor);
            stickerText.settypeface(Typeface.createFromAsset(getAssets(), "style/" + EditorUtils.fontNames[typeFacePosition]));
            stickerText.setshader(patternPosition, patternEnable);
            stickerText.setColorCombinationShaderAddText(shaderPosition, shaderEnable);
            editContainer.addView(stickerText);
            // The id is post-incremented, so the first text sticker gets 0 and the second gets 1.
            stickerText.setId(textStickerCount++);
            this.hasStickerText = true;
            // Hides the controls of the stickers in the container once the new sticker is in
            // place.
            hideStickerControls();
            // Tapping a text sticker hides the controls of the stickers in the container.
            stickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStickerControls();
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // add smiley image
    private void addSmileySticker(String selectedCategory, int SelectedPosition) {
        // Only category "1" maps a position into AppConstants.drawableIds. For any other category
        // the id stays null and is passed on to addImageSticker as is. A position outside the
        // array throws here and is printed.
        Integer stickerResId = null;
        try {
            if (selectedCategory.equalsIgnoreCase("1")) {
                stickerResId = AppConstants.drawableIds[SelectedPosition];
            }

            addImageSticker(stickerResId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addTextSticker but takes a drawable resource and uses the image id counter. A
     * failure before addView leaves no sticker added.
     */
    private void addImageSticker(Integer drawableId) {
        try {
            stickerImage = new StickerImageView(this);
            stickerImage.setImageResource(drawableId);
            editContainer.addView(stickerImage);
            this.hasStickerImage = true;
            // Post-increment again, so the first image sticker gets id 0.
            stickerImage.setId(imageStickerCount++);
            hideStickerControls();
            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStickerControls();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Until a sticker has been added this does nothing, so hiding and saving also work on a
     * container without stickers.
     */
    private void hideStickerControls() {
        if (hasStickerText || hasStickerImage || hasDrawing) {
            hideAllControls();

        }
    }

    /**
     * Walks the edit container's children three times. The first two passes hide controls on each
     * StickerIView; the last checks StickerTView first and then StickerIView. Children that are
     * neither are skipped.
     */
    public void hideAllControls() {
        for (int i = 0; i < this.editContainer.getChildCount(); i++) {
            if (this.editContainer.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) this.editContainer.getChildAt(i)).setControlsHiden();
            }
        }
        for (int i = 0; i < this.editContainer.getChildCount(); i++) {
            if (this.editContainer.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) this.editContainer.getChildAt(i)).setControlsHiden();
            }
        }
        for (int i = 0; i < this.editContainer.getChildCount(); i++) {
            if (this.editContainer.getChildAt(i) instanceof StickerTView) {
                ((StickerTView) this.editContainer.getChildAt(i)).setControlsHiden();
            } else if (this.editContainer.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) this.editContainer.getChildAt(i)).setControlsHiden();
            }
        }
    }

    /**
     * Hiding controls before the capture keeps sticker handles out of the saved bitmap. The result
     * goes into the static EditorUtils.finalBitmap, which FinalActivity reads on start. If
     * capturing throws, FinalActivity is not started.
     */
    @Override
    public void onSaveRequested() {
        try {
            if (editContainer.getChildCount() != 0)
                hideStickerControls();
            EditorUtils.finalBitmap = EditorUtils.captureView(editContainer);
            startActivity(new Intent(getApplicationContext(), FinalActivity.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once the source bitmap exists, builds the filter adapter over FilterData.items, creating the
     * working copy and the effect table first if needed. OutOfMemoryError is caught. The method
     * returns true on every path, so showBitmap always assigns effectAdapter to the filter list.
     */
    public boolean setupEffectAdapter() {
        try {
            if (sourceBitmap != null) {
                // The true argument makes the copy mutable, so an effect can change its pixels.
                if (filteredBitmap == null)
                    filteredBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                if (EffectFragment.effects == null)
                    EffectFragment.initEffects();

                effectAdapter = new FilterAdapter(com.lyrebirdstudio.lyrebirdlibrary.FilterData.items, new FilterAdapter.FilterListener() {
                    @Override
                    public void onFilter(int progress) {

                        if (filteredBitmap != null) {

                            // Each filter starts from a fresh copy of the unfiltered source, so
                            // effects replace each other rather than stack: picking 5 and then 7
                            // shows only effect 7.
                            filteredBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        }

                        // Only values 0 to 33 apply an effect. A higher value shows the plain
                        // copy, for example 40 shows the unfiltered image.
                        if (progress <= 33)
                            EffectFragment.applyEffect(progress, filteredBitmap);
                        mainImage.setImageBitmap(null);
                        mainImage.setImageBitmap(filteredBitmap);
                        mainImage.invalidate();
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                effectAdapter.setSelectionListener(new FilterAdapter.SelectionListener() {
                    @Override
                    public void onSelected(int filterIndex) {


                        // The parameter shadows the field, so the qualified name is needed to
                        // store it.
                        EditActivity.this.filterIndex = filterIndex;
                    }
                });

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first. The interstitial is then shown if it has loaded.
        super.onBackPressed();
        showInterstitialAd();           //show interstitial ad on back press....
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadImageTask != null) {
            // No late onPostExecute on this screen's views, and no leaked dialog.
            loadImageTask.cancel(false);
            loadImageTask.pd.dismiss();
        }
        // thumbnails stays null if the background task never reached loadThumbnails.
        if (thumbnails != null && thumbnails.size() != 0) {
            thumbnails.clear();
        }

    }

    /**
     * Creates and loads the interstitial only when the isAdVisible resource is true. Its listener
     * callbacks are empty.
     */
    private void loadInterstitialAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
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

    /**
     * Checks the same isAdVisible flag as loadInterstitialAd, so interstitialAd exists whenever
     * isLoaded is called. An ad that has not loaded yet is skipped, not waited for.
     */
    public void showInterstitialAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }
    }

    /**
     * Lists the frame bitmaps. Tapping one lays that frame at full size over the photo, with the
     * alpha set by the seek bar.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        ArrayList<Bitmap> bitmaps;
        Context context;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ItemViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.display_image);
            }
        }

        public FrameAdapter(Context context, ArrayList<Bitmap> bitmaps) {
            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FrameAdapter.ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        @Override
        public int getItemCount() {
            // The count follows the shared thumbnails list, which onDestroy clears.
            return bitmaps.size();
        }

        public FrameAdapter.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
            return new FrameAdapter.ItemViewHolder(v);
        }

        public void bindItem(final ItemViewHolder holder, int position) {

            Bitmap frame = bitmaps.get(holder.getAdapterPosition());
            // A 300x300 copy is made for the row only. A tap passes the unscaled bitmap to the
            // overlay.
            holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(frame, 300, 300, true));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    frameImage.setImageBitmap(null);
                    // The position is read when the tap happens, not taken from the bind argument,
                    // so it matches where the item is now.
                    frameImage.setImageBitmap(bitmaps.get(holder.getAdapterPosition()));
                }

            });

        }


    }

    /**
     * Shows a non-cancelable progress dialog and decodes on a worker thread, then fills the views
     * on the UI thread. It writes the activity's thumbnails, loadedBitmap and sourceBitmap fields.
     */
    private class LoadImageTask extends AsyncTask {

        Uri uri;
        ProgressDialog pd;

        public LoadImageTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(EditActivity.this);
            pd.setMessage("Loading image...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeBitmap((String[]) params);
        }

        protected Bitmap decodeBitmap(String... strings) {
            try {
                // Thumbnails are built before the photo is decoded, and both run off the UI
                // thread.
                loadThumbnails();
                loadedBitmap = BitmapLoader.decodeBitmapFromPath(uri);
                sourceBitmap = loadedBitmap;
                return loadedBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure it returns whatever loadedBitmap holds, which is null if it was never
                // set.
                return loadedBitmap;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            showBitmap((Bitmap) o);
        }

        protected void showBitmap(Bitmap bitmap) {
            // A null bitmap still goes on to setImageBitmap, leaving the main image empty, and the
            // frame and filter setup still runs.
            if (bitmap == null)
                MessageUtils.show(getApplicationContext(), R.string.error_img_not_found);
            mainImage.setImageBitmap(bitmap);
            if (thumbnails.size() != 0) {
                // The first thumbnail becomes the default overlay until another frame is tapped.
                frameImage.setImageBitmap(thumbnails.get(0));
                frameAdapter = new FrameAdapter(getApplicationContext(), thumbnails);
                frameRecycler.setAdapter(frameAdapter);
            }

            if (setupEffectAdapter()) {
                filterRecycler.setAdapter(effectAdapter);
            }
            // The dialog is dismissed only after all views are filled.
            if (pd.isShowing())
                pd.dismiss();
        }
    }

}
