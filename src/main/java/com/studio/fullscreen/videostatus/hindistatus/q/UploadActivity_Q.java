/*
 * Lets the user pick a file through a chooser, shows it in a preview area and uploads it as a
 * multipart POST with a progress dialog. A tap on the select area checks the storage permission
 * and then opens a picker with request code 1. onActivityResult turns the returned Uri into a file
 * path and stores videoFile and videoSize, which the upload button and the inner UploadVideoTask
 * later read. The upload button rejects a size of zero or one over the limit, decodes the upload
 * URL and runs the task. On success the task puts the layouts back in their start state and clears
 * videoName and videoSize.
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
import android.graphics.Paint;
import android.media.ThumbnailUtils;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;

import app.ui.actions.UploadProgressListener;
import app.ui.options.MultipartUploader;

import app.media.files.UriPathResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UploadActivity_Q extends AppCompatActivity implements View.OnClickListener {

    /**
     * These two layouts take turns: the select area is shown while nothing is picked, and the
     * preview is shown after a pick, with closeVideoView visible only alongside the preview.
     */
    public RelativeLayout selectVideoLayout,videoPlayLayout;
    /**
     * Set from the picked Uri in onActivityResult; UploadVideoTask uploads this file and onClick
     * takes videoName from it.
     */
    public File videoFile;
    public String videoName;
    public String videoPath = null;
    /**
     * Zero means nothing is selected; the close button and a successful upload both reset it to
     * zero so the upload button refuses until a new pick.
     */
    public long videoSize;
    /**
     * 1048576 is 1024 * 1024 bytes, and the next constant is 1024 * 1048576 bytes.
     */
    public static double BYTES_PER_MB = 1048576;
    public static double BYTES_PER_GB = 1073741824;
    public ImageView videoView,closeVideoView;
    public String unusedToken = "~#^|$%&*!";
    /**
     * Same preferences file that UserLogin_F reads; the upload sends its "u_id" entry.
     */
    public SharedPreferences prefs;

    /**
     * Checked by checkPermission and requested with code 2 when any entry is not yet granted.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this screen passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity_q);
        androidx.appcompat.widget.Toolbar toolbarRoot = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarRoot);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Relaxes the thread policy so that disk or network work on the main thread, such as the
        // file creation in getThumbnailPath, raises no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        prefs = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        selectVideoLayout = findViewById(R.id.uploadRLSelectVideo);
        Button upload = findViewById(R.id.uploadBtnNewVideo);
        videoPlayLayout = findViewById(R.id.video_play);
        closeVideoView = findViewById(R.id.close_video);


        // Start state: only the select area is visible until a file is picked.
        videoPlayLayout.setVisibility(View.GONE);
        selectVideoLayout.setVisibility(View.VISIBLE);
        closeVideoView.setVisibility(View.GONE);

        videoView = findViewById(R.id.video_view);
        selectVideoLayout.setOnClickListener(this);
        upload.setOnClickListener(this);
        // Closing the preview restores the start layout and stops any player; zeroing videoSize
        // makes the upload button ask for a new selection.
        closeVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                videoPlayLayout.setVisibility(View.GONE);
                selectVideoLayout.setVisibility(View.VISIBLE);
                closeVideoView.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
                videoSize=0;
            }
        });

        Button termsButton=findViewById(R.id.tearmsofuse_button);
        Button privacyButton=findViewById(R.id.privacypolicy_button);

        // OR-ing the underline flag keeps every paint flag the button already has.
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyButton.setPaintFlags(privacyButton.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent termsIntent=new Intent(getApplicationContext(), TermsOfUse.class);
                startActivity(termsIntent);
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent=new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(privacyIntent);
            }
        });

        setTitle("Upload Video");

        // Removes the toolbar shadow; any exception here is only logged, so the screen still
        // opens.
        try {
            if( getSupportActionBar() !=null)
                getSupportActionBar().setElevation(0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Acts only on RESULT_OK for request code 1, which both the select area and the permission
     * result use to start their pickers.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImage = data.getData();
                // UriPathResolver maps the content Uri to a file-system path so the file can be
                // opened with File and sized with length().
                videoPath = UriPathResolver.getPath(this,selectedImage);
                videoFile = new File(videoPath);

                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                // The preview is set from the Uri itself, not from the resolved path.
                videoView.setImageURI(selectedImage);
                videoPlayLayout.setVisibility(View.VISIBLE);
                selectVideoLayout.setVisibility(View.GONE);
                closeVideoView.setVisibility(View.VISIBLE);
                // Creates the empty thumbnail file in the app's Temp folder; the returned path is
                // not kept.
                getThumbnailPath();


                try {
                    // The stream is opened only to confirm that the Uri can be read; its bytes are
                    // never read.
                    InputStream in = getContentResolver().openInputStream(selectedImage);
                    if (in != null) {
                        // The uploaded file's length is stored as the size. If the stream is
                        // null or opening it throws, videoSize keeps its previous value.
                        videoSize = videoFile.length();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
        // Called last so the activity's own handling runs before the superclass sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates an empty file named after the video under <external
     * storage>/<AppData.folderName>/Temp and returns its path. For example, "clip.mp4" gives
     * ".../Temp/clipthumb.jpg". A name with no dot is kept whole.
     */
    public final String getThumbnailPath() {
        FileOutputStream fos;
        String thumbImagePath = "";
        File thumbStorage = null;
        try {
            File storage = Environment.getExternalStorageDirectory();
            thumbStorage = new File(storage.getAbsolutePath() + "/" + AppData.folderName + "/Temp");
            // mkdirs creates any missing parent folders and simply returns false when the folder
            // already exists.
            thumbStorage.mkdirs();
            thumbImagePath = videoFile.getName().replaceFirst("[.][^.]+$", "") + "thumb.jpg";

            File thumbImage = new File(thumbStorage, thumbImagePath);
            // Opening the stream creates the file or cuts an existing one to zero length; nothing
            // is written before it closes.
            fos = new FileOutputStream(thumbImage);

            fos.flush();
            fos.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A FileNotFoundException on opening the stream is only logged, and the path is still
        // returned even though no file was made.
        return thumbStorage.getAbsolutePath() + "/" + thumbImagePath;
    }


    @Override
    public void onBackPressed() {
        // The video player gets the back press first. The screen exits only when it does not
        // consume it.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
            finish();
        }
    }
    /**
     * One listener serves both the select area and the upload button, told apart by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.uploadRLSelectVideo:
                if (checkPermission()) {
                    Intent galleryIntent = new Intent();

                    // ACTION_GET_CONTENT with a chooser; request code 1 routes the pick to
                    // onActivityResult.
                    galleryIntent.setType("image/jpg");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Video"), 1);
                } else {
                    // The result handler opens the image picker on any grant, whatever the request
                    // code.
                    ActivityCompat.requestPermissions(this, permissions, 2);
                }
                break;

            case R.id.uploadBtnNewVideo:

                // Checks in order: nothing selected, then the size cap of 10388608 bytes. A
                // 10,000,000-byte file passes; a 10,388,608-byte file is rejected with the 10 MB
                // message.
                if (videoSize == 0) {
                    Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                }else if (videoSize >= 10388608L) {
                    Toast.makeText(getApplicationContext(), "Please select less then 10 MB", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoSize != 0) {
                        videoName = videoFile.getName();
                        // Removes every character outside letters, marks, digits, punctuation,
                        // separators, whitespace and the Cf and Cs categories. For example
                        // "clip+1.mp4" becomes "clip1.mp4", because '+' is a math symbol and '.'
                        // is punctuation.
                        videoName = videoName.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");

                        // The URL comes back from URL-safe, unpadded, unwrapped Base64 and is
                        // built into a String with the platform default charset.
                        byte[] urlBytes = Base64.decode(AppData.calluploadquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        String uploadUrl = new String(urlBytes);

                        // The activity is passed as the context because the task shows its
                        // ProgressDialog on it.
                        UploadVideoTask uploadVideoTask = new UploadVideoTask(UploadActivity_Q.this, uploadUrl, videoFile);
                        uploadVideoTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select video", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true there; otherwise it
     * returns false at the first permission not granted.
     */
    private boolean checkPermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        return granted;
    }

    /**
     * Only the first result is checked. A grant opens an ACTION_PICK picker on the images
     * collection with request code 1, so the pick lands in onActivityResult like a normal
     * selection.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), 1);
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raw AsyncTask that shows the dialog in onPreExecute, uploads in doInBackground, and cleans
     * up in onPostExecute. As an inner class it reads the activity's videoName, prefs and
     * videoFile directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadVideoTask extends AsyncTask implements DialogInterface.OnCancelListener {
        public String serverUrl;
        /**
         * Used only to size the progress dialog; doInBackground uploads the activity's videoFile,
         * which is the same object when the task is created.
         */
        public File videoFile;
        public final Context context;
        public ProgressDialog progressDialog;

        public UploadVideoTask(Context context, String serverUrl, File videoFile) {
            this.videoFile = videoFile;
            this.context = context;
            this.serverUrl = serverUrl;
        }

        // Lets the progress listener publish progress on this task
        public void publishUploadProgress(Object[] values) {
            publishProgress(values);
        }

        @Override
        public void onPreExecute() {

            // Horizontal bar whose maximum is the file length in bytes cast to int; the upload
            // size cap keeps that value well inside int range. Cancelling the dialog calls
            // onCancel below.
            this.progressDialog = new ProgressDialog(context,R.style.MyDialogThemeprogress);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setMessage("Uploading...");
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(this);
            this.progressDialog.setMax((int) videoFile.length());
            this.progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Callers must publish an Integer[] whose first element is the byte count; any other
            // array type throws ClassCastException here.
            this.progressDialog.setProgress((Integer) ((Integer[]) values)[0]);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // multipart upload
                MultipartUploader multipart = new MultipartUploader(serverUrl, "UTF-8");
                // The listener is attached only while the file part is written, so the progress
                // bar follows the file bytes; it is cleared before the trailing "imagename" field.
                multipart.progressListener = new UploadProgressListener(this);

                multipart.addFormField("videoname", videoName);
                // When no "u_id" is stored, a fixed sixteen-digit default id is sent.
                multipart.addFormField("userid", prefs.getString("u_id","1234567890123456"));
                multipart.addFilePart("myFile", UploadActivity_Q.this.videoFile);
                multipart.progressListener = null;
                multipart.addFormField("imagename", videoName);

                // finish completes the request and returns the server's reply line by line, which
                // is only printed to the console.
                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    System.out.println(line);
                }

            } catch (Exception e) {
                // Any exception during the upload becomes a null result, which onPostExecute
                // reports as a failure.
                e.printStackTrace();
                return null;
            }
            // This message is returned only when the upload did not throw.
            return "Video upload successfully";
        }

        @Override
        public void onPostExecute(Object data) {
            System.out.println("SUCCESS");
            // The bar is reset to zero before the dialog is dismissed.
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            String msg = (String) data;
            // A failed upload keeps the form, so the user can send it again.
            if (msg == null) {
                Toast.makeText(getApplicationContext(), "Video upload failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            // Success returns the layouts to the start state and stops the players, as the close
            // button does.
            videoPlayLayout.setVisibility(View.GONE);
            selectVideoLayout.setVisibility(View.VISIBLE);
            closeVideoView.setVisibility(View.GONE);
            Jzvd.releaseAllVideos();

            videoName="";
            videoSize=0;
        }

        /**
         * cancel(true) may interrupt the background thread; a cancelled AsyncTask does not run
         * onPostExecute, so the layouts and videoSize stay as they were.
         */
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Players are released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
