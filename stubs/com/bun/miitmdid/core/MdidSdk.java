/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdk), not the real one: it answers
 * the listener at once, as supported, with ids built from the device's ANDROID_ID (OAID per
 * device, VAID and AAID per app too), and returns 0 (no error).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String app = context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid", device);
            }

            @Override
            public String getVAID() {
                return id("vaid", app, device);
            }

            @Override
            public String getAAID() {
                return id("aaid", app, device);
            }
        });
        return 0;
    }

    private static String id(String... parts) {
        return UUID.nameUUIDFromBytes(String.join("|", parts).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
