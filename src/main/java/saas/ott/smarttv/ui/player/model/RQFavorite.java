/*
 * Gson request body for the like call; it holds only the "like" flag, which is serialized as JSON
 * "like".
 */
package saas.ott.smarttv.ui.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RQFavorite {
    @Expose
    @SerializedName("like")
    private boolean like;

    public void setLike(boolean like) {
        this.like = like;
    }
}
