/*
 * Robolectric test of collecting a template and using it from the collection screen. It searches
 * for a template and collects it from the preview popup, then opens CollectionActivity through the
 * Me tab. From there it uncollects the template in the same popup, starts the editor from it, and
 * finally reloads the now-empty list. item, popup, click, text, res, started, idle and STORAGE
 * come by static import from TemplateTabTest, and search comes from TemplateSearchTest.
 */
package com.selnetec.chuangyingvso;

import static com.selnetec.chuangyingvso.TemplateSearchTest.search;
import static com.selnetec.chuangyingvso.TemplateTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.index.fragment.CollectionActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.SearchActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplateCollectionTest extends AppTests {

    @Test
    public void collectedTemplateIsListedUncollectedAndMade() {
        signIn();
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView found = search.findViewById(R.id.mViewPager);
        search(search, "清新周末");
        // This query has exactly one match.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        item(found, 0).performClick();
        // The popup shows the template's text and video counts before anything is collected.
        assertEquals("文字:2 视频:2", text(popup(), R.id.template_resource_size));
        click(popup(), R.id.imageView_collect);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent open = openFromMine();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        Activity collection = Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
        RecyclerView list = collection.findViewById(R.id.collection_list);
        // The list is loaded from the server, where the earlier collect was stored.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("清新周末日常", templates(list).get(0).getTitle());
        item(list, 0).performClick();
        ImageView collect = popup().findViewById(R.id.imageView_collect);
        // res gives the drawable's resource id. The selected icon marks the template as collected,
        // and a tap flips it back to the default icon along with the uncollect toast.
        assertEquals(R.mipmap.collection_selected_img, res(collect));
        collect.performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection_default_img, res(collect));

        // Storage permissions are granted before the make tap, so the editor can start.
        shadowOf(collection.getApplication()).grantPermissions(STORAGE);
        click(popup(), R.id.button_makeNow_preview);
        Intent edit = started();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives template id 1012 and an imageCount of 2 as extras.
        assertEquals(1012, edit.getIntExtra("id", 0));
        assertEquals(2, edit.getIntExtra("imageCount", 0));

        ((SmartRefreshLayout) collection.findViewById(R.id.collection_list_refresh)).autoRefresh();
        // The template was uncollected above, so the refresh returns an empty list: the no-data
        // text shows and the list is hidden.
        TextView empty = collection.findViewById(R.id.list_no_data);
        waitSettled(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("您还没有收藏作品", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // return_btn finishes CollectionActivity.
        click(collection, R.id.return_btn);
        assertEquals(true, collection.isFinishing());
    }

    /** Taps "my collection" on the Me tab; the screen it starts. */
    private static Intent openFromMine() {
        // Builds a fresh IndexActivity and idles after the tab click, so the Me fragment's
        // my_collection view exists before it is clicked.
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(index, R.id.tab_mine_btn);
        idle();
        click(index, R.id.my_collection);
        return started();
    }
}
