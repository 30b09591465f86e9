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

/**
 * Stateless static helpers. Most of them mutate the builder, map or views they are given instead
 * of creating new ones.
 */
public class NativeAdUtils {
    /**
     * Appends to the caller's builder and returns its whole content, including anything appended
     * before this call.
     */
    public static String concatFour(StringBuilder stringBuilder, String str, String str2, String str3, String str4) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
        return stringBuilder.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String str) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * The first int is only the initial capacity and is never appended. For example,
     * newSizedBuilder(16, "w=", 3, ",h=", 4) gives "w=3,h=4".
     */
    public static StringBuilder newSizedBuilder(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3);
    }

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newPairBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newTripleBuilder(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static HashMap singletonMap(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        return hashMap;
    }

    /**
     * new String(bArr) decodes with the platform default charset.
     */
    public static Call videoListCall(byte[] bArr, ApiInterface apiInterface, HashMap hashMap) {
        return apiInterface.VideoList(new String(bArr), hashMap);
    }

    /**
     * The hash can be negative and the int arithmetic wraps on overflow. For example, ("a", 1, 31)
     * gives (1 + 97) * 31 = 3038.
     */
    public static int hashAndScale(String str, int i, int i2) {
        return (i + str.hashCode()) * i2;
    }

    /**
     * The leading int i is paired with str, and each later int with the key before it. A repeated
     * key keeps the last value.
     */
    public static void putFourEntries(int i, HashMap hashMap, String str, int i2, String str2, int i3, String str3, int i4, String str4) {
        hashMap.put(str, i);
        hashMap.put(str2, i2);
        hashMap.put(str3, i3);
        hashMap.put(str4, i4);
    }

    /**
     * Call this only after an icon view has been registered, for example by
     * bindIconPriceStarStore, because its result is dereferenced.
     */
    public static void bindIconImage(ImageView imageView, Drawable drawable, NativeAdView nativeAdView, int i) {
        imageView.setImageDrawable(drawable);
        nativeAdView.getIconView().setVisibility(i);
    }

    public static void logAdError(AdError adError, StringBuilder stringBuilder, String str) {
        stringBuilder.append(adError.getErrorMessage());
        Log.e(str, stringBuilder.toString());
    }

    public static void loadInterstitial(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder, InterstitialAdListener interstitialAdListener, InterstitialAd interstitialAd) {
        interstitialAd.loadAd(interstitialAdLoadConfigBuilder.withAdListener(interstitialAdListener).build());
    }

    public static void bindRatingBar(NativeAd nativeAd, RatingBar ratingBar, NativeAdView nativeAdView, int i) {
        // Unboxing with floatValue throws NullPointerException if getStarRating() returns null.
        ratingBar.setRating(nativeAd.getStarRating().floatValue());
        nativeAdView.getStarRatingView().setVisibility(i);
    }

    public static void bindAdvertiser(NativeAd nativeAd, TextView textView, NativeAdView nativeAdView, int i) {
        textView.setText(nativeAd.getAdvertiser());
        nativeAdView.getAdvertiserView().setVisibility(i);
    }

    public static void bindIconPriceStarStore(NativeAdView nativeAdView, int i, int i2, int i3, int i4) {
        nativeAdView.setIconView(nativeAdView.findViewById(i));
        nativeAdView.setPriceView(nativeAdView.findViewById(i2));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(i3));
        nativeAdView.setStoreView(nativeAdView.findViewById(i4));
    }

    public static void bindMediaAndTexts(NativeAdView nativeAdView, MediaView mediaView, int i, int i2, int i3) {
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(i));
        nativeAdView.setBodyView(nativeAdView.findViewById(i2));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(i3));
    }

    public static void appendStringLongString(StringBuilder stringBuilder, String str, long j, String str2) {
        stringBuilder.append(str);
        stringBuilder.append(j);
        stringBuilder.append(str2);
    }

    public static void appendFour(StringBuilder stringBuilder, String str, String str2, String str3, String str4) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
    }

    /**
     * This returns the exception and does not throw it, so the caller must throw it. th reaches
     * only the log; the returned exception has no message and no cause.
     */
    public static RemoteException logAndCreateRemoteException(String str, Throwable th) {
        Log.e("Ads", str, th);
        return new RemoteException();
    }

    public static boolean containsIgnoreCase(JZDataSource item, String str) {
        // Only the item text is lowercased, using the default locale, so str must already be
        // lowercase to match.
        return item.getCurrentUrl().toString().toLowerCase().contains(str);
    }

    /**
     * The context comes from viewGroup, while viewGroup2 is the inflation parent and may be a
     * different view.
     */
    public static View inflateLayout(ViewGroup viewGroup, int i, ViewGroup viewGroup2, boolean z) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup2, z);
    }

    /**
     * This registers the advertiser view but returns the headline view.
     */
    public static View bindAdvertiserAndGetHeadline(NativeAdView nativeAdView, int i) {
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(i));
        return nativeAdView.getHeadlineView();
    }

    public static View showBodyView(NativeAdView nativeAdView, int i) {
        nativeAdView.getBodyView().setVisibility(i);
        return nativeAdView.getBodyView();
    }

    public static View showCallToAction(NativeAdView nativeAdView, int i) {
        nativeAdView.getCallToActionView().setVisibility(i);
        return nativeAdView.getCallToActionView();
    }

    /**
     * For example, lerp(5, 2, 3, 1) gives (5 - 2) * 3 + 1 = 10.
     */
    public static float lerp(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * The int sum wraps on overflow.
     */
    public static int sumFour(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    public static View showPrice(NativeAdView nativeAdView, int i) {
        nativeAdView.getPriceView().setVisibility(i);
        return nativeAdView.getPriceView();
    }

    public static View showStore(NativeAdView nativeAdView, int i) {
        nativeAdView.getStoreView().setVisibility(i);
        return nativeAdView.getStoreView();
    }

    public static Format.Builder createBuilderConfig(int i) {
        Format.Builder builder = new Format.Builder();
        builder.setId(i);
        return builder;
    }

    public static MediaView setTextAndGetMedia(NativeAd nativeAd, TextView textView, NativeAdView nativeAdView) {
        textView.setText(nativeAd.getHeadline());
        return nativeAdView.getMediaView();
    }

    /**
     * The binder is read before the parcel is recycled. The caller must not touch the parcel after
     * this call.
     */
    public static IBinder parseBinder(Parcel parcel) {
        IBinder wrapper = parcel.readStrongBinder();
        parcel.recycle();
        return wrapper;
    }

    /**
     * i2 selects the element. list.get throws IndexOutOfBoundsException unless 0 <= i2 < size.
     */
    public static Object invokeListGet(Enum type, int i, List list, int i2) {
        return list.get(i2);
    }

    /**
     * The indicator's visibility is set before the Retrofit service is created.
     */
    public static Object createService(AVLoadingIndicatorView aVLoadingIndicatorView, int i, Class cls) {
        aVLoadingIndicatorView.setVisibility(i);
        return ApiClient.getRetrofit().create(cls);
    }

    /**
     * i is only the capacity. A negative value throws NegativeArraySizeException.
     */
    public static String concatIntStringInt(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static String concatFive(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concatIntStringLong(int i, String str, long j) {
        return new StringBuilder(i).append(str).append(j).toString();
    }

    /**
     * Multiplication happens before the integer division, which truncates toward zero. For
     * example, (7 * 3) / 2 + 1 gives 11. A zero i3 throws ArithmeticException, and a large product
     * can overflow.
     */
    public static int scaleDivide(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    public static String concatLongString(int i, String str, long j, String str2) {
        return new StringBuilder(i).append(str).append(j).append(str2).toString();
    }

    public static String concatWithCapacity(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String concatThree(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * This returns the body text, which is unrelated to the media content just set.
     */
    public static String bindMediaContent(NativeAd nativeAd, MediaView mediaView) {
        mediaView.setMediaContent(nativeAd.getMediaContent());
        return nativeAd.getBody();
    }

    public static String concatStringInt(String str, int i) {
        return str + i;
    }

    public static String concatStringUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatStringMediaString(String str, Fragment value, String str2) {
        return str + value + str2;
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    public static String concatStrings3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * A null str counts as "null", so lengthPlus(null, 2) gives 6.
     */
    public static int lengthPlus(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    public static String appendTwo(StringBuilder stringBuilder, String str, String str2) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        return stringBuilder.toString();
    }

    public static String appendThree(StringBuilder stringBuilder, String str, String str2, String str3) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        return stringBuilder.toString();
    }
}
