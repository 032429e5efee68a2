/*
 * Runs the database update end to end, with the cloud replaced by a temporary folder. That folder
 * holds a version document at RigFinderStateDB/ND and a zipped MyDB in RigFinder. Helpers write
 * the document and build the archive. Each test then launches the main screen and checks whether
 * the update prompt shows, which download is queued, what gets unpacked and which version is
 * stored. The rigfinder.cloud property is set before every test and cleared after it. Downloads
 * are completed by hand, because the download manager shadow only records requests.
 */
package com.brivorix.rigfinderV2;

import static com.brivorix.rigfinderV2.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.listeners.DatabaseUpdater;
import app.listeners.RigDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

/** The database update: version document, prompt, download and unpacking, on a local cloud folder. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {
    @Rule
    public TemporaryFolder cloud = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    ShadowDownloadManager downloads;

    @Before
    public void cloudFolder() throws Exception {
        // Points rigfinder.cloud at this test's fresh folder; it has to be set before any screen
        // is launched.
        System.setProperty("rigfinder.cloud", cloud.getRoot().getPath());
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Both subfolders exist from the start, so each test writes only the files it needs, and a
        // missing ND file is a case of its own.
        cloud.newFolder("RigFinderStateDB");
        cloud.newFolder("RigFinder");
    }

    @After
    public void noCloud() {
        // Cleared so the property does not carry over into other test classes run in the same JVM.
        System.clearProperty("rigfinder.cloud");
    }

    void version(int version) throws Exception {
        // Writes the whole document as one line; for example, version(3) writes DataBaseVersion=3.
        Files.write(new File(cloud.getRoot(), "RigFinderStateDB/ND").toPath(), ("DataBaseVersion=" + version).getBytes());
    }

    /** Zips the entry with the bytes of a MyDB that holds one rig. */
    File archive(File zip, String entry) throws Exception {
        // Writes the rig through the app's RigDatabase, so the zipped bytes are a database file as
        // the app builds it.
        rigs(app, new String[]{"Patterson 257", "33053000010000", "Sorenson 1H", "Hess", "47.8", "-103.2"});
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(Files.readAllBytes(app.getDatabasePath("MyDB").toPath()));
        }
        // Deleting MyDB leaves the archive as the only copy of the rig, so finding the rig later
        // proves the update unpacked it.
        app.deleteDatabase("MyDB");
        return zip;
    }

    boolean prompted() {
        AlertDialog prompt = dialog();
        // Reads the latest dialog, so an old prompt still counts until ShadowDialog is reset.
        return prompt != null && prompt.isShowing() && "RigFinder - DataBase Update".equals(shadowOf(prompt).getTitle());
    }

    @Test
    public void aNewerVersionIsDownloadedUnpackedAndNotOfferedAgain() throws Exception {
        version(3);
        archive(new File(cloud.getRoot(), "RigFinder/Rigs_ND.zip"), "MyDB");
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        assertTrue(prompted());
        press(AlertDialog.BUTTON_POSITIVE);
        DownloadManager.Request request = downloads.getRequest(DatabaseUpdater.ndDownloadId);
        assertEquals("http://localhost:8080/RigFinder/Rigs_ND.zip", shadowOf(request).getUri().toString());
        File target = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(main.getExternalFilesDir(null), "Rigs_ND.zip"), target);

        // The shadow never fetches anything, so the test places the archive at the request's
        // destination itself before announcing completion.
        Files.copy(new File(cloud.getRoot(), "RigFinder/Rigs_ND.zip").toPath(), target.toPath());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DatabaseUpdater.ndDownloadId));
        // Idling lets the completion broadcast be handled; the checks below then find version 3
        // stored and exactly the archive's one rig in MyDB.
        idle();
        assertEquals(3, RigFinderActivity2.databasePrefs.getInt("DATABASE_VERSION_CURRENT", 0));
        RigDatabase db = new RigDatabase(app).open();
        Cursor rows = db.queryContacts("RIG");
        assertTrue(rows.moveToFirst());
        assertEquals("Patterson 257", rows.getString(2));
        assertEquals(1, rows.getCount());
        db.helper.close();

        // Reset so prompted() cannot see the first launch's dialog; with 3 stored and 3 offered,
        // no new prompt appears.
        ShadowDialog.reset();
        launch(RigFinderActivity2.class, null);
        assertFalse(prompted());
    }

    @Test
    public void aMissingDocumentVersionOrFileIsOnlyLogged() throws Exception {
        launch(RigFinderActivity2.class, null);
        assertFalse(prompted());
        // With no ND file, the only trace is a Firebase-tagged log line; no prompt is shown.
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(log -> log.msg.equals("No such document")));

        // A document without the DataBaseVersion key and one whose value is not a number are both
        // ignored.
        for (String document : new String[]{"Other=1", "DataBaseVersion=three"}) {
            Files.write(new File(cloud.getRoot(), "RigFinderStateDB/ND").toPath(), document.getBytes());
            launch(RigFinderActivity2.class, null);
            assertFalse(prompted());
        }

        // Version 1 is offered but RigFinder holds no archive, so accepting queues no download and
        // logs getDbUrl: onFailure.
        version(1);
        launch(RigFinderActivity2.class, null);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, downloads.getRequestCount());
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(log -> log.msg.equals("getDbUrl: onFailure")));
    }

    @Test
    public void cancelDownloadsNothing() throws Exception {
        version(1);
        archive(new File(cloud.getRoot(), "RigFinder/Rigs_ND.zip"), "MyDB");
        launch(RigFinderActivity2.class, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void anEntryOutsideTheFolderIsRefusedAndNothingIsCopied() throws Exception {
        version(1);
        RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
        File folder = main.getExternalFilesDir(null);
        // The archive goes straight into the download folder, with an entry named ../MyDB that
        // resolves one level above it.
        archive(new File(folder, "Rigs_ND.zip"), "../MyDB");
        // unzipFile takes the folder with a trailing slash plus the archive name, and returns
        // false for the escaping entry.
        assertFalse(main.updater.unzipFile(folder.getPath() + "/", "Rigs_ND.zip"));
        assertFalse(new File(folder.getParentFile(), "MyDB").exists());
        // Even with remote version 1 set, the stored version stays at 0 after the refused unpack.
        DatabaseUpdater.ndRemoteVersion = 1;
        main.installDatabase();
        assertEquals(0, RigFinderActivity2.databasePrefs.getInt("DATABASE_VERSION_CURRENT", 0));
    }

    @Test
    public void anUpdateChoiceBringsUpThePromptAndNoUpdateNothing() throws Exception {
        for (String choice : new String[]{"NoUpdate", "WellFinder"}) {
            RigFinderActivity2 main = launch(RigFinderActivity2.class, null);
            // Takes the EULA request the launch made, so follow() reaches the UpdateActivity
            // started next.
            shadowOf(main).getNextStartedActivityForResult();
            main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(4));
            UpdateActivity picker = follow(main, UpdateActivity.class);
            // For WellFinder row 1 is checked; for NoUpdate row 0 is left unchecked, so nothing is
            // chosen and only WellFinder brings up the prompt.
            picker.listView.setItemChecked(choice.equals("WellFinder") ? 1 : 0, !choice.equals("NoUpdate"));
            picker.onClick(null);
            answer(main, picker);
            assertEquals(choice.equals("WellFinder"), prompted());
        }
    }
}
