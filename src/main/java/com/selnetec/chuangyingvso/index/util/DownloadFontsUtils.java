/*
 * Collects the font names used by an image template's items, or by every scene of a video
 * template's works, and matches them against the app's font list App.fonts to return the entries
 * whose font file is not yet on disk. Both public overloads only build a set of names, and
 * missingFonts does the lookup and the file checks.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.index.bean.EditImageBean;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the fonts a template uses that still have to be downloaded.
 */
public class DownloadFontsUtils {
    /**
     * One shared instance; it holds no state, so every caller can use it freely.
     */
    private static final DownloadFontsUtils instance = new DownloadFontsUtils();

    public static DownloadFontsUtils getInstance() {
        return instance;
    }

    public List<FontsNewBean.ListBean.FontlistBean> getNeedFonts(Context context, EditImageTemplateBean bean) {
        // A LinkedHashSet drops repeated font names from items that share a font. A null name can
        // enter the set, but it never matches because fonts with a null name are skipped later.
        Set<String> names = new LinkedHashSet<>();
        if (bean != null && bean.getList() != null) {
            for (EditImageBean item : bean.getList()) {
                names.add(item.getFontname());
            }
        }
        return missingFonts(names);
    }

    public List<FontsNewBean.ListBean.FontlistBean> getNeedFonts(Context context, LocalVideoEditBean bean) {
        Set<String> names = new LinkedHashSet<>();
        if (bean != null && bean.getWorklist() != null) {
            for (LocalVideoEditBean.WorklistBean work : bean.getWorklist()) {
                // Works with no scene list are skipped, not treated as an error.
                if (work.getScene() == null) continue;
                for (LocalVideoEditBean.WorklistBean.SceneBean scene : work.getScene()) {
                    names.add(scene.getFontname());
                }
            }
        }
        return missingFonts(names);
    }

    /**
     * Fonts of App.fonts named in names whose file (App.fontDir + name + extension of the URL's last
     * segment, as PhantomCharacterActivity.searchFont builds it) is missing; each name once.
     */
    private List<FontsNewBean.ListBean.FontlistBean> missingFonts(Set<String> names) {
        List<FontsNewBean.ListBean.FontlistBean> need = new ArrayList<>();
        // Remembers the names already returned, so a font listed twice in App.fonts is returned
        // only once.
        Set<String> added = new LinkedHashSet<>();
        for (FontsNewBean.ListBean.FontlistBean font : App.fonts) {
            String name = font.getName();
            if (name == null || font.getFonturl() == null || !names.contains(name) || added.contains(name)) {
                continue;
            }
            // For example, name "Kai" with a URL ending in "f/abc.ttf" gives last segment
            // "abc.ttf" and extension "ttf", so the file checked is App.fontDir + "Kai.ttf". If
            // the last segment has no dot, the whole segment is used as the extension.
            String[] url = font.getFonturl().split("/");
            String[] parts = url[url.length - 1].split("\\.");
            if (!new File(App.fontDir + name + "." + parts[parts.length - 1]).exists()) {
                need.add(font);
                added.add(name);
            }
        }
        return need;
    }
}
