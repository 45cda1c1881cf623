// Stand-in for the Wacom ink device library (CDL, not served by any registry): makes the client of
// a paired device, but only when LicenseBootstrap accepted a licence; otherwise it refuses with
// InvalidLicenseException.
package com.wacom.cdl;

import android.content.Context;

import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.bootstrap.lib.LicenseBootstrap;

public class InkDeviceFactory {

    private InkDeviceFactory() {
    }

    public static InkDevice createClient(Context context, InkDeviceInfo info) throws InvalidLicenseException {
        if (!LicenseBootstrap.isLicensed()) {
            throw new InvalidLicenseException("The ink device library is not licensed.");
        }
        return new InkDevice(info);
    }
}
