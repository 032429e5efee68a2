/*
 * Downloads updated rig database archives and offers helpers to check and unpack them.
 * checkRemoteVersion hands its result to DbVersionCheckListener, which compares the remote ND
 * DataBaseVersion with the stored one and may call showUpdatePrompt. The OK button leads to
 * fetchDbUrl, which resolves a storage path to a URL that DbUrlSuccessListener passes to
 * startDownload for queuing with DownloadManager. Download ids and the last remote ND version are
 * static, so every instance shares them. The class also carries purchase detail fields with
 * setters and a set of empty callback methods.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import c.c.c.f.k;

import com.brivorix.rigfinderV2.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseUpdater {

    /**
     * This and the seven fields below hold each state's DownloadManager id, set when startDownload
     * enqueues that state's file. A new request for the same state overwrites the old id, and each
     * field is 0 until its first request.
     */
    public static long sdDownloadId;
    public static long okDownloadId;
    public static long arDownloadId;
    public static long caDownloadId;
    public static long akDownloadId;
    public static long neDownloadId;
    public static long paDownloadId;
    public static long ndDownloadId;

    /**
     * Holds the dialog from the latest showUpdatePrompt call; each call replaces it, and it is
     * null before the first call.
     */
    public AlertDialog updateDialog;
    /**
     * Holds the latest numeric DataBaseVersion that DbVersionCheckListener read for ND. It stays 0
     * until one is read, and a missing or non-numeric value leaves it unchanged.
     */
    public static long ndRemoteVersion;

    // Fetch the download URL from Firebase Storage
    public final void fetchDbUrl(Context context, String stateCode, String childName, String fileName) {
        // Create storage reference
        c.c.c.l.a_2 storage = c.c.c.l.a_2.a();
        if (TextUtils.isEmpty(storage.c_4)) {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
        Uri rootUri = new Uri.Builder().scheme("gs").authority(storage.c_4).path("/").build();
        a.b.j.a.C.a(rootUri, "uri must not be null");
        String bucketName = storage.c_4;
        a.b.j.a.C.a(TextUtils.isEmpty(bucketName) || rootUri.getAuthority().equalsIgnoreCase(bucketName),
                "The supplied bucketname does not match the storage bucket of the current instance.");
        c.c.c.l.d_2 rootReference = new c.c.c.l.d_2(rootUri, storage);
        a.b.j.a.C.a(!TextUtils.isEmpty(childName), "childName cannot be null or empty");
        String normalizedPath = a.b.j.a.C.h(childName);
        Uri childUri;
        try {
            childUri = rootReference.a_5.buildUpon().appendEncodedPath(a.b.j.a.C.j(normalizedPath)).build();
        } catch (UnsupportedEncodingException e) {
            Log.e("StorageReference", "Unable to create a valid default Uri. " + normalizedPath, e);
            // An encoding failure is logged with the path and rethrown as the unchecked
            // IllegalArgumentException, so no download starts.
            throw new IllegalArgumentException("childName");
        }
        c.c.c.l.d_2 childReference = new c.c.c.l.d_2(childUri, rootReference.b);
        c.c.a.a.m.h source = new c.c.a.a.m.h<>();
        c.c.c.l.e_2.a.a(new c.c.c.l.b_2(childReference, source));
        c.c.a.a.m.g task = source.a;
        // fetchDbUrl itself returns nothing. DbUrlSuccessListener takes the result as a Uri and
        // calls startDownload with this stateCode and fileName, while DbUrlFailureListener only
        // logs.
        task.a(new DbUrlSuccessListener(this, context, stateCode, fileName));
        task.a(new DbUrlFailureListener(this));
    }

    /**
     * Takes a context but keeps nothing; state is set later through the public fields and the
     * static download ids.
     */
    public DatabaseUpdater(Context context) {
    }

    /**
     * Shows a cancelable dark-themed dialog. OK goes to UpdateConfirmListener, which fetches the
     * ND archive, and Cancel goes to UpdateDeclineListener, which does nothing. Back dismisses it
     * without reaching either listener.
     */
    public void showUpdatePrompt(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        builder.setIcon(R.drawable.rigfinder5);
        builder.setTitle("RigFinder - DataBase Update");
        String message = "An update to RigFinder's Map/DataBase is available. No Additional"+
                " Charge - This Map/DataBase Update is part of your subscription. Make sure "+
                "your Network connection is turned on (either Cellular or WiFi). If your phone"+
                " is NOT currently connected to a data network such as 4G, 4G-LTE or WiFi it"+
                " will take much longer to download. Would you like to update the Map DataBase now?";
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new UpdateConfirmListener(this, context));
        builder.setNegativeButton("Cancel", new UpdateDeclineListener(this));
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Queues downloadUrl to <external files dir>/fileName, allowed over metered and roaming
     * networks, with a notification during and after the download. The id goes to the static field
     * for stateCode. Any code other than SD, OK, AR, CA, AK, NE, PA or ND builds the request but
     * never enqueues it, so nothing downloads.
     */
    public final void startDownload(Context context, String stateCode, String downloadUrl, String fileName) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle("RigFinder - Downloading DataBase file")
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (stateCode.equals("SD")) {
            sdDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("OK")) {
            okDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("AR")) {
            arDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("CA")) {
            caDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("AK")) {
            akDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("NE")) {
            neDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("PA")) {
            paDownloadId = downloadManager.enqueue(request);
        } else if (stateCode.equals("ND")) {
            ndDownloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 or 0, then closes both streams, so the
     * caller must not use either afterwards. An IOException from read or write propagates with
     * both streams still open.
     */
    public void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        while (true) {
            int count = is.read(bytes);
            if (count > 0) {
                os.write(bytes, 0, count);
            } else {
                is.close();
                os.close();
                return;
            }
        }
    }

    /**
     * Reports whether databaseName in the app's /data/data/<package>/databases/ folder opens
     * read-only. The handle is closed at once. Any SQLiteException, not only a missing file,
     * yields false.
     */
    public boolean databaseExists(Context context, String databaseName) {
        String databasesPath = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
        SQLiteDatabase db = null;
        try {
            // A missing file throws and leaves db null.
            db = SQLiteDatabase.openDatabase(databasesPath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException unused) {
            // Ignore
        }
        if (db != null) {
            db.close();
            Log.d("Firebase", "checkDataBase: - " + databaseName + " Does exist");
        } else {
            Log.d("Firebase", "checkDataBase: - " + databaseName + " Does NOT exist");
        }
        return db != null;
    }

    /**
     * Extracts the archive at toLocation + zipFile into toLocation and returns true only if every
     * entry was written. An IOException is printed and gives false, and entries already written
     * stay on disk. The parts are joined by plain concatenation, so toLocation needs a trailing
     * separator: "/x/files/" with "Rigs.zip" opens /x/files/Rigs.zip, but "/x/files" would open
     * /x/filesRigs.zip.
     */
    public boolean unzipFile(String toLocation, String zipFile) {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            FileInputStream fis = new FileInputStream(toLocation + zipFile);
            // The archive's canonical parent is the boundary that each entry must stay inside; for
            // /x/files/Rigs.zip it is /x/files.
            String baseDir = new File(toLocation + zipFile).getCanonicalFile().getParent();
            zis = new ZipInputStream(new BufferedInputStream(fis));
            byte[] buffer = new byte[1024];
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null) {
                    break;
                }
                String fileName = ze.getName();
                // An entry such as ../a.db resolves to /x/a.db, which lies outside /x/files, so
                // extraction stops and the method returns false.
                if (!isInsideDirectory(baseDir, new File(toLocation + fileName))) {
                    zis.close();
                    throw new IOException("Zip entry is outside of the target directory: " + fileName);
                }
                if (ze.isDirectory()) {
                    new File(toLocation + fileName).mkdirs();
                } else {
                    // A file entry's parent folders are not created here. They must already exist
                    // or come from an earlier directory entry; otherwise the FileNotFoundException
                    // makes the method return false. A file of the same name is overwritten.
                    fout = new FileOutputStream(toLocation + fileName);
                    while (true) {
                        int count = zis.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    zis.closeEntry();
                }
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // fout may already be closed from a finished entry; closing it again is harmless.
                if (fout != null) {
                    fout.close();
                }
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /**
     * baseDir is null when the archive has no parent, and then every entry is rejected. The
     * separator is added before the prefix test so that /x/files2/a.db does not count as inside
     * /x/files.
     */
    private static boolean isInsideDirectory(String baseDir, File target) throws IOException {
        if (baseDir == null) {
            return false;
        }
        String targetPath = target.getCanonicalPath();
        String basePath = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
        return targetPath.startsWith(basePath);
    }

    /**
     * Passes "RigFinderStateDB" and stateCode through the call chain on k.c() and registers
     * DbVersionCheckListener, which acts only for ND. There a remote version of 5 against a stored
     * DATABASE_VERSION_CURRENT of 4 opens showUpdatePrompt, while a stored value of 5 does not;
     * the stored value defaults to 0.
     */
    public void checkRemoteVersion(Context context, String stateCode) {
        k db = k.c();
        db.a("RigFinderStateDB").a(stateCode).a().a(new DbVersionCheckListener(this, stateCode, context));
    }

    /**
     * This and the other on... methods through onDateSelected have empty bodies, so calling them
     * has no effect.
     */
    public void onLongResult(Long result) {
    }

    public void onIntegerResult(Integer result) {
    }

    public void onStringResult(String result) {
    }

    public void onStateSelected(String state) {
    }

    public void onCountySelected(String county) {
    }

    public void onOperatorSelected(String operator) {
    }

    public void onRigSelected(String rig) {
    }

    public void onWellSelected(String wellName) {
    }

    public void onStatusSelected(String status) {
    }

    public void onApiSelected(String api) {
    }

    public void onDateSelected(String date) {
    }

    /**
     * The details of the last verified purchase, kept by PurchaseListener.
     */
    public String itemType;
    public String orderId;
    public String packageName;
    public String sku;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String token;
    public String originalJson;
    public String signature;
    public String payload;

    /**
     * Each setter below only assigns its field, with no checks, so null or empty values are stored
     * as given.
     */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
