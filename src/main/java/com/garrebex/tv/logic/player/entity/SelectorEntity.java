package com.garrebex.tv.logic.player.entity;

/**
 * One row of a selection popup: its label, the value handed back on click, and an optional flag
 * icon (0 for none).
 */
public class SelectorEntity {
    private String title;
    private Object value;
    private boolean selected;
    private int resId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
