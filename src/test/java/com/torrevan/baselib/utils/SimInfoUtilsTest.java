/*
 * Checks that SimInfoUtils returns what the phone reports, with READ_PHONE_STATE granted in setUp.
 * Values set on Robolectric's shadow TelephonyManager must come back unchanged: the operator code
 * and name as strings, and the IMEI and IMSI each as a one-element list. Every test grants the
 * permission, so only the permitted path is run.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Collections;

/** The phone's identifiers and operator, read with the phone-state permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimInfoUtilsTest {
    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any read, so every test below takes the path that is
        // allowed to read the identifiers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow wraps the application's telephony service, so its setters change what that
        // service reports to code that looks it up from app.
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void withThePermissionTheOperatorIsRead() {
        phone.setSimOperator("46000");
        phone.setNetworkOperatorName("China Mobile");
        assertEquals("46000", SimInfoUtils.getSimOperater(app));
        assertEquals("China Mobile", SimInfoUtils.getNetworkOperatorName(app));
    }

    @Test
    public void withThePermissionTheImeiAndImsiAreRead() {
        phone.setDeviceId("356938035643809");
        phone.setSubscriberId("460001234567890");
        // A single device id and a single subscriber id must come back as lists with exactly one
        // entry each.
        assertEquals(Collections.singletonList("356938035643809"), SimInfoUtils.getImeiList(app));
        assertEquals(Collections.singletonList("460001234567890"), SimInfoUtils.getImsiList(app));
    }
}
