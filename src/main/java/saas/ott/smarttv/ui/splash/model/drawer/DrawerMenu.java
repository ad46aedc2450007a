/*
 * Gson model of one smart-TV drawer entry, filled either from the menus list in DynamicThemeRes or
 * built by hand through the constructor. getLocalizedName picks the Bengali or English label based
 * on the locale in UserSession.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import saas.ott.smarttv.utils.UserSession;

public class DrawerMenu {

    @Expose
    @SerializedName("position")
    private Integer position;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private Name name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("iconType")
    private String iconType;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("pageId")
    private String pageId;

    @Expose
    @SerializedName("pageSlug")
    private String pageSlug;

    @Expose
    @SerializedName("platformId")
    private String platformId;

    /**
     * Hand-built entries use nameEN for both languages, so the label stays English even in a
     * Bengali locale. Position, type, iconType, pageId and platformId stay null.
     */
    public DrawerMenu(String id, String pageSlug, String nameEN, String icon) {
        this.id = id;
        this.pageSlug = pageSlug;
        this.name = new Name(nameEN, nameEN);
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getPageSlug() {
        return pageSlug;
    }

    /**
     * If the JSON has no name key, name is null and this call throws NullPointerException. If only
     * one language is present, it can return null for the other.
     */
    public String getLocalizedName() {
        if (UserSession.isBengaliLocale()) {
            return name.getBn();
        } else {
            return name.getEn();
        }
    }
}
