package com.zenralix.mbroadcast.thinappthirtyone;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.services.UsbPenService;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.deviceservices.DeviceServiceType;
import com.wacom.cdl.deviceservices.EventDeviceService;
import com.wacom.cdl.enums.InkDeviceAlert;
import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;
import com.zenralix.mbroadcast.thinappthirtyone.activities.SignUpActivity;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.ClipboardActivity;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.InkDeviceSerializer;
import com.zenralix.mbroadcast.thinappthirtyone.clipboard.LiveModeActivity;
import com.zenralix.mbroadcast.thinappthirtyone.printer.PrinterSelectionActivity;
import com.zenralix.mbroadcast.thinappthirtyone.tabmodule.TabActivity;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The devices: the clipboard, the smart pen and printing. The clipboard's
 * licence is always refused, so no device client is ever made by the app; where a test needs a
 * connected clipboard it makes the device itself, as the vendor library would after a valid
 * licence, hands it to AppGlobals and subscribes as ClipboardActivity.startInkDevice does next.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends AppTestBase {

    private static final String DEVICE_JSON = "{\"name\":\"Clipboard\",\"address\":\"00:11:22:33:44:55\"}";

    /** The print jobs handed to the system print service: {name, adapter, attributes}. */
    private final List<Object[]> printJobs = new ArrayList<>();

    @After
    public void dropDevice() throws Exception {
        setInkDevice(null);
    }

    private static AppGlobals app() {
        return (AppGlobals) RuntimeEnvironment.getApplication();
    }

    private static void setInkDevice(InkDevice device) throws Exception {
        Field field = AppGlobals.class.getDeclaredField("inkDevice");
        field.setAccessible(true);
        field.set(app(), device);
    }

    /** A connected clipboard, made the way the licensed library makes it. */
    private static InkDevice connectDevice(Activity activity) throws Exception {
        Constructor<InkDevice> constructor = InkDevice.class.getDeclaredConstructor(InkDeviceInfo.class);
        constructor.setAccessible(true);
        InkDevice device = constructor.newInstance(new Gson().fromJson(DEVICE_JSON, InkDeviceInfo.class));
        setInkDevice(device);
        app().switchActivityContext(activity);
        app().subscribeForAlerts(activity);
        assertTrue(app().subscribeForEvents(activity));
        return device;
    }

    private static EventDeviceService events(InkDevice device) {
        return (EventDeviceService) device.getDeviceService(DeviceServiceType.EVENT_DEVICE_SERVICE);
    }

    /** Plays the system print service for activity: records each job and queues it. */
    private void recordPrints(final Activity activity) throws Exception {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        Class<?> service = Class.forName("android.print.IPrintManager");
        Object recorder = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        printJobs.add(args);
                        Bundle result = new Bundle();
                        result.putParcelable((String) PrintManager.class.getField("EXTRA_PRINT_JOB").get(null),
                                (android.os.Parcelable) Class.forName("android.print.PrintJobInfo").getConstructor().newInstance());
                        result.putParcelable((String) PrintManager.class.getField("EXTRA_PRINT_DIALOG_INTENT").get(null),
                                PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                        return result;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        Field field = PrintManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(printManager, recorder);
        field = PrintManager.class.getDeclaredField("mContext");
        field.setAccessible(true);
        field.set(printManager, activity);
    }

    private static PrintDocumentAdapter adapterOf(Object[] job) throws Exception {
        Field field = job[1].getClass().getDeclaredField("mDocumentAdapter");
        field.setAccessible(true);
        return (PrintDocumentAdapter) field.get(job[1]);
    }

    private static TabActivity tab() {
        signIn("+919812345678", "Asha", 5);
        return Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    // The splash's offline dialog; with a saved device the licence is checked and refused.
    @Test
    public void offlineSplashReconnectsTheSavedClipboardButTheLicenceIsRefused() throws Exception {
        new InkDeviceSerializer(app().getApplicationInfo().dataDir)
                .saveInkDevice(new Gson().fromJson(DEVICE_JSON, InkDeviceInfo.class));
        SignUpActivity activity = startOfflineSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.start_clipboard).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.clipboard_licence_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(app().getInkDevice());
        assertNull(nextStarted(activity));
        try {
            app().createInkDeviceClient(new Gson().fromJson(DEVICE_JSON, InkDeviceInfo.class));
            fail("a client was made without a licence");
        } catch (InvalidLicenseException expected) {
            assertNull(app().getInkDevice());
        }
    }

    // No saved device: the clipboard screen opens to pair one; dashboard retries, cancel leaves.
    @Test
    public void offlineSplashWithoutSavedDeviceOpensTheClipboardScreen() throws Exception {
        SignUpActivity activity = startOfflineSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.start_clipboard).performClick();
        Intent next = nextStarted(activity);
        assertEquals(ClipboardActivity.class.getName(), next.getComponent().getClassName());
        ClipboardActivity screen = Robolectric.buildActivity(ClipboardActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.clipboard_no_device),
                ((TextView) screen.findViewById(R.id.clipboard_status)).getText().toString());

        // Dashboard asks again; the server still fails, so the dialog comes back.
        int logs = api.getStore().all("user_logs").size();
        dialog.findViewById(R.id.dashboard).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    // Bluetooth refused: the splash closes; a user who is not ADMIN/STAFF gets no dialog.
    @Test
    public void offlineClipboardNeedsBluetoothAndAnAdminOrStaffRole() throws Exception {
        SignUpActivity activity = startOfflineSplash();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_clipboard).performClick();
        Intent ask = Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        Shadows.shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        ShadowDialog.reset();
        activity.getSharedPreferences("MyPrefs", 0).edit().putString("appointment_user_role", "USER").commit();
        Robolectric.buildActivity(SignUpActivity.class).setup();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.start_clipboard));
        }
    }

    /** The splash after an earlier answer enabled the clipboard for an ADMIN, now with the server refusing. */
    private SignUpActivity startOfflineSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MyPrefs", 0).edit().putString("MENGAGE_CLIPBOARD", "YES")
                .putString("appointment_user_role", "ADMIN").commit();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
        api.getStore().clear();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    // A folder sent to the clipboard: the screen names the patient; live mode keeps the folder.
    @Test
    public void folderTapOpensTheClipboardForThatPatientAndLiveModeKeepsIt() throws Exception {
        TabActivity from = tab();
        Util.deviceReconnection("42", "Visit 3", "Ravi", "+919800000001", from);
        Intent next = nextStarted(from);
        assertEquals("42", next.getStringExtra("folder_id"));
        ClipboardActivity screen = Robolectric.buildActivity(ClipboardActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.clipboard_patient, "Ravi", "+919800000001", "Visit 3"),
                ((TextView) screen.findViewById(R.id.clipboard_patient)).getText().toString());

        // The device asks for the tap, then reports it done: live mode opens for that folder.
        InkDevice device = connectDevice(screen);
        events(device).fireUserActionExpected(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.clipboard_tap_to_confirm),
                ((TextView) screen.findViewById(R.id.clipboard_status)).getText().toString());
        events(device).fireUserActionCompleted(UserAction.TAP_BUTTON_TO_CONFIRM_CONNECTION, true);
        ShadowLooper.idleMainLooper();
        Intent live = nextStarted(screen);
        assertEquals(LiveModeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("42", live.getStringExtra("folder_id"));
        assertTrue(screen.isFinishing());
    }

    // Button presses, a barcode, battery steps, and the restore prompt's Exit.
    @Test
    public void clipboardEventsReachLiveMode() throws Exception {
        Intent intent = new Intent(app(), LiveModeActivity.class).putExtra("patient_name", "Ravi")
                .putExtra("patient_mobile", "+919800000001").putExtra("folder_name", "Visit 3");
        LiveModeActivity live = Robolectric.buildActivity(LiveModeActivity.class, intent).setup().get();
        InkDevice device = connectDevice(live);
        events(device).fireEvent(InkDeviceEvent.BUTTON_PRESSED_EVENT, null);
        events(device).fireEvent(InkDeviceEvent.BUTTON_PRESSED_EVENT, null);
        events(device).fireEvent(InkDeviceEvent.BARCODE_SCAN_RECORD, "P-1001".getBytes());
        events(device).fireEvent(InkDeviceEvent.BARCODE_SCAN_RECORD, new byte[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(live.getString(R.string.clipboard_pages, 2), ((TextView) live.findViewById(R.id.live_pages)).getText().toString());
        assertEquals(live.getString(R.string.clipboard_barcode, "P-1001"), ((TextView) live.findViewById(R.id.live_barcode)).getText().toString());

        // The battery is told once per 5% step: 45 and 40 notify, 44 does not, 45 again does not.
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        events(device).fireEvent(InkDeviceEvent.BATTERY_LEVEL_EVENT, 44);
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        events(device).fireEvent(InkDeviceEvent.BATTERY_LEVEL_EVENT, 45);
        assertEquals("45%", Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        events(device).fireEvent(InkDeviceEvent.BATTERY_LEVEL_EVENT, 40);
        events(device).fireEvent(InkDeviceEvent.BATTERY_LEVEL_EVENT, 45);
        assertEquals("40%", Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        events(device).fireUserActionExpected(UserAction.TAP_BUTTON_TO_RESTORE_CONNECTION);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(live.isFinishing());
    }

    // Another app wants the clipboard: Yes forgets it and reopens pairing; No keeps it.
    @Test
    public void pairingAlertForgetsTheDeviceOnYesOnly() throws Exception {
        InkDeviceSerializer saved = new InkDeviceSerializer(app().getApplicationInfo().dataDir);
        saved.saveInkDevice(new Gson().fromJson(DEVICE_JSON, InkDeviceInfo.class));
        LiveModeActivity live = Robolectric.buildActivity(LiveModeActivity.class).setup().get();
        InkDevice device = connectDevice(live);

        device.fireAlert(InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("00:11:22:33:44:55", saved.readInkDevice().getAddress());
        assertNull(nextStarted(live));

        device.fireAlert(InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(saved.readInkDevice());
        assertTrue(device.getAvailableDeviceServices().isEmpty());
        Intent next = nextStarted(live);
        assertEquals(ClipboardActivity.class.getName(), next.getComponent().getClassName());
        ClipboardActivity screen = Robolectric.buildActivity(ClipboardActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.clipboard_no_device),
                ((TextView) screen.findViewById(R.id.clipboard_status)).getText().toString());
    }

    // Each pen service binds by its class name; an unknown name binds nothing.
    @Test
    public void penServicesBindByClassName() throws Exception {
        for (Class<?> cls : new Class<?>[]{SmartPenService.class, UsbPenService.class}) {
            Intent intent = app().getPenServiceIntent(cls.getName());
            assertEquals(cls.getName(), intent.getComponent().getClassName());
            android.os.IBinder binder = Robolectric.buildService((Class<android.app.Service>) cls).create().get().onBind(intent);
            Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            app().bindPenService(cls.getName());
            ShadowLooper.idleMainLooper();
            assertEquals(cls.getSimpleName(), app().getPenService().getSvrTag());
        }
        app().bindPenService("com.smart.pen.core.services.OtherPenService");
        assertNull(app().getPenServiceIntent("com.smart.pen.core.services.OtherPenService"));
    }

    // A picture goes to the print system through PrintHelper as "Prescription".
    @Test
    public void photoPrintHandsThePictureToThePrintSystem() throws Exception {
        TabActivity activity = tab();
        recordPrints(activity);
        // The last prescription opened in the zoom dialog, whose Print button prints the picture shown.
        activity.profile_zoom("http://127.0.0.1:1/last.png", null, "last_prescription");
        ShadowDialog.getLatestDialog().findViewById(R.id.print_last_prescription).performClick();
        assertEquals(1, printJobs.size());
        assertEquals("Prescription", printJobs.get(0)[0]);
        assertTrue(adapterOf(printJobs.get(0)).getClass().getName().startsWith("android.support.v4.print.PrintHelper"));
    }

    // An invoice or certificate page is printed on A4 as "Invoice Document".
    @Test
    public void webPagePrintIsAnA4Job() throws Exception {
        TabActivity activity = tab();
        recordPrints(activity);
        // The page's own print adapter comes from the browser engine, which Robolectric lacks.
        final PrintDocumentAdapter page = new PrintDocumentAdapter() {
            public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c, LayoutResultCallback r, Bundle b) {
            }

            public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal c, WriteResultCallback r) {
            }
        };
        activity.createWebPagePrint(new WebView(activity) {
            @Override
            public PrintDocumentAdapter createPrintDocumentAdapter() {
                return page;
            }
        });
        assertEquals("Invoice Document", printJobs.get(0)[0]);
        assertSame(page, adapterOf(printJobs.get(0)));
        assertEquals(PrintAttributes.MediaSize.ISO_A4, ((PrintAttributes) printJobs.get(0)[2]).getMediaSize());
    }

    // The prescription PDF goes to the Wi-Fi printer picked from the scan.
    @Test
    public void wifiPrintSendsThePdfToTheChosenPrinter() throws Exception {
        TabActivity activity = tab();
        recordPrints(activity);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult printer = new ScanResult();
        printer.SSID = "ClinicPrinter";
        Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(printer));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        File pdf = new File(Environment.getExternalStorageDirectory() + "/Tablet/tab_prescription.pdf");
        pdf.getParentFile().mkdirs();
        byte[] content = "%PDF-1.4 prescription".getBytes();
        Files.write(pdf.toPath(), content);

        activity.PrintFile();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        PrinterSelectionActivity selection = Robolectric.buildActivity(PrinterSelectionActivity.class, pick.intent).setup().get();
        ListView list = selection.findViewById(R.id.printer_list);
        Shadows.shadowOf(list).populateItems();
        assertTrue(Shadows.shadowOf(list).performItemClick(0));
        assertEquals(1001, Shadows.shadowOf(selection).getResultCode());
        Shadows.shadowOf(activity).receiveResult(pick.intent, 1001, null);

        assertEquals("tab_prescription.pdf (ClinicPrinter)", printJobs.get(0)[0]);
        PrintDocumentAdapter adapter = adapterOf(printJobs.get(0));
        File out = File.createTempFile("printed", ".pdf");
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                });
        adapter.onFinish();
        assertArrayEquals(content, Files.readAllBytes(out.toPath()));
        assertEquals(activity.getString(R.string.print_completed), ShadowToast.getTextOfLatestToast());
    }

    // No printer chosen: the print is cancelled and nothing reaches the print system.
    @Test
    public void wifiPrintCancelledWhenNoPrinterIsChosen() throws Exception {
        TabActivity activity = tab();
        recordPrints(activity);
        File pdf = new File(Environment.getExternalStorageDirectory() + "/Tablet/tab_prescription.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        activity.PrintFile();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        PrinterSelectionActivity selection = Robolectric.buildActivity(PrinterSelectionActivity.class, pick.intent).setup().get();
        assertEquals(selection.getString(R.string.printer_none_found),
                ((TextView) selection.findViewById(R.id.printer_empty)).getText().toString());
        selection.finish();
        assertEquals(1002, Shadows.shadowOf(selection).getResultCode());
        Shadows.shadowOf(activity).receiveResult(pick.intent, 1002, null);
        assertTrue(printJobs.isEmpty());
        assertEquals(activity.getString(R.string.print_cancelled), ShadowToast.getTextOfLatestToast());
    }
}
