/*
 * Drives the voice-over screen (TtsMouldMakeActivity) and TtsFragment under Robolectric by typing
 * text, clicking controls and idling the main looper. It then checks labels, toasts, dialogs,
 * result extras and the mp3 files that synthesis leaves in FileUtils.whiteMusicFolder. Before each
 * test, media() records every MediaPlayer shadow in players and gives each player the real length
 * of its source, so audition and playback checks see true durations. Helpers open the screen with
 * the editor's extras, run a synthesis through the listen button and wait for it to finish, and
 * read RecyclerView rows after idling. Tests compare synthesised lengths in milliseconds to show
 * that pause marks and speed reach the audio.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.selnetec.chuangyingvso.index.bean.PauseImageSpan;
import com.selnetec.chuangyingvso.index.fragment.TtsFragment;
import com.selnetec.chuangyingvso.index.dialog.LoadingTtsDialog;
import com.selnetec.chuangyingvso.index.dialog.SelectSpeakerDialog;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.LocalAudioUtils;
import com.selnetec.chuangyingvso.index.view.AiJbActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.TtsMouldMakeActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.tencent.cloud.libqcloudtts.TtsError;
import com.tencent.cloud.libqcloudtts.TtsErrorCode;
import com.tencent.cloud.libqcloudtts.TtsResultListener;
import com.tencent.cloud.libqcloudtts.engine.TtsText;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.QCloudOfflineEngine;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice-over screen as the template editor opens it, and TtsFragment in IndexActivity. */
@RunWith(RobolectricTestRunner.class)
public class TtsTest extends AppTests {

    /**
     * Shadows of the MediaPlayers created in the current test, in creation order, so the last
     * entry is the newest player. The list is static, so media() must clear it before each test.
     */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Players take their length from the bytes of their source, fetched like a device would. */
    @Before
    public void media() {
        // Without clearing, players from an earlier test would stay in the list and players.get(0)
        // would point at the wrong one.
        players.clear();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // The duration comes from length(ds). The second MediaInfo argument, 0, is the preparation
        // delay, so players prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(length(ds), 0));
        signIn();
        FileUtils.copyAssetsFileToSDcard(); // IndexActivity makes the app's files on start
    }

