package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.index.adapter.TemplateClassificationAdapter;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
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
public class FontsAndCategoriesTest extends AppTests {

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
            if (i == 0) expected.add("商用字体");
        }
        waitFor(() -> App.fonts.size() == expected.size());
        List<String> shown = new ArrayList<>();
        for (FontsNewBean.ListBean.FontlistBean f : App.fonts) shown.add(f.getCatid() <= 1 && f.getName() == null ? f.getTitle() : f.getName());
        assertEquals(expected, shown);
    }

    @Test
    public void categoryStripShowsTheServersCategoriesAfterTheLocalFirstTab() {
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView strip = index.findViewById(R.id.leibie_list);
        List<String> expected = new ArrayList<>();
        expected.add("精选推荐");
        for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) LocalServer.store().data.get("category")).get("2")) {
            expected.add((String) c.get("name"));
        }
        waitFor(() -> strip.getAdapter().getItemCount() == expected.size());
        List<String> shown = new ArrayList<>();
        for (TemplateCategoryBean.ListBean c : ((TemplateClassificationAdapter) strip.getAdapter()).getData()) shown.add(c.getName());
        assertEquals(expected, shown);
        assertEquals("精选推荐", ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }
}
