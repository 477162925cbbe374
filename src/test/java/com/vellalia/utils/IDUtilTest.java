/*
 * Robolectric tests that fix how IDUtil picks and remembers a user id. When READ_PHONE_STATE is
 * granted, the id is the IMEI; otherwise it is a random UUID, and the first stored id wins on
 * later calls. getIMEI tries slot 0, then slot 1, and yields an empty string when the read is
 * refused.
 */
package com.vellalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class IDUtilTest {

    private Application context;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The shadow lets each test set per-slot IMEIs and refuse the phone-state read without a
        // device.
        telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void getUserIdReturnsAndStoresImeiWhenPermitted() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setImei(0, "imei-0");

        assertEquals("imei-0", IDUtil.getUserId(context));
        assertEquals("imei-0", IDUtil.getSpUID(context));
    }

    @Test
    public void getUserIdWithoutPermissionKeepsItsUuidOncePermitted() {
        telephony.setImei(0, "imei-0");
        String id = IDUtil.getUserId(context);
        // Round-tripping through UUID.fromString checks that the fallback id is a canonical UUID
        // rather than the IMEI set above.
        assertEquals(id, UUID.fromString(id).toString());

        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission afterwards must not switch the id to the IMEI; the id saved by
        // the first call is kept.
        assertEquals(id, IDUtil.getUserId(context));
    }

    @Test
    public void getImeiPrefersSlotZero() {
        telephony.setImei(0, "imei-0");
        telephony.setImei(1, "imei-1");
        assertEquals("imei-0", IDUtil.getIMEI(context));
    }

    @Test
    public void getImeiFallsBackToSlotOne() {
        telephony.setImei(1, "imei-1");
        assertEquals("imei-1", IDUtil.getIMEI(context));
    }

    @Test
    public void getImeiIsEmptyWhenTheReadIsRefused() {
        telephony.setImei(0, "imei-0");
        // This refuses the read at the telephony shadow even though an IMEI is set.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", IDUtil.getIMEI(context));
    }

    @Test
    public void savedIdIsReadBackAndNullBefore() {
        assertNull(IDUtil.getSpUID(context));
        IDUtil.saveSpUID(context, "some-id");
        assertEquals("some-id", IDUtil.getSpUID(context));
    }
}
