package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.a.f_2;
import com.google.a.g_2;

import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;

import e.w;

import g.l;

import java.util.concurrent.TimeUnit;

public class ApiModule {

    e.c_2 provideCache(Application application) {
        // The cache size is one eighth of the VM's heap limit. For example, a 256 MiB limit gives
        // 33554432 bytes. It is paired with the app's cache directory.
        final int cacheMemorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
        return new e.c_2(application.getCacheDir(), cacheMemorySize);
    }

    w provideOkHttpClient(Application application, e.c_2 cache, SharedPreferences preferences) {

        // One AuthInterceptor is created per client. It reads the preferences on each request, not
        // when the client is built.
        final w.a_2 builder = new w.a_2();
        builder.a(30, TimeUnit.SECONDS).b(10, TimeUnit.SECONDS).
                a(AuthInterceptor.create(application, preferences)).
                a(cache);

        return builder.a();
    }

    LottoApi provideApiService(l retrofit) {
        return retrofit.a(LottoApi.class);
    }

    LottoRepository provideApiRepository(LottoApi api) {
        return new LottoRepository(api);
    }

    l provideRetrofit(w okHttpClient) {

        final f_2 gson = new g_2().a("yyyy-MM-dd'T'HH:mm:ssZ").a();

        return new l.a_2().
                a(g.b.a.a_2.a(gson)).
                a(g.a.a.e_2.a()).
                a("https://service.example/api/").
                a(okHttpClient).
                a();
    }
}
