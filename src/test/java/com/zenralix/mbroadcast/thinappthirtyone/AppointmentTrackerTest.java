package com.zenralix.mbroadcast.thinappthirtyone;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.Appointment_tracker_status_adapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Appointment_tracker_model;
import com.zenralix.mbroadcast.thinappthirtyone.services.ChannelService;
import com.zenralix.mbroadcast.thinappthirtyone.services.TrackingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.DirectionsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTrackerTest extends AppTestBase {

    static DirectionsServer directions;
    static final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startDirections() throws Exception {
        directions = DirectionsServer.startForApp();
    }

    @AfterClass
    public static void stopDirections() {
        directions.stop();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void queueTimelineShowsEachStatus() {
        signIn("+919812345678", "Asha", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Appointment_tracker_model> rows = new Gson().fromJson("["
                + "{\"start_time\":\"10:00 AM\",\"user_name\":\"Ravi\",\"status\":\"CLOSED\",\"time_slot\":\"10:00 AM\",\"queue_number\":\"1\",\"user_mobile\":\"+919000000001\"},"
                + "{\"user_name\":\"Mina\",\"status\":\"CURRENT\",\"time_slot\":\"10:30 AM\",\"queue_number\":\"2\",\"user_mobile\":\"+919000000002\"},"
                + "{\"end_time\":\"11:30 AM\",\"user_name\":\"Asha\",\"status\":\"PENDING\",\"time_slot\":\"11:00 AM\",\"queue_number\":\"3\",\"user_mobile\":\"+919812345678\"}]",
                new TypeToken<List<Appointment_tracker_model>>() { }.getType());
        Appointment_tracker_status_adapter adapter = new Appointment_tracker_status_adapter(activity, rows);
        RecyclerView list = new RecyclerView(activity);
        int[] colours = {R.color.red, R.color.lightgreencolor, R.color.lightnluecolor};
        for (int i = 0; i < 3; i++) {
            Appointment_tracker_status_adapter.CustomViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            TextView status = row.itemView.findViewById(R.id.tracker_status);
            assertEquals(rows.get(i).getStatus(), status.getText().toString());
            assertEquals(activity.getResources().getColor(colours[i]), status.getCurrentTextColor());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.itemView.findViewById(R.id.queue_dot).getVisibility());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.itemView.findViewById(R.id.you_are_here).getVisibility());
            if (i == 1) {
                assertEquals("2", ((TextView) row.itemView.findViewById(R.id.queue_dot)).getText().toString());
            }
        }
    }

    @Test
    public void trackerNotifiesTravelTimeFromTheRoute() throws Exception {
        // The device's time zone puts it at noon sharp, so the slot below stays on the same day and
        // the minute does not turn during the test.
        long ofDay = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - ofDay), "Noon"));
        Calendar slot = Calendar.getInstance();
        slot.add(Calendar.MINUTE, 120);
        String slotText = new SimpleDateFormat("hh:mm a").format(slot.getTime());
        api.seed("appointments", "{\"thin_app_id\":\"26\",\"mobile\":\"+919812345678\",\"status\":\"PENDING\",\"doctor_name\":\"Dr. Rao\","
                + "\"current_token\":\"3\",\"current_slot\":\"10:00 AM\",\"latitude\":\"13.4216\",\"longitude\":\"77.5946\","
                + "\"patient_token\":\"5\",\"patient_slot\":\"" + slotText + "\",\"display_tracker\":\"YES\",\"time_left\":\"120\"}");
        api.seed("users", "{\"thin_app_id\":\"26\",\"mobile\":\"+919812345678\",\"appointment_user_role\":\"USER\"}");
        signIn("+919812345678", "Asha", 1);
        SignUpActivity start = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The splash asks for the tracker and starts the tracking service.
        assertTrue(waitFor(() -> {
            android.content.Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return next != null && next.getComponent().getClassName().equals(TrackingService.class.getName());
        }));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();

        // The fused location provider reports where the device is (50 km south of the clinic).
        Location here = new Location("fused");
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        Class<?> callbackClass = Class.forName(TrackingService.class.getName() + "$1");
        Constructor<?> make = callbackClass.getDeclaredConstructors()[0];
        make.setAccessible(true);
        Object[] args = make.getParameterCount() == 1 ? new Object[]{service} : new Object[]{service, null};
        ((LocationCallback) make.newInstance(args)).onLocationResult(LocationResult.create(Collections.singletonList(here)));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> Shadows.shadowOf(manager).getNotification(3596) != null));
        Notification notification = Shadows.shadowOf(manager).getNotification(3596);
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("50.0 km", ((TextView) shown.findViewById(R.id.distance)).getText().toString());
        assertEquals("1 hour 40 mins", ((TextView) shown.findViewById(R.id.time)).getText().toString());
        // 120 minutes left, 100 to travel plus 5 to spare: leave in 15 minutes.
        assertEquals("Travel After", ((TextView) shown.findViewById(R.id.reaching_txt)).getText().toString());
        assertEquals("15 mins", ((TextView) shown.findViewById(R.id.reaching)).getText().toString());
        assertEquals("5", ((TextView) shown.findViewById(R.id.token_no)).getText().toString());
        assertNotNull(notification.contentIntent);
    }

    @Test
    public void trackerPushRestartsTracking() throws Exception {
        signIn("+919812345678", "Asha", 1);
        api.seed("appointments", "{\"thin_app_id\":\"26\",\"mobile\":\"+919812345678\",\"status\":\"PENDING\",\"display_tracker\":\"NO\"}");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ChannelService.appointment_tracker(app);
        assertTrue(waitFor(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        assertEquals(TrackingService.class.getName(), Shadows.shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }
}
