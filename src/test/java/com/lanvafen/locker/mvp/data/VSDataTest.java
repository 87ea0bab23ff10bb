/*
 * Checks VSHttpListData parsing, VSCommonItemConverter's field rules and Parceler round trips for
 * the wallpaper list's data types. The listWith and item helpers build one-item lists, and ids
 * flattens a list to a comma-joined id string so each parse is checked in one comparison.
 * roundTrip writes a wrapper into a real Parcel and reads it back, and assertPage and assertItem
 * compare what comes out field by field or by dump text.
 */
package com.lanvafen.locker.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The wallpaper list's data: VSHttpListData's parsing, VSCommonItemConverter, and the Parcels round trips. */
@RunWith(RobolectricTestRunner.class)
public class VSDataTest extends AppTestCase {

    /**
     * Uses a resizable ArrayList rather than the fixed-size Arrays.asList view, because a parse
     * whose data is an array appends to the list held.
     */
    private static VSHttpListData<VSCommonItem> listWith(String id) {
        List<VSCommonItem> items = new ArrayList<>(Arrays.asList(item(id)));
        return new VSHttpListData.Builder().setItemClass(VSCommonItem.class).setItems(items).build();
    }

    private static VSCommonItem item(String id) {
        VSCommonItem item = new VSCommonItem();
        item.id = id;
        return item;
    }

