/*
 * Shows either a Facebook login prompt or the user's profile, depending on whether a current,
 * unexpired access token exists. The profile fields come from the shared preferences file, read
 * each time the view is created. An edit dialog posts new first and last names through
 * ApiInterface.Parameter, and only a successful response writes them to preferences and to the
 * name label. Login results pass from onActivityResult through callbackManager to a
 * FragmentLoginCallback registered on this fragment. A ViewPager kept in step with the TabLayout
 * shows three list fragments, each given the stored user id.
 */
package com.studio.fullscreen.videostatus.hindistatus.userlogin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import d.l.a.a.a.login.FragmentLoginCallback;
import app.network.ApiClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLogin_F extends Fragment {

    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Created in the constructor so it exists before any login result comes back through
     * onActivityResult.
     */
    public CallbackManager callbackManager;
    public SharedPreferences prefs;
    public RelativeLayout loginLayout,userInfoLayout;
    public String firstName,lastName,email,userId,picUrl;
    public ImageView userIcon;
    public Dialog editDialog;
    public TextView nameTextView;
    /**
     * A single Toast is kept so that repeated messages replace its text instead of queueing new
     * toasts.
     */
    public Toast toast;

    public UserLogin_F() {
        callbackManager = CallbackManager.Factory.create();

    }

    /**
     * The first call builds the toast with the current context, and later calls reuse it with new
     * text.
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Facebook callback manager first so login results reach the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.user_profile, container, false);
        // Same preferences file the upload screen uses; any missing key reads as an empty string.
        prefs=rootView.getContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        userId=prefs.getString("u_id","");
        firstName=prefs.getString("firstname","");
        lastName=prefs.getString("lastname","");
        email=prefs.getString("email","");
        picUrl=prefs.getString("pic","");
        loginLayout=rootView.findViewById(R.id.loginpage);
        userInfoLayout=rootView.findViewById(R.id.userinfo);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Counts as logged in only when a token exists and has not expired; otherwise the login
        // layout is shown and a login callback is registered.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if(! isLoggedIn) {
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            LoginManager.getInstance().registerCallback(callbackManager, new FragmentLoginCallback(this));

        }else{
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        Button termsButton=rootView.findViewById(R.id.tearmsofuse_button);
        Button privacyButton=rootView.findViewById(R.id.privacypolicy_button);
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyButton.setPaintFlags(   privacyButton.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(rootView.getContext(), TermsOfUse.class);
                startActivity(intent);
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(rootView.getContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });
        // Built once per view creation and not cancelable, so only the OK and Cancel buttons close
        // it.
        editDialog = new Dialog(rootView.getContext());
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(false);
        editDialog.setContentView(R.layout.usereditdialog);

        final EditText firstnameEd = editDialog.findViewById(R.id.firstname_txt);
        final EditText lastnameEd = editDialog.findViewById(R.id.lastname_txt);
        firstnameEd.setText(firstName);
        lastnameEd.setText(lastName);
        TextView ok_btn = editDialog.findViewById(R.id.ok_btn);
        LinearLayout fb_button = rootView.findViewById(R.id.llFbButton);
        fb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the public_profile and email permissions; the result returns through
                // the host activity to onActivityResult above.
                LoginManager.getInstance().logInWithReadPermissions(UserLogin_F.this.getActivity(), Arrays.asList("public_profile", "email"));
            }
        });

        ImageView  logout=rootView.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After logging out it registers the callback again so a later login is handled,
                // then brings MainActivity to the front with FLAG_ACTIVITY_CLEAR_TOP.
                LoginManager.getInstance().logOut();
                loginLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(),"Logout successfully", Toast.LENGTH_SHORT).show();
                LoginManager.getInstance().registerCallback(callbackManager, new FragmentLoginCallback(UserLogin_F.this));
                Intent intent=new Intent(rootView.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String first_name=firstnameEd.getText().toString();
                // matches("") is true only for an empty string, so a name of only spaces such as "
                // " passes this check.
                if(first_name.matches("")){
                    Toast.makeText(rootView.getContext(), "You did not enter a first name", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String last_name=lastnameEd.getText().toString();
                if(last_name.matches("")){
                    Toast.makeText(rootView.getContext(), "You did not enter a last name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new service is built from ApiClient's Retrofit instance on each OK tap.
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

                HashMap<String, String> parameter = new HashMap<>();
                // userId was read from preferences when the view was created.
                parameter.put("u_id", userId);
                parameter.put("firstname", first_name);
                parameter.put("lastname", last_name);

                // AppData.useredit() supplies the target URL; the call runs asynchronously, and
                // the callback reports the outcome.
                Call<Void> call = apiInterface.Parameter(AppData.useredit(), parameter);

                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Preferences and the shown name change only on a successful response. The
                        // dialog closes on every outcome, each with its message.
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("firstname", first_name);
                            editor.putString("lastname", last_name);
                            editor.apply();
                            // nameTextView is assigned further down in onCreateView, before any
                            // tap can reach this callback.
                            nameTextView.setText(first_name + " " + last_name);
                            Toast.makeText(rootView.getContext(), "Edited successfully", Toast.LENGTH_SHORT).show();

                            editDialog.dismiss();
                        } else {
                            Toast.makeText(rootView.getContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                            editDialog.dismiss();


                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(rootView.getContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                        editDialog.dismiss();
                    }
                });
            }
        });
        TextView cancel_btn = editDialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        });
        TextView editText=rootView.findViewById(R.id.edit_text);
        // Tapping the edit label opens the dialog built above.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editDialog.show();
            }
        });

        nameTextView=rootView.findViewById(R.id.name_text);
        userIcon=rootView.findViewById(R.id.user_icon);
        tabLayout = rootView.findViewById(R.id.tabs);
        nameTextView.setText(firstName + " " + lastName);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The page count comes from the number of tabs in the layout; getItem handles positions 0
        // to 2 only.
        final ProfilePagerAdapter adapter = new ProfilePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moves the tab selection along when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Unselected tab icons take the unselect color and the selected icon takes
                // colorPrimary. A null tab.getIcon() throws NullPointerException.
                int color = ContextCompat.getColor(rootView.getContext(), R.color.unselect);
                Drawable drawable = tab.getIcon();
                Objects.requireNonNull(drawable);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the matching page, so tabs and pages stay in
                // step both ways.
                viewPager.setCurrentItem(tab.getPosition());

                int color = ContextCompat.getColor(rootView.getContext(), R.color.colorPrimary);
                Drawable drawable = tab.getIcon();
                Objects.requireNonNull(drawable);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        // Opens on the second page; through the page listener this also selects tab 1, which gets
        // the selected tint.
        viewPager.setCurrentItem(1);

        try {

            // Crops the picture to a circle and shows the profile drawable while loading and on
            // error; any exception is only logged.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.profile)
                    .error(R.drawable.profile);

            Glide.with(this).load(picUrl).apply(options).into(userIcon);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    public class ProfilePagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public ProfilePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page receives the stored user id under the key "uid".
            Bundle bundle=new Bundle();
            bundle.putString("uid",userId);
            switch (position) {
                case 0:

                    Fragment portraitPage=new app.search.callbacks2.VideoListFragment();
                    portraitPage.setArguments(bundle);
                    return portraitPage;
                case 1:

                    Fragment funnyPage=new app.search.callbacks.VideoListFragment();
                    funnyPage.setArguments(bundle);
                    return  funnyPage;
                case 2:

                    Fragment quotesPage=new app.ui.actions.VideoListFragment();
                    quotesPage.setArguments(bundle);
                    return quotesPage;

            }
            // Positions outside 0 to 2 return null.
            return null;
        }
    }

}
