// Stand-in for the Wacom licence bootstrap library (not served by any registry): the exception
// LicenseBootstrap throws when a licence token is missing or cannot be verified.
package com.wacom.bootstrap.lib;

public class LicenseTokenException extends Exception {
    public LicenseTokenException(String message) {
        super(message);
    }
}
