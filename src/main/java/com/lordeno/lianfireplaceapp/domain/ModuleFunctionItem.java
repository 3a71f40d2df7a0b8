/*
 * A mutable holder for one cell of the module grid. Its strings start null and icon starts at 0
 * until the setters fill them.
 */
package com.lordeno.lianfireplaceapp.domain;

/**
 * One cell of the module grid: funcId picks the screen it opens.
 */
public class ModuleFunctionItem {
    private String funcId;
    private String title;
    private String desc;
    private int icon;

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * desc has a setter but no getter, so it is stored and never read back through this class.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
