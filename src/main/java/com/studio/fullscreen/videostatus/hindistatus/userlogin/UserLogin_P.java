/*
 * Shows a profile screen that switches between a Facebook login page and a user info panel,
 * depending on whether the current Facebook access token exists and has not expired. The name
 * fields and the Facebook callback manager are shared across the handlers set up in onCreateView:
 * logging in, logging out, editing the name through a dialog backed by a Retrofit request, and
 * opening the terms and privacy screens. The stored user id is both sent with name edits and
 * passed as the "uid" argument to each page of a tabbed ViewPager. Tab selection and pager
 * position are linked both ways, and the selected tab's icon is tinted.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;
import app.network.ApiClient;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import d.l.a.a.a.login.ActivityLoginCallback;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLogin_P extends Fragment {

    public ImageView userIcon;
    public RelativeLayout loginPageLayout, userInfoLayout;
    public View rootView;
    /**
     * Created once in the constructor. Every LoginManager callback registration uses it, and
     * onActivityResult feeds results into it.
     */
    public CallbackManager callbackManager;
    public SharedPreferences prefs;
    /**
     * Read from SharedPreferences in onCreateView. userId is later sent with name edits and given
     * to every pager page.
     */
    public String firstName, lastName, email, profilePicUrl, userId;
    public TextView nameText;
    public Dialog editDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toast toast;

    public UserLogin_P() {
        this.callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Reuses one Toast. After the first call, a new message replaces the text of that Toast
     * instead of making another one.
     */
    public void showToast(String message) {
        if (this.toast == null) {
            this.toast = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(message);
        }
        this.toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passing the result to callbackManager lets the Facebook SDK deliver the login outcome to
        // the callback registered with it. Without this, the callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.user_profile, viewGroup, false);
        // Missing keys read as "", so with no stored names the label shows a single space.
        prefs = requireContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        userId = prefs.getString("u_id", "");
        firstName = prefs.getString("firstname", "");
        lastName = prefs.getString("lastname", "");
        email = prefs.getString("email", "");
        profilePicUrl = prefs.getString("pic", "");
        loginPageLayout = rootView.findViewById(R.id.loginpage);
        userInfoLayout = rootView.findViewById(R.id.userinfo);
        boolean loggedIn = false;
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The user counts as logged in only when a token exists and has not expired; a missing
        // token shows the login page.
        if (token != null && !token.isExpired()) {
            loggedIn = true;
        }
        // The login callback is registered only on the logged-out path. The logout handler
        // registers a new one so a later login is still handled.
        if (loggedIn) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginPageLayout.setVisibility(View.GONE);
        } else {
            loginPageLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            LoginManager.getInstance().registerCallback(this.callbackManager, new ActivityLoginCallback(this));
        }

        ((Button) rootView.findViewById(R.id.tearmsofuse_button)).setPaintFlags(((Button) rootView.findViewById(R.id.tearmsofuse_button)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ((Button) rootView.findViewById(R.id.privacypolicy_button)).setPaintFlags(((Button) rootView.findViewById(R.id.privacypolicy_button)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rootView.findViewById(R.id.tearmsofuse_button).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Context context = requireContext();
                Intent intent = new Intent(context, TermsOfUse.class);
                UserLogin_P.this.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.privacypolicy_button).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Context context = requireContext();
                Intent intent = new Intent(context, PrivacyPolicy.class);
                UserLogin_P.this.startActivity(intent);
            }
        });
        // Built once for each view creation. Because it is not cancelable, back presses and
        // outside touches leave it open, and only the cancel button or the edit request's outcome
        // dismiss it.
        editDialog = new Dialog(rootView.getContext());
        // The feature must be requested before setContentView, or the window throws.
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(false);
        editDialog.setContentView(R.layout.usereditdialog);
        EditText firstNameEdit = editDialog.findViewById(R.id.firstname_txt);
        EditText lastNameEdit = editDialog.findViewById(R.id.lastname_txt);
        // The fields are filled from the names read when the view was created. After that they
        // keep whatever the user last typed.
        firstNameEdit.setText(firstName);
        lastNameEdit.setText(lastName);
        TextView okButton = editDialog.findViewById(R.id.ok_btn);
        rootView.findViewById(R.id.llFbButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Asks for the public_profile and email permissions. The outcome reaches the
                // registered callback through callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(UserLogin_P.this.getActivity(), Arrays.asList("public_profile", "email"));
            }
        });
        rootView.findViewById(R.id.logout).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The SDK session is cleared first, then the login page is shown, and a callback
                // is registered before MainActivity is brought forward.
                LoginManager.getInstance().logOut();
                loginPageLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.GONE);
                Context context = requireContext();
                Toast.makeText(context, "Logout successfully", Toast.LENGTH_SHORT).show();
                LoginManager.getInstance().registerCallback(UserLogin_P.this.callbackManager, new ActivityLoginCallback(UserLogin_P.this));
                Intent intent = new Intent(UserLogin_P.this.getContext(), MainActivity.class);
                // CLEAR_TOP closes the activities above an existing MainActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserLogin_P.this.startActivity(intent);
            }
        });
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String enteredFirstName = firstNameEdit.getText().toString();
                // matches("") is true only for empty text, so a first name made of spaces passes
                // this check.
                if (enteredFirstName.matches("")) {
                    Context context = requireContext();
                    Toast.makeText(context, "You did not enter a first name", Toast.LENGTH_SHORT).show();
                    return;
                }
                String enteredLastName = lastNameEdit.getText().toString();
                // Same rule for the last name: only empty text is rejected.
                if (enteredLastName.matches("")) {
                    Context context = requireContext();
                    Toast.makeText(context, "You did not enter a last name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new Retrofit service is created on every OK press. The endpoint comes from
                // AppData.useredit() and the form fields come from the map below.
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                HashMap<String, String> hashMap = new HashMap<>();
                // The stored user id goes with the new names so the server knows which account to
                // update. If none was saved, it is sent as an empty string.
                hashMap.put("u_id", userId);
                hashMap.put("firstname", enteredFirstName);
                hashMap.put("lastname", enteredLastName);
                // enqueue runs the request off the main thread. Retrofit on Android then calls
                // onResponse or onFailure back on the main thread, which is why the views can be
                // touched there.
                apiInterface.Parameter(AppData.useredit(), hashMap).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Prefs and the name label change only on a successful response. Any other
                        // status or a failure says so and closes the dialog; the typed names stay in
                        // it for another try.
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("firstname", enteredFirstName);
                            editor.putString("lastname", enteredLastName);
                            editor.apply();
                            // The label is rebuilt the same way as at view creation. For example,
                            // "A" and "B" produce "A B".
                            nameText.setText(enteredFirstName + " " + enteredLastName);
                            Context context = requireContext();
                            Toast.makeText(context, "Edited successfully", Toast.LENGTH_SHORT).show();
                            editDialog.dismiss();
                            return;
                        }
                        Toast.makeText(requireContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                        editDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Network errors and failed conversions end up here instead of in
                        // onResponse.
                        Toast.makeText(requireContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                        editDialog.dismiss();
                    }
                });
            }
        });
        editDialog.findViewById(R.id.cancel_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                editDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.edit_text).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                editDialog.show();
            }
        });
        // Assigned before any click can happen, so the edit callback always finds the label set.
        nameText = rootView.findViewById(R.id.name_text);
        userIcon = rootView.findViewById(R.id.user_icon);
        tabLayout = rootView.findViewById(R.id.tabs);
        nameText.setText(firstName + " " + lastName);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The page count comes from the tabs declared in the layout, which keeps the pager and
        // tabs the same length. getItem returns null for any position above 2.
        ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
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
        // Moves the tab selection to follow swipes. onTabSelected below does the reverse by moving
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int color = ContextCompat.getColor(requireContext(), R.color.unselect);
                Drawable icon = tab.getIcon();
                // Throws NullPointerException if a tab has no icon, so every tab in the layout
                // must declare one.
                Objects.requireNonNull(icon);
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Setting the item that is already current does nothing, so this call and the
                // pager listener do not keep calling each other.
                viewPager.setCurrentItem(tab.getPosition());
                int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
                Drawable icon = tab.getIcon();
                Objects.requireNonNull(icon);
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        // Going to page 1 and back to 0 selects and then unselects tabs through the pager
        // listener. That runs the tab listener, which gives the first and second tab icons their
        // initial tints. Setting 0 alone would not trigger it, since 0 is already current.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        try {
            // The picture is cropped to a circle. The profile drawable shows while loading and
            // stays if the load fails.
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.profile).error(R.drawable.profile);
            Glide.with(this).load(profilePicUrl).apply(options).into(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * An inner class, so getItem can read the fragment's userId when it builds each page.
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public ProfilePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the page's fragment is not already held by
            // the child fragment manager.
            Fragment fragment = null;

            // A new Bundle for each page, so the fragments never share one arguments object.
            Bundle args = new Bundle();
            args.putString("uid", userId);

            // Positions 0, 1 and 2 map to three different VideoListFragment classes, and each gets
            // the same "uid" argument.
            switch (position) {
                case 0:
                    fragment = new app.search.callbacks2.VideoListFragment();
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new app.search.callbacks.VideoListFragment();
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new app.ui.actions.VideoListFragment();
                    fragment.setArguments(args);
                    break;

                default:
                    // Any position outside 0 to 2 returns null. That can happen only if the layout
                    // declares more than three tabs.
                    return null;
            }

            return fragment;
        }
    }
}
