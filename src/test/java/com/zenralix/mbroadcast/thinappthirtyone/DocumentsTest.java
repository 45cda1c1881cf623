package com.zenralix.mbroadcast.thinappthirtyone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.NewDocumentMain;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDShareFolder;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The document home, its three tabs and the folder actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends AppTestBase {

    static final String ME = "+919812345678";
    static final String OTHER = "+919800000002";

    @Before
    public void users() {
        api.seed("users", "[{\"thin_app_id\":\"26\",\"mobile\":\"" + ME + "\",\"username\":\"Asha\"},"
                + "{\"thin_app_id\":\"26\",\"mobile\":\"" + OTHER + "\",\"username\":\"Ravi\"}]");
        AppGlobals.documenttabcount = 1;
        AppGlobals.shareDialogVisible = 0;
    }

    static String seedFolder(String owner, String name) {
        return api.seed("drive_folders", "{\"thin_app_id\":\"26\",\"mobile\":\"" + owner + "\",\"folder_name\":\"" + name
                + "\",\"description\":\"\",\"folder_path\":\"https://files.example/f/" + name + "\",\"created\":\"2026-12-01\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    static String seedFile(String folderId, String name, String type) {
        return api.seed("drive_files", "{\"thin_app_id\":\"26\",\"drive_folder_id\":\"" + folderId + "\",\"user_id\":1,"
                + "\"file_name\":\"" + name + "\",\"file_type\":\"" + type + "\",\"file_path\":\"https://files.example/" + name
                + "\",\"download_key\":\"" + name + "\",\"file_size\":\"12 KB\",\"listing_type\":\"OTHER\",\"file_caption\":\"\","
                + "\"caption\":\"\",\"created\":\"2026-12-02\",\"name\":\"Asha\",\"is_owner\":\"YES\",\"memo_text\":\"\",\"memo_label\":\"\"}")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Shares through the app's own add_share, signed in as the sharer. */
    static void share(String from, String object, String id, String to) throws Exception {
        signIn(from, "Ravi", 5);
        Cmd cmd = new CMDShareFolder();
        cmd.addData("drive_folder_id", object.equals("FOLDER") ? id : "0");
        cmd.addData("drive_file_id", object.equals("FILE") ? id : "0");
        cmd.addData("share_from_mobile", from);
        cmd.addData("share_with_mobile", new JSONArray().put(new JSONObject().put("mobile", to)));
        cmd.addData("shared_object", object);
        NetworkResponse r = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null);
        assertTrue(r.isSuccess());
    }

    static RecyclerView list(android.support.v4.app.Fragment f) {
        return f.getView().findViewById(R.id.folderlisting);
    }

    static NewDocumentMain openHome(int rows) throws Exception {
        NewDocumentMain home = Robolectric.buildActivity(NewDocumentMain.class).setup().get();
        assertTrue(waitFor(() -> list(home.myFolderFrag).getAdapter() != null
                && list(home.myFolderFrag).getAdapter().getItemCount() == rows
                && list(home.myFolderFrag).getChildCount() == rows));
        return home;
    }

    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsOwnAndSharedFoldersAndFiles() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        share(OTHER, "FOLDER", theirs, ME);
        share(OTHER, "FILE", seedFile(theirs, "xray.png", "IMAGE"), ME);
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        seedFile(mine, "a.pdf", "PDF");
        seedFile(mine, "b.pdf", "PDF");

        NewDocumentMain home = openHome(2);
        View own = row(list(home.myFolderFrag), 0);
        assertEquals("Reports", text(own, R.id.foldername));
        assertEquals("2", text(own, R.id.filescount));
        assertEquals(View.GONE, own.findViewById(R.id.folderShared).getVisibility());
        assertEquals("Scans", text(row(list(home.myFolderFrag), 1), R.id.foldername));
        assertTrue(waitFor(() -> list(home.sharedFolderFrag).getAdapter() != null && list(home.sharedFileFrag).getAdapter() != null));
        assertEquals("Scans", text(row(list(home.sharedFolderFrag), 0), R.id.foldername));
        assertEquals("xray.png", text(row(list(home.sharedFileFrag), 0), R.id.foldername));
    }

    @Test
    public void folderTapOpensItsFiles() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        seedFile(mine, "Blood.pdf", "PDF");
        seedFile(mine, "Urine.pdf", "PDF");
        NewDocumentMain home = openHome(1);
        row(list(home.myFolderFrag), 0).findViewById(R.id.img1).performClick();
        Intent intent = nextStarted(home);
        assertEquals(DocumentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Integer.parseInt(mine), intent.getIntExtra("ID", 0));

        DocumentDetailActivity folder = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        RecyclerView files = folder.findViewById(R.id.folderlisting);
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 2));
        assertEquals("Reports", text(folder.getWindow().getDecorView(), R.id.foldername));
        assertEquals("Blood.pdf", text(row(files, 0), R.id.foldername));
        // The search matches whatever the case of the query.
        ((EditText) folder.findViewById(R.id.edtsearch)).setText("URINE");
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 1));
        assertEquals("Urine.pdf", text(row(files, 0), R.id.foldername));
    }

    static android.app.Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(android.app.Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** Opens a row's pop-up menu and taps the item, as on the screen. */
    static void menu(View row, int item) {
        row.findViewById(R.id.openMenu).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject folderRow(String id) {
        return api.getStore().findFirst("drive_folders", "id", id);
    }

    @Test
    public void folderInfoAndDescription() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        menu(row(list(home.myFolderFrag), 0), R.id.info3);
        assertEquals("Asha", text(dialog().getWindow().getDecorView(), R.id.created_name));
        assertEquals(ME, text(dialog().getWindow().getDecorView(), R.id.created_number));
        assertEquals("2026-12-01", text(dialog().getWindow().getDecorView(), R.id.created_date));
        // With no description there is nothing to show.
        menu(row(list(home.myFolderFrag), 0), R.id.desc);
        assertEquals("No description available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameFolderAndDescription() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        row(list(home.myFolderFrag), 0).findViewById(R.id.lledit).performClick();
        android.app.Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edtName)).setText("Lab reports");
        ((EditText) d.findViewById(R.id.edtDescription)).setText("From the city lab");
        click(d, R.id.submit);
        assertTrue(waitFor(() -> "Lab reports".equals(text(row(list(home.myFolderFrag), 0), R.id.foldername))));
        assertEquals("From the city lab", folderRow(mine).get("description").getAsString());
        menu(row(list(home.myFolderFrag), 0), R.id.desc);
        assertEquals("From the city lab", text(dialog().getWindow().getDecorView(), R.id.description));
    }

    @Test
    public void renameNeedsAName() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        menu(row(list(home.myFolderFrag), 0), R.id.edit2);
        android.app.Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edtName)).setText("");
        click(d, R.id.submit);
        assertEquals(home.getString(R.string.enter_folder_name), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("Reports", folderRow(mine).get("folder_name").getAsString());
    }

    @Test
    public void deleteOwnFolder() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        seedFile(mine, "a.pdf", "PDF");
        seedFolder(ME, "Bills");
        NewDocumentMain home = openHome(2);
        row(list(home.myFolderFrag), 0).findViewById(R.id.lldelete).performClick();
        click(dialog(), R.id.submit);
        assertEquals(1, list(home.myFolderFrag).getAdapter().getItemCount());
        assertTrue(waitFor(() -> folderRow(mine) == null));
        assertTrue(api.getStore().find("drive_files", "drive_folder_id", mine).isEmpty());
        assertTrue(waitFor(() -> "Bills".equals(text(row(list(home.myFolderFrag), 0), R.id.foldername))));
    }

    @Test
    public void letOthersAddFiles() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        RecyclerView.Adapter before = list(home.myFolderFrag).getAdapter();
        row(list(home.myFolderFrag), 0).findViewById(R.id.llsharable).performClick();
        click(dialog(), R.id.submit);
        assertTrue(waitFor(() -> list(home.myFolderFrag).getAdapter() != before));
        assertEquals("YES", folderRow(mine).get("allow_add_file").getAsString());
        menu(row(list(home.myFolderFrag), 0), R.id.sharable2);
        click(dialog(), R.id.no);
        assertTrue(waitFor(() -> "NO".equals(folderRow(mine).get("allow_add_file").getAsString())));
    }

    @Test
    public void shareFolderWithATypedNumber() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        row(list(home.myFolderFrag), 0).findViewById(R.id.llshare).performClick();
        android.app.Dialog d = dialog();
        click(d, R.id.inputnumber);
        ((EditText) d.findViewById(R.id.edtName)).setText("98111");
        click(d, R.id.submit);
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edtName)).setText("9811111111");
        click(d, R.id.submit);
        assertTrue(waitFor(() -> home.getString(R.string.folder_shared).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject share = api.getStore().findFirst("drive_shares", "drive_folder_id", mine);
        assertEquals("+919811111111", share.get("share_with_mobile").getAsString());
        assertEquals("FOLDER", share.get("shared_object").getAsString());
        // The reloaded row shows that the folder is shared, and with how many.
        assertTrue(waitFor(() -> "1".equals(text(row(list(home.myFolderFrag), 0), R.id.shareCount))));
        assertEquals(View.VISIBLE, row(list(home.myFolderFrag), 0).findViewById(R.id.folderShared).getVisibility());
    }

    @Test
    public void shareFolderWithAFoundSubscriber() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        menu(row(list(home.myFolderFrag), 0), R.id.share2);
        android.app.Dialog d = dialog();
        click(d, R.id.Group);
        RecyclerView found = d.findViewById(R.id.spinnerSub);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1));
        View subscriber = row(found, 0);
        assertEquals("Ravi " + OTHER, text(subscriber, R.id.textView));
        subscriber.findViewById(R.id.card_view).performClick();
        click(d, R.id.submitsub);
        assertTrue(waitFor(() -> api.getStore().findFirst("drive_shares", "drive_folder_id", mine) != null));
        assertEquals(OTHER, api.getStore().findFirst("drive_shares", "drive_folder_id", mine).get("share_with_mobile").getAsString());
    }

    @Test
    public void folderSharedWithAPickedContactReachesThem() throws Exception {
        signIn(ME, "Asha", 5);
        seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        row(list(home.myFolderFrag), 0).findViewById(R.id.llshare).performClick();
        android.app.Dialog d = dialog();
        click(d, R.id.pickcontact);
        // The contact picker gives the number's last ten digits.
        Subscriber ravi = new Subscriber();
        ravi.setMobile(OTHER.substring(3));
        Shadows.shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, new Intent().putExtra("list", new ArrayList<>(Arrays.asList(ravi))));
        click(d, R.id.submit);
        assertTrue(waitFor(() -> !api.getStore().all("drive_shares").isEmpty()));
        signIn(OTHER, "Ravi", 5);
        NewDocumentMain theirs = openHome(1);
        assertEquals("Reports", text(row(list(theirs.myFolderFrag), 0), R.id.foldername));
    }

    @Test
    public void unshareReceivedFolder() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        share(OTHER, "FOLDER", theirs, ME);
        signIn(ME, "Asha", 5);
        NewDocumentMain home = openHome(1);
        menu(row(list(home.myFolderFrag), 0), R.id.delete3);
        click(dialog(), R.id.submit);
        assertTrue(waitFor(() -> api.getStore().all("drive_shares").isEmpty()));
        assertTrue(waitFor(() -> list(home.myFolderFrag).getAdapter().getItemCount() == 0));
        assertNotNull(folderRow(theirs));
    }

    @Test
    public void unshareFromTheSharedTabs() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        share(OTHER, "FOLDER", theirs, ME);
        share(OTHER, "FILE", seedFile(theirs, "xray.png", "IMAGE"), ME);
        signIn(ME, "Asha", 5);
        NewDocumentMain home = openHome(1);
        assertTrue(waitFor(() -> list(home.sharedFolderFrag).getAdapter() != null && list(home.sharedFileFrag).getAdapter() != null));
        row(list(home.sharedFolderFrag), 0).findViewById(R.id.delete).performClick();
        click(dialog(), R.id.submit);
        assertTrue(waitFor(() -> list(home.sharedFolderFrag).getAdapter().getItemCount() == 0));
        row(list(home.sharedFileFrag), 0).findViewById(R.id.delete).performClick();
        click(dialog(), R.id.submit);
        assertTrue(waitFor(() -> list(home.sharedFileFrag).getAdapter().getItemCount() == 0));
        assertTrue(waitFor(() -> api.getStore().all("drive_shares").isEmpty()));
    }

    @Test
    public void copyFolderLink() throws Exception {
        signIn(ME, "Asha", 5);
        seedFolder(ME, "Reports");
        NewDocumentMain home = openHome(1);
        row(list(home.myFolderFrag), 0).findViewById(R.id.lllink).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) home.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://files.example/f/Reports", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Asha has shared folder Reports click here https://files.example/f/Reports", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whoAFolderIsSharedWith() throws Exception {
        signIn(ME, "Asha", 5);
        String mine = seedFolder(ME, "Reports");
        share(ME, "FOLDER", mine, OTHER);
        signIn(ME, "Asha", 5);
        NewDocumentMain home = openHome(1);
        menu(row(list(home.myFolderFrag), 0), R.id.shares);
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.shareList) != null));
        ListView shares = dialog().findViewById(R.id.shareList);
        assertEquals(1, shares.getAdapter().getCount());
        assertEquals("Ravi - " + OTHER, shares.getAdapter().getItem(0));
    }

    @Test
    public void emptyListsAndRefusedRequests() throws Exception {
        String theirs = seedFolder(OTHER, "Scans");
        signIn(ME, "Asha", 5);
        NewDocumentMain home = Robolectric.buildActivity(NewDocumentMain.class).setup().get();
        assertTrue(waitFor(() -> list(home.myFolderFrag).getAdapter() != null && list(home.sharedFolderFrag).getAdapter() != null
                && list(home.sharedFileFrag).getAdapter() != null));
        for (android.support.v4.app.Fragment tab : new android.support.v4.app.Fragment[]{home.myFolderFrag, home.sharedFolderFrag, home.sharedFileFrag}) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.txtNosharedfiles).getVisibility());
        }
        // A folder neither owned nor shared is refused, and shows nothing.
        Intent intent = new Intent(home, DocumentDetailActivity.class).putExtra("title", "Scans")
                .putExtra("ID", Integer.parseInt(theirs)).putExtra("FLAG", "DELETE").putExtra("WHERE", "DOCUMENT");
        DocumentDetailActivity screen = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> screen.findViewById(R.id.txtNosharedfiles).getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.folderlisting)).getAdapter().getItemCount());
        // The subscriber search shares nothing until a subscriber is chosen.
        String mine = seedFolder(ME, "Reports");
        home.myFolderFrag.getDocumentList("", 0);
        assertTrue(waitFor(() -> list(home.myFolderFrag).getAdapter().getItemCount() == 1));
        row(list(home.myFolderFrag), 0).findViewById(R.id.llshare).performClick();
        android.app.Dialog d = dialog();
        click(d, R.id.Group);
        assertTrue(waitFor(() -> ((RecyclerView) d.findViewById(R.id.spinnerSub)).getAdapter() != null));
        click(d, R.id.submitsub);
        assertEquals(home.getString(R.string.enter_valid_num), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(api.getStore().all("drive_shares").isEmpty());
    }
}
