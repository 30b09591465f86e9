/*
 * Handles the server's promo response for MainActivity. It first copies three ad settings into
 * static AppData fields. It then builds a dialog from the layout and fills in the icon, name,
 * description and button text from the response. force decides whether the dialog can be
 * dismissed, and type decides whether it appears at all: "normal" always, "update" only when the
 * installed versionName differs from newversionname, and any other type never. Any exception is
 * printed and swallowed, so a malformed response leaves the screen without a dialog.
 */
package app.login.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.nativemyadsmodel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoDialogCallback implements Callback<nativemyadsmodel> {
    public final MainActivity activity;

    public PromoDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<nativemyadsmodel> call, Response<nativemyadsmodel> response) {
        try {
            if (response.body() != null) {

                nativemyadsmodel nativemodel = response.body();


                String icon_app = nativemodel.icon_app;
                String name = nativemodel.name;
                String des = nativemodel.des;
                String packag = nativemodel.packag;
                String force = nativemodel.force;
                String what = nativemodel.what;
                String newversionname = nativemodel.newversionname;
                String type = nativemodel.type;

                // These static values are updated whenever a body arrives, even when the dialog is
                // never shown.
                AppData.interstitialCall = nativemodel.Interstitial_call;
                AppData.nativeCall = nativemodel.Native_call;
                AppData.interstitialSwipe = nativemodel.Interstitial_swipe;

                Dialog dialog = new Dialog(activity);

                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new
                        ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_myads);
                // Only the text "false", in any letter case, makes the dialog cancelable: force
                // "FALSE" gives cancelable, while "true", null or anything else locks it.
                if ("false".equalsIgnoreCase(force)) {
                    dialog.setCancelable(true);
                } else {
                    dialog.setCancelable(false);
                }

                ImageView appIcon = dialog.findViewById(R.id.icon_ads);
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);
                // Glide loads the icon asynchronously and shows the launcher icon while loading
                // and when loading fails.
                Glide.with(activity).load(icon_app).apply(options).into(appIcon);

                TextView appNameText = dialog.findViewById(R.id.appname);
                appNameText.setText(name);

                TextView descTv = dialog.findViewById(R.id.desc);
                descTv.setText(des);

                Button openButton = dialog.findViewById(R.id.rate);
                openButton.setText(what);
                openButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // packag is parsed as a full URI for ACTION_VIEW; the dialog is dismissed
                        // only after startActivity returns.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packag));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.yes);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Same test as for cancelable, so a forced dialog hides its close button and
                // offers only the open button.
                if ("false".equalsIgnoreCase(force)) {
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    btnCancel.setVisibility(View.GONE);
                }

                String version = "";
                // If the lookup throws, version keeps its initial value, and the comparison below
                // uses that.
                try {
                    PackageInfo pInfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if ("normal".equals(type)) {
                    dialog.show();
                } else if ("update".equals(type)) {
                    // The comparison is exact and case-sensitive: installed "1.2" against
                    // newversionname "1.2.0" shows the dialog, and a null newversionname also
                    // shows it.
                    if (version.equals(newversionname)) {

                    } else {
                        dialog.show();
                    }


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<nativemyadsmodel> call, Throwable t) {
        // A network failure is only logged; the AppData ad settings keep their previous values.
        t.printStackTrace();
    }
}
