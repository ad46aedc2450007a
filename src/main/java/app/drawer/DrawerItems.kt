/*
 * Builds the drawer's header items from the server menus and maps a selected position back to its
 * menu. buildDrawerItems also records the search, home and settings ids in AppStore. getDrawerMenu
 * skips "discover" the same way, which keeps positions and menus in step.
 */
package app.drawer

import android.content.Context
import menu.MenuHeaderItem
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.ui.splash.model.drawer.DrawerMenu
import saas.ott.smarttv.ui.splash.model.drawer.Menus
import saas.ott.smarttv.utils.ImageSource

object DrawerItems {


    @JvmStatic
    fun buildDrawerItems(context: Context, menus: Menus) : ArrayList<MenuHeaderItem> {

        val drawerList = arrayListOf<MenuHeaderItem>()

        // Ids run search 0, then each kept menu from 1, then settings. For example, menus home,
        // discover and movies give home 1, movies 2 and settings 3.
        var counter = 1
        AppStore.homeMenuId = 0x1
        AppStore.searchMenuId = 0

        drawerList.add(MenuHeaderItem(0, "", context.getString(R.string.search), "lb_ic_in_app_search", ImageSource.DRAWABLE))

        for (dr in menus.drawerMenu){

            if (dr.pageSlug != "discover") {
                // Icons beginning with "http" load from the server; a null or any other icon is
                // treated as a drawable name.
                drawerList.add(
                    MenuHeaderItem(counter, dr.pageSlug, dr.localizedName, dr.icon,
                        if (dr.icon?.startsWith("http") == true) ImageSource.SERVER else ImageSource.DRAWABLE)
                )
                counter++
            }
        }

        AppStore.settingsMenuId = counter
        drawerList.add(MenuHeaderItem(counter, "", context.getString(R.string.Settings), "settings", ImageSource.DRAWABLE))

        return drawerList
    }

    @JvmStatic
    fun getDrawerMenu(position: Int, menus: Menus) : DrawerMenu {

        var position = position
        // buildDrawerItems sets searchMenuId to 0, so position 1 maps to the first menu, skipping
        // the search entry. Positions count the menus without "discover", as buildDrawerItems does.
        if (AppStore.searchMenuId != -1) {position--}

        // The adjusted position must be a valid index into the filtered list, so the settings id,
        // one past the last menu, has no entry here.
        return menus.drawerMenu.filter { it.pageSlug != "discover" }[position]
    }


    @JvmStatic
    fun prepare(context: Context) {}
}
