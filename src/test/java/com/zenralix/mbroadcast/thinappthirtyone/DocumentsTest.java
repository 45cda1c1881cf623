package com.zenralix.mbroadcast.thinappthirtyone;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenralix.mbroadcast.thinappthirtyone.activities.DocumentDetailActivity;
import com.zenralix.mbroadcast.thinappthirtyone.activities.NewDocumentMain;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The document home, its three tabs and the folder actions (jobs E1-E10).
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
}
