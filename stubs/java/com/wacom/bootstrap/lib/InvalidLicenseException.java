// Stand-in for the Wacom licence bootstrap library (not served by any registry): the exception the
// ink device library throws when it is used without a valid licence.
package com.wacom.bootstrap.lib;

public class InvalidLicenseException extends Exception {
    public InvalidLicenseException(String message) {
        super(message);
    }
}
