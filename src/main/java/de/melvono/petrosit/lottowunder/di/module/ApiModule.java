/*
 * Builds the network stack step by step: a disk HTTP cache, an OkHttpClient with timeouts and the
 * auth interceptor, a Retrofit instance with Gson and RxJava adapters, the API interface, and a
 * repository around it.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiModule {

    /**
     * The size is one eighth of the JVM's maximum heap, used as a disk limit under the app's cache
     * directory. For example, a 256 MB heap limit gives a 32 MB cache.
     */
    okhttp3.Cache provideCache(Application application) {
        final int cacheMemorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
        return new okhttp3.Cache(application.getCacheDir(), cacheMemorySize);
    }

    OkHttpClient provideOkHttpClient(Application application, okhttp3.Cache cache, SharedPreferences preferences) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).
                addInterceptor(AuthInterceptor.create(application, preferences)).
                cache(cache);

        return builder.build();
    }

    LottoApi provideApiService(Retrofit retrofit) {
        return retrofit.create(LottoApi.class);
    }

    LottoRepository provideApiRepository(LottoApi api) {
        return new LottoRepository(api);
    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient) {

        // Dates parse as year-month-day, a literal T, the time, and an RFC 822 zone offset.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        // The base URL can be overridden with the lottowunder.api.url system property; otherwise
        // the built-in default is used.
        return new Retrofit.Builder().
                addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)).
                addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create()).
                baseUrl(System.getProperty("lottowunder.api.url", "https://service.example/api/")).
                client(okHttpClient).
                build();
    }
}
