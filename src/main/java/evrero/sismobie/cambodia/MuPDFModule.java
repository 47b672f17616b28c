/*
 * Bridges PDF handling to JS: record PDFs live in SIS_Cambodia on external storage, named by
 * record id, and open in ActivityDocumentViewer. recordFile maps an id to its file and rejects ids
 * that resolve outside that folder; deleteFile, isExistFile, openPDFWithRecordId and the download
 * all go through it. openPDFOnline reuses an existing local file when it is given one. Otherwise
 * it downloads the URL on a background task into the record file or a cache temp file, reports the
 * path to JS and then opens it.
 */
package evrero.sismobie.cambodia;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import evrero.sismobie.cambodia.pdf.ActivityDocumentViewer;

public class MuPDFModule extends ReactContextBaseJavaModule {
  /**
   * Overwritten by each constructor; used for logging, for the cache directory and for starting
   * the viewer.
   */
  @SuppressLint("StaticFieldLeak")
  private static ReactApplicationContext reactContext;

  public MuPDFModule(ReactApplicationContext context) {
    super(context);

    reactContext = context;
  }

  /**
   * Returns null for an id whose canonical path leaves rootDir, and on IOException. For example,
   * "a" gives rootDir/a.pdf, while "../x" resolves to x.pdf in the parent folder and is rejected.
   */
  @Nullable
  private static File recordFile(String rootDir, String recordId) {
    File root = new File(rootDir);
    File file = new File(root, recordId + ".pdf");

    try {
      // The separator is appended so that a sibling folder such as SIS_Cambodia2 cannot pass as a
      // prefix match.
      if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }

    return file;
  }

  @ReactMethod
  public void deleteFile(String recordId) {
    File file = recordFile(Environment.getExternalStorageDirectory().getPath() + "/SIS_Cambodia", recordId);

    if (file != null && file.exists()) {
      boolean fileStatus = file.delete();

      Log.e(reactContext.getString(R.string.app_name), "Delete file " + (fileStatus ? "successful" : "failed") + "!");
    }
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    // No constants are exported.
    return new HashMap<>();
  }

  @NonNull
  @Override
  public String getName() {
    return "MuPDFModule";
  }

  @ReactMethod
  public void isExistFile(String recordId, Callback callback) {
    File file = recordFile(Environment.getExternalStorageDirectory().getPath() + "/SIS_Cambodia", recordId);

    // A rejected id reports false, the same answer as a missing file.
    if (file == null) {
      callback.invoke(false);

      return;
    }

    Log.e(reactContext.getString(R.string.app_name), file.getAbsolutePath() + " >>> " + (file.exists() ? "OK" : "NULL"));

    callback.invoke(file.exists());
  }

  @ReactMethod
  public void openDemo(String key) {
    // Opens the viewer in demo form: the save flag is false, there is no record id or name, and
    // key takes the place of the file path.
    ActivityDocumentViewer.start(reactContext, false, null, "", key, null);
  }

  @ReactMethod
  public void openPDF(String path, String recordName, String recordId, Boolean isNotSave) {
    if (!path.startsWith("file://")) {
      path = "file://" + path;
    }

    Log.e(reactContext.getString(R.string.app_name), "READ FILE: " + path);

    ActivityDocumentViewer.start(reactContext, isNotSave, recordId, "", Uri.parse(path).getPath(), recordName);
  }

  @ReactMethod
  @SuppressLint("StaticFieldLeak")
  public void openPDFOnline(String recordPath, final String stringUrl, String recordName, final String recordId, final Boolean isNotSave, final Callback callback) {
    // An existing local file skips the download: its path goes to JS and the file is opened at
    // once.
    if (recordPath != null) {
      File file = new File(recordPath);

      if (file.exists()) {
        String path = file.getAbsolutePath();

        callback.invoke(path);
        openPDF("file://" + path, recordName, recordId, isNotSave);

        return;
      }
    }

    final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/SIS_Cambodia";

    // The record folder is created only when the download will be stored under a record id; mkdir
    // creates just this one level.
    if (recordId != null) {
      File root = new File(rootDir);

      if (!root.exists()) {
        boolean status = root.mkdir();

        Log.e(reactContext.getString(R.string.app_name), "Create root dir " + (status ? "successful" : "failed") + "!");
      }
    }

    new AsyncTask<String, String, String>() {
      @Override
      protected String doInBackground(String... strings) {
        String path = "";

        try {
          URL url = new URL(strings[0]);
          File cacheDir = reactContext.getCacheDir();
          // With a record id, the file is kept where isExistFile and openPDFWithRecordId find it;
          // without one, a uniquely named temp file in the cache directory is used.
          File file = recordId != null ? recordFile(rootDir, recordId) : File.createTempFile("sis_cambodia_", ".pdf", cacheDir);

          if (file == null) {
            throw new IOException("Invalid record id: " + recordId);
          }
          // This connection is used only for the content length; the data itself is read through a
          // second stream from url.openStream().
          URLConnection connection = url.openConnection();

          connection.connect();

          int lengthOfFile = connection.getContentLength();

          try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
               OutputStream outputStream = new FileOutputStream(file)) {
            byte dataBuffer[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = inputStream.read(dataBuffer)) != -1) {
              total += count;

              // Percent of the reported length, e.g. 51200 of 204800 bytes gives 25.
              publishProgress("" + (int) ((total * 100) / lengthOfFile));

              outputStream.write(dataBuffer, 0, count);
            }

            outputStream.flush();
          }

          return file.getAbsolutePath();
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The empty string is returned after any exception, and onPostExecute treats it as a
        // failure.
        return path;
      }

      @Override
      protected void onPostExecute(String path) {
        // Runs on the main thread. The callback fires before the viewer is started, and a failed
        // download starts no viewer.
        callback.invoke(path);

        if (!path.isEmpty()) {
          openPDF("file://" + path, recordName, recordId, isNotSave);
        }
      }
    }.execute(stringUrl);
  }

  @ReactMethod
  public void openPDFWithRecordId(String recordName, String recordId) {
    // Only a file already saved for the record is opened, and it is passed with isNotSave set to
    // true.
    File file = recordFile(Environment.getExternalStorageDirectory().getPath() + "/SIS_Cambodia", recordId);

    if (file != null && file.exists()) {
      openPDF(file.getAbsolutePath(), recordName, recordId, true);
    }
  }
}
