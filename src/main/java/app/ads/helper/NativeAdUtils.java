/*
 * Static helpers for three jobs: building strings and parameter maps, wiring Google native ad
 * views, and starting Facebook interstitial loads and Retrofit calls. The class holds no state,
 * and each method works only on its arguments. For native ads the order matters. The register
 * methods (bindIconPriceStarStore, bindMediaAndTexts, bindAdvertiserAndGetHeadline) store subviews
 * found by id in the NativeAdView. The show and bind methods read those views back through its
 * getters, so registration has to come first. setTextAndGetMedia hands the media view to
 * bindMediaContent, which returns the body text for the body view.
 */
package app.ads.helper;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;


import cn.jzvd.JZDataSource;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.wang.avi.AVLoadingIndicatorView;


import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import retrofit2.Call;

public class NativeAdUtils {
    /**
     * Appends to the caller's builder, so earlier contents stay and the whole builder text is
     * returned. A builder holding "a" plus "b", "c", "d", "e" gives "abcde".
     */
    public static String concatFour(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder.toString();
    }

    /**
     * The parser's position description comes first, then suffix, after any text already in the
     * builder.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder unfinished so more can be appended; numbers go in as decimal text. For
     * example, (0, "w", 3, "h", 4) holds "w3h4".
     */
    public static StringBuilder newSizedBuilder(int capacity, String first, int firstNumber, String second, int secondNumber) {
        return new StringBuilder(capacity).append(first).append(firstNumber).append(second).append(secondNumber);
    }

    /**
     * Like the next two helpers, this returns an open builder, and a null text is appended as
     * "null".
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newPairBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newTripleBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Builds a new mutable raw map with one entry each call, in the shape that videoListCall takes
     * as its params.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    /**
     * new String(urlBytes) decodes with the platform default charset.
     */
    public static Call videoListCall(byte[] urlBytes, ApiInterface apiInterface, HashMap params) {
        // Retrofit only builds the Call here, and no request goes out until the caller executes or
        // enqueues it.
        return apiInterface.VideoList(new String(urlBytes), params);
    }

    /**
     * Overflow wraps silently. For "a", whose hashCode is 97, an offset of 1 and a factor of 31
     * give (1 + 97) * 31 = 3038.
     */
    public static int hashAndScale(String text, int offset, int factor) {
        return (offset + text.hashCode()) * factor;
    }

    /**
     * value1 is paired with key1, and each later value with the key that follows it. A repeated
     * key keeps the last value.
     */
    public static void putFourEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        // The int values are autoboxed to Integer before they are stored.
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    /**
     * The drawable goes on imageView, but visibility goes on the icon view registered in
     * nativeAdView, which is whatever bindIconPriceStarStore found by id.
     */
    public static void bindIconImage(ImageView imageView, Drawable drawable, NativeAdView nativeAdView, int visibility) {
        imageView.setImageDrawable(drawable);
        nativeAdView.getIconView().setVisibility(visibility);
    }

    /**
     * The error message is appended to whatever prefix the builder holds, then logged at error
     * level under tag.
     */
    public static void logAdError(AdError adError, StringBuilder stringBuilder, String tag) {
        stringBuilder.append(adError.getErrorMessage());
        Log.e(tag, stringBuilder.toString());
    }

    public static void loadInterstitial(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder, InterstitialAdListener interstitialAdListener, InterstitialAd interstitialAd) {
        // The listener is attached before build so it is part of the load config; results arrive
        // later through the listener callbacks.
        interstitialAd.loadAd(interstitialAdLoadConfigBuilder.withAdListener(interstitialAdListener).build());
    }

    public static void bindRatingBar(NativeAd nativeAd, RatingBar ratingBar, NativeAdView nativeAdView, int visibility) {
        // Unboxing with floatValue throws NullPointerException if getStarRating() returns null.
        ratingBar.setRating(nativeAd.getStarRating().floatValue());
        // Visibility applies to the registered star rating view, which may differ from ratingBar.
        nativeAdView.getStarRatingView().setVisibility(visibility);
    }

    public static void bindAdvertiser(NativeAd nativeAd, TextView textView, NativeAdView nativeAdView, int visibility) {
        textView.setText(nativeAd.getAdvertiser());
        nativeAdView.getAdvertiserView().setVisibility(visibility);
    }

