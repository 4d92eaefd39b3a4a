/*
 * Declares three HTTP GET endpoints for Retrofit, each returning an RxJava Observable of a
 * response object. With Retrofit's RxJava call adapter, the request is sent when the Observable is
 * subscribed, not when the method is called.
 */
package com.privaria.app.begoo.jpg.server;

import com.privaria.app.begoo.jpg.server.pojo.OBRActive;
import com.privaria.app.begoo.jpg.server.pojo.OBRDeActive;
import com.privaria.app.begoo.jpg.server.pojo.OBRInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OnCallBackRetrofitRx {

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path. idGroup is
     * sent as the id query parameter.
     */
    @GET("begoo/info")
    Observable<OBRInfo> askInfo(@Query("id") int idGroup);

    @GET("begoo/active")
    Observable<OBRActive> askActive(@Query("serial") String serial, @Query("active_code") String active_code, @Query("os") String os, @Query("type") String type);

    @GET("begoo/deactive")
    Observable<OBRDeActive> askDeActive(@Query("serial") String serial, @Query("active_code") String active_code, @Query("os") String os, @Query("type") String type);
}
