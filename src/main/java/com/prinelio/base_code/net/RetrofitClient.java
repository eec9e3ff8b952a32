/*
 * Lazily builds one OkHttpClient and one Retrofit for the process and shares them. HttpUtils and
 * UploadPicActivity use the client directly, and Retrofit services use it through create. Both
 * paths lock on the class, so concurrent first calls still build a single instance.
 */
package com.prinelio.base_code.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Desc: 全部请求共用的 OkHttpClient 和 Retrofit.
 * 设置了系统属性 api.host (如 http://127.0.0.1:8080) 时, 每个请求都发到它的协议、主机和端口, 路径和参数不变.
 */
public class RetrofitClient {
    private static final String BASE_URL = "https://www.api.example/Api/";
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read on every request, so changing the property takes effect without
                    // rebuilding the client. An empty or unparseable value gives null, and the
                    // request is left unchanged.
                    HttpUrl host = HttpUrl.parse(System.getProperty("api.host", ""));
                    if (host != null) {
                        // Only scheme, host and port are replaced. With an http property on port
                        // 8080, an https request to /Api/User/login keeps its path and query but
                        // goes to that host over http on 8080; a property without a port uses its
                        // scheme's default.
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(host.scheme()).host(host.host()).port(host.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return okHttpClient;
    }

    public static <T> T create(Class<T> service) {
        synchronized (RetrofitClient.class) {
            if (retrofit == null) {
                // Gson converts bodies, and the RxJava2 adapter lets service methods return
                // Observable, which ResultConverter then unwraps.
                retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        }
        return retrofit.create(service);
    }
}
