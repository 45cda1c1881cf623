// Stand-in for the Wacom licence bootstrap library (not served by any registry).
// The licence check stays in force: a licence is valid only when the vendor's verification accepts
// it, and that verification (with its key) is not part of this build. So every licence is refused
// with LicenseTokenException, nothing is ever marked licensed, and the ink device library
// (InkDeviceFactory) refuses to create a device.
package com.wacom.bootstrap.lib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseBootstrap {

    private static boolean licensed = false;

    private LicenseBootstrap() {
    }

    /**
     * Checks the licence token and, only if it is valid, licenses the ink libraries for this
     * process. No token can be verified here, so it always refuses.
     */
    public static void initLicense(Context context, byte[] licenseToken) throws LicenseTokenException {
        licensed = false;
        if (licenseToken == null || licenseToken.length == 0) {
            throw new LicenseTokenException("No licence token was given.");
        }
        throw new LicenseTokenException("The licence token cannot be verified: the vendor's licence verification is not available.");
    }

    /**
     * True only after initLicense accepted a licence.
     */
    public static boolean isLicensed() {
        return licensed;
    }

    /**
     * Reads the whole stream (the licence file) into a byte array and closes it.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
