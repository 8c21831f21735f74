/*
 * Checks how Content.getContentList parses a JSON array. Thumbnail_Large wins over Thumbnail when
 * present, missing or JSON-null fields come back as null, a non-object entry stops the parse, and
 * a null array gives an empty list.
 */
package com.elverex.prodriveschool.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void getContentListRules() throws Exception {
        ArrayList<Content> list = Content.getContentList(new JSONArray("["
                + "{\"Title\":\"A\",\"Thumbnail\":\"small\",\"Thumbnail_Large\":\"large\",\"Content\":\"v\",\"Description\":\"d\"},"
                + "{\"Title\":null,\"Thumbnail\":\"small\",\"Thumbnail_Large\":null},"
                + "\"not an object\","
                + "{\"Title\":\"after\"}]"));
        // Two, not three: parsing stops at the string entry, so the object after it is never read.
        assertEquals(2, list.size());
        assertEquals("large", list.get(0).getThumbnail());
        assertEquals("v", list.get(0).getContent());
        assertEquals("d", list.get(0).getDescription());
        // A JSON-null large thumbnail falls back to Thumbnail.
        assertEquals("small", list.get(1).getThumbnail());
        // A JSON-null title comes back as Java null, not as the text null.
        assertNull(list.get(1).getTitle());
        assertNull(list.get(1).getContent());
        assertNull(list.get(1).getDescription());
        assertTrue(Content.getContentList(null).isEmpty());
    }
}
