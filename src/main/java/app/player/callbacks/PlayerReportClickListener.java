/*
 * Validates and sends a video report from the player's report dialog. On each click it reads the
 * description field and requires both the activity's reportReason and the description to be
 * non-empty. It then posts video_id, r_type and des through Retrofit and closes the dialog without
 * waiting for the reply.
 */
package app.player.callbacks;

import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.network.ApiClient;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerAdapterListener;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerReportClickListener implements View.OnClickListener {
    public final PlayerAdapterListener owner;
    public final Dialog dialog;
    public final VideoColumname video;

    public PlayerReportClickListener(
            PlayerAdapterListener owner,
            Dialog dialog,
            VideoColumname video) {
        this.owner = owner;
        this.dialog = dialog;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        EditText editText = dialog.findViewById(R.id.decription_txt);
        // The description is stored on the activity before any check, so it stays there even when
        // validation fails.
        owner.activity.reportDescription = editText.getText().toString();

        // The reason is checked first, so when both are missing only the toast appears.
        if (owner.activity.reportReason.isEmpty()) {
            Toast.makeText(owner.activity.getApplicationContext(),
                    "You did not select report type", Toast.LENGTH_SHORT).show();
        }
        else if (owner.activity.reportDescription.matches("")) {
            editText.setError("You did not enter a Description");
            editText.requestFocus();
        }
        else {
            // Prepare Report API Call
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            HashMap<String, String> info = new HashMap<>();
            info.put("video_id", Integer.toString(video.getId()));
            info.put("r_type", owner.activity.reportReason);
            info.put("des", owner.activity.reportDescription);

            // The endpoint text is decoded from URL-safe Base64 that has no padding or line
            // breaks.
            String ServerLink = new String(Base64.decode(AppData.report(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            Call<Void> report_call = apiInterface.Parameter(ServerLink, info);

            report_call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only a 2xx response shows the success toast.
                    if (response.isSuccessful()) {
                        Toast.makeText(owner.activity.getApplicationContext(),
                                "Report submited successfully", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });

            // The dialog is dismissed right after queueing, before the request finishes; when
            // validation fails it stays open.
            dialog.dismiss();
        }
    }
}
