/*
 * Drives SearchActivity under Robolectric by typing a keyword and firing the keyboard's search
 * action, then checks the result list, paging, the empty view and the history chips kept in
 * SharedPreferences under CommonConstants.TAB_SEARCH. The click, visibility and wait helpers come
 * from TemplateTabTest by static import, and search, chips and names here are small helpers of the
 * same kind. The history test saves its terms before building the activity, because the chips are
 * read from the saved list when the screen is set up.
 */
package com.selnetec.chuangyingvso;

import static com.selnetec.chuangyingvso.TemplateTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.app.util.CommonConstants;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean.ListBean.TemplateListBean;
import com.selnetec.chuangyingvso.index.view.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateSearchTest extends AppTests {

    @Test
    public void searchFindsTitlesTenAPageAndSavesTheTerm() {
        // With nothing saved yet, the history panel is expected to start hidden.
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, vis(search, R.id.relativeLayout_caixiang));
        RecyclerView list = search.findViewById(R.id.mViewPager);
        search(search, "生日快乐");
        // The first page for this keyword holds ten templates.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Every title on the page has to contain the keyword.
        for (TemplateListBean t : templates(list)) assertTrue(t.getTitle().contains("生日快乐"));
        ((SmartRefreshLayout) search.findViewById(R.id.search_smart)).autoLoadMore();
        // waitSettled runs a second of main-looper time on each poll so the load-more animation
        // can finish; 10 becoming 11 means the second page holds one more template.
        waitSettled(() -> list.getAdapter().getItemCount() == 11);
        // The search term is stored as a one-element list.
        assertEquals(Arrays.asList("生日快乐"), SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH));
        // a new keyword asks for its first page, not the page the last one had reached
        search(search, "vlog");
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        search(search, "没有这个模板");
        // A keyword with no match shows the no-data view and hides the list.
        waitFor(() -> vis(search, R.id.list_no_data) == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void historyChipsShowTheLastTenNewestFirstAndClear() {
        // Twelve terms are saved oldest first; the chips show the last ten reversed, so a0 and a1
        // drop out and 春节 leads.
        List<String> saved = new ArrayList<>(Arrays.asList("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "婚礼", "a9", "春节"));
        SPUtils.saveObj2SP(RuntimeEnvironment.getApplication(), saved, CommonConstants.TAB_SEARCH);
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup chips = search.findViewById(R.id.searchTips_history);
        assertEquals("[春节, a9, 婚礼, a8, a7, a6, a5, a4, a3, a2]", names(chips));

        // In row-by-row order, chip 2 is 婚礼; tapping it fills the box and runs the search, which
        // finds one template.
        chips(chips).get(2).performClick();
        RecyclerView list = search.findViewById(R.id.mViewPager);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("婚礼", ((EditText) search.findViewById(R.id.et_search_text)).getText().toString());
        assertEquals(View.GONE, vis(search, R.id.relativeLayout_caixiang));
        // searching a saved term again makes it the newest
        search(search, "a5");
        // Clearing the box brings the history back with a5 moved to the front, the other nine
        // keeping their order.
        click(search, R.id.clearTxt);
        assertEquals(View.VISIBLE, vis(search, R.id.relativeLayout_caixiang));
        assertEquals("[a5, 春节, a9, 婚礼, a8, a7, a6, a4, a3, a2]", names(chips));

        // Runs pending main-looper work before the delete button is used.
        idle();
        click(search, R.id.delete_history_btn);
        assertEquals(View.GONE, chips.getVisibility());
        // Deleting the history removes the stored key, so reading it back gives null.
        assertEquals(null, SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH));
        idle();
        click(search, R.id.searchCancel);
        assertTrue(search.isFinishing());
    }

    /**
     * Sets the text, then sends IME_ACTION_SEARCH through the EditText to the editor-action
     * listener; it does not wait, so callers wait for the results themselves.
     */
    static void search(Activity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search_text);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history chips, row by row. */
    static List<TextView> chips(ViewGroup group) {
        // Each child of the group is a row ViewGroup, and each child of a row holds its label
        // under id text; a child that is not a ViewGroup would fail the cast.
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) group.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) out.add(row.getChildAt(j).findViewById(R.id.text));
        }
        return out;
    }

    static String names(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (TextView t : chips(group)) out.add(t.getText().toString());
        // Concatenating the list uses List.toString, giving the "[a, b]" form the assertions
        // compare.
        return "" + out;
    }
}
