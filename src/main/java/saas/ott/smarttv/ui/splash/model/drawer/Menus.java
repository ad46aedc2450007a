/*
 * Gson model wrapping the drawerMenuSmartTv array. getDrawerMenu returns the stored list itself,
 * or null when the key is absent.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Menus {
    @SerializedName("drawerMenuSmartTv")
    @Expose
    private ArrayList<DrawerMenu> drawerMenu = null;

    public ArrayList<DrawerMenu> getDrawerMenu() {
        return drawerMenu;
    }
}
