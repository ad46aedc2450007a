package menu;

import androidx.leanback.widget.HeaderItem;

import saas.ott.smarttv.utils.ImageSource;

/**
 * One row of the side menu: a leanback header item (id and title) with the page slug and an icon,
 * given either as a drawable name or as a URL, as imageSource says.
 */
public class MenuHeaderItem extends HeaderItem {
    private final String slug;
    private final String title;
    private final String icon;
    private final ImageSource imageSource;

    public MenuHeaderItem(int id, String slug, String title, String icon, ImageSource imageSource) {
        super(id, title);
        this.slug = slug;
        this.title = title;
        this.icon = icon;
        this.imageSource = imageSource;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }
}
