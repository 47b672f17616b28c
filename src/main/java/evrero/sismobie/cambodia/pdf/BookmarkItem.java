package evrero.sismobie.cambodia.pdf;

import androidx.annotation.Keep;

import e.d.d.x.c_2;

/**
 * One bookmark: a zero-based page index and a user title. toString gives the stored string form
 * that BookmarkStore reads back.
 */
public class BookmarkItem {
    @c_2("index")
    @Keep
    public int index;
    @c_2("title")
    @Keep
    public String title;

    @Override
    public String toString() {
        return BookmarkStore.gson.r(this);
    }
}
