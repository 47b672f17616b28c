/*
 * Stores bookmarks per document in a SharedPreferences file named "bookmarks_" plus the document
 * id. Each page has one entry, keyed by the page index as a string, with the item's JSON as the
 * value.
 */
package evrero.sismobie.cambodia.pdf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BookmarkStore {
    public static final Gson gson = new Gson();

    public static void saveBookmark(Context context, String id, BookmarkItem item) {
        SharedPreferences prefs = getPrefs(context, id);
        // The same page key overwrites an earlier bookmark for that page; apply() writes
        // asynchronously.
        prefs.edit().putString("" + item.index, item.toString()).apply();
    }

    public static HashMap<String, BookmarkItem> loadBookmarks(Context context, String id) {
        SharedPreferences prefs = getPrefs(context, id);
        final HashMap<String, BookmarkItem> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String value = prefs.getString(entry.getKey(), null);
            if (value != null) {
                BookmarkItem item = gson.fromJson(value, BookmarkItem.class);
                // Re-keyed from the parsed index, so the map keys match what saveBookmark wrote.
                map.put(item.index + "", item);
            }
        }
        return map;
    }

    private static SharedPreferences getPrefs(Context context, String id) {
        return context.getSharedPreferences("bookmarks_" + id, Context.MODE_PRIVATE);
    }

    public static void removeBookmark(Context context, String id, int index) {
        SharedPreferences prefs = getPrefs(context, id);
        prefs.edit().remove(index + "").apply();
    }

}
