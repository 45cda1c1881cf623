/*
 * Shows a travel notification for each tracked appointment, refreshed from periodic location
 * fixes. createNotification stores a tracker JSONArray and a fragment in static fields. onCreate
 * starts location updates only when both are set, so they must be stored before the service is
 * created. On every fix the array is walked: entries with display_tracker YES get a
 * driving-directions request from the device to the entry's coordinates, and the others have their
 * notification cancelled. The directions callback compares the minutes until the patient's slot
 * with travel time plus a 5-minute buffer through calculate_time, which writes the reaching_time
 * fields. It then posts a custom-layout notification that shows those fields and opens a map link.
 */
package com.zenralix.mbroadcast.thinappthirtyone.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.GoogleDirection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class TrackingService extends Service {

    /**
     * Shared with createNotification and reassigned by fn_getlocation. The location callback reads
     * this static field, not its parameter, so a newer array replaces the one being tracked.
     */
    static JSONArray appointment_tracker;
    /**
     * Only tested for null in onCreate as a gate for starting updates.
     */
    static Splace_Screen_Fragment splace_screen_fragment;
    Location location;
    LatLng start;
    LatLng end;
    /**
     * reaching_time and reaching_time_txt are written by calculate_time and read by every
     * notification build. Both are instance-wide, so when calculate_time sets neither, a
     * notification shows the previous entry's values, or null before the first call.
     */
    String reaching_time=null;
    String reaching_time_txt=null;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Kept so onDestroy can remove exactly the callback that was registered.
     */
    LocationCallback mLocationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tracking starts in onCreate, so later start commands do not restart or change location
        // updates.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Both fields are non-null only after updates were actually requested, which needs the
        // statics to be set and the permission to be granted.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the service runs in the foreground with notification id 1, which
        // never collides with the tracker ids of 3596 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "MEngage_Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build();
            notification.defaults |= Notification.DEFAULT_ALL;
            startForeground(1, notification);
        }

        if (appointment_tracker!=null && splace_screen_fragment!=null) {
            fn_getlocation(appointment_tracker);
        }
    }


    /**
     * Posts nothing itself; it only stores the values that the next onCreate uses to start
     * tracking.
     */
    public static void createNotification(Splace_Screen_Fragment splace_screen_fragment, JSONArray appointment_tracker){
        TrackingService.splace_screen_fragment = splace_screen_fragment;
        TrackingService.appointment_tracker = appointment_tracker;

    }

    public void fn_getlocation(final JSONArray appointment_tracker){

        TrackingService.appointment_tracker = appointment_tracker;

            LocationRequest mLocationRequest = new LocationRequest();
            // Interval and fastest interval are both 300000 ms. Together with the 10-metre minimum
            // displacement, a fix arrives at most every five minutes and only after the device has
            // moved at least 10 metres.
            mLocationRequest.setInterval(5 * 60 * 1000);
            mLocationRequest.setFastestInterval(5 * 60 * 1000);
            mLocationRequest.setSmallestDisplacement(10);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            // Without ACCESS_FINE_LOCATION nothing is requested and mLocationCallback stays null,
            // so onDestroy skips its removal.
            if (ContextCompat.checkSelfPermission(TrackingService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // The callback is assigned to the field inside the call, which lets onDestroy
                // unregister it. The null looper argument delivers callbacks on the thread that
                // made this call.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                        // Each new fix overwrites the field, and every entry in the loop uses the
                        // same coordinates.
                        location = locationResult.getLastLocation();
                        if (location!=null) {

                            if (TrackingService.appointment_tracker.length()>0){
                                for (int i = 0; i < TrackingService.appointment_tracker.length(); i++){
                                    try {
                                        JSONObject obj = TrackingService.appointment_tracker.getJSONObject(i);
                                        // optString returns "" for a missing key. An empty
                                        // latitude or longitude then fails Double.parseDouble with
                                        // an exception that the catch below handles.
                                        String doctor_name = obj.optString("doctor_name");
                                        String current_token = obj.optString("current_token");
                                        String current_slot = obj.optString("current_slot");
                                        String latitude = obj.optString("latitude");
                                        String longitude = obj.optString("longitude");
                                        String patient_token = obj.optString("patient_token");
                                        String patient_slot = obj.optString("patient_slot");
                                        String display_tracker = obj.optString("display_tracker");
                                        String time_left = obj.optString("time_left");

                                        if (display_tracker.equalsIgnoreCase("YES")){
                                            // Each entry i gets notification id 3596 + i, so entry
                                            // 2 uses 3598; the id doubles as the channel id and
                                            // PendingIntent request code. Non-numeric latitude or
                                            // longitude throws NumberFormatException, which skips
                                            // that entry.
                                            getDistance(3596+i,doctor_name,current_token,current_slot,patient_token,patient_slot,time_left,location.getLatitude(), location.getLongitude(),Double.parseDouble(latitude), Double.parseDouble(longitude));
                                        }
                                        else{
                                            // Notification ids are based on the array index, so
                                            // when entries move within the array their
                                            // notifications move between ids as well.
                                            NotificationManager detector = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            detector.cancel(3596+i);

                                        }

                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, null);

            }
        }

    /**
     * Overwrites the start and end fields on every call. All notification work runs later, in the
     * directions callback, which captures this call's parameters.
     */
    public void getDistance(final int notification_id, final String doctor_name, final String current_token, final String current_slot, final String patient_token, final String patient_slot, final String time_left, double my_latitude, double my_longitude,
                            final double latitude, final double longitude) {

        start = new LatLng(my_latitude, my_longitude);
        end = new LatLng(latitude,longitude);
        GoogleDirection googleDirection = new GoogleDirection(this);
        googleDirection.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {
                    @Override
                    public void onResponse(String status, Document doc, GoogleDirection gd) {
                                String totalDistance = gd.getTotalDistanceText(doc);
                                String totalDuration = gd.getTotalDurationText(doc);

                                // Formatting now with "hh:mm a" and parsing it back drops the
                                // date, so both times fall on the same base day. For example, now
                                // 10:15 AM against a slot of 11:00 AM gives a difference of
                                // 2700000 ms, so hours is 0, minutes is 45 and timemin is 45.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                                String date = simpleDateFormat.format(Calendar.getInstance().getTime());

                                int timemin=0;
                                String appointment_time = "";

                                try {
                                    Date d1 = simpleDateFormat.parse(date);
                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                                        appointment_time = patient_slot;
                                    } else{
                                        // Before Android N the AM/PM word is rewritten, so "09:30
                                        // AM" becomes "09:30 a.m.". A slot without a space leaves
                                        // index 1 out of range, and that exception is not caught
                                        // here.
                                        String appointmentslot[] = patient_slot.split(" ");
                                        if(appointmentslot[1].equalsIgnoreCase("AM")) {
                                            appointment_time = appointmentslot[0] + " a.m.";
                                        }
                                        else {
                                            appointment_time = appointmentslot[0] + " p.m.";
                                        }
                                    }
                                    Date d2 = simpleDateFormat.parse(appointment_time);
                                    // abs makes timemin the same whether the slot is ahead or
                                    // past; the after() checks below tell the two cases apart.
                                    long difference = Math.abs(d1.getTime() - d2.getTime());
                                    int hours = (int) (difference / (1000 * 60 * 60));
                                    int minutes = (int) (difference / (1000 * 60)) % 60;
                                    timemin = (hours * 60) + minutes;

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Texts like "1 hour 20 mins" carry hours and minutes; "25 mins" only minutes.
                                if (totalDuration.contains("hour")){
                                    String mytime[] = totalDuration.split(" ");
                                    String hours = mytime[0];
                                    // "1 hour 20 mins" splits into ["1","hour","20","mins"],
                                    // giving hours 1 and min 20, so traveltime is 80. "2 hours"
                                    // has no third token, so min is "0" and traveltime is 120.
                                    String min = mytime.length > 2 ? mytime[2] : "0";

                                    //Travelling Duration
                                    int traveltime = (Integer.parseInt(hours) * 60) + Integer.parseInt(min);

                                    int more_bufer=5;

                                    // The 5-minute buffer is added to travel time, so 80 minutes
                                    // of travel becomes 85.
                                    int totaltime_toReach = traveltime + more_bufer;

                                    try {
                                        Date current_time = simpleDateFormat.parse(date);
                                        Date patient_time = simpleDateFormat.parse(appointment_time);
                                        // For a past slot the elapsed minutes go in as
                                        // timeDiffdoc, with "0" for the patient side. Otherwise
                                        // travel plus buffer is compared with the minutes left
                                        // until the slot.
                                        if (current_time.after(patient_time)){
                                            calculate_time(timemin, String.valueOf(0), true);
                                        }
                                        else{
                                            calculate_time(totaltime_toReach, String.valueOf(timemin), false);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                } else{
                                    String mytime[] = totalDuration.split(" ");
                                    String hours = mytime[0];
                                    //Travelling Duration
                                    int traveltime = Integer.parseInt(hours);

                                    int more_bufer=5;

                                    int totaltime_toReach = traveltime + more_bufer;

                                    try {
                                        Date current_time = simpleDateFormat.parse(date);
                                        Date patient_time = simpleDateFormat.parse(appointment_time);
                                        if (current_time.after(patient_time)){
                                            calculate_time(timemin, String.valueOf(0), true);

                                        }
                                        else{
                                            calculate_time(totaltime_toReach, String.valueOf(timemin), false);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The same RemoteViews serves as both the collapsed and the
                                // expanded layout.
                                RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.appointment_tracker_notification_bar);
                                collapsedView.setTextViewText(R.id.distance, totalDistance);
                                collapsedView.setTextViewText(R.id.time, totalDuration);
                                collapsedView.setTextViewText(R.id.tracker_app_name, doctor_name);
                                collapsedView.setTextViewText(R.id.reaching, reaching_time);
                                collapsedView.setTextViewText(R.id.token_no, patient_token);
                                collapsedView.setTextViewText(R.id.time_slot, patient_slot);
                                collapsedView.setTextViewText(R.id.doctor_token_no, current_token);
                                collapsedView.setTextViewText(R.id.doctor_time_slot, current_slot);

                                collapsedView.setTextViewText(R.id.reaching_txt, reaching_time_txt);
                                collapsedView.setTextViewText(R.id.heading, "Appointment Tracker");

                                NotificationManager detector = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));


                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel;
                                    // Each entry gets its own channel, named after its
                                    // notification id, with high importance and vibration off.
                                    notificationChannel = new NotificationChannel(""+notification_id, "APPOINTMENT_TRACKER", NotificationManager.IMPORTANCE_HIGH);
                                    notificationChannel.enableLights(true);
                                    notificationChannel.setLightColor(Color.RED);
                                    notificationChannel.enableVibration(false);
                                    notificationChannel.setShowBadge(false);
                                    detector.createNotificationChannel(notificationChannel);
                                }

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), ""+notification_id)
                                        .setSmallIcon(R.drawable.logo) //set icon for notification
                                        .setContent(collapsedView);

                                // The map link points at the entry's destination coordinates, and
                                // setClassName sends it directly to the Google Maps activity.
                                String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                PendingIntent pendingIntent = null;
                                // Using notification_id as the request code keeps each entry's
                                // PendingIntent separate, and FLAG_UPDATE_CURRENT reuses and
                                // updates the matching one on later fixes.
                                pendingIntent = PendingIntent.getActivity(getApplicationContext(), notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(pendingIntent); //set intent
                                builder.setAutoCancel(false);
                                // Only the entry at index 0 gets high priority through the
                                // builder; channel importance applies on O and later.
                                if (notification_id==3596) {
                                    builder.setPriority(Notification.PRIORITY_HIGH);
                                }
                                Notification notification = builder.build();
                                // Setting bigContentView makes the expanded notification show the
                                // same custom layout.
                                notification.bigContentView = collapsedView;
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                                // Reusing the same id on every fix replaces that entry's
                                // notification instead of stacking new ones.
                                detector.notify(notification_id, notification);
                    }
                });
        googleDirection.request(start, end, "driving");
    }

    /**
     * Compares travel-plus-buffer minutes (or, when notify is true, elapsed minutes) with the
     * patient's minutes given as a decimal string. It writes reaching_time and reaching_time_txt
     * and returns nothing; a non-numeric timeDiffpat makes parseInt throw.
     */
    public void calculate_time(int timeDiffdoc, String timeDiffpat, boolean notify){

        int timeDiffdoc_int = timeDiffdoc ;
        int timeDiffpat_int = Integer.parseInt(timeDiffpat);

        if (notify==false){
            // From getDistance timeDiffdoc is at least 5, so this holds only for zero travel time.
            // For example, doc 5 and pat 3 give "3 mins" and "You are on time".
            if (timeDiffdoc_int <=5 && timeDiffpat_int <=5 ) {

                if (timeDiffdoc_int <= 5 && timeDiffpat_int <= 5) {
                    reaching_time = "" + timeDiffpat + " mins";
                    reaching_time_txt = "You are on time";
                }
            }
            else{
                // Late case: 30 minutes of travel plus buffer against 20 minutes left gives a
                // 10-minute gap, so the result is "You are late" and "10 mins".
                if (timeDiffdoc_int > Integer.parseInt(timeDiffpat)) {
                    timeDiffdoc_int = timeDiffdoc_int - Integer.parseInt(timeDiffpat);
                    reaching_time_txt = "You are late";

                    if (timeDiffdoc_int==60){
                        reaching_time = "1 hours";
                    }
                    else if(timeDiffdoc_int < 60){
                        reaching_time = "" + timeDiffdoc_int + " mins";
                    }
                    else if(timeDiffdoc_int > 60){
                        // Over 60 minutes the value is parsed as minutes and printed as HH:mm,
                        // e.g. 95 becomes "01 hours 35 mins"; "HH" is 24-hour, so gaps under a
                        // day keep their hours.
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("mm");
                        Date mTime = null;
                        String originalTime = null;
                        try {
                            mTime = simpleDateFormat1.parse(String.valueOf(timeDiffdoc_int));
                            SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm");
                            originalTime = newFormat.format(mTime);
                            String time[] = originalTime.split(":");
                            reaching_time = "" + time[0] + " hours " + time[1] + " mins";
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (timeDiffdoc_int < Integer.parseInt(timeDiffpat)) {
                    // Early case: 90 minutes left against 30 needed gives 60, so the result is
                    // "Travel After" with "1 hours".
                    timeDiffdoc_int = Integer.parseInt(timeDiffpat) - timeDiffdoc_int;

                    reaching_time_txt = "Travel After";
                    if (timeDiffdoc_int == 60) {
                        reaching_time = "1 hours";
                    } else if (timeDiffdoc_int < 60) {
                        reaching_time = "" + timeDiffdoc_int + " mins";
                    } else if (timeDiffdoc_int > 60) {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("mm");
                        Date mTime = null;
                        String originalTime = null;

                        try {
                            mTime = simpleDateFormat1.parse(String.valueOf(timeDiffdoc_int));
                            SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm");
                            originalTime = newFormat.format(mTime);
                            String time[] = originalTime.split(":");
                            reaching_time = "" + time[0] + " hours " + time[1] + " mins";
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }

                }
                else {
                    // Equal values count as on time and show the patient's minutes.
                    reaching_time = "" + timeDiffpat + " mins";
                    reaching_time_txt = "You are on time";
                }
            }
        }
        else if (notify==true){

            // Callers pass "0" here, so any positive elapsed time qualifies. A slot at 10:00 AM
            // checked at 10:40 AM gives "Missed appointment before" and "40 mins"; with zero
            // elapsed minutes neither field changes.
            if (timeDiffdoc_int > Integer.parseInt(timeDiffpat)) {
                timeDiffdoc_int = timeDiffdoc_int - Integer.parseInt(timeDiffpat);
                reaching_time_txt = "Missed appointment before";

                if (timeDiffdoc_int==60){
                    reaching_time = "1 hours";
                }
                else if(timeDiffdoc_int < 60){
                    reaching_time = "" + timeDiffdoc_int + " mins";
                }
                else if(timeDiffdoc_int > 60){
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("mm");
                    Date mTime = null;
                    String originalTime = null;
                    try {
                        mTime = simpleDateFormat1.parse(String.valueOf(timeDiffdoc_int));
                        SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm");
                        originalTime = newFormat.format(mTime);
                        String time[] = originalTime.split(":");
                        reaching_time = "" + time[0] + " hours " + time[1] + " mins";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

}
