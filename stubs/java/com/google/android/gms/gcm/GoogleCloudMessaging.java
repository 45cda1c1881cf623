// Stand-in for Google Cloud Messaging (play-services-gcm, not served by any registry). The app only
// names the type.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
