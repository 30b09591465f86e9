/*
 * Shows either a Facebook login panel or the signed-in user's profile, chosen by whether the
 * current Facebook access token exists and has not expired. Profile fields are read once from
 * private SharedPreferences when the view is created. The edit dialog sends the stored user id
 * with new first and last names through a Retrofit call, and on success writes the names back to
 * the same preferences and to the name label. A ViewPager with a child-fragment adapter shows
 * three video list pages, each given the user id. Tabs and pager are kept in step by listeners in
 * both directions. A login started here is reported to the registered callback only because
 * onActivityResult forwards results to the shared CallbackManager.
 */
package com.studio.fullscreen.videostatus.hindistatus.userlogin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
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
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.TermsOfUse;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import com.facebook.AccessToken;
import d.l.a.a.a.login.OtherScreenLoginCallback;
import app.network.ApiClient;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLogin_Q extends Fragment {
    /**
     * Filled from SharedPreferences in onCreateView, where a missing key gives an empty string.
     * userId is also sent in the edit request and handed to every pager page.
     */
    public String userId,firstName,lastName,email,picUrl;
    public SharedPreferences preferences;
    public TextView nameText;
    public ImageView userIcon;
    public Dialog editDialog;
    /**
     * One manager per fragment instance, used in two places: LoginManager.registerCallback is
     * given it, and onActivityResult feeds it, so the login callback fires only when both use this
     * same object.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();
    public RelativeLayout loginLayout,profileLayout;
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Kept between calls so showToast reuses one Toast and replaces its text instead of queuing a
     * new toast each time.
     */
    public Toast toast ;

    public void showToast(String msg){
        if (toast == null) {
            // requireContext throws IllegalStateException if the fragment is not attached, so this
            // must only be called while it is.
            toast = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the Facebook login activity result to callbackManager, which passes it on to
        // whichever OtherScreenLoginCallback was registered in onCreateView or after logout.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.user_profile, viewGroup, false);


        // The same file name and keys are opened by User_Profile_Visit, though that screen takes
        // its profile data from intent extras instead.
        preferences = requireContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        userId = preferences.getString("u_id", "");
        firstName = preferences.getString("firstname", "");
        lastName = preferences.getString("lastname", "");
        email = preferences.getString("email", "");
        picUrl = preferences.getString("pic", "");

        loginLayout = rootView.findViewById(R.id.loginpage);
        profileLayout = rootView.findViewById(R.id.userinfo);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in only when a token exists and has not expired; a null token counts as
        // logged out.
        boolean isLogin = (accessToken == null || accessToken.isExpired()) ? false : true;
        if (!isLogin) {
            loginLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            // The login callback is registered only in the logged-out branch; the logout handler
            // registers it again.
            LoginManager.getInstance().registerCallback(callbackManager, new OtherScreenLoginCallback(UserLogin_Q.this));
        } else {
            profileLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

        Button terms = this.rootView.findViewById(R.id.tearmsofuse_button);
        Button privacy = this.rootView.findViewById(R.id.privacypolicy_button);

        // OR-ing the underline flag into the existing flags keeps any paint flags the buttons
        // already have.
        terms.setPaintFlags(terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        terms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), TermsOfUse.class);
                UserLogin_Q.this.startActivity(intent);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), PrivacyPolicy.class);
                UserLogin_Q.this.startActivity(intent);
            }
        });


        // Built once per view creation. It cannot be cancelled, so it closes only through the ok
        // or cancel buttons or the edit callbacks. Its fields are prefilled with the names as
        // loaded at this point.
        this.editDialog = new Dialog(this.rootView.getContext());
        this.editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.editDialog.setCancelable(false);
        this.editDialog.setContentView(R.layout.usereditdialog);

        final EditText firstNameEdit = this.editDialog.findViewById(R.id.firstname_txt);
        final EditText lastNameEdit = this.editDialog.findViewById(R.id.lastname_txt);
        firstNameEdit.setText(this.firstName);
        lastNameEdit.setText(this.lastName);
        TextView okButton = this.editDialog.findViewById(R.id.ok_btn);


        rootView.findViewById(R.id.llFbButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the Facebook login flow asking for public_profile and email. The outcome
                // comes back through onActivityResult to callbackManager.
                LoginManager.getInstance()
                        .logInWithReadPermissions(getActivity(),
                                Arrays.asList("public_profile", "email"));
            }
        });
        // Ends the Facebook session and switches back to the login panel. It registers the
        // callback again so a new login from this screen is handled. It then starts MainActivity
        // with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above MainActivity if
        // MainActivity is already in the task.
        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginManager.getInstance().logOut();
                loginLayout.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.GONE);
                Toast.makeText(requireContext(),"Logout successfully",Toast.LENGTH_SHORT).show();
                LoginManager.getInstance().registerCallback(callbackManager, new OtherScreenLoginCallback(UserLogin_Q.this));
                Intent intent = new Intent(getContext(),MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String fname = firstNameEdit.getText().toString();
                // matches("") is true only for an exactly empty string, so a name made only of
                // spaces passes this check.
                if (fname.matches("")) {
                    Toast.makeText(requireContext(), "You did not enter a first name", Toast.LENGTH_SHORT).show();
                } else {
                    final String lname = lastNameEdit.getText().toString();
                    if (lname.matches("")) {
                        Toast.makeText(requireContext(), "You did not enter a last name", Toast.LENGTH_SHORT).show();
                    } else {
                        // The body map carries u_id, firstname and lastname, and is passed
                        // together with AppData.useredit() to ApiInterface.Parameter. The call is
                        // enqueued, so it runs asynchronously and the dialog stays open until one
                        // of the callbacks below dismisses it.
                        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("u_id", userId);
                        map.put("firstname", fname);
                        map.put("lastname", lname);
                        Call<Void> call = apiInterface.Parameter(AppData.useredit(), map);
                        call.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only a 2xx response saves the names and updates nameText. Any
                                // other status, or a network failure, says so and closes the
                                // dialog, and the stored names stay as they were.
                                if (response.isSuccessful()){
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background. The firstName and lastName fields
                                    // of this fragment are not changed here.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("firstname", fname);
                                    editor.putString("lastname", lname);
                                    editor.apply();
                                    // nameText is assigned further down in onCreateView, before any click
                                    // can happen, so it is set by the time this runs.
                                    nameText.setText(fname + " " + lname);
                                    Toast.makeText(requireContext(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                    editDialog.dismiss();
                                }else {
                                    Toast.makeText(requireContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                                    editDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(requireContext(), "Failed to edit", Toast.LENGTH_SHORT).show();
                                editDialog.dismiss();

                            }
                        });
                    }
                }
            }
        });


        // Cancel only hides the dialog. Any text typed into the fields stays there for the next
        // time it is shown.
        this.editDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editDialog.dismiss();

            }
        });


        // The edit label reopens the same dialog instance built above rather than creating a new
        // one.
        this.rootView.findViewById(R.id.edit_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editDialog.show();
            }
        });

        this.nameText = this.rootView.findViewById(R.id.name_text);
        this.userIcon = this.rootView.findViewById(R.id.user_icon);
        tabLayout = rootView.findViewById(R.id.tabs);

        // Joins the names with a space, so with both names empty the label shows a single space.
        nameText.setText(firstName + " " + lastName);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The page count comes from the number of tabs declared in the layout. getItem builds
        // pages only for positions 0 to 2, so the count and the tab layout have to agree.
        UserLogin_Q.UserLoginPagerAdapter pagerAdapter =
                new UserLogin_Q.UserLoginPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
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

        // Swiping the pager moves the tab selection through TabLayoutOnPageChangeListener. Tapping
        // a tab moves the pager through onTabSelected below. Together these keep tabs and pages in
        // step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The unselected tab's icon is tinted with the unselect colour and the selected
                // one with colorPrimary. SRC_IN keeps the icon's shape and alpha but replaces its
                // colour.
                int unselectedColor = ContextCompat.getColor(requireContext(), R.color.unselect);
                tab.getIcon().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int selectedColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
                tab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);

            }
        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        // Opens on the third page, index 2.
        viewPager.setCurrentItem(2);
        try {
            // The same profile drawable is passed to both placeholder and error for the image request.
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.profile).error(R.drawable.profile);
            // Glide is bound to this fragment's lifecycle, so the request is cleared when the
            // fragment is destroyed. The image is circle-cropped.
            Glide.with(this).load(picUrl).apply(options).into(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.rootView;
    }

    /**
     * An inner class, so getItem reads the fragment's userId at the moment a page is built. It is
     * created with the child fragment manager, so its pages belong to this fragment.
     * FragmentPagerAdapter keeps the pages it creates in that manager and reuses them, so getItem
     * runs once per position while they are kept.
     */
    public class UserLoginPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public UserLoginPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The page argument key is "uid", which differs from the "u_id" key used in
            // preferences and in the request map.
            bundle.putString("uid",userId);
            // Position 0 gives the app.search.callbacks2 list, 1 gives the app.search.callbacks
            // list, 2 gives the app.ui.actions list, and any other position gives null.
            if (position == 0) {
                Fragment portraitPage = new app.search.callbacks2.VideoListFragment();
                portraitPage.setArguments(bundle);
                return portraitPage;
            } else if (position == 1) {
                Fragment funnyPage = new app.search.callbacks.VideoListFragment();
                funnyPage.setArguments(bundle);
                return funnyPage;
            } else if (position != 2) {
                return null;
            } else {
                Fragment quotesPage = new app.ui.actions.VideoListFragment();
                quotesPage.setArguments(bundle);
                return quotesPage;
            }
        }
    }

}
