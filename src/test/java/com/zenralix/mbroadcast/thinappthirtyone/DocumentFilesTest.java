package com.zenralix.mbroadcast.thinappthirtyone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.BrowserActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentFileDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.NewDocumentMain;
import com.zenralix.mbroadcast.thinappthirtyone.activities.ZoomActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ChooserArrayAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.ME;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.OTHER;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.list;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.row;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.seedFile;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.seedFolder;
import static com.zenralix.mbroadcast.thinappthirtyone.DocumentsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The files of a folder and of a shared file: view, play, download, delete, copy, share.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentFilesTest extends AppTestBase {

    String folder;

    @Before
    public void folder() {
        api.seed("users", "[{\"thin_app_id\":\"26\",\"mobile\":\"" + ME + "\",\"username\":\"Asha\"},"
                + "{\"thin_app_id\":\"26\",\"mobile\":\"" + OTHER + "\",\"username\":\"Ravi\"}]");
        signIn(ME, "Asha", 5);
        folder = seedFolder(ME, "Reports");
    }

    /** Opens the folder as DocumentListAdapter's img1 tap does, and waits for its rows. */
    DocumentDetailActivity open(int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class);
        intent.putExtra("title", "Reports");
        intent.putExtra("ID", Integer.parseInt(folder));
        intent.putExtra("FLAG", "DELETE");
        intent.putExtra("WHERE", "DOCUMENT");
        DocumentDetailActivity screen = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> files(screen).getAdapter().getItemCount() == rows));
        return screen;
    }

    static RecyclerView files(Activity screen) {
        return screen.findViewById(R.id.folderlisting);
    }

    static String seedMemo(String folderId, String text) {
        return api.seed("drive_files", "{\"thin_app_id\":\"26\",\"drive_folder_id\":\"" + folderId + "\",\"user_id\":1,"
                + "\"listing_type\":\"MEMO\",\"memo_text\":\"" + text + "\",\"memo_label\":\"RED\",\"file_type\":\"\","
                + "\"file_name\":\"\",\"file_path\":\"\",\"download_key\":\"\",\"file_caption\":\"\",\"caption\":\"\","
                + "\"created\":\"2026-12-03\",\"name\":\"Asha\",\"is_owner\":\"YES\"}").get(0).getAsJsonObject().get("id").getAsString();
    }

    static File local(String key) {
        return new File(Environment.getExternalStorageDirectory(), "mBroadcast/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + key);
    }

    static Intent started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void viewFilesOfAFolder() throws Exception {
        seedFile(folder, "scan.png", "IMAGE");
        seedFile(folder, "report.pdf", "PDF");
        seedFile(folder, "notes.txt", "OTHER");
        DocumentDetailActivity screen = open(3);
        // An image not yet downloaded opens full size from its address.
        row(files(screen), 0).findViewById(R.id.image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A PDF not yet downloaded opens in the app's browser.
        row(files(screen), 1).findViewById(R.id.image).performClick();
        Intent browser = started(screen);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://files.example/report.pdf", browser.getStringExtra("URL"));
        // A downloaded file goes to a viewer that may read it.
        local("notes.txt").getParentFile().mkdirs();
        Files.write(local("notes.txt").toPath(), "hello".getBytes());
        row(files(screen), 2).findViewById(R.id.image).performClick();
        Intent view = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("*/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sharedFileOpensItsDetailAndPreview() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        String file = seedFile(theirs, "xray.png", "IMAGE");
        DocumentsTest.share(OTHER, "FILE", file, ME);
        signIn(ME, "Asha", 5);
        NewDocumentMain home = Robolectric.buildActivity(NewDocumentMain.class).setup().get();
        assertTrue(waitFor(() -> list(home.sharedFileFrag).getAdapter() != null && list(home.sharedFileFrag).getAdapter().getItemCount() == 1));
        row(list(home.sharedFileFrag), 0).findViewById(R.id.img1).performClick();
        Intent intent = started(home);
        assertEquals(DocumentFileDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(200, Shadows.shadowOf(home).getNextStartedActivityForResult().requestCode);

        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, intent).setup().get();
        assertEquals("xray.png", text(detail.getWindow().getDecorView(), R.id.foldername));
        assertEquals("12 KB", text(detail.getWindow().getDecorView(), R.id.filesize));
        assertEquals("2026-12-02", text(detail.getWindow().getDecorView(), R.id.date));
        detail.findViewById(R.id.image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once downloaded, the image opens in the zoom screen.
        Files.createDirectories(local("xray.png").getParentFile().toPath());
        Files.write(local("xray.png").toPath(), new byte[]{1});
        detail.findViewById(R.id.image).performClick();
        Intent zoom = started(detail);
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));
    }

    @Test
    public void playVideoAndAudio() throws Exception {
        seedFile(folder, "walk.mp4", "VIDEO");
        seedFile(folder, "cough.mp3", "AUDIO");
        DocumentDetailActivity screen = open(2);
        row(files(screen), 0).findViewById(R.id.video_tag).performClick();
        Intent web = started(screen);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://files.example/walk.mp4", web.getDataString());
        Files.createDirectories(local("walk.mp4").getParentFile().toPath());
        Files.write(local("walk.mp4").toPath(), new byte[]{1});
        row(files(screen), 0).findViewById(R.id.video_tag).performClick();
        Intent zoom = started(screen);
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("VIDEO", zoom.getStringExtra("TYPE"));
        assertEquals(local("walk.mp4").getPath(), zoom.getStringExtra("IMAGE"));

        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://files.example/cough.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        row(files(screen), 1).findViewById(R.id.image).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("cough.mp3", ((TextView) player.findViewById(R.id.file_name)).getText().toString());
        player.findViewById(R.id.close).performClick();
        assertTrue(!player.isShowing());
    }

    @Test
    public void downloadAFileFromS3() throws Exception {
        seedFile(folder, "report.pdf", "PDF");
        s3.put("mengage", "report.pdf", "the report".getBytes());
        DocumentDetailActivity screen = open(1);
        View file = row(files(screen), 0);
        assertEquals(View.VISIBLE, file.findViewById(R.id.download).getVisibility());
        file.findViewById(R.id.download).performClick();
        assertEquals(View.VISIBLE, file.findViewById(R.id.dProgress).getVisibility());
        // The transfer runs in the SDK's service, as Android would start it.
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (TransferService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
            }
        }
        assertTrue(waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals("the report".getBytes(), Files.readAllBytes(local("report.pdf").toPath()));
    }

    @Test
    public void deleteAFileAndAMemo() throws Exception {
        String memo = seedMemo(folder, "Take rest");
        String pdf = seedFile(folder, "report.pdf", "PDF");
        DocumentDetailActivity screen = open(2);
        row(files(screen), 0).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sure_delete_chat), ((TextView) confirm.findViewById(R.id.txthead)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().findFirst("drive_files", "id", memo) == null));
        assertTrue(waitFor(() -> files(screen).getAdapter().getItemCount() == 1));
        row(files(screen), 0).findViewById(R.id.delete).performClick();
        assertEquals(screen.getString(R.string.sure_delete_file), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txthead)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().findFirst("drive_files", "id", pdf) == null && files(screen).getAdapter().getItemCount() == 0));
    }

    @Test
    public void copyAMemoAndAFileLink() throws Exception {
        seedMemo(folder, "Take rest");
        seedFile(folder, "report.pdf", "PDF");
        DocumentDetailActivity screen = open(2);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        row(files(screen), 0).findViewById(R.id.foldername).performLongClick();
        assertEquals("Take rest", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(" Memo : Take rest", ((Intent) started(screen).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row(files(screen), 1).findViewById(R.id.link).performClick();
        assertEquals("https://files.example/report.pdf", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Asha has shared file report.pdf click here https://files.example/report.pdf",
                ((Intent) started(screen).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void selectFilesToCopy() throws Exception {
        String a = seedFile(folder, "a.png", "IMAGE");
        seedFile(folder, "b.png", "IMAGE");
        DocumentDetailActivity screen = open(2);
        row(files(screen), 0).findViewById(R.id.image).performLongClick();
        ShadowDialog.reset();
        assertEquals(View.VISIBLE, row(files(screen), 0).findViewById(R.id.rlselection).getVisibility());
        assertEquals(View.GONE, row(files(screen), 0).findViewById(R.id.imgcheck).getVisibility());
        row(files(screen), 0).findViewById(R.id.rlselection).performClick();
        assertEquals(View.VISIBLE, row(files(screen), 0).findViewById(R.id.imgcheck).getVisibility());
        assertEquals(Arrays.asList(a), AppGlobals.copied_files);
        row(files(screen), 0).findViewById(R.id.rlselection).performClick();
        row(files(screen), 0);
        assertTrue(AppGlobals.copied_files.isEmpty());
    }

    @Test
    public void shareAFileWithPickedContacts() throws Exception {
        String file = seedFile(folder, "report.pdf", "PDF");
        DocumentDetailActivity screen = open(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        row(files(screen), 0).findViewById(R.id.share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.pickcontact).performClick();
        Intent picker = started(screen);
        assertEquals(AddMultipleSubscriberActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Subscriber> picked = new ArrayList<>();
        for (String m : new String[]{OTHER, "+919800000003"}) {
            Subscriber s = new Subscriber();
            s.setMobile(m);
            s.setName(m.equals(OTHER) ? "Ravi" : "Mina");
            picked.add(s);
        }
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list", picked));
        assertEquals("Ravi-" + OTHER + " And 1 more..", ((EditText) d.findViewById(R.id.edtPreview)).getText().toString());
        d.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().find("drive_shares", "drive_file_id", file).size() == 2));
        assertEquals("FILE", api.getStore().findFirst("drive_shares", "drive_file_id", file).get("shared_object").getAsString());
    }

    @Test
    public void typedNumberReplacesEarlierPicks() throws Exception {
        String file = seedFile(folder, "report.pdf", "PDF");
        DocumentDetailActivity screen = open(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        row(files(screen), 0).findViewById(R.id.share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.pickcontact).performClick();
        Subscriber ravi = new Subscriber();
        ravi.setMobile(OTHER);
        ArrayList<Subscriber> picked = new ArrayList<>(Arrays.asList(ravi));
        Shadows.shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().putExtra("list", picked));
        d.findViewById(R.id.inputnumber).performClick();
        ((EditText) d.findViewById(R.id.edtName)).setText("9822222222");
        d.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> !api.getStore().find("drive_shares", "drive_file_id", file).isEmpty()));
        assertEquals(1, api.getStore().find("drive_shares", "drive_file_id", file).size());
        assertEquals("+919822222222", api.getStore().findFirst("drive_shares", "drive_file_id", file).get("share_with_mobile").getAsString());
    }

    @Test
    public void receivedFileIsSharedOnwardFromItsDetail() throws Exception {
        String file = seedFile(seedFolder(OTHER, "Scans"), "xray.png", "IMAGE");
        DocumentsTest.share(OTHER, "FILE", file, ME);
        signIn(ME, "Asha", 5);
        NewDocumentMain home = Robolectric.buildActivity(NewDocumentMain.class).setup().get();
        assertTrue(waitFor(() -> list(home.sharedFileFrag).getAdapter() != null && list(home.sharedFileFrag).getAdapter().getItemCount() == 1));
        row(list(home.sharedFileFrag), 0).findViewById(R.id.img1).performClick();
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, started(home)).setup().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        detail.findViewById(R.id.share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // A contact picked first is dropped when the user switches to typing a number.
        d.findViewById(R.id.pickcontact).performClick();
        Subscriber mina = new Subscriber();
        mina.setMobile("+919800000003");
        Shadows.shadowOf(detail).receiveResult(started(detail), Activity.RESULT_OK, new Intent().putExtra("list", new ArrayList<>(Arrays.asList(mina))));
        d.findViewById(R.id.inputnumber).performClick();
        ((EditText) d.findViewById(R.id.edtName)).setText("9822222222");
        d.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> api.getStore().findFirst("drive_shares", "drive_file_id", file, "share_with_mobile", "+919822222222") != null));
        assertNull(api.getStore().findFirst("drive_shares", "drive_file_id", file, "share_with_mobile", "+919800000003"));
    }

    @Test
    public void unshareAFileFromItsDetail() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        DocumentsTest.share(OTHER, "FILE", seedFile(theirs, "xray.png", "IMAGE"), ME);
        signIn(ME, "Asha", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentFileDetailActivity.class)
                .putExtra("title", "xray.png").putExtra("KEY", "xray.png").putExtra("SIZE", "12 KB")
                .putExtra("ID", api.getStore().all("drive_shares").get(0).get("id").getAsInt()).putExtra("FLAG", "UNSHARE")
                .putExtra("CAPTION", "").putExtra("TYPE", "IMAGE").putExtra("POS", 0)
                .putExtra("IMAGE_URL", "https://files.example/xray.png").putExtra("DATE", "2026-12-02");
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.unshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertTrue(api.getStore().all("drive_shares").isEmpty());
    }

    @Test
    public void chooserRowsShowAppLabels() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Another app on the device.
        android.content.pm.PackageInfo viewer = new android.content.pm.PackageInfo();
        viewer.packageName = "com.example.viewer";
        viewer.applicationInfo = new android.content.pm.ApplicationInfo();
        viewer.applicationInfo.packageName = viewer.packageName;
        Shadows.shadowOf(ctx.getPackageManager()).installPackage(viewer);
        Shadows.shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo("com.example.viewer")
                .applicationInfo.nonLocalizedLabel = "Viewer";
        Shadows.shadowOf(ctx.getPackageManager()).setApplicationIcon("com.example.viewer",
                new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLUE));
        ChooserArrayAdapter adapter = new ChooserArrayAdapter(ctx, android.R.layout.simple_list_item_1, android.R.id.text1,
                Arrays.asList("com.example.viewer", "no.such.app"));
        TextView first = (TextView) adapter.getView(0, null, new android.widget.FrameLayout(ctx));
        assertEquals("Viewer", first.getText().toString());
        assertTrue(first.getCompoundDrawables()[0] != null);
        // A package that is not installed keeps its name.
        assertEquals("no.such.app", ((TextView) adapter.getView(1, null, new android.widget.FrameLayout(ctx))).getText().toString());
    }
}