    /**
     * Joins ids with no leading comma: items old and 3 give old,3.
     */
    private static String ids(VSHttpListData<?> list) {
        StringBuilder ids = new StringBuilder();
        for (VSCommonItem item : list.getItemList()) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.id);
        }
        return ids.toString();
    }

    @Test
    public void listDataFormsAndMoreToLoad() {
        // Data as an object: extra, paging and its own list, which replaces the one held.
        VSHttpListData<VSCommonItem> nested = listWith("old");
        // msg sits beside the outer data. Inside it, paging fills the page, extra_data fills the
        // extra, and the inner array replaces the held list, so old is gone. The bare 7 is
        // skipped, and css given as the string 1010 is still read as a number.
        nested.parse("{\"msg\":\"ok\",\"data\":{\"extra_data\":\"e\",\"paging\":{\"page\":2,\"page_next\":3},"
                + "\"data\":[{\"id\":\"1\",\"css\":1000},7,{\"id\":\"2\",\"css\":\"1010\"}]}}");
        assertEquals("1,2", ids(nested)); // the element that is no object is dropped
        assertEquals("ok", nested.getMsg());
        assertEquals("e", nested.getExtra());
        assertEquals(2, nested.getCurrentPage());
        // getItemType reads the item's css, so index 1, the item with id 2, gives 1010.
        assertEquals(1010, nested.getItemType(1));
        // Page 2 is below page_next 3, so there is more to load.
        assertTrue(nested.hasMoreToLoad());

        // Data as an array: appended to the list held; the page stays 1 of 1.
        VSHttpListData<VSCommonItem> bare = listWith("old");
        bare.parse("{\"data\":[{\"id\":\"3\"}]}");
        assertEquals("old,3", ids(bare));
        assertFalse(bare.hasMoreToLoad());

        // Bad JSON is caught and keeps what was there.
        bare.parse("{\"data\":");
        assertEquals("old,3", ids(bare));

        // More only while the page is below page_next, and never without a list.
        nested.page.page = 3;
        // Page 3 equals page_next 3 and is not below it, so nothing more is loaded.
        assertFalse(nested.hasMoreToLoad());
        nested.page.page = 1;
        nested.itemList = null;
        // A null list gives false even though page 1 is below page_next 3.
        assertFalse(nested.hasMoreToLoad());
    }

    @Test
    public void converterFields() throws Exception {
        // The unknown key raises no error; the known fields still fill.
        VSCommonItem item = VSCommonItemConverter.parse(new JSONObject("{\"id\":\"me\",\"css\":\"3.7\","
                + "\"jump_css\":\"\",\"picture\":\"p\",\"unknown\":1}"), VSCommonItem.class);
        assertEquals("me", item.id);
        assertEquals(3, item.css); // decimal text is cut to an int
        assertEquals(0, item.jumpCss); // empty text leaves the field
        assertEquals("p", item.picture);

        // css comes first in the text and fails, yet id is still set.
        item = VSCommonItemConverter.parse(new JSONObject("{\"css\":\"bad\",\"id\":\"x\"}"), VSCommonItem.class);
        assertEquals(0, item.css); // a bad value skips its own field only
        assertEquals("x", item.id);
    }

    /** Wraps, writes to a Parcel, reads back through the wrapper's CREATOR, and unwraps. */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T value) throws Exception {
        Parcelable wrapped = Parcels.wrap(value);
        Parcel parcel = Parcel.obtain();
        try {
            // Writing leaves the position at the end, so it must be rewound to 0 before reading or
            // the read finds no data.
            wrapped.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // CREATOR is read by reflection from the wrapper's runtime class, because Parcels.wrap
            // only gives a Parcelable.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) wrapped.getClass().getField("CREATOR").get(null);
            return (T) Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        } finally {
            // Recycled in finally, so the Parcel goes back to its pool even when a read throws.
            parcel.recycle();
        }
    }

    private static void assertPage(VSPage expected, VSPage actual) {
        // Compares all seven paging fields as one list, so a failure message shows every value at
        // once.
        assertEquals(Arrays.asList(expected.row_total, expected.row_start, expected.page_size, expected.page_total,
                        expected.page_previous, expected.page, expected.page_next),
                Arrays.asList(actual.row_total, actual.row_start, actual.page_size, actual.page_total,
                        actual.page_previous, actual.page, actual.page_next));
    }

    private static void assertItem(VSCommonItem expected, VSCommonItem actual) {
        // Compares the dump text of both items, so fields are checked without relying on object
        // identity.
        assertEquals(expected.dump(), actual.dump());
    }

    @Test
    public void parcelRoundTrips() throws Exception {
        VSPage page = new VSPage();
        // Each field gets its own value, so any two fields swapped in the round trip would fail.
        page.row_total = 60;
        page.row_start = 2;
        page.page_size = 24;
        page.page_total = 3;
        page.page_previous = 4;
        page.page = 5;
        page.page_next = 6;
        assertPage(page, roundTrip(page));

        VSCommonItem a = item("7");
        a.css = 1000;
        a.jumpCss = 3;
        a.picture = "p";
        a.middle_picture = "m";
        a.large_picture = "l";
        // Set away from its default of 1 so the check below shows it is not carried through the
        // Parcel.
        a.columnSpan = 2;
        VSCommonItem aBack = roundTrip(a);
        assertItem(a, aBack);
        assertEquals(1, aBack.columnSpan); // transient

        WallpaperDetailMVP.PageArgument pageArgument = new WallpaperDetailMVP.PageArgument("http://u/?x=1", page);
        WallpaperDetailMVP.PageArgument pageBack = roundTrip(pageArgument);
        assertEquals("http://u/?x=1", pageBack.url);
        assertPage(page, pageBack.page);

        VSCommonItem b = item("8");
        WallpaperDetailMVP.Arguments<VSCommonItem> arguments =
                new WallpaperDetailMVP.Arguments<>(Arrays.asList(a, b, a), 2, pageArgument);
        WallpaperDetailMVP.Arguments<VSCommonItem> back = roundTrip(arguments);
        assertEquals(3, back.items.size());
        assertItem(a, back.items.get(0));
        assertItem(b, back.items.get(1));
        assertSame(back.items.get(0), back.items.get(2)); // one item listed twice comes back as one
        assertEquals(2, back.currentIndex);
        assertEquals("http://u/?x=1", back.pageArgument.url);
        assertPage(page, back.pageArgument.page);
    }
}
