/*
 * Starts TextCopyActivity and TextEditActivity under Robolectric from a plain Activity, using the
 * intents they would receive. The copy screen shows the given text in an EditText, where a
 * selection can be copied to the clipboard. The editor shows "used/limit", counting each Chinese
 * character twice for type "2" and once for type "1", and cuts input beyond the limit. Its ok
 * button returns result code 1 with new_content, while back finishes with RESULT_CANCELED.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnetec.chuangyingvso.index.view.TextCopyActivity;
import com.selnetec.chuangyingvso.index.view.TextEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The text screens nothing starts yet: copy a text, edit one under a weighted limit. */
@RunWith(RobolectricTestRunner.class)
public class TextScreensTest extends AppTests {

    @Test
    public void copyScreenShowsTheTextToSelectAndCopy() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TextCopyActivity.start(from, "春眠不觉晓 https://app.example/x");
        // start() only asks from to start the screen, and Robolectric records the intent instead
        // of starting anything, so the screen is built from that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity copy = Robolectric.buildActivity(TextCopyActivity.class, intent).setup().get();
        EditText text = copy.findViewById(R.id.editText_content);
        assertEquals("春眠不觉晓 https://app.example/x", text.getText().toString());
        // "春眠不觉晓" and the space take indices 0 to 5, so a selection from 6 to the end covers
        // exactly the link.
        text.setSelection(6, text.length());
        // The copy menu action puts the selected text on the clipboard.
        text.onTextContextMenuItem(android.R.id.copy);
        ClipboardManager clip = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/x", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editCountsChineseTwiceCutsAtTheLimitAndReturnsTheText() {
        Activity edit = editor("ab中", "6", "2");
        EditText text = edit.findViewById(R.id.editText_text_edit);
        // a, b and 中 weigh 1 + 1 + 2 = 4 out of 6.
        assertEquals("4/6", text(edit, R.id.textView_textnum_text_edit));
        text.append("文字");
        // Adding 文字 would weigh 8, so only 文 fits, reaching exactly 6, and the over-limit notice
        // appears.
        assertEquals("ab中文", text.getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textView_over_limit_text_edit).getVisibility());
        assertEquals("6/6", text(edit, R.id.textView_textnum_text_edit));
        edit.findViewById(R.id.imageView_head_ok).performClick();
        ShadowActivity shadow = shadowOf(edit);
        // ok returns result code 1 with the edited text.
        assertEquals(1, shadow.getResultCode());
        assertEquals("ab中文", shadow.getResultIntent().getStringExtra("new_content"));
    }

    @Test
    public void typeOneCountsCharactersClearReturnsASpaceAndBackReturnsNothing() {
        Activity edit = editor("中文字", "4", "1");
        EditText text = edit.findViewById(R.id.editText_text_edit);
        // With type 1, each character counts once: three of four.
        assertEquals("3/4", text(edit, R.id.textView_textnum_text_edit));
        text.append("ab");
        // Appending ab leaves room for a only.
        assertEquals("中文字a", text.getText().toString());
        edit.findViewById(R.id.textView_clearText).performClick();
        assertEquals("0/4", text(edit, R.id.textView_textnum_text_edit));
        edit.findViewById(R.id.imageView_head_ok).performClick();
        // After clearing, ok returns a single space rather than an empty string.
        assertEquals(" ", shadowOf(edit).getResultIntent().getStringExtra("new_content"));

        Activity back = editor("x", "0", "2");
        // A size of "0" hides the counter.
        assertEquals(View.GONE, back.findViewById(R.id.textView_textnum_text_edit).getVisibility());
        back.findViewById(R.id.imageView_back_text_edit).performClick();
        assertEquals(true, back.isFinishing());
        // Back finishes with no result set, which reads as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /** The editor started with the extras it reads (all strings). */
    private static Activity editor(String content, String size, String type) {
        Bundle extras = new Bundle();
        extras.putString("content", content);
        extras.putString("size_content", size);
        extras.putString("template_type", type);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivityForResult gives the editor a caller to return a result to; the recorded
        // intent is then used to build the editor.
        from.startActivityForResult(new Intent(from, TextEditActivity.class).putExtras(extras), 1);
        return Robolectric.buildActivity(TextEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
