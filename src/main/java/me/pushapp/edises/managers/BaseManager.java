/*
 * Builds the shared Retrofit instance and the OkHttp client behind it. Interceptors add the stored
 * bearer token, the JSON headers and the last saved cookie to each request. They also save any
 * Set-Cookie headers from responses. A 401 status wipes local storage and restarts at the splash
 * screen. OkHttp runs application interceptors in the order they are added, so auth, the 401
 * check, headers, cookie send, cookie save and then logging wrap one another in that order.
 */
package me.pushapp.edises.managers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.TokenBearer;
import me.pushapp.edises.views.SplashActivity_;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@EBean
public class BaseManager {
    /**
     * Base URL that Retrofit is built with. DownloaderManager also joins it with "book/" to form
     * download URLs.
     */
    public static String API_ADDRESS = "http://api-staging.example/";
    /**
     * Static and rebuilt by every constructor call, so the last BaseManager created decides which
     * client all callers share.
     */
    public static Retrofit retrofit;
    @RootContext
    public Context c;

    private String token = null;
    private String cookie = null;

    /**
     * Protected, so instances come from the BaseManager_ subclass.
     */
    protected BaseManager(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // bodies (passwords, tokens, session data) are logged only by a debuggable build
        logging.setLevel((ApplicationConfig.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // The token is read once here. The auth interceptor uses this snapshot, so a token saved
        // later only takes effect in a manager built after that.
        token = LocalStorage2.getToken();
        cookie = LocalStorage2.getCookies();
        // Logs only whether each value is present, never the value itself.
        Log.d("OkHttp", "BaseManager: token set=" + (token != null));
        Log.d("OkHttp", "BaseManager: cookie set=" + (cookie != null));

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        // The stored token is JSON; "{}" and null both mean no Authorization
                        // header is added.
                        if(token != null && !token.equals("{}")) {
                            // Parsed again on every request, and the header value is
                            // TokenBearer.getToken().
                            TokenBearer tokenB = new Gson().fromJson(token, TokenBearer.class);
                            request = request.newBuilder()
                                    .addHeader("Authorization", tokenB.getToken())
                                    .build();
                        }

                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);

                        // sessione scaduta: reset dei dati locali e ritorno allo splash
                        if(response.code() == 401){
                            // Runs before the response is returned, so the caller still gets the
                            // 401 while local data is already cleared.
                            LocalStorage2.reset();
                            // NEW_TASK is needed because c may not be an Activity context.
                            // CLEAR_TASK drops the current back stack so the user lands only on
                            // the splash screen.
                            SplashActivity_.intent(c).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                        }

                        return response;
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();
                        request = request.newBuilder()
                                .addHeader("Accept", "application/json")
                                .build();
                        // Second builder pass adds the Content-type header to every request,
                        // including GETs.
                        request = request.newBuilder()
                                .addHeader("Content-type", "application/json")
                                .build();

                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();

                        // invia l'ultimo cookie salvato
                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // Unlike the token, cookies are re-read from storage on each request. They
                        // are stored as a JSON array of strings.
                        List<String> cookies = new Gson().fromJson(LocalStorage2.getCookies(), listType);

                        // Only the last stored entry is sent; for example, a saved ["a","b"]
                        // produces Cookie: b.
                        if (cookies.size() > 0) {
                            builder.addHeader("Cookie", cookies.get(cookies.size() - 1));
                        }

                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        // Only responses with at least one Set-Cookie header touch storage, and
                        // their full list replaces whatever was saved before.
                        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                            List<String> cookies = new ArrayList<>();
                            for (String header : originalResponse.headers("Set-Cookie")) {
                                cookies.add(header);
                            }

                            LocalStorage2.setCookies(new Gson().toJson(cookies));
                        }
                        return originalResponse;
                    }
                })
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();


        // Gson handles request and response bodies, and the client above carries all the
        // interceptors and the 20-second read and connect timeouts.
        retrofit = new Retrofit.Builder()
                .baseUrl(API_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(okHttpClient).build();
    }

}
