package saas.ott.smarttv.ui.player.view.adapter

/**
 * A subtitle language or quality option and whether it is selected
 */
data class PlayerCcAndQualityItem(val title: String, var isSelected: Boolean = false){
    /**
     * The value passed to listeners is the displayed title itself.
     */
    fun getValue(): String{
        return this.title
    }
}
