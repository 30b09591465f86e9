/*
 * Lets the user pick an MP4 video, preview it, choose a thumbnail from frames of it, and send the
 * video, thumbnail and form fields to a server in one multipart request. Tapping the select area
 * checks the storage read permission and opens a picker. The picked video comes back through
 * onActivityResult, which resolves a file path, fills the title from the file name, fills the
 * frames list that backs the thumbnail adapter, starts playback and saves the first frame as the
 * thumbnail file. The upload button checks size and title, then runs UploadTask in the background
 * behind a progress dialog. The close button and a successful upload both reset the shared state
 * and delete the saved thumbnail.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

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
import android.widget.TextView;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;

import app.media.files.UriPathResolver;
import app.ui.adapter.ThumbnailAdapter;
import app.ui.actions.UploadGroupProgressListener;
import app.ui.options.MultipartUploader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UploadActivity_FunnyApp extends AppCompatActivity {

    public RelativeLayout selectVideoLayout, videoPlayLayout;
    public EditText titleEdit;
    public static double MEGABYTE = 1048576;
    public static double GIGABYTE = 1024 * 1048576;
    /**
     * Byte length of the picked file, set in onActivityResult. Zero means no video is ready: the
     * upload button refuses on zero, and both reset paths set it back to zero.
     */
    public long videoSize;
    public SharedPreferences prefs;
    public String videoTitle, videoPath;
    public ImageView closeButton;
    /**
     * Scaled candidate frames. The same list instance is handed to the thumbnail adapter, so it is
     * cleared in place and the adapter is then notified, rather than being replaced.
     */
    public ArrayList<Bitmap> frames;
    public JzvdStd videoView;
    public RecyclerView thumbnailList;
    public File videoFile;
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public ThumbnailAdapter adapter;
    /**
     * Saved JPEG of the chosen frame. It is always written to one path derived from the video's
     * name, so each new selection overwrites it.
     */
    public File thumbFile;
    public String thumbPath;
    public ImageView photoimg;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The loop body always returns, so it acts as a single check. On API 23 and above, if any
     * listed permission is missing it asks for all of them with request code 2 and waits for
     * onRequestPermissionsResult. Otherwise, including on older releases, it opens a chooser for
     * an MP4 with request code 1.
     */
    private void checkPermission() {
        while (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationContext() != null
                && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, 2);
                    return;
                }
            }
            Intent intent = new Intent();
            intent.setType("video/mp4");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);


            return;
        }
        Intent intent = new Intent();
        intent.setType("video/mp4");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the one-entry permissions array. The
        // picker here queries MediaStore videos, but it uses the same request code 1, so
        // onActivityResult treats it like the GET_CONTENT chooser.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress gets the first chance at the back key. The activity closes only when it
        // returns false.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the aspect ratio and makes the shorter side the wanted size. For example, 1920x1080
     * with 200x200 gives a height of 200 and a width of round(200*1920/1080) = round(355.56) =
     * 356. A square source takes both wanted sizes exactly. The bitmap must be non-null with
     * non-zero sides.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        if (width < height) {
            newWidth = wantedWidth;
            newHeight = roundToInt((float) newWidth * height / width);
        } else {
            newHeight = wantedHeight;
            newWidth = roundToInt((float) newHeight * width / height);
        }
        if (width == height) {
            newHeight = wantedHeight;
            newWidth = wantedWidth;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Adds 0.5 and truncates, but when the sum has no fractional part (the input ends in exactly
     * .5) it truncates the input instead. So 2.6 gives 3, 2.4 gives 2 and 2.5 gives 2. The
     * truncation assumes non-negative input.
     */
    public static int roundToInt(float number) {
        float numberPlusHalf = number + 0.5f;
        int numberPlusHalfTruncated = (int) numberPlusHalf;
        float difference = numberPlusHalf - numberPlusHalfTruncated;
        if (difference % 2 == 0) {
            return (int) number;
        }
        return numberPlusHalfTruncated;
    }

    /**
     * Writes to <app external Movies dir>/<AppData.folderName>/Temp, named after videoFile, so
     * videoFile must be set first. Write errors are only printed, and the path is still returned.
     */
    public final String saveThumbnail(Bitmap finalBitmap) {
        File folder = null;
        String fname = "";
        try {
            File dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            folder = new File(dir.getAbsolutePath() + "/" + AppData.folderName + "/Temp");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The regex drops only the last extension, so "clip.final.mp4" becomes
            // "clip.final.jpg".
            fname = videoFile.getName().replaceFirst("[.][^.]+$", "") + ".jpg";
            File file = new File(folder, fname);
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return folder.getAbsolutePath() + "/" + fname;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes every layout inflated by this activity pass through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                photoimg.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // The content URI is turned into a file path because MediaMetadataRetriever,
                // MediaPlayer and the upload below all work from a File or path.
                Uri selectedVideo = data.getData();
                videoPath = UriPathResolver.getPath(UploadActivity_FunnyApp.this, selectedVideo);
                videoFile = new File(videoPath);
                Uri video = Uri.parse(videoFile.toString());
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());

                frames = new ArrayList<>();

                // The player is created only to read the duration in milliseconds, and it is
                // released at once.
                MediaPlayer player = MediaPlayer.create(getBaseContext(), video);
                int durationMs = player.getDuration();
                player.release();

                String fileName = videoFile.getName();
                String baseName = fileName.replaceFirst("[.][^.]+$", "");
                // For example, "my_funny_clip.mp4" becomes the title "my funny clip".
                String title = baseName.replace("_", " ");
                titleEdit.setText(title);

                Bitmap firstFrame = null;

                // One frame every two seconds as thumbnail candidates, or 20 spread over a video
                // longer than 40 s, each kept at the thumbnail's 200 px
                for (long timeUs = 2000000; timeUs < durationMs * 1000L; timeUs = timeUs + Math.max(2000000, durationMs * 50L)) {
                    // Example: for a 10 s video the step is max(2 s, 0.5 s) = 2 s, giving frames
                    // at 2, 4, 6 and 8 s. For a 60 s video the step is 3 s, giving 2, 5, … 59 s,
                    // which is 20 frames.
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    frames.add(scaleBitmap(bitmap, 200, 200));
                }
                try {
                    // A video shorter than 2 s yields no frames from the loop, so the frame at
                    // time zero is taken and used as the only candidate.
                    if (!frames.isEmpty()) {
                        firstFrame = frames.get(0);
                    }
                    else {
                        firstFrame = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        frames.add(firstFrame);
                    }
                    mediaMetadataRetriever.release();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Scaling an already scaled frame again gives the same 200 px short side. This
                // copy is what gets saved as the default thumbnail.
                Bitmap firstThumb = scaleBitmap(firstFrame, 200, 200);

                adapter = new ThumbnailAdapter(
                        getApplicationContext(),
                        frames,
                        new ThumbnailAdapter.SelectListener() {
                            @Override
                            public void onThumbSelected(int index) {
                                // The index comes from the adapter over the same frames list. The
                                // save overwrites the previous thumbnail file because the name
                                // depends only on the video.
                                Bitmap bitmap = scaleBitmap(frames.get(index), 200, 200);
                                thumbPath = saveThumbnail(bitmap);
                                thumbFile = new File(thumbPath);
                            }
                        }
                );

                thumbnailList.setAdapter(adapter);


                videoView.setUp(videoPath, "", Jzvd.SCREEN_NORMAL);


                videoPlayLayout.setVisibility(View.VISIBLE);
                selectVideoLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);

                // Simulating a tap on the player's start button begins playback as soon as the
                // video is picked.
                videoView.startButton.performClick();

                try {
                    Glide.with(getApplicationContext()).load(firstFrame).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoView.posterImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A thumbnail exists even if the user never taps a frame, so the upload's
                // thumbFile check passes right after a pick.
                thumbPath = saveThumbnail(firstThumb);
                thumbFile = new File(thumbPath);
                try {
                    // videoSize is set only when the picked URI can be opened. Otherwise it stays
                    // zero and the upload button keeps asking for a video.
                    InputStream fileInputStream = getContentResolver().openInputStream(data.getData());
                    if (fileInputStream != null) {
                        videoSize = videoFile.length();
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        thumbnailList = findViewById(R.id.recyclerview_thumb);
        TextView thumbText = findViewById(R.id.recyclerview_txt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);

        // permitAll lifts StrictMode checks on the main thread, where frame extraction and
        // thumbnail writes in onActivityResult run.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Holds "u_id", which UploadTask sends as the userid field.
        prefs = this.getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        titleEdit = findViewById(R.id.uploadEdtVideoTitle);

        selectVideoLayout = findViewById(R.id.uploadRLSelectVideo);
        Button uploadButton = findViewById(R.id.uploadBtnNewVideo);
        videoPlayLayout = findViewById(R.id.video_play);
        closeButton = findViewById(R.id.close_video);
        photoimg = findViewById(R.id.photoimg);

        videoPlayLayout.setVisibility(View.GONE);
        selectVideoLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

        videoView = findViewById(R.id.video_view);

        selectVideoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap goes through checkPermission, which either asks for permission or opens
                // the picker.
                checkPermission();

            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run in order: a video is present, its size is under the limit, and the
                // title is not empty. Only the first failing check shows a message.
                if (videoSize == 0) {
                    Toast.makeText(getApplicationContext(), "Plase select video", Toast.LENGTH_SHORT).show();
                } else if (videoSize >= 20388608L) {
                    Toast.makeText(getApplicationContext(), "pleaseselectlessthan", Toast.LENGTH_SHORT).show();
                } else if (titleEdit.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "pleaseentervideotitle", Toast.LENGTH_SHORT).show();
                } else {

                    if (videoFile != null & thumbFile != null) {
                        videoTitle = titleEdit.getText().toString();
                        String encodedUrl;
                        encodedUrl = AppData.calluploadfunnyglobal();
                        // The string must be decoded with the same variant it was encoded with.
                        byte[] urlBytes = Base64.decode(encodedUrl, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        // The decoded bytes become a String using the platform default charset.
                        String uploadUrl = new String(urlBytes);
                        // The task runs off the main thread. This activity is both its context for
                        // the dialog and the owner of the fields it reads.
                        new UploadTask(UploadActivity_FunnyApp.this, uploadUrl, videoFile, thumbFile).execute();


                    }
                }

        }});

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Puts the screen back to the select state and stops playback.
                videoPlayLayout.setVisibility(View.GONE);
                selectVideoLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();

                titleEdit.setText("");

                // Zeroing the size makes the upload button refuse until a new video is picked.
                videoSize = 0;

                try {
                    // If no thumbnail was saved, the null thumbFile throws here and the catch
                    // below absorbs it.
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

        Button termsButton = findViewById(R.id.tearmsofuse_button);
        Button privacyButton = findViewById(R.id.privacypolicy_button);
                termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyButton.setPaintFlags(privacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        termsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent privacyIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                    startActivity(privacyIntent);
                }
            });


        setTitle("Upload");


        try {
            if (getSupportActionBar() != null) {

                getSupportActionBar().setElevation(0.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask<Void, Integer, Object> implements DialogInterface.OnCancelListener {
        public final Context context;
        public ProgressDialog progressDialog;
        public String serverUrl;
        public File videoFile, thumbFile;

        public UploadTask(Context context, String serverUrl, File videoFile, File thumbFile) {
            this.videoFile = videoFile;
            this.thumbFile = thumbFile;
            this.context = context;
            this.serverUrl = serverUrl;
        }

        // Lets the progress listener push upload progress to the dialog
        public void publish(Integer... values) {
            publishProgress(values);
        }

        @Override
        public void onPreExecute() {
            // The maximum is the video's length cast to int, in bytes, so published progress is
            // expected in bytes of the video part. The dialog cannot be dismissed by the user.
            progressDialog = new ProgressDialog(context, R.style.MyDialogThemeprogress);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            progressDialog.setMax((int) videoFile.length());
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public Object doInBackground(Void... voids) {
            String result = "";
            String charset = "UTF-8";

            try {
                MultipartUploader multipart = new MultipartUploader(serverUrl, charset);
                // The progress listener is attached only while the video part is added and is
                // cleared before the thumbnail part. This matches a dialog maximum sized to the
                // video alone.
                multipart.progressListener = new UploadGroupProgressListener(this);

                multipart.addFormField("action", "approved");
                multipart.addFormField("status", "show");

                multipart.addFormField("videoname", videoTitle);
                multipart.addFormField("title", titleEdit.getText().toString());
                // The tag field is sent with a null value.
                multipart.addFormField("tag", null);

                // If no user id was stored, the literal default string is sent.
                multipart.addFormField("userid", prefs.getString("u_id", "DEFAULT_USER_ID"));

                multipart.addFilePart("myFile", UploadActivity_FunnyApp.this.videoFile);

                multipart.progressListener = null;

                multipart.addFormField("imagename", videoTitle);

                multipart.addFilePart("myFile_image", thumbFile);


                // finish sends the request and returns the reply as lines. Any reply returned
                // without an exception counts as success, and the lines are only printed.
                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    System.out.println(line);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Null signals failure to onPostExecute, which then keeps the form as it is.
                return null;
            }
            result = "Video upload successfully";

            return result;
        }

        @Override
        public void onPostExecute(Object outcome) {
            // outcome is either the success String or null, so the cast cannot fail.
            String result = (String) outcome;
            System.out.println("SUCCESS");
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            // A failed upload keeps the form, so the user can send it again.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Video upload failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

            // On success the screen returns to the select state, the same as the close button
            // does.
            videoPlayLayout.setVisibility(View.GONE);
            selectVideoLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            Jzvd.releaseAllVideos();

            titleEdit.setText("");
            videoTitle = "";
            videoSize = 0;
            // Clearing the shared list and notifying empties the thumbnail strip without building
            // a new adapter.
            frames.clear();
            adapter.notifyDataSetChanged();

            try {
                // The temporary thumbnail is removed once the server has it. A null thumbFile
                // throws and is caught below.
                if (AppData.deleteFile(thumbFile.getPath())) {
                    thumbFile.getPath();
                } else {
                    thumbFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            // Asks the task to stop, allowing the worker thread to be interrupted, and closes the
            // dialog.
            cancel(true);
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so no playback or decoder outlives the activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen leaves the foreground, so returning to
        // it needs the video to be set up again.
        Jzvd.releaseAllVideos();

    }
}
