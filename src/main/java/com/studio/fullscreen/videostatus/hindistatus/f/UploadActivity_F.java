/*
 * Lets the user pick an MP4 video, previews it, offers frames from it as thumbnails, and uploads
 * the video, a thumbnail and form fields as one multipart request. Both picker paths return to
 * onActivityResult with request code 1. That method fills videoPath, videoFile, thumbBitmaps and
 * videoSize, and writes a default thumbnail through saveThumbnail. The upload button in onClick
 * checks size and title, then starts UploadTask, which reads the activity's title, language, tag
 * and stored user id while it runs. A successful upload, like the close button, returns the screen
 * to its empty select state.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;

import app.widget.dialog.CategoryItem;
import app.widget.dialog.CategoryPickerDialog;
import app.media.files.UriPathResolver;

import app.ui.adapter.ThumbnailAdapter;
import app.search.callbacks.FolderSelectListener;
import app.search.callbacks.UploadDialogClickListener;
import app.search.callbacks.UploadProgressListener;
import app.ui.options.MultipartUploader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity_F extends AppCompatActivity implements View.OnClickListener {

    public static double BYTES_PER_MB = 1024 * 1024;
    public static double BYTES_PER_GB = BYTES_PER_MB * 1024;
    /**
     * videoPath comes from UriPathResolver for the picked video; thumbPath points at the single
     * JPEG that saveThumbnail writes for this video.
     */
    public String videoPath, thumbPath;
    public String videoTitle;
    /**
     * 0 means no video is ready: onClick refuses to upload at 0, and both the close button and a
     * successful upload set it back to 0.
     */
    public long videoSize = 0;
    public File videoFile;
    public ImageView closeButton;
    public File thumbFile;
    public RelativeLayout selectVideoLayout, videoPlayLayout;
    public RecyclerView thumbList;
    /**
     * Frames offered as thumbnails, each 195 px wide; shared with ThumbnailAdapter, which reports
     * a tapped index back to onThumbSelected, and cleared after a successful upload.
     */
    public ArrayList<Bitmap> thumbBitmaps;
    public ThumbnailAdapter thumbAdapter;
    public JzvdStd videoView;
    public SharedPreferences prefs;
    /**
     * Checked only on API 23 and up; when any is missing, onClick requests them with code 2
     * instead of opening the picker.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public CategoryPickerDialog categoryPicker;
    public ImageView categoryIcon;
    public EditText tagField;
    /**
     * Set only by the category dialog's listener and sent as the tag form field; stays null until
     * the dialog reports a selection.
     */
    public String selectedTag;
    /**
     * Sent as the langauge form field; starts at Hindi to match spinner index 0 and follows each
     * spinner pick.
     */
    public String language;
    public String salt = "~#^|$%&*!";

    /**
     * Passed to each new category dialog as its selected ids; replaced by an empty list after an
     * upload, so the rebuilt dialog starts with nothing chosen.
     */
    public ArrayList<Integer> selectedCategoryIds;
    public ArrayList<CategoryItem> categories;


    public EditText titleInput;

    /**
     * The toolbar's up arrow takes the same path as the back key; returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to the views
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks go straight to super. Order matters below:
        // frames are pulled before the retriever is released, the default thumbnail is written
        // before thumbFile is built from thumbPath, and videoSize is set last.
        if (resultCode == RESULT_OK && requestCode == 1) {

            Uri selectedVideoUri = data.getData();
            videoPath = UriPathResolver.getPath(this, selectedVideoUri);

            videoFile = new File(videoPath);

            // MediaPlayer below is given the file path parsed as a Uri, not the content Uri the
            // picker returned.
            Uri videoUri = Uri.parse(videoFile.toString());
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());


            thumbBitmaps = new ArrayList<Bitmap>();

            // Only the duration in milliseconds is needed, so the player is released right away.
            MediaPlayer player = MediaPlayer.create(this.getBaseContext(), videoUri);
            int duration = player.getDuration();
            player.release();
            // The regex drops the last dot and what follows, so "clip.final.mp4" becomes
            // "clip.final"; a name without a dot stays whole.
            titleInput.setText(videoFile.getName().replaceFirst("[.][^.]+$", ""));
            // Frames are taken every 2 s starting at 2 s. Duration is in milliseconds while
            // getFrameAtTime takes microseconds, hence the * 1000L. A 7,500 ms video gives
            // 7,500,000 µs and frames at 2, 4 and 6 s, so 3 bitmaps. A video of 2,000 ms or less
            // gives none. A video longer than 40 s gets 20 frames spread over it, each kept at the
            // 195 px width of the thumbnail.
            for (long i = 2000000; i < duration * 1000L; i = i + Math.max(2000000, duration * 50L)) {
                // OPTION_CLOSEST_SYNC takes the sync frame nearest the requested time, so a frame
                // can land slightly off its mark.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // unit in microsecond
                // Scales to 195 px wide, keeping the aspect with integer math: a 1080x1920 frame
                // gives 1920*195/1080 = 346 px high, a 1920x1080 frame gives 109.
                thumbBitmaps.add(Bitmap.createScaledBitmap(bitmap, 195, bitmap.getHeight() * 195 / bitmap.getWidth(), true));
            }


            // A video too short for the loop above gets its first frame.
            Bitmap thumbImage = null;

            try {
                if (!thumbBitmaps.isEmpty())
                    thumbImage = thumbBitmaps.get(0);
                else {
                    thumbImage = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    thumbBitmaps.add(thumbImage);
                }
                mediaMetadataRetriever.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The adapter reports the tapped index; the listener redraws that frame onto a fresh
            // 195x340 canvas and overwrites the saved thumbnail, so the last tap decides which
            // image is uploaded.
            thumbAdapter = new ThumbnailAdapter(getApplicationContext(), thumbBitmaps, new ThumbnailAdapter.SelectListener() {
                @Override
                public void onThumbSelected(int position) {
                    Bitmap desired = Bitmap.createBitmap(195, 340, Bitmap.Config.ARGB_8888);

                    float originalWidth = thumbBitmaps.get(position).getWidth();
                    float originalHeight = thumbBitmaps.get(position).getHeight();

                    Canvas canvas = new Canvas(desired);


                    // The width always fills 195 px; a 195x346 frame gives scale 1.
                    float scale = desired.getWidth() / originalWidth;

                    // Centers vertically: 195x346 gives (340-346)/2 = -3, cropping 3 px at top and
                    // bottom; 195x109 gives 115.5, leaving transparent bands above and below.
                    float yTranslation = (desired.getHeight() - (originalHeight * scale)) / 2.0f;

                    Matrix transformation = new Matrix();
                    transformation.postTranslate(0, yTranslation);
                    // preScale is applied before the earlier postTranslate, so points are scaled
                    // first and the offset stays in canvas pixels.
                    transformation.preScale(scale, scale);

                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(thumbBitmaps.get(position), transformation, paint);
                    // saveThumbnail names the file after the video, so this writes over the file
                    // thumbFile already points to.
                    thumbPath = saveThumbnail(desired);
                }
            });
            thumbList.setAdapter(thumbAdapter);


            // Plays the picked file path with an empty title in the player's normal,
            // non-fullscreen mode.
            videoView.setUp(videoPath, "", Jzvd.SCREEN_NORMAL);

            videoPlayLayout.setVisibility(View.VISIBLE);
            selectVideoLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);


            // Simulates a tap on the player's start button so the preview begins playing at once.
            videoView.startButton.performClick();

            try {
                // The poster shows the first offered frame; a Glide failure is only logged.
                Glide.with(this)
                        .load(thumbImage)
                        .into(videoView.posterImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same 195x340 fit as onThumbSelected, applied to thumbImage, so a thumbnail file
            // exists even if the user never taps a frame.
            Bitmap desired = Bitmap.createBitmap(195, 340, Bitmap.Config.ARGB_8888);

                    float originalWidth = thumbImage.getWidth();
                    float originalHeight = thumbImage.getHeight();

                    Canvas canvas = new Canvas(desired);


                    float scale = desired.getWidth() / originalWidth;

                    float yTranslation = (desired.getHeight() - (originalHeight * scale)) / 2.0f;

                    Matrix transformation = new Matrix();
                    transformation.postTranslate(0, yTranslation);
                    transformation.preScale(scale, scale);

                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(thumbImage, transformation, paint);
                    thumbPath = saveThumbnail(desired);

            // Built once per pick; later taps rewrite the same path, so this File keeps pointing
            // at the current thumbnail.
            thumbFile = new File(thumbPath);
            try {
                // The size of the file that is uploaded, which the size checks in onClick rely on.
                // videoSize stays 0 if the stream cannot be opened, and the upload button then
                // treats the video as not selected.
                InputStream fileInputStream = getContentResolver().openInputStream(selectedVideoUri);
                if (fileInputStream != null) {
                    // The stream only shows that the Uri opens; the size itself comes from the
                    // resolved file path.
                    videoSize = videoFile.length();
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // Forwarded for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Cleanup and finish happen only when Jzvd.backPress() returns false.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
            finish();

        }
    }

    @Override
    public void onClick(View view) {

        // Handles only the select area and the upload button, which onCreate registers with this
        // listener.
        switch (view.getId()) {
            case R.id.uploadRLSelectVideo:

                boolean granted = true;
                // Below API 23 permissions are granted at install, so granted stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && storagePermissions != null) {
                    for (String permission : storagePermissions) {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                }

                if (granted) {

                    Intent intent = new Intent();
                    intent.setType("video/mp4");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1 is what onActivityResult looks for.
                    startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);


                } else {
                    // Code 2; onRequestPermissionsResult does not check the code and opens a
                    // picker itself on grant.
                    ActivityCompat.requestPermissions(UploadActivity_F.this, storagePermissions, 2);
                }

                break;

            case R.id.uploadBtnNewVideo:

                // The checks run in order, so a missing video is reported before size or title.
                if (videoSize == 0) {
                    Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                } else if (videoSize >= 20388608L) {
                    Toast.makeText(getApplicationContext(), "Please select less then 10 MB", Toast.LENGTH_SHORT).show();
                } else if (titleInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter title", Toast.LENGTH_SHORT).show();
                } else if (videoSize != 0) {

                    videoTitle = titleInput.getText().toString();

                    // Removes every character outside the letter, mark, number, punctuation,
                    // separator, format, surrogate and whitespace classes; symbols go, so "Hi +
                    // you" becomes "Hi  you".
                    videoTitle = videoTitle.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
                    // The upload address is Base64 text from AppData, decoded with the URL-safe
                    // alphabet and no padding, then read as a string in the platform's default
                    // charset.
                    byte[] ita= Base64.decode(AppData.calluploadfunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String new_url = new String(ita);
                    // Passes the activity as context so the progress dialog can be shown over it.
                    new UploadTask(this, new_url,videoFile, thumbFile).execute();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }


    /**
     * Binds views, starts in the empty select state, and builds the category dialog and language
     * spinner whose listeners feed selectedTag and language into the upload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        categoryIcon=findViewById(R.id.selectcategory);

        tagField=findViewById(R.id.textviewtag);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        thumbList = findViewById(R.id.recyclerview_thumb);
        // Horizontal strip for the offered frames; its adapter is set only after a video is
        // picked.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(layoutManager);


        // permitAll turns off StrictMode's checks for this thread, the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The same preferences file that UploadTask reads u_id from.
        prefs = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);

        titleInput = findViewById(R.id.uploadEdtVideoTitle);
        selectVideoLayout = findViewById(R.id.uploadRLSelectVideo);
        Button uploadButton = findViewById(R.id.uploadBtnNewVideo);
        videoPlayLayout = findViewById(R.id.video_play);
        closeButton = findViewById(R.id.close_video);
        // Initial state: only the select area shows; onActivityResult swaps it for the player and
        // the close button.
        videoPlayLayout.setVisibility(View.GONE);
        selectVideoLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        videoView = findViewById(R.id.video_view);
        selectVideoLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Undoes a pick: hides the player, stops playback and sets videoSize to 0 so the upload
        // button refuses until a new video is chosen; the thumbnail file is deleted and any error
        // is only logged.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayLayout.setVisibility(View.GONE);
                selectVideoLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);

                Jzvd.releaseAllVideos();

                titleInput.setText("");


                videoSize = 0;

                try {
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

        // OR-ing keeps the existing paint flags and adds underlining.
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
                getSupportActionBar().setElevation(0.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Seventeen categories with ids 1 to 17; the same list is rebuilt in onPostExecute, so an
        // edit here must be repeated there.
        selectedCategoryIds = new ArrayList<>();
        categories = new ArrayList<>();
        categories.add(new CategoryItem(1, "New"));
        categories.add(new CategoryItem(2, "Love, Romantic"));
        categories.add(new CategoryItem(3, "Sad, Emotional"));
        categories.add(new CategoryItem(4, "Dialogue"));
        categories.add(new CategoryItem(5, "Dance"));
        categories.add(new CategoryItem(6, "Funny"));
        categories.add(new CategoryItem(7, "Boy"));
        categories.add(new CategoryItem(8, "Girl"));
        categories.add(new CategoryItem(9, "Festival"));
        categories.add(new CategoryItem(10, "Greetings"));
        categories.add(new CategoryItem(11, "Old"));
        categories.add(new CategoryItem(12, "Lyrical"));
        categories.add(new CategoryItem(13, "Attitude"));
        categories.add(new CategoryItem(14, "Friendship"));
        categories.add(new CategoryItem(15, "Devotional"));
        categories.add(new CategoryItem(16, "Old"));
        categories.add(new CategoryItem(17, "Inspiration"));


        CategoryPickerDialog dialog = new CategoryPickerDialog();
        dialog.title = "Select Category";
        dialog.titleTextSize = 25.0F;
        dialog.positiveText = "Done";
        dialog.negativeText = "Cancel";
        dialog.minSelection = 0;
        // Allows any number of picks from none to all 17.
        dialog.maxSelection = categories.size();
        dialog.setSelectedIds(selectedCategoryIds);
        dialog.setItems(categories);
        // Only the tags string is kept; it becomes the tag form field and is shown in tagField.
        dialog.selectionListener = new CategoryPickerDialog.SelectionListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds,
                                           ArrayList<String> selectedItems, String tags) {
                        selectedTag=tags;
                        tagField.setText(tags);
                    }
                    @Override
                    public void onCancelled() {
                    }
                };
        categoryPicker = dialog;

        categoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the fragment manager under a fixed tag.
                categoryPicker.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });


        language="Hindi";
        MaterialSpinner spinner = findViewById(R.id.spinner);
        spinner.setItems("Hindi", "Punjabi", "Gujarati", "Marathi", "Tamil", "Kannada","Telugu","Bhojpuri","Haryanvi","Bangla","Malayalam","Odia");
        spinner.setHint("Select langauge");
        // Index 0 is Hindi, matching the default in language.
        spinner.setSelectedIndex(0);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // The items are the strings given to setItems, so the cast holds.
                language=(String) item;

            }
        });


    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases the preview whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; storagePermissions holds one entry.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            // On grant, opens the media store's video picker rather than the GET_CONTENT chooser
            // that onClick uses; both return with code 1.
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);

        }else {

            Toast.makeText(getApplicationContext(),
                    "Permission denied",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the video and thumbnail behind a progress dialog; as an inner class it reads
     * videoTitle, language, selectedTag and prefs from the activity when doInBackground runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask implements DialogInterface.OnCancelListener {
        public final Context context;
        public String uploadUrl;
        public File videoFile, thumbFile;
        public ProgressDialog progressDialog;

        public UploadTask(Context context, String uploadUrl, File videoFile, File thumbFile) {

            this.videoFile = videoFile;
            this.thumbFile = thumbFile;
            this.context = context;
            this.uploadUrl=uploadUrl;
        }

        // Lets the upload progress listener publish progress from outside the task.
        public void postProgress(Object[] values) {
            publishProgress(values);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(this.context, R.style.MyDialogThemeprogress);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // Max is the video's length in bytes; the size check in onClick keeps it well under
            // the int limit, so the cast does not overflow.
            progressDialog.setMax((int) videoFile.length());
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // The values must be an Integer[]; its first element is shown against the byte-length
            // max.
            progressDialog.setProgress(((Integer[]) progress)[0]);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {

                String charset = "UTF-8";
                // Form fields and file parts are added in order; finish sends the request and
                // returns the response lines.
                MultipartUploader multipart = new MultipartUploader(uploadUrl, charset);
                // The listener holds this task and reports through postProgress while the video
                // part is written.
                multipart.progressListener = new UploadProgressListener(this);
                getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE).getBoolean("userapprove", false);

                // Field names go into the request body exactly as written, so renaming one changes
                // the request.
                multipart.addFormField("action", "approved");
                multipart.addFormField("videoname", videoTitle);
                multipart.addFormField("title", videoTitle);
                multipart.addFormField("langauge", language);
                multipart.addFormField("tag", selectedTag);
                // Falls back to DEFAULT_USER_ID when no u_id is stored.
                multipart.addFormField("userid", prefs.getString("u_id", "DEFAULT_USER_ID"));
                // Reads the activity's videoFile; onClick passed this same File to the
                // constructor.
                multipart.addFilePart("myFile", UploadActivity_F.this.videoFile);


                // Detached before the image part, so progress counts only video bytes, matching
                // the dialog's max.
                multipart.progressListener = null;

                multipart.addFormField("imagename", videoTitle);
                multipart.addFilePart("myFile_image", thumbFile);

                // The response lines are only printed; the outcome depends only on whether an
                // exception was thrown.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    System.out.println(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


            // This text is returned only when the try block completed; a failure returns null.
            return "Video upload successfully";
        }

        @Override
        public void onPostExecute(Object result) {
            System.out.println("SUCCESS");
            // Resets the bar before the dialog closes.
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            // A failed upload keeps the form, so the user can send it again.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Video upload failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), (String) result, Toast.LENGTH_SHORT).show();

            // The same reset as the close button, plus clearing the thumbnail strip so the adapter
            // shows nothing.
            videoPlayLayout.setVisibility(View.GONE);
            selectVideoLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

            Jzvd.releaseAllVideos();

            titleInput.setText("");

            videoTitle ="";videoSize = 0;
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


            // The dialog is rebuilt with no selection; its listeners are now a
            // FolderSelectListener and an UploadDialogClickListener, both given this task.
            selectedCategoryIds = new ArrayList<>();
            categories = new ArrayList<>();
            categories.add(new CategoryItem(1, "New"));
            categories.add(new CategoryItem(2, "Love, Romantic"));
            categories.add(new CategoryItem(3, "Sad, Emotional"));
            categories.add(new CategoryItem(4, "Dialogue"));
            categories.add(new CategoryItem(5, "Dance"));
            categories.add(new CategoryItem(6, "Funny"));
            categories.add(new CategoryItem(7, "Boy"));
            categories.add(new CategoryItem(8, "Girl"));
            categories.add(new CategoryItem(9, "Festival"));
            categories.add(new CategoryItem(10, "Greetings"));
            categories.add(new CategoryItem(11, "Old"));
            categories.add(new CategoryItem(12, "Lyrical"));
            categories.add(new CategoryItem(13, "Attitude"));
            categories.add(new CategoryItem(14, "Friendship"));
            categories.add(new CategoryItem(15, "Devotional"));
            categories.add(new CategoryItem(16, "Old"));
            categories.add(new CategoryItem(17, "Inspiration"));


            CategoryPickerDialog dialog = new CategoryPickerDialog();
            dialog.title = "Select Category";
            dialog.titleTextSize = 25.0F;
            dialog.positiveText = "Done";
            dialog.negativeText = "Cancel";
            dialog.minSelection = 0;
            dialog.maxSelection = categories.size();
            dialog.setSelectedIds(selectedCategoryIds);
            dialog.setItems(categories);
            dialog.selectionListener = new FolderSelectListener(this);
            categoryPicker = dialog;

            categoryIcon.setOnClickListener(new UploadDialogClickListener(this));


            // Clears the tag shown on screen.
            tagField.setText("");

        }

        /**
         * Stops the task, allowing interruption, and closes the dialog.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancel(true);
            dialogInterface.dismiss();
        }
    }

    /**
     * Writes the bitmap as quality-100 JPEG to <external storage>/<AppData.folderName>/Temp/<video
     * base name>.jpg, so "clip.mp4" becomes "clip.jpg". A name without a dot is kept whole.
     */
    public final String saveThumbnail(Bitmap bitmap) {
        String imageName = "";
        File dir = null;
        try {
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            dir = new File(sdCardDirectory.getAbsolutePath() + "/" + AppData.folderName + "/Temp");
            // The return value is ignored; mkdirs on a directory that already exists leaves it as
            // it is.
            dir.mkdirs();
            imageName =   videoFile.getName().replaceFirst("[.][^.]+$", "")+".jpg";

                File file = new File(dir, imageName);
                FileOutputStream fOut = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the expected path whether or not the write succeeded; write errors are only
        // logged.
        return dir.getAbsolutePath()+"/"+imageName;
    }
}