    /**
     * Each id is looked up inside nativeAdView's own view tree. These registrations must happen
     * before showPrice, showStore or bindIconImage read the views back.
     */
    public static void bindIconPriceStarStore(NativeAdView nativeAdView, int iconId, int priceId, int starRatingId, int storeId) {
        nativeAdView.setIconView(nativeAdView.findViewById(iconId));
        nativeAdView.setPriceView(nativeAdView.findViewById(priceId));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(starRatingId));
        nativeAdView.setStoreView(nativeAdView.findViewById(storeId));
    }

    /**
     * The media view is registered as passed, while headline, body and call to action are found by
     * id under nativeAdView.
     */
    public static void bindMediaAndTexts(NativeAdView nativeAdView, MediaView mediaView, int headlineId, int bodyId, int callToActionId) {
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(headlineId));
        nativeAdView.setBodyView(nativeAdView.findViewById(bodyId));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(callToActionId));
    }

    /**
     * Nothing is returned; the builder is changed in place. On an empty builder, ("t=", 42L, "ms")
     * leaves "t=42ms".
     */
    public static void appendStringLongString(StringBuilder stringBuilder, String prefix, long number, String suffix) {
        stringBuilder.append(prefix);
        stringBuilder.append(number);
        stringBuilder.append(suffix);
    }

    /**
     * Same appends as concatFour, but the caller reads the builder afterward.
     */
    public static void appendFour(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    /**
     * This returns the exception and does not throw it, so the caller must throw it. cause reaches
     * only the log; the returned exception has no message and no cause.
     */
    public static RemoteException logAndCreateRemoteException(String message, Throwable cause) {
        Log.e("Ads", message, cause);
        return new RemoteException();
    }

    public static boolean containsIgnoreCase(JZDataSource item, String text) {
        // Only the item text is lowercased, using the default locale, so text must already be
        // lowercase to match.
        return item.getCurrentUrl().toString().toLowerCase().contains(text);
    }

    /**
     * The context comes from viewGroup, while parent is the inflation parent and may be a
     * different view.
     */
    public static View inflateLayout(ViewGroup viewGroup, int layoutId, ViewGroup parent, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater returns parent and not the newly inflated
        // view.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    public static View bindAdvertiserAndGetHeadline(NativeAdView nativeAdView, int advertiserId) {
        // The headline view comes from the earlier bindMediaAndTexts registration, not from
        // advertiserId.
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(advertiserId));
        return nativeAdView.getHeadlineView();
    }

    public static View showBodyView(NativeAdView nativeAdView, int visibility) {
        // Sets visibility and then returns the same view so the caller can fill it; visibility is
        // a View constant such as VISIBLE or GONE.
        nativeAdView.getBodyView().setVisibility(visibility);
        return nativeAdView.getBodyView();
    }

    public static View showCallToAction(NativeAdView nativeAdView, int visibility) {
        nativeAdView.getCallToActionView().setVisibility(visibility);
        return nativeAdView.getCallToActionView();
    }

    /**
     * Shifts value by start, scales it, then adds offset. For example, lerp(5, 2, 3, 1) gives (5 -
     * 2) * 3 + 1 = 10.
     */
    public static float lerp(float value, float start, float scale, float offset) {
        return ((value - start) * scale) + offset;
    }

    /**
     * int addition wraps on overflow and does not throw.
     */
    public static int sumFour(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    public static View showPrice(NativeAdView nativeAdView, int visibility) {
        nativeAdView.getPriceView().setVisibility(visibility);
        return nativeAdView.getPriceView();
    }

    public static View showStore(NativeAdView nativeAdView, int visibility) {
        nativeAdView.getStoreView().setVisibility(visibility);
        return nativeAdView.getStoreView();
    }

    public static Format.Builder createBuilderConfig(int id) {
        // The builder is returned unbuilt so the caller can set more fields before build().
        Format.Builder builder = new Format.Builder();
        builder.setId(id);
        return builder;
    }

    public static MediaView setTextAndGetMedia(NativeAd nativeAd, TextView textView, NativeAdView nativeAdView) {
        // The headline text goes on the given textView, and the media view is returned for
        // bindMediaContent.
        textView.setText(nativeAd.getHeadline());
        return nativeAdView.getMediaView();
    }

    public static IBinder parseBinder(Parcel parcel) {
        // The binder is read before recycle. After this call the parcel is back in the pool, and
        // the caller must not touch it again.
        IBinder binder = parcel.readStrongBinder();
        parcel.recycle();
        return binder;
    }

    /**
     * index selects the element. list.get throws IndexOutOfBoundsException unless 0 <= index < size.
     */
    public static Object invokeListGet(Enum type, int i, List list, int index) {
        return list.get(index);
    }

    public static Object createService(AVLoadingIndicatorView indicator, int visibility, Class service) {
        // The indicator's visibility changes before the service is created. The result is a raw
        // Object, so the caller casts it to the service interface.
        indicator.setVisibility(visibility);
        return ApiClient.getRetrofit().create(service);
    }

    /**
     * capacity only sizes the builder. A negative value throws NegativeArraySizeException.
     */
    public static String concatIntStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    /**
     * For example, (16, "w", 3, "x", 4) gives "w3x4"; capacity does not change the text.
     */
    public static String concatFive(int capacity, String first, int firstNumber, String second, int secondNumber) {
        return new StringBuilder(capacity).append(first).append(firstNumber).append(second).append(secondNumber).toString();
    }

    public static String concatIntStringLong(int capacity, String text, long number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    /**
     * Multiplication happens before the integer division, which truncates toward zero. For
     * example, (7 * 3) / 2 + 1 gives 11. A zero divisor throws ArithmeticException, and a large product
     * can overflow.
     */
    public static int scaleDivide(int value, int multiplier, int divisor, int offset) {
        return ((value * multiplier) / divisor) + offset;
    }

    /**
     * For example, (8, "id=", 12L, ";") gives "id=12;".
     */
    public static String concatLongString(int capacity, String prefix, long number, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(number).append(suffix).toString();
    }

    public static String concatWithCapacity(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder stringBuilder) {
        // Each part goes through string conversion, so a missing adapter or layout manager shows
        // as "null". The builder's earlier text stays in front.
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * This returns the body text, which is unrelated to the media content just set.
     */
    public static String bindMediaContent(NativeAd nativeAd, MediaView mediaView) {
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // The caller usually sets the returned body text on the registered body view.
        return nativeAd.getBody();
    }

    public static String concatStringInt(String text, int number) {
        // For example, ("page", 2) gives "page2".
        return text + number;
    }

    public static String concatStringUri(String text, Uri uri) {
        // A null uri is written as "null".
        return text + uri;
    }

    public static String concatStringMediaString(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatStrings3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * A null text counts as "null", so lengthPlus(null, 2) gives 6.
     */
    public static int lengthPlus(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    /**
     * The returned string holds the builder's earlier contents plus both parts, and the builder
     * keeps them too.
     */
    public static String appendTwo(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static String appendThree(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }
}
