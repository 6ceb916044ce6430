/*
 * Describes one navigation section (tab): code, name, images, album total, background, ids, and
 * the click, new-content and selected flags. The fragment to show is kept as a class name string
 * and turned into a Class only when getNavigationClass is called, so the name can be stored before
 * it is resolved.
 */
package com.brivetor.lib_common.bean.vo;

public class SectVo {

    private int albumTotal;
    private String code;
    private ImgJson imgs;
    private int isset;
    private String name;
    private String navigationBg;
    private String navigationClass;
    private String navigationId;
    private boolean click;
    private boolean hasNew;
    private boolean selected;
    private int pageId;

    /**
     * Leaves every field at its default: strings null, ints 0, flags false.
     */
    public SectVo() {
    }

    public SectVo(String name) {
        this.name = name;
    }

    public int getAlbumTotal() {
        return albumTotal;
    }

    public String getCode() {
        return code;
    }

    public ImgJson getImgs() {
        return imgs;
    }

    public int getIsset() {
        return isset;
    }

    public String getName() {
        return name;
    }

    public String getNavigationBg() {
        return navigationBg;
    }

    /**
     * The fragment class named by the server, or null when none is named or it is not in the app.
     */
    public Class<?> getNavigationClass() {
        // A null or empty name returns null without trying to load anything.
        if (navigationClass == null || navigationClass.length() == 0) {
            return null;
        }
        // The lookup runs again on each call, and Class.forName also initialises the class when it
        // is first loaded. Only ClassNotFoundException is caught, so a name not in the app gives
        // null, while linkage or initialiser errors still propagate.
        try {
            return Class.forName(navigationClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public String getNavigationId() {
        return navigationId;
    }

    public boolean isClick() {
        return click;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationBg(String navigationBg) {
        this.navigationBg = navigationBg;
    }

    public void setNavigationClass(String navigationClass) {
        this.navigationClass = navigationClass;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
