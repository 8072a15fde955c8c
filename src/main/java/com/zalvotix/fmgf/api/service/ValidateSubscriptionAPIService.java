/*
 * Declares a Retrofit endpoint that asks the subscription server whether a token is valid, and
 * builds the client that calls it. Factory.create reads the signed-in user's id and the device id
 * once. It then captures them in an OkHttp interceptor, so every request made through the returned
 * service carries the same identity headers. A sign-in that happens after the service is built is
 * not reflected in those headers. Replies arrive as an RxJava Observable, decoded from JSON by
 * Gson into ValidatePremiumSubscriptionResponse.
 */
package com.zalvotix.fmgf.api.service;

import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.zalvotix.fmgf.api.subs.ValidatePremiumSubscriptionResponse;
import com.zalvotix.fmgf.context.persisted.DeviceIdContext;
import com.zalvotix.fmgf.context.persisted.UserContext;
import com.zalvotix.fmgf.domain.SignedInUser;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.io.IOException;

public interface ValidateSubscriptionAPIService {
    /**
     * Shared singleton factory, so callers write
     * ValidateSubscriptionAPIService.FACTORY.create(context) to get a configured service.
     */
    Factory FACTORY = Factory.$$INSTANCE;

    /**
     * The path is relative to the base URL set in create, and the token is sent as the query
     * parameter named token.
     */
    @GET("subscriptions/android/status")
    Observable<ValidatePremiumSubscriptionResponse> validate(@Query("token") String token);


    final class Factory {
        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Builds a new OkHttp client and Retrofit instance on every call, with nothing cached, so
         * a caller that wants reuse must keep the returned service; a null context makes the
         * Kotlin check throw.
         */
        public final ValidateSubscriptionAPIService create(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            UserContext userContext = new UserContext(context);
            // A mutable holder lets the anonymous interceptor capture the id, and the empty-string
            // default means X-User-Id is still sent, empty, when no one is signed in.
            final Ref.ObjectRef<String> userIdHolder = new Ref.ObjectRef<>();
            userIdHolder.element = "";
            SignedInUser signedInUser = userContext.getSignedInUser();
            if (signedInUser != null) {
                // The numeric id is sent as its decimal text, for example 42 becomes "42".
                userIdHolder.element = String.valueOf(signedInUser.getUserId());
            }
            DeviceIdContext deviceIdContext = new DeviceIdContext(context);
            String deviceId = deviceIdContext.getDeviceId();
            // A missing device id becomes an empty string, so the interceptor below never passes a
            // null value to header().
            if (deviceId == null) {
                deviceId = "";
            }
            final String safeDeviceId = deviceId;
            // Adds client identification headers to every request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor((Interceptor) (new Interceptor() {
                        @Override
                        public final Response intercept(Interceptor.Chain chain) throws IOException {
                            // Version and model values are read on each request, while the user
                            // and device ids are the ones captured when create ran; header()
                            // replaces any same-named header already on the request.
                            return chain.proceed(chain.request().newBuilder().header("X-Client-Type", String.valueOf(2))
                                    .header("X-Client-App-Version", "2.1.14")
                                    .header("X-Client-App-Version-Code", String.valueOf(123))
                                    .header("X-Client-System-Version", String.valueOf(Build.VERSION.SDK_INT))
                                    .header("X-Client-Model", Build.MODEL)
                                    .header("X-User-Id", (String) userIdHolder.element)
                                    .header("X-Device-Id", safeDeviceId).build());
                        }
                    }))
                    .build();
            // The RxJava2 adapter is what lets validate return an Observable, Gson decodes the
            // JSON body, and the custom client supplies the headers.
            Object create = (new Retrofit.Builder()).addCallAdapterFactory((CallAdapter.Factory) RxJava2CallAdapterFactory.create()).addConverterFactory((Converter.Factory) GsonConverterFactory.create()).client(client).baseUrl("https://fmgf-subs.appspot.com/api/v1/").build().create(ValidateSubscriptionAPIService.class);
            // Throws if Retrofit returned null, so the cast below always receives a service proxy.
            Intrinsics.checkExpressionValueIsNotNull(create, "retrofit.create(Validate\u2026onAPIService::class.java)");
            return (ValidateSubscriptionAPIService) create;
        }
    }
}
