/*
 * Declares Retrofit POST calls whose full target URL is passed on each call through @Url.
 * VideoList and Parameter send form-encoded field maps; the other calls send no fields and parse
 * the reply into their model types.
 */
package com.studio.fullscreen.videostatus.hindistatus.retrofit;

import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.model.adsidmodel;
import com.studio.fullscreen.videostatus.hindistatus.model.myadsmodel;
import com.studio.fullscreen.videostatus.hindistatus.model.nativemyadsmodel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {
    /**
     * Form-encodes each map entry as a field and parses the reply into VideoGet.
     */
    @FormUrlEncoded
    @POST
    Call<VideoGet> VideoList(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The reply body is ignored, so callers can only check the HTTP status; the profile edit in
     * UserLogin_F uses this.
     */
    @FormUrlEncoded
    @POST
    Call<Void> Parameter(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The next four calls post to a URL with no body fields and differ only in the model the reply
     * is parsed into.
     */
    @POST
    Call<SectionDataModel> Categorynew(@Url String url);

    @POST
    Call<adsidmodel> apsid(@Url String url);

    @POST
    Call<myadsmodel> Myads(@Url String url);
    @POST
    Call<nativemyadsmodel> NativeMyads(@Url String url);


}