    /**
     * Reads the private dataSource string of Robolectric's DataSource by reflection. An http(s)
     * source is first downloaded to a temporary .mp3, and that copy is measured instead. Any
     * reflection, network or IO failure is rethrown unchecked, so a player whose length can't be
     * found fails the test rather than getting a made-up length.
     */
    static int length(DataSource ds) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(ds);
            // The "http" prefix matches both http and https sources.
            if (s.startsWith("http")) {
                File t = File.createTempFile("sample", ".mp3");
                try (InputStream in = new URL(s).openStream()) {
                    Files.copy(in, t.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                s = t.getPath();
            }
            // The result is in milliseconds: the tests divide it by 1000 for seconds and treat a
            // 2.0 s pause as about 2000.
            return LocalAudioUtils.getAudioDuration(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the screen with the editor's extras. */
    static Activity open(int mouldDuration, String tags, int isDubbingText, String text, String voice) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TtsMouldMakeActivity.class)
                .putExtra("mouldDuration", mouldDuration).putExtra("dubbingTags", tags)
                .putExtra("isDubbingText", isDubbingText).putExtra("dubbingText", text).putExtra("voiceType", voice);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready when the activity is returned.
        return Robolectric.buildActivity(TtsMouldMakeActivity.class, i).setup().get();
    }

    /**
     * Drains the main looper after the click, so posted work such as dialogs, adapter updates and
     * toasts is done before the caller asserts.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Synthesises the box's text (or the given one) with the listen button; returns the new mp3. */
    static File listen(Activity a, String text) {
        // A null text keeps whatever the input box already holds.
        if (text != null) ((EditText) a.findViewById(R.id.etInput)).setText(text);
        click(a.findViewById(R.id.tv_tts));
        // The loading dialog must be showing right after the click, which proves that a synthesis
        // started.
        assertTrue(shown(LoadingTtsDialog.class));
        // Done means both that the duration label has lost its "--" placeholder and that the
        // loading dialog has closed.
        waitFor(() -> !text(a, R.id.tv_mp3_time).contains("--") && !shown(LoadingTtsDialog.class));
        return newestMp3();
    }

    static File newestMp3() {
        File[] f = new File(FileUtils.whiteMusicFolder).listFiles((d, n) -> n.endsWith(".mp3"));
        // The file whose name sorts last is taken as the newest. An empty folder gives null.
        return Arrays.stream(f).max(Comparator.comparing(File::getName)).orElse(null);
    }

    static boolean shown(Class<?> type) {
        // getShownDialogs can still list dialogs that were dismissed later, so isShowing is
        // checked as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return true;
        return false;
    }

    /**
     * Only rows currently attached as children are read, in child order, so rows scrolled off
     * screen are not listed.
     */
    static List<String> rows(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    static void clickRow(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that isn't bound yet. Idling first
        // lets the list lay out.
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void voiceOverFromTheEditorIsUploadedAndSetOnTheEditor() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("id", 1004).putExtra("type", "system").putExtra("imageCount", 3);
        Activity editor = Robolectric.buildActivity(VideoEditActivity.class, in).setup().get();
        TextView dub = editor.findViewById(R.id.tv_tts);
        // The button appears only after the template has loaded, so the test waits for it before
        // reading its label.
        waitFor(() -> dub.getVisibility() == View.VISIBLE);
        assertEquals("修改配音", dub.getText().toString());
        click(dub);
        // The editor starts the voice-over screen for a result. Building the activity from that
        // exact intent gives it the editor's real extras.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity tts = Robolectric.buildActivity(TtsMouldMakeActivity.class, started).setup().get();
        // the template's script and speaker are set
        assertEquals("祝你生日快乐，愿所有的美好如期而至。", text(tts, R.id.etInput));
        assertEquals("炀炀", text(tts, R.id.tv_speaker_name));
        assertEquals("模板时长：70秒", text(tts, R.id.tv_mould_time));

        // The first save, made inside withUploadsRefused, must end with the upload-failed toast
        // and leave the screen open.
        withUploadsRefused(() -> {
            click(tts.findViewById(R.id.tv_save));
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(tts.isFinishing());
        click(tts.findViewById(R.id.tv_save));
        waitFor(tts::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // 2000 is the result code the editor receives with the mp3 URL.
        assertEquals(2000, shadowOf(tts).getResultCode());
        String url = shadowOf(tts).getResultIntent().getStringExtra("mp3Url");
        // The bytes served at the returned URL must equal the newest local mp3, which ties the
        // upload to the synthesis.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(newestMp3().toPath()), served.readAllBytes());
        }
        // Returning the result to the editor switches its button to the remove label.
        shadowOf(editor).receiveResult(started, shadowOf(tts).getResultCode(), shadowOf(tts).getResultIntent());
        assertEquals("移除配音", dub.getText().toString());
    }

    @Test
    public void textIsCutAt150AndAPauseMarkAddsItsSilence() {
        Activity a = open(30, null, 0, null, null);
        EditText box = a.findViewById(R.id.etInput);
        // 160 characters are typed. The box keeps only the first 150, and the counter shows the
        // cap.
        box.setText("一二三四五六七八九十".repeat(16));
        assertEquals(150, box.length());
        assertEquals("字数: 150/150", text(a, R.id.tvTextNumber));

        // plain is the length in ms of the sentence spoken without any pause.
        int plain = LocalAudioUtils.getAudioDuration(listen(a, "全场五折起限时抢购").getPath());
        ((SeekBar) a.findViewById(R.id.ruler_seekbar)).setProgress(19);
        // With the ruler at progress 19, the pause button reads 2.0 s.
        assertEquals("插入停顿2.0s", text(a, R.id.tvStop));
        // The cursor sits after the fifth character, so the mark lands between the two phrases.
        box.setSelection(5);
        click(a.findViewById(R.id.tvStop));
        assertEquals("全场五折起[2.0秒]限时抢购", box.getText().toString());
        // The inserted text shows as a single PauseImageSpan image.
        assertEquals(1, box.getText().getSpans(0, box.length(), PauseImageSpan.class).length);
        int paused = LocalAudioUtils.getAudioDuration(listen(a, null).getPath());
        // The pause must add between 1.8 s and 2.5 s. For example, plain = 2400 passes only for
        // paused values from 4201 to 4899.
        assertTrue(plain + " → " + paused, paused > plain + 1800 && paused < plain + 2500);
    }

    @Test
    public void chosenSpeakerIsAuditionedAndSpeedReachesTheSynthesis() {
        Activity a = open(30, null, 0, null, null);
        assertEquals("默认配音：通用男声", text(a, R.id.tv_speaker_name));
        // normal is the baseline length in ms at the default speed.
        int normal = LocalAudioUtils.getAudioDuration(listen(a, "新品上市，进店即送精美礼品。").getPath());

        click(a.findViewById(R.id.layout_speaker));
        Dialog speakers = ShadowDialog.getLatestDialog();
        // Tapping the second category tab and then its first speaker starts an audition of that
        // speaker's sample.
        clickRow(speakers.findViewById(R.id.leibie_list), 1);
        RecyclerView grid = speakers.findViewById(R.id.recyclerview);
        clickRow(grid, 0);
        // The audition is the most recently created player.
        ShadowMediaPlayer audition = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("https://res.voice-demo.example/media/ufile/2024/0117/1414/5205fda4ee4e2fb914944e02cf3f27e6.mp3"),
                audition.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, audition.getState());
        // The duration comes from the downloaded sample through length(), so a positive value
        // means the sample could be fetched and measured.
        assertTrue(audition.getMediaInfo().duration > 0);
        // The playing row shows its pause icon.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgPause).getVisibility());
        click(speakers.findViewById(R.id.layout_sure));
        assertFalse(speakers.isShowing());
        assertEquals("擎苍", text(a, R.id.tv_speaker_name));

        click(a.findViewById(R.id.layout_speed));
        Dialog speed = ShadowDialog.getLatestDialog();
        ((SeekBar) speed.findViewById(R.id.seekBar)).setProgress(18);
        click(speed.findViewById(R.id.tv_sure));
        // Progress 18 on the speed dialog's seekbar is labelled 2.0.
        assertEquals("语速：2.0", text(a, R.id.tv_speed));
        click(a.findViewById(R.id.layout_volume));
        Dialog volume = ShadowDialog.getLatestDialog();
        ((SeekBar) volume.findViewById(R.id.seekBar)).setProgress(9);
        click(volume.findViewById(R.id.tv_sure));
        // Progress 9 on the volume dialog's seekbar is labelled 1.0.
        assertEquals("音量：1.0", text(a, R.id.tv_volume));
        int fast = LocalAudioUtils.getAudioDuration(listen(a, null).getPath());
        // Speed 2.0 must cut the length below three quarters. For example, normal = 4000 requires
        // fast < 3000.
        assertTrue(normal + " → " + fast, fast < normal * 0.75);

        // a tab with fewer speakers chosen while an audition prepares stops the audition
        click(a.findViewById(R.id.layout_speaker));
        speakers = ShadowDialog.getLatestDialog();
        RecyclerView tabs = speakers.findViewById(R.id.leibie_list);
        grid = speakers.findViewById(R.id.recyclerview);
        // clickRow idles first, so the first tab's grid is filled before the speaker at position 4
        // is tapped.
        clickRow(tabs, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The two clicks are made with no idle between them, so the tab switch is handled while
        // the audition is still preparing.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third tab holds a single speaker.
        assertEquals(1, grid.getAdapter().getItemCount());
        // No row shows a pause icon, so the pending audition did not go on playing.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgPause).getVisibility());
    }

    @Test
    public void tagShowsItsScriptsAndAScriptFillsTheBox() {
        // isDubbingText 1 opens with the tag and script panel.
        Activity a = open(30, null, 1, null, null);
        RecyclerView tags = a.findViewById(R.id.recyclerview_tags), scripts = a.findViewById(R.id.recyclerview);
        // Scripts come from a request, so the test waits until the script list has items.
        waitFor(() -> scripts.getAdapter() != null && scripts.getAdapter().getItemCount() > 0);
        assertEquals(List.of("促销", "节日", "生日", "企业", "美食", "旅行"), rows(tags).subList(0, 6));
        assertEquals(List.of("全场五折起，限时抢购，错过再等一年！", "新品上市，进店即送精美礼品。"), rows(scripts));
        // Tapping the fifth tag replaces the scripts with those of that tag.
        clickRow(tags, 4);
        waitFor(() -> rows(scripts).contains("一口入魂的美味，等你来尝。"));
        assertEquals(2, rows(scripts).size());
        // Tapping the second script copies its text into the input box.
        clickRow(scripts, 1);
        assertEquals("新鲜食材，现做现卖，吃得放心。", text(a, R.id.etInput));

        // the template's tag narrows the tags to those holding it
        Activity b = open(30, "日", 1, null, null);
        // Here the template carries a tag of a single character.
        RecyclerView bTags = b.findViewById(R.id.recyclerview_tags), bScripts = b.findViewById(R.id.recyclerview);
        waitFor(() -> bScripts.getAdapter() != null && bScripts.getAdapter().getItemCount() > 0);
        // Only tags that contain that character are listed.
        assertEquals(List.of("节日", "生日"), rows(bTags));
        assertTrue(rows(bScripts).contains("月圆人团圆，中秋快乐。"));
        // a template without scripts keeps the panel hidden
        assertEquals(View.GONE, open(30, "生日", 0, null, null).findViewById(R.id.layout_text).getVisibility());
    }

    @Test
    public void aiRewriteInAChosenToneFillsTheBox() {
        Activity a = open(30, null, 0, null, null);
        // With an empty box, the rewrite button only prompts for text.
        click(a.findViewById(R.id.aijb_btn));
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
        String mine = "今天天气真的非常好，我们一起去公园散步吧。公园里的花都开了！";
        ((EditText) a.findViewById(R.id.etInput)).setText(mine);
        click(a.findViewById(R.id.aijb_btn));
        // The rewrite button opens a popup of tones. xx_btn chooses the tone passed on as the
        // extra "xiang".
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.xx_btn));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("xiang", started.getStringExtra("aijb"));

        // AiJbActivity is built from the started intent, so it receives the user's text and tone.
        Activity ai = Robolectric.buildActivity(AiJbActivity.class, started).setup().get();
        assertEquals(mine, text(ai, R.id.default_text));
        // The first rewrite arrives asynchronously.
        waitFor(() -> !text(ai, R.id.result_text).isEmpty());
        String detailed = text(ai, R.id.result_text);
        // The detailed rewrite keeps the first sentence, ending in a comma, and is longer than the
        // input.
        assertTrue(detailed, detailed.startsWith("今天天气真的非常好，我们一起去公园散步吧，") && detailed.length() > mine.length());
        // jj_btn asks for a second tone. The test waits until the result text changes from the
        // detailed one.
        click(ai.findViewById(R.id.jj_btn));
        waitFor(() -> !text(ai, R.id.result_text).equals(detailed));
        String brief = text(ai, R.id.result_text);
        assertTrue(brief, brief.startsWith("今天天气好") && brief.length() < mine.length());
        // Using the rewrite closes AiJbActivity and writes the text back into the first screen's
        // box.
        click(ai.findViewById(R.id.use_jb_btn));
        assertTrue(ai.isFinishing());
        assertEquals(brief, text(a, R.id.etInput));
    }

    @Test
    public void voiceOverLongerThanTheTemplateIsRefused() {
        // A 2-second template is shorter than any synthesis of the text below.
        Activity a = open(2, null, 0, null, null);
        ((EditText) a.findViewById(R.id.etInput)).setText("新品上市，进店即送精美礼品。全场五折起，限时抢购，错过再等一年！");
        // Saving synthesises first and only then compares the length with the template.
        click(a.findViewById(R.id.tv_save));
        waitFor(() -> !text(a, R.id.tv_mp3_time).contains("--"));
        assertEquals("配音的时长需要小于模板时长哦，可以尝试减少字数", ShadowToast.getTextOfLatestToast());
        // The mp3 length is truncated to whole seconds, the same way the label shows it.
        int seconds = LocalAudioUtils.getAudioDuration(newestMp3().getPath()) / 1000;
        assertTrue(seconds > 2);
        assertEquals("配音时长：" + seconds + "秒", text(a, R.id.tv_mp3_time));
        assertFalse(a.isFinishing());
        // The refusal must not leave the loading dialog up.
        assertFalse(shown(LoadingTtsDialog.class));
    }

    @Test
    public void textOfOnlyPauseMarksOrBlanksSynthesisesNothing() {
        // The box starts with nothing but a pause mark.
        Activity a = open(30, null, 0, "[1.0秒]", null);
        File before = newestMp3();
        click(a.findViewById(R.id.tv_tts));
        waitFor(() -> !shown(LoadingTtsDialog.class));
        // No new mp3 appears, so nothing was synthesised.
        assertEquals(before, newestMp3());
        ((EditText) a.findViewById(R.id.etInput)).setText("   ");
        // Blank text is refused before any synthesis, with the same prompt as empty text.
        click(a.findViewById(R.id.tv_save));
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void ttsFragmentInIndexActivitySynthesisesAndSaves() throws Exception {
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TtsFragment fragment = new TtsFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        index.getSupportFragmentManager().beginTransaction().add(R.id.index_frame, fragment).commitNow();
        View v = fragment.requireView();
        ((EditText) v.findViewById(R.id.etInput)).setText("新品上市，进店即送精美礼品。");
        click(v.findViewById(R.id.layout_speaker));
        // IndexActivity's own requests show loading dialogs too
        Dialog speakers = null;
        // IndexActivity shows its own loading dialogs, so the list is scanned for the speaker
        // dialog. The last match is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SelectSpeakerDialog) speakers = d;
        // Tapping the second speaker starts its audition, which becomes the newest player.
        clickRow(speakers.findViewById(R.id.recyclerview), 1);
        assertEquals(DataSource.toDataSource("https://media.example/audio/fe25009e67c99813a7984b13ce8aad6d.mp3"),
                players.get(players.size() - 1).getDataSource());
        click(speakers.findViewById(R.id.layout_sure));
        assertEquals("通用女声", ((TextView) v.findViewById(R.id.tv_speaker_name)).getText().toString());

        File before = newestMp3();
        click(v.findViewById(R.id.tv_tts));
        // Done means a new mp3 exists and the loading dialog has closed.
        waitFor(() -> !Objects.equals(before, newestMp3()) && !shown(LoadingTtsDialog.class));
        File mp3 = newestMp3();
        // The first player created in this test, not the audition, now holds the new mp3.
        assertEquals(DataSource.toDataSource(mp3.getPath()), players.get(0).getDataSource());
        assertEquals("配音时长：" + LocalAudioUtils.getAudioDuration(mp3.getPath()) / 1000 + "秒",
                ((TextView) v.findViewById(R.id.tv_mp3_time)).getText().toString());

        withUploadsRefused(() -> {
            click(v.findViewById(R.id.tv_save));
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        click(v.findViewById(R.id.tv_save));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
        // The success toast is the four characters 保存成功 followed by the URL, so substring(4)
        // leaves only the URL.
        String url = ShadowToast.getTextOfLatestToast().substring(4);
        assertTrue(url, url.startsWith("https://media.example/"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(newestMp3().toPath()), served.readAllBytes());
        }
    }

    @Test
    public void tencentOfflineEngineStaysLockedWithoutALicence() {
        // A one-slot array lets the anonymous listener store the error it receives.
        TtsError[] refused = new TtsError[1];
        // Without a licence, initialising the offline engine must report an error. A call to
        // onOfflineAuthInfo would mean acceptance, so it fails the test.
        QCloudOfflineEngine.getInstance().doInit(new TtsResultListener() {
            @Override
            public void onError(TtsError error, String utteranceId, String text) {
                refused[0] = error;
            }

            @Override
            public void onOfflineAuthInfo(QCloudOfflineAuthInfo authInfo) {
                throw new AssertionError("licence accepted");
            }
        });
        // refused[0] is read as soon as doInit returns, so the error callback must have run before
        // then.
        assertEquals(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE, refused[0].getCode());
        // Synthesising is refused with the same auth error code.
        assertEquals(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE, QCloudOfflineEngine.getInstance().Synthesizer(new TtsText("你好"), null).getCode());
    }
}
