/*
 * Lets the user pick a video, preview it, choose a thumbnail frame, category tags and a language,
 * then send the video and thumbnail to a server as one multipart request. Tapping the picker
 * checks the read permission and opens a chooser; onActivityResult loads the file, extracts frames
 * and saves a default JPEG thumbnail. The upload button validates size and title, then picks an
 * endpoint by orientation and runs UploadTask. The task reads the activity's fields (title,
 * language, tag, prefs) and resets the whole form after a successful upload. A video must be
 * picked before uploading, because the thumbnail and size depend on videoFile.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import app.ui.adapter.ThumbnailAdapter;
import app.search.callbacks2.UploadProgressListener;
import app.search.callbacks2.UploadTagListener;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;
import app.ui.options.MultipartUploader;

import app.widget.dialog.CategoryItem;
import app.widget.dialog.CategoryPickerDialog;

import app.media.files.UriPathResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Upload Activity
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UploadActivity_P extends AppCompatActivity implements View.OnClickListener {
    /**
     * Player set up with videoPath once a video is picked; released on close, on pause and after a
     * successful upload.
     */
    public JzvdStd videoView;
    public String videoPath;
    /**
     * Null until onActivityResult runs; saveThumbnail and the upload both read it.
     */
    public File videoFile;
    public EditText titleEditText;
    public RelativeLayout selectVideoLayout, videoPlayLayout;
    public ImageView closeVideoButton;
    /**
     * Zero means no video is loaded. It is set from the file length and reset to zero on close and
     * after a successful upload.
     */
    public long videoSize;

    /**
     * Title text after symbol removal; sent as the "videoname", "title" and "imagename" fields.
     */
    public String videoTitle;
    /**
     * Path of the JPEG from saveThumbnail. Every save for one video uses the same file name, so
     * picking another frame overwrites that file and thumbFile still points at it.
     */
    public String thumbPath;
    public File thumbFile;
    /**
     * The same app-private preferences file that UploadTask reads "u_id" from.
     */
    public SharedPreferences prefs;

    public RecyclerView thumbRecycler;
    /**
     * Frames shown by ThumbnailAdapter; this list is passed to the adapter directly, so clearing
     * it and notifying the adapter empties the strip.
     */
    public ArrayList<Bitmap> thumbBitmaps;
    public ThumbnailAdapter thumbAdapter;
    public CategoryPickerDialog categoryDialog;
    public ImageView categoryIcon;
    public EditText tagEditText;
    /**
     * Display string from the category dialog, sent as the "tag" field; null until the dialog
     * reports a selection.
     */
    public String selectedTag;
    public ArrayList<Integer> selectedCategoryIds;
    public ArrayList<CategoryItem> categoryItems;

    /**
     * Defaults to "Hindi" in onCreate to match spinner index 0; the spinner replaces it.
     */
    public String language;
    /**
     * Permissions.
     */
    public String[] readPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public String keyChars = "~#^|$%&*!";
    public static double MB = 1048576;
    public static double GB = 1073741824;

    /**
     * Finishes first, then runs the back logic; returning true marks the Up press as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        onBackPressed();
        return true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        categoryIcon = findViewById(R.id.selectcategory);
        tagEditText = findViewById(R.id.textviewtag);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        thumbRecycler = findViewById(R.id.recyclerview_thumb);
        // The thumbnails scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbRecycler.setLayoutManager(layoutManager);
        // Replaces this thread's policy with one that permits everything, including the frame
        // extraction, file writes and metadata reads that onActivityResult and onClick run on the
        // main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        prefs = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        titleEditText = findViewById(R.id.uploadEdtVideoTitle);
        selectVideoLayout = findViewById(R.id.uploadRLSelectVideo);
        Button uploadNewBtn = findViewById(R.id.uploadBtnNewVideo);
        videoPlayLayout = findViewById(R.id.video_play);
        closeVideoButton = findViewById(R.id.close_video);
        // Starting state: picker shown, player and close button hidden. The close button,
        // onActivityResult and onPostExecute switch these same three views.
        videoPlayLayout.setVisibility(View.GONE);
        selectVideoLayout.setVisibility(View.VISIBLE);
        closeVideoButton.setVisibility(View.GONE);
        videoView = findViewById(R.id.video_view);

        selectVideoLayout.setOnClickListener(this);
        uploadNewBtn.setOnClickListener(this);
        // Closing the video resets the form to its starting state and deletes the saved thumbnail.
        // Any exception, such as a null thumbFile, is only printed.
        closeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayLayout.setVisibility(View.GONE);
                selectVideoLayout.setVisibility(View.VISIBLE);
                closeVideoButton.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
                titleEditText.setText("");
                // With zero size, the upload button asks for a video again.
                videoSize = 0;
                try {
                    // Both results of deleteFile lead to the same step, so a failed delete leaves
                    // the JPEG in place without notice.
                    if (AppData.deleteFile(thumbFile.getPath())) {
                        thumbFile.getPath();
                    } else {
                        thumbFile.getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Button termsOfUseButton = findViewById(R.id.tearmsofuse_button);
        Button privacyPolicyButton = findViewById(R.id.privacypolicy_button);
        // OR-ing the flag adds an underline and keeps the paint flags already set.
        termsOfUseButton.setPaintFlags(termsOfUseButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyButton.setPaintFlags(privacyPolicyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TermsOfUse.class);
                startActivity(intent);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        setTitle("Upload Video");
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0);    //actionBarElevation
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Categories carry ids 1 to 27 in display order. onPostExecute rebuilds this same list and
        // dialog, so any change here must be made there as well.
        selectedCategoryIds = new ArrayList<>();
        categoryItems = new ArrayList<>();
        categoryItems.add(new CategoryItem(1, "New"));
        categoryItems.add(new CategoryItem(2, "Love, Romantic"));
        categoryItems.add(new CategoryItem(3, "Sad, Emotional"));
        categoryItems.add(new CategoryItem(4, "Dialogue"));
        categoryItems.add(new CategoryItem(5, "Dance"));
        categoryItems.add(new CategoryItem(6, "Festival"));
        categoryItems.add(new CategoryItem(7, "Greetings"));
        categoryItems.add(new CategoryItem(8, "Old"));
        categoryItems.add(new CategoryItem(9, "Shayri, Poetry"));
        categoryItems.add(new CategoryItem(10, "Lyrical"));
        categoryItems.add(new CategoryItem(11, "Attitude"));
        categoryItems.add(new CategoryItem(12, "Friendship"));
        categoryItems.add(new CategoryItem(13, "Devotional"));
        categoryItems.add(new CategoryItem(14, "Old"));
        categoryItems.add(new CategoryItem(15, "Inspiration, Motivation"));
        categoryItems.add(new CategoryItem(16, "Birthday"));
        categoryItems.add(new CategoryItem(17, "Neha Kakkar"));
        categoryItems.add(new CategoryItem(18, "Arijit Singh"));
        categoryItems.add(new CategoryItem(19, "Darshan Raval"));
        categoryItems.add(new CategoryItem(20, "Armaan Malik"));
        categoryItems.add(new CategoryItem(21, "yo yo Honey Singh"));
        categoryItems.add(new CategoryItem(22, "Badshah"));
        categoryItems.add(new CategoryItem(23, "Millind Gaba"));
        categoryItems.add(new CategoryItem(24, "Himesh Reshammiya"));
        categoryItems.add(new CategoryItem(25, "Guru Randhawa"));
        categoryItems.add(new CategoryItem(26, "Mahadev"));
        categoryItems.add(new CategoryItem(27, "Ganpati"));
        CategoryPickerDialog dialog = new CategoryPickerDialog();
        dialog.title = "Select Category";
        dialog.titleTextSize = 25.0F;
        dialog.positiveText = "Done";
        dialog.negativeText = "Cancel";
        // A minimum of 0 allows an empty selection, and the maximum equal to the list size (27)
        // allows every category at once.
        dialog.minSelection = 0;
        dialog.maxSelection = categoryItems.size();
        dialog.setSelectedIds(selectedCategoryIds);
        dialog.setItems(categoryItems);
        dialog.selectionListener = new CategoryPickerDialog.SelectionListener() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSelected(ArrayList<Integer> selectedCatIds, ArrayList<String> selectedCatStrings, String displayString) {
                selectedTag = displayString;
                tagEditText.setText(selectedTag);
            }
        };
        categoryDialog = dialog;
        categoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the fragment manager under the tag "multiSelectDialog".
                categoryDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });

        language = "Hindi";
        MaterialSpinner spinner = findViewById(R.id.spinner);
        spinner.setItems("Hindi", "Punjabi", "Gujarati", "Marathi", "Tamil", "Kannada", "Telugu", "Bhojpuri", "Haryanvi", "Bangla", "Malayalam", "Odia");
        spinner.setHint("Select langauge");
        spinner.setSelectedIndex(0);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, Object item) {
                // The item is the String given to setItems, so the cast holds for every entry.
                language = (String) item;

            }
        });

    }


    /**
     * Adds 0.5 and truncates, so 2.3 gives 2.8 and then 2, and 2.7 gives 3.2 and then 3. An exact
     * half such as 2.5 gives 3.0 with no fraction left, so the truncated input 2 is returned
     * instead.
     */
    public static int roundToInt(float number) {
        float plusHalf = number + 0.5f;
        int round = (int) plusHalf;
        // Exact halves (no fractional part left after adding 0.5) are rounded down.
        if ((plusHalf - round) % 2 == 0.0f) {
            return (int) number;
        } else {
            return round;
        }
    }

    /**
     * Keeps the aspect ratio and sets the shorter side to its wanted size. With 250 by 250, a
     * 1920x1080 frame gets width round(250*1920/1080) = 444 and becomes 444x250; a 720x1280 frame
     * becomes 250x444; a square frame becomes 250x250.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int desiredWidth = wantedWidth;
        int desiredHeight = wantedHeight;
        int currentWidth = bitmap.getWidth();
        int currentHeight = bitmap.getHeight();
        if (currentWidth < currentHeight) {
            desiredHeight = roundToInt(1f * desiredWidth * currentHeight / currentWidth);
        }
        if (currentWidth > currentHeight) {
            desiredWidth = roundToInt(1f * desiredHeight * currentWidth / currentHeight);
        }

        // Only a square source keeps both wanted sizes as given.
        if (currentWidth != currentHeight) {
            wantedWidth = desiredWidth;
            wantedHeight = desiredHeight;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        return scaledBitmap;
    }

    /**
     * @see AppCompatActivity attachBaseContext(Context context)
     */
    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * @see AppCompatActivity onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back closes the activity only when Jzvd.backPress() returns false. Otherwise the press is
        // consumed.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * @see AppCompatActivity onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Jzvd.releaseAllVideos() also runs when the video is closed and after an upload.
        Jzvd.releaseAllVideos();
    }

    /**
     * @see Activity onRequestPermissionsResult(int, String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // readPermissions holds a single permission, so grantResults[0] is its answer. On a grant
        // the gallery's video picker opens under request code 1, the code onActivityResult
        // handles.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent videoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(videoIntent, "Select Video"), 1);
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @see Activity onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled; super runs for every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedVideoUri = data.getData();
                // Turns the content Uri into a file path; everything after this works on that
                // File.
                videoPath = UriPathResolver.getPath(UploadActivity_P.this, selectedVideoUri);

                videoFile = new File(videoPath);

                Uri fileUri = Uri.parse((videoFile).toString());
                MediaPlayer mp = MediaPlayer.create(this.getBaseContext(), fileUri);
                // Duration in milliseconds, which sets how many frames the loop below takes.
                int millis = mp.getDuration();
                mp.release();
                // Suggests the file name without its last extension as the title, so "trip.mp4"
                // becomes "trip".
                titleEditText.setText((videoFile.getName()).replaceFirst("[.][^.]+$", ""));
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
                Bitmap frame;
                thumbBitmaps = new ArrayList<>();
                // The loop counter is in microseconds, the unit getFrameAtTime expects, so the
                // duration in milliseconds is multiplied by 1000. A frame is taken every 2 s
                // starting at 2 s, so a 7,000 ms video gives frames at 2, 4 and 6 s. Videos of 2 s
                // or less give none here, so their first frame is taken below. A video longer than
                // 40 s gets 20 frames spread over it, each kept at the thumbnail's 250 px.
                for (long i = 2000000; i < millis * 1000L; i = i + Math.max(2000000, millis * 50L)) {
                    frame = mediaMetadataRetriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    thumbBitmaps.add(scaleBitmap(frame, 250, 250));
                }
                // The first frame becomes the default thumbnail and the player's poster.
                Bitmap bitmapImage = null;
                try {

                    if (thumbBitmaps.isEmpty()) {
                        // The frame at time 0 is added unscaled here; it is scaled before saving
                        // further down.
                        bitmapImage = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        thumbBitmaps.add(bitmapImage);
                    } else {
                        bitmapImage = thumbBitmaps.get(0);
                    }
                    mediaMetadataRetriever.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Tapping a thumbnail saves that frame over the same JPEG file, so the upload
                // sends the last frame tapped.
                thumbAdapter = new ThumbnailAdapter(getApplicationContext(), thumbBitmaps, new ThumbnailAdapter.SelectListener() {
                    @Override
                    public void onThumbSelected(int index) {
                        // Scaling again keeps the shorter side at 250, so a 444x250 frame stays
                        // 444x250.
                        Bitmap bitmapToSave = scaleBitmap(thumbBitmaps.get(index), 250, 250);
                        thumbPath = saveThumbnail(bitmapToSave);
                    }
                });
                thumbRecycler.setAdapter(thumbAdapter);
                // Loads the file into the player with an empty title; the start button click then
                // begins playback at once.
                videoView.setUp(videoPath, "", Jzvd.SCREEN_NORMAL);
                videoPlayLayout.setVisibility(View.VISIBLE);
                selectVideoLayout.setVisibility(View.GONE);
                closeVideoButton.setVisibility(View.VISIBLE);
                videoView.startButton.performClick();
                try {
                    // Glide shows the default frame as the poster; a failure here is only printed.
                    Glide.with(this).load(bitmapImage).into(videoView.posterImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bitmapImage = scaleBitmap(bitmapImage, 250, 250);
                // Writes the default thumbnail. thumbFile is set only here, and later saves from a
                // tap reuse its path.
                thumbPath = saveThumbnail(bitmapImage);
                thumbFile = new File(thumbPath);
                InputStream videoStream = null;
                try {
                    // Opening the stream only confirms the Uri can be read. If it is null or
                    // throws, videoSize keeps its earlier value, which is zero after a reset.
                    videoStream = getContentResolver().openInputStream(selectedVideoUri);
                    if (videoStream != null) {
                        // The uploaded file's length is taken as the size in bytes. onClick checks
                        // it against zero and the size limit.
                        videoSize = videoFile.length();
                        videoStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as a JPEG to the Temp folder under AppData.folderName on external storage.
     * The name comes from videoFile, so videoFile must be set first. Creating directories that
     * already exist is harmless.
     */
    public final String saveThumbnail(Bitmap bitmapImage) {
        FileOutputStream fos = null;
        File tempDir = null;
        String imgName = "";
        try {
            File directory = Environment.getExternalStorageDirectory();
            tempDir = new File(directory.getAbsolutePath() + "/" + AppData.folderName + "/Temp");
            tempDir.mkdirs();
            // The image name is the video name without its last extension, so "clip.final.mp4"
            // gives "clip.final.jpg". A video name with no dot is kept whole.
            imgName = videoFile.getName().replaceFirst("[.][^.]+$", "");
            String filename = imgName + ".jpg";
            File imageFile = new File(tempDir, filename);
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting the encoder accepts.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Builds the same path as imageFile and returns it even when writing failed, because I/O
        // errors are only printed.
        return tempDir.getAbsolutePath() + "/" + imgName + ".jpg";
    }

    /**
     * @see View.OnClickListener onClick(View)
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Handles the picker area and the upload button; every other view falls through to
        // default.
        switch (view.getId()) {
            case R.id.uploadRLSelectVideo:
                boolean hasPermissions = true;
                // Runtime permission checks apply only from API 23. On older versions
                // hasPermissions stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && readPermissions != null) {
                    for (String permission : readPermissions) {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            hasPermissions = false;
                            break;
                        }
                    }
                }
                if (hasPermissions) {
                    // Asks for mp4 content through any app that can provide it, under request code
                    // 1.
                    Intent videoIntent = new Intent();
                    videoIntent.setType("video/mp4");
                    videoIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(videoIntent, "Select Video"), 1);
                } else {
                    // Request code 2; the answer arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, readPermissions, 2);
                }
                break;
            case R.id.uploadBtnNewVideo:
                // Checks run in order: a video is loaded, it is under the size limit, then the
                // title is not empty. Only the first failing check shows its toast.
                if (videoSize == 0) {
                    Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                } else if (videoSize >= 40388608) {
                    Toast.makeText(getApplicationContext(), "Please select less then 20 MB", Toast.LENGTH_SHORT).show();
                } else if (titleEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter title", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoSize != 0) {
                        videoTitle = titleEditText.getText().toString();
                        // Removes every code point that is not a letter, mark, number,
                        // punctuation, separator, format, surrogate or whitespace, so symbols go:
                        // "Sale $5 ♥" becomes "Sale 5 ".
                        String sanitized = videoTitle.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
                        videoTitle = sanitized;
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        // Reads the frame size from the file's metadata; both values arrive as
                        // decimal strings.
                        metaRetriever.setDataSource(this, Uri.fromFile(videoFile));
                        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        int videoWidth = Integer.parseInt(width);
                        int videoHeight = Integer.parseInt(height);


                        // Only a strictly wider video counts as landscape. 1920x1080 uses the
                        // landscape endpoint, while 1080x1080 and 1080x1920 use the portrait one.
                        if (videoWidth > videoHeight) {

                            String encodedUrl = AppData.calluploadlandscape();
                            // The endpoint comes from AppData as URL-safe Base64 without padding
                            // or line breaks. The decoded bytes become the URL in the platform's
                            // default charset.
                            byte[] urlBytes = Base64.decode(encodedUrl, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            String uploadUrl = new String(urlBytes);

                            ///////UploadLandscape
                            new UploadTask(this, uploadUrl, videoFile, thumbFile).execute();
                        } else {
                            String encodedUrl = AppData.calluploadportrait();
                            byte[] urlBytes = Base64.decode(encodedUrl, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            String uploadUrl = new String(urlBytes);
                            ////UploadPortrtait
                            new UploadTask(this, uploadUrl, videoFile, thumbFile).execute();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * This class uploads video and its thumbnail to server.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask<Void, Integer, String> implements DialogInterface.OnCancelListener {
        /**
         * A non-static inner class, so it reads the activity's videoTitle, language, selectedTag
         * and prefs when the request is built, and updates the activity's views when it finishes.
         */
        public String serverUrl;
        /**
         * The task keeps its own file references. onPreExecute sizes the bar from this videoFile,
         * while the body sends the activity's videoFile; onClick passes the same object to both.
         */
        public File videoFile, thumbFile;
        public ProgressDialog progressDialog;

        public final Context context;

        public UploadTask(Context context, String serverUrl, File videoFile, File thumbFile) {
            this.videoFile = videoFile;
            this.thumbFile = thumbFile;
            this.context = context;
            this.serverUrl = serverUrl;
        }

        /**
         * Lets the upload progress listener report progress from outside this task.
         */
        public void publishUploadProgress(Integer... progress) {
            publishProgress(progress);
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Shows the first value against the maximum set in onPreExecute.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public String doInBackground(Void... params) {

            try {
                // Fields are added in this order and sent together by finish().
                MultipartUploader multipart = new MultipartUploader(serverUrl, "UTF-8");
                // The listener is attached only while the video part is written and cleared before
                // the thumbnail, so only video bytes move the bar.
                multipart.progressListener = new UploadProgressListener(this);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
                sharedPreferences.getBoolean("userapprove", false);
                multipart.addFormField("action", "approved");
                multipart.addFormField("videoname", videoTitle);
                multipart.addFormField("title", videoTitle);
                multipart.addFormField("langauge", language);
                multipart.addFormField("tag", selectedTag);
                // Sends the stored user id, or the fixed fallback string when "u_id" is missing.
                multipart.addFormField("userid", prefs.getString("u_id", "1000000000000000"));
                multipart.addFilePart("myFile", UploadActivity_P.this.videoFile);
                multipart.progressListener = null;
                multipart.addFormField("imagename", videoTitle);
                multipart.addFilePart("myFile_image", thumbFile);

                // Any reply that arrives without an exception counts as success; the reply lines
                // are only printed.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    System.out.println(line);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Null tells onPostExecute the upload failed.
                return null;
            }
            return "Video upload successfully";
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(context, R.style.MyDialogThemeprogress);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The bar's maximum is the file length in bytes. The size limit in onClick keeps this
            // well inside int range.
            progressDialog.setMax((int) videoFile.length());
            progressDialog.show();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels with interruption, so a blocked network write in doInBackground can stop.
            this.cancel(true);
            dialog.dismiss();
        }

        @Override
        public void onPostExecute(String message) {
            System.out.println("SUCCESS");
            // The bar is zeroed before the dialog closes.
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            // A failed upload keeps the form, so the user can send it again.
            if (message == null) {
                Toast.makeText(getApplicationContext(), "Video upload failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            // Resets the same views as the close button, then also clears the title, the
            // thumbnails and the adapter.
            videoPlayLayout.setVisibility(View.GONE);
            selectVideoLayout.setVisibility(View.VISIBLE);
            closeVideoButton.setVisibility(View.GONE);
            Jzvd.releaseAllVideos();
            titleEditText.setText("");
            videoTitle = "";
            videoSize = 0;
            thumbBitmaps.clear();
            thumbAdapter.notifyDataSetChanged();
            try {
                if (AppData.deleteFile(thumbFile.getPath())) {

                    thumbFile.getPath();

                } else {
                    thumbFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts a new, empty selection list and rebuilds the dialog around it. categoryDialog
            // is replaced, so the next tap shows nothing selected; the dialog now reports to
            // UploadTagListener with this task.
            selectedCategoryIds = new ArrayList<>();
            categoryItems = new ArrayList<>();
            categoryItems.add(new CategoryItem(1, "New"));
            categoryItems.add(new CategoryItem(2, "Love, Romantic"));
            categoryItems.add(new CategoryItem(3, "Sad, Emotional"));
            categoryItems.add(new CategoryItem(4, "Dialogue"));
            categoryItems.add(new CategoryItem(5, "Dance"));
            categoryItems.add(new CategoryItem(6, "Festival"));
            categoryItems.add(new CategoryItem(7, "Greetings"));
            categoryItems.add(new CategoryItem(8, "Old"));
            categoryItems.add(new CategoryItem(9, "Shayri, Poetry"));
            categoryItems.add(new CategoryItem(10, "Lyrical"));
            categoryItems.add(new CategoryItem(11, "Attitude"));
            categoryItems.add(new CategoryItem(12, "Friendship"));
            categoryItems.add(new CategoryItem(13, "Devotional"));
            categoryItems.add(new CategoryItem(14, "Old"));
            categoryItems.add(new CategoryItem(15, "Inspiration, Motivation"));
            categoryItems.add(new CategoryItem(16, "Birthday"));
            categoryItems.add(new CategoryItem(17, "Neha Kakkar"));
            categoryItems.add(new CategoryItem(18, "Arijit Singh"));
            categoryItems.add(new CategoryItem(19, "Darshan Raval"));
            categoryItems.add(new CategoryItem(20, "Armaan Malik"));
            categoryItems.add(new CategoryItem(21, "yo yo Honey Singh"));
            categoryItems.add(new CategoryItem(22, "Badshah"));
            categoryItems.add(new CategoryItem(23, "Millind Gaba"));
            categoryItems.add(new CategoryItem(24, "Himesh Reshammiya"));
            categoryItems.add(new CategoryItem(25, "Guru Randhawa"));
            categoryItems.add(new CategoryItem(26, "Mahadev"));
            categoryItems.add(new CategoryItem(27, "Ganpati"));

            CategoryPickerDialog dialog = new CategoryPickerDialog();
            dialog.title = "Select Category";
            dialog.titleTextSize = 25.0F;
            dialog.positiveText = "Done";
            dialog.negativeText = "Cancel";
            dialog.minSelection = 0;
            dialog.maxSelection = categoryItems.size();
            dialog.setSelectedIds(selectedCategoryIds);
            dialog.setItems(categoryItems);
            dialog.selectionListener = new UploadTagListener(this);
            categoryDialog = dialog;
            // The tag field is emptied to match the new, empty selection.
            tagEditText.setText("");
        }
    }
}
