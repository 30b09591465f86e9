// Stand-in for RatingDialog (com.codemybrainsout.ratingdialog): a dialog, built in code, that asks
// for a star rating. show() counts its calls and only shows on every `session`-th one, and never
// again once the user rated or chose the negative button ("Never"). A rating at or above the
// threshold opens the store URL; a lower one turns the dialog into a feedback form.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class RatingDialog extends Dialog {
    private final Builder builder;
    private final SharedPreferences prefs;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ratingView());
    }

    @Override
    public void show() {
        if (prefs.getBoolean("never", false)) {
            return;
        }
        int count = prefs.getInt("session_count", 0) + 1;
        if (count < builder.session) {
            prefs.edit().putInt("session_count", count).apply();
            return;
        }
        prefs.edit().putInt("session_count", 0).apply();
        super.show();
    }

    private View ratingView() {
        LinearLayout root = column();
        if (builder.icon != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(builder.icon);
            root.addView(icon);
        }
        root.addView(text(builder.title, builder.titleTextColor));
        RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        }
        if (builder.ratingBarBackgroundColor != 0) {
            ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(color(builder.ratingBarBackgroundColor)));
        }
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                onRated(rating);
            }
        });
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(builder.negativeButtonText, builder.negativeButtonTextColor, v -> {
            prefs.edit().putBoolean("never", true).apply();
            dismiss();
        }));
        buttons.addView(button(builder.positiveButtonText, builder.positiveButtonTextColor, v -> dismiss()));
        root.addView(buttons);
        return root;
    }

    private void onRated(float rating) {
        prefs.edit().putBoolean("never", true).apply();
        if (rating >= builder.threshold) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            dismiss();
        } else {
            setContentView(formView());
        }
    }

    private View formView() {
        LinearLayout root = column();
        root.addView(text(builder.formTitle, builder.titleTextColor));
        EditText feedback = new EditText(getContext());
        feedback.setHint(builder.formHint);
        root.addView(feedback);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(builder.formCancelText, builder.negativeButtonTextColor, v -> dismiss()));
        buttons.addView(button(builder.formSubmitText, builder.positiveButtonTextColor, v -> {
            String text = feedback.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            if (builder.formListener != null) {
                builder.formListener.onFormSubmitted(text);
            }
            dismiss();
        }));
        root.addView(buttons);
        return root;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(value);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        return view;
    }

    private Button button(String label, int colorRes, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(label);
        if (colorRes != 0) {
            button.setTextColor(color(colorRes));
        }
        button.setOnClickListener(onClick);
        return button;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static class Builder {
        private final Context context;
        private float threshold = 4f;
        private int session = 1;
        private Drawable icon;
        private String title = "How was your experience with us?";
        private String positiveButtonText = "Maybe Later";
        private String negativeButtonText = "Never";
        private String formTitle = "Submit Feedback";
        private String formHint = "Tell us where we can improve";
        private String formSubmitText = "Submit";
        private String formCancelText = "Cancel";
        private String playstoreUrl;
        private int titleTextColor, positiveButtonTextColor, negativeButtonTextColor, ratingBarColor, ratingBarBackgroundColor;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
            playstoreUrl = "market://details?id=" + context.getPackageName();
        }

        public Builder threshold(float threshold) { this.threshold = threshold; return this; }
        public Builder session(int session) { this.session = session; return this; }
        public Builder icon(Drawable icon) { this.icon = icon; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder titleTextColor(int colorRes) { titleTextColor = colorRes; return this; }
        public Builder positiveButtonText(String text) { positiveButtonText = text; return this; }
        public Builder negativeButtonText(String text) { negativeButtonText = text; return this; }
        public Builder positiveButtonTextColor(int colorRes) { positiveButtonTextColor = colorRes; return this; }
        public Builder negativeButtonTextColor(int colorRes) { negativeButtonTextColor = colorRes; return this; }
        public Builder formTitle(String formTitle) { this.formTitle = formTitle; return this; }
        public Builder formHint(String formHint) { this.formHint = formHint; return this; }
        public Builder formSubmitText(String text) { formSubmitText = text; return this; }
        public Builder formCancelText(String text) { formCancelText = text; return this; }
        public Builder ratingBarColor(int colorRes) { ratingBarColor = colorRes; return this; }
        public Builder ratingBarBackgroundColor(int colorRes) { ratingBarBackgroundColor = colorRes; return this; }
        public Builder playstoreUrl(String playstoreUrl) { this.playstoreUrl = playstoreUrl; return this; }
        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) { formListener = listener; return this; }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
