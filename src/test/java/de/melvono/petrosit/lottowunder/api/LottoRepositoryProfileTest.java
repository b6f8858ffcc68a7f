/*
 * Captures the form that LottoRepository builds for both profile updates, without any network
 * traffic. An OkHttp interceptor puts each outgoing request into a queue and then throws, so no
 * connection to the unreachable base URL is ever opened. form subscribes to a call, takes the
 * captured request from the queue and turns its form fields, in order, into one string to compare.
 * The test sends the same User before and after passwordHash is set, to show that only that field
 * decides whether avatar_b64 is sent.
 */
package de.melvono.petrosit.lottowunder.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.melvono.petrosit.lottowunder.model.User;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/** The profile updates send the picture as avatar_b64 exactly when one was chosen (passwordHash). */
@RunWith(RobolectricTestRunner.class)
public class LottoRepositoryProfileTest {
    /**
     * Requests captured by the interceptor, in sending order; form takes exactly one for each call
     * it subscribes to.
     */
    private final BlockingQueue<Request> sent = new LinkedBlockingQueue<>();
    private final LottoRepository repository = new LottoRepository(new Retrofit.Builder()
            .baseUrl("http://127.0.0.1:1/")
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                sent.add(chain.request());
                // The request has already been recorded at this point, and throwing keeps it from
                // leaving; the call then fails with this IOException.
                throw new IOException("not sent");
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(LottoApi.class));

    @Test
    public void thePictureDecidesTheVariant() throws Exception {
        User user = new User();
        user.setNickname("Lucky");
        user.setForename("Anna");
        user.setSurname("Muster");
        user.setBirthdate("1990-03-07");
        user.setPassword("secret2");
        user.setEmail("anna@example.org");
        user.setCountry("Austria");
        // The four fields that both updates start with, in this order; each expected string adds
        // its own tail to them.
        String names = "nickname=Lucky, forename=Anna, surname=Muster, birthdate=1990-03-07, ";

        // updateProfile ends with the password, and updateProfileDetails ends with email and
        // country; neither sends avatar_b64 while passwordHash is unset.
        assertEquals("{" + names + "password=secret2}", form(repository.updateProfile(user)));
        assertEquals("{" + names + "email=anna@example.org, country=Austria}",
                form(repository.updateProfileDetails(user)));

        user.setPasswordHash("iVBORw0K");
        // Once passwordHash is set, its value goes under avatar_b64: after the password in the
        // first variant, and between email and country in the second.
        assertEquals("{" + names + "password=secret2, avatar_b64=iVBORw0K}", form(repository.updateProfile(user)));
        assertEquals("{" + names + "email=anna@example.org, avatar_b64=iVBORw0K, country=Austria}",
                form(repository.updateProfileDetails(user)));
    }

    /** The form of the POST userProfile that the call makes once subscribed. */
    private String form(Observable<User> call) throws InterruptedException {
        // Subscribing is what makes the call run; the empty error handler takes the interceptor's
        // IOException, so the test does not fail on it.
        call.subscribe(user -> { }, error -> { });
        // Waits up to five seconds, then fails on the null check below if no request was made.
        Request request = sent.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST /userProfile", request.method() + " " + request.url().encodedPath());
        // The cast assumes the body is form-encoded, which is the only kind of body this helper
        // can read.
        FormBody body = (FormBody) request.body();
        // A LinkedHashMap keeps the fields in the order they were sent, so toString gives, for
        // example, "{nickname=Lucky, ...}" in that same order.
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        return fields.toString();
    }
}
