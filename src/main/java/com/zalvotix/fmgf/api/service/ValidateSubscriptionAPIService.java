package com.zalvotix.fmgf.api.service;

import android.content.Context;
import android.os.Build;

import b.a.g_2;

import c.d.b.h;

import com.zalvotix.fmgf.api.subs.ValidatePremiumSubscriptionResponse;
import com.zalvotix.fmgf.context.persisted.DeviceIdContext;
import com.zalvotix.fmgf.context.persisted.UserContext;
import com.zalvotix.fmgf.domain.SignedInUser;

import d.ac;
import d.u;
import d.x;

import f.b.a.a_2;
import f.c.f_2;
import f.c.t;
import f.c_2;
import f.e_2;
import f.n;

import java.io.IOException;

/**
 * Subscription status endpoint; instances come from FACTORY.create, which attaches the client
 * headers.
 */
public interface ValidateSubscriptionAPIService {
    Factory FACTORY = Factory.$$INSTANCE;

    /**
     * The token is sent as the "token" query parameter on this relative path.
     */
    @f_2(a = "subscriptions/android/status")
    g_2<ValidatePremiumSubscriptionResponse> validate(@t(a = "token") String token);


    final class Factory {
        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * User id and device id are read once here, so a sign-in after this call is not reflected
         * in the headers until create runs again.
         */
        public final ValidateSubscriptionAPIService create(Context context) {
            c.d.b.f_2.b(context, "context");
            UserContext userContext = new UserContext(context);
            final h.a_2 userIdHolder = new h.a_2<>();
            // Stays empty when nobody is signed in, so X-User-Id is then sent as an empty string.
            userIdHolder.a = "";
            SignedInUser signedInUser = userContext.getSignedInUser();
            if (signedInUser != null) {
                userIdHolder.a = String.valueOf(signedInUser.getUserId());
            }
            DeviceIdContext deviceIdContext = new DeviceIdContext(context);
            String deviceId = deviceIdContext.getDeviceId();
            // A missing device id is sent as an empty header rather than skipped.
            if (deviceId == null) {
                deviceId = "";
            }
            final String safeDeviceId = deviceId;
            // Adds client identification headers to every request.
            x client = new x.a_2()
                    .a((u) (new u() {
                        @Override
                        public final ac intercept(u.a_2 chain) throws IOException {
                            // Version name and code are fixed strings and must be kept in step
                            // with the app's build values by hand.
                            return chain.a(chain.a().e().a("X-Client-Type", String.valueOf(2))
                                    .a("X-Client-App-Version", "2.1.14")
                                    .a("X-Client-App-Version-Code", String.valueOf(123))
                                    .a("X-Client-System-Version", String.valueOf(Build.VERSION.SDK_INT))
                                    .a("X-Client-Model", Build.MODEL)
                                    .a("X-User-Id", (String) userIdHolder.a)
                                    .a("X-Device-Id", safeDeviceId).a());
                        }
                    }))
                    .a();
            Object create = (new n.a_2()).a((c_2.a_2) f.a.a.h.a()).a((e_2.a_2) a_2.a()).a(client).a("https://fmgf-subs.appspot.com/api/v1/").a().a(ValidateSubscriptionAPIService.class);
            c.d.b.f_2.a(create, "retrofit.create(Validate\u2026onAPIService::class.java)");
            return (ValidateSubscriptionAPIService) create;
        }
    }
}
