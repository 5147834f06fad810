/*
 * Checks that opening the index activity fills App.fonts with one flat list: the free-fonts
 * header, the fonts of the local server's first category, the commercial-fonts header, then the
 * fonts of each later category. App.fonts is cleared first, so the size wait counts only this
 * load.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;

import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.view.IndexActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontListTest extends AppTests {

    @Test
    public void fontListFillsAppFontsUnderFreeAndCommercialHeaders() {
        App.fonts.clear();
        Robolectric.buildActivity(IndexActivity.class).setup();
        List<String> expected = new ArrayList<>();
        expected.add("免费字体");
        List<Map<String, Object>> categories = (List<Map<String, Object>>) LocalServer.store().data.get("fonts");
        for (int i = 0; i < categories.size(); i++) {
            for (Map<String, Object> font : (List<Map<String, Object>>) categories.get(i).get("fontlist")) {
                expected.add((String) font.get("name"));
            }
            // The commercial header goes in only after category 0. For example, categories of 2
            // and 3 fonts give header, 2 fonts, header, 3 fonts: 7 entries.
            if (i == 0) expected.add("商用字体");
        }
        waitFor(() -> App.fonts.size() == expected.size());
        List<String> shown = new ArrayList<>();
        // Header rows have catid at most 1 and no name, so they are compared by title; every other
        // row is compared by name.
        for (FontsNewBean.ListBean.FontlistBean f : App.fonts) shown.add(f.getCatid() <= 1 && f.getName() == null ? f.getTitle() : f.getName());
        assertEquals(expected, shown);
    }
}
