/*
 * Builds one Retrofit-backed ApiService per host type and caches it. getDefault looks the type up
 * in a static SparseArray and, on a miss, runs the private constructor. The constructor gets an
 * OkHttpClient from getOkHttpClient(type), then a Gson and a Retrofit. The client's header
 * interceptor stamps every request with a Content-Type chosen by getContentType(type), plus the
 * device id and device info from CarOnlyIdUtils.
 */
package com.kk.movie.api;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kk.movie.base.BaseApplication;

import com.kk.movie.utils.CarOnlyIdUtils;
import com.kk.movie.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private final static int READ_TIME_OUT = 15000;
    private final static int CONNECT_TIME_OUT = 15000;

    /**
     * Retrofit's builder rejects a base URL with a path unless it ends in a slash, so keep the
     * trailing slash.
     */
    public static final String BASE_URL = "http://api.example/api/v1/";

    public static final String BASE_URL_CURRENT = BASE_URL;

    private ApiService movieService;

    /**
     * Private, so instances only come from getDefault, which caches them.
     */
    private Api(int type) {
        OkHttpClient okHttpClient = getOkHttpClient(type);
        // serializeNulls makes Gson write null fields as explicit JSON nulls in request bodies
        // instead of dropping them.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        movieService = retrofit.create(ApiService.class);
    }

    public static OkHttpClient getOkHttpClient(final int type) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//日志等级
        // Runs for every request, so the device id and device info are read fresh each time rather
        // than once per client.
        Interceptor mInterceptor = chain -> {
            Request request = chain.request();
            String onlyID = CarOnlyIdUtils.getOnlyID(BaseApplication.getAppContext());
            LogUtils.logd(onlyID);
            Request mRequest = request.newBuilder()
                    .addHeader("Content-Type", getContentType(type))
                    .addHeader("X-DEVICE-NUMBER", onlyID)
                    .addHeader("Device-Info", CarOnlyIdUtils.getDevice(BaseApplication.getAppContext()))
                    .build();
            LogUtils.logd("设备信息 --》" + onlyID);
            LogUtils.logd("设备信息 --》" + CarOnlyIdUtils.getDevice(BaseApplication.getAppContext()));
            return chain.proceed(mRequest);
        };
        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request before the device headers are added.
        return new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(mInterceptor)
                .build();
    }

    /**
     * Keyed by host type, with an initial capacity of 3.
     */
    private static SparseArray<Api> retrofitManagerArray = new SparseArray<>(3);

    /**
     * 获取ContentType类型
     */
    private static String getContentType(int type) {
        String MediaType = "";
        // For example, HostType.multipart (1) gives "multipart/form-data" and Jsonpart (3) gives
        // "application/json". Any other type, such as 2, gives "".
        switch (type) {
            case HostType.multipart:
                MediaType = "multipart/form-data";
                break;
            case HostType.Jsonpart:
                MediaType = "application/json";
                break;
        }
        return MediaType;
    }

    /**
     * The first call for a type builds and stores an Api, and later calls with that type return
     * the same ApiService.
     */
    public static ApiService getDefault(int type) {
        Api retrofitManager = retrofitManagerArray.get(type);
        if (retrofitManager == null) {
            retrofitManager = new Api(type);
            retrofitManagerArray.put(type, retrofitManager);
        }
        return retrofitManager.movieService;
    }


}
