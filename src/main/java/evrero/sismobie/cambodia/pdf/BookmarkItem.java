/*
 * Holds one bookmark, a zero-based page index and a title, and turns itself into JSON through
 * BookmarkStore's shared Gson for storage.
 */
package evrero.sismobie.cambodia.pdf;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class BookmarkItem {
    @SerializedName("index")
    @Keep
    public int index;
    @SerializedName("title")
    @Keep
    public String title;

    @Override
    public String toString() {
        return BookmarkStore.gson.toJson(this);
    }
}
