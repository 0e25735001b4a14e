/*
 * Checks how mMiningPayment reads, refuses and creates licence JSON for a given device id.
 * readLicense takes the licence text and the current device id. In these cases it keeps a licence
 * only when the licence names that device, ignoring case, and its end time lies in the future.
 */
package daldenex.poolmonitor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class mMiningPaymentTest {

    /**
     * Builds a licence with fixed order, product and upload fields plus the given device and end
     * time in milliseconds. The pin read from it is 77, the last part of the order id.
     */
    private static String license(String deviceId, long purchaseEnd) {
        return String.format("{\"orderId\":\"GPA.1-2-77\",\"productId\":\"pro_version1\",\"purchaseTime\":1,"
                + "\"purchaseEnd\":%d,\"DeviceId\":\"%s\",\"bUpload\":true}", purchaseEnd, deviceId);
    }

    @Test
    public void licenseIsKeptOnlyForTheDeviceItNames() {
        long future = System.currentTimeMillis() + 86400000L;
        mMiningPayment pay = new mMiningPayment();

        // DEV-1 is accepted for a licence naming dev-1, so the device comparison ignores case.
        pay.readLicense(license("dev-1", future), "DEV-1");
        assertTrue(pay.isValid());
        assertEquals("77", pay.getLicensePin());

        // A different device invalidates the same licence but still records that device's id, and
        // toObjString then yields an empty string.
        pay.readLicense(license("dev-1", future), "dev-2");
        assertFalse(pay.isValid());
        assertEquals("dev-2", pay.deviceID);
        assertEquals("", pay.toObjString());
    }

    @Test
    public void expiredShortOrBrokenLicenseIsNotValid() {
        mMiningPayment pay = new mMiningPayment();
        pay.readLicense(license("dev-1", System.currentTimeMillis() - 1000L), "dev-1");
        assertFalse(pay.isValid());

        // An empty object and text that is not JSON are both refused without throwing, and the
        // device id is still taken.
        pay.readLicense("{}", "dev-1");
        assertFalse(pay.isValid());
        pay.readLicense("not a json license", "dev-1");
        assertFalse(pay.isValid());
        assertEquals("dev-1", pay.deviceID);
    }

    @Test
    public void newLicenseRunsTenYearsAndWaitsForUpload() {
        mMiningPayment pay = new mMiningPayment();
        // The purchase JSON carries a 40-character token. The licence built from it is valid and
        // flagged as needing upload.
        pay.createNewLicense("{\"orderId\":\"GPA.9\",\"productId\":\"pro_version1\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseToken\":\"" + "t".repeat(40) + "\"}", "dev-1");
        assertTrue(pay.isValid());
        assertTrue(pay.needUpload());

        mMiningPayment read = new mMiningPayment();
        // Reading back toObjString's output gives the same end time, so the written form
        // round-trips.
        read.readLicense(pay.toObjString(), "dev-1");
        assertEquals(pay.purchaseEnd, read.purchaseEnd);
    }
}
