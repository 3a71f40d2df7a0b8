package com.obrolio.mylibrary.Usal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row of the usual lists: up to four icons, up to six texts, the object behind the row and
 * an optional click listener.
 */
public class UsualData {
    private List<Integer> icons = new ArrayList<>();
    private final List<String> data;
    private Serializable obj;
    private UsualListener usualListener;

    /** icon (may be null) becomes the first icon; data are the row's texts in slot order. */
    public UsualData(Integer icon, String... data) {
        if (icon != null) {
            icons.add(icon);
        }
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    public List<Integer> getIcons() {
        return icons;
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    public List<String> getData() {
        return data;
    }

    public Serializable getObj() {
        return obj;
    }

    public void setObj(Serializable obj) {
        this.obj = obj;
    }

    public UsualListener getUsualListener() {
        return usualListener;
    }

    public void setUsualListener(UsualListener usualListener) {
        this.usualListener = usualListener;
    }
}
