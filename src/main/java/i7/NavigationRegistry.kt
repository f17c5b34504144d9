package i7

import android.app.Activity
import android.content.Intent
import app.service.ConfigurationAccess
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import logging.Logger

/**
 * The app's navigation, from the FI configuration's navigation items: the main items (one bottom tab each, by
 * position), the items under them, the screen of each feature, and the navigation to it. A navigation is kept as
 * pending until the screen it opens takes it in its onCreate.
 */
object NavigationRegistry {

    private var pendingConfig: NavigationConfig? = null

    /** Takes the navigation that opened the screen now being created; null when none. */
    @JvmStatic
    fun getPendingConfig(): NavigationConfig? {
        val config = pendingConfig
        pendingConfig = null
        return config
    }

    fun getMainItems(): List<Item> =
        ConfigurationAccess.getConfiguration(Navigation::class.java)?.items ?: emptyList()

    fun getPosition(item: StaticNavigationItem): Int =
        getMainItems().indexOfFirst { item.id.equals(it.featureId, ignoreCase = true) }

    fun getPositionByTitle(title: String?): Int = getMainItems().indexOfFirst { it.fetchLabel() == title }

    fun findItemById(featureId: String?): Item? {
        val main = getMainItems()
        return (main + main.flatMap { it.items }).firstOrNull { it.featureId.equals(featureId, ignoreCase = true) }
    }

    /** The screen of the item's feature, or null when the app holds no such screen. */
    fun getDestination(item: Item): Class<out Activity>? = try {
        item.destination?.let { Class.forName(it).asSubclass(Activity::class.java) }
    } catch (e: ClassNotFoundException) {
        null
    }

    /** Opens the feature's screen with the tab to select; a feature without a screen is logged and stays shut. */
    fun navigate(config: NavigationConfig) {
        val destination = config.destination
        if (destination == null) {
            Logger.warn("Navigation", "No screen for feature " + config.item?.featureId)
            return
        }
        pendingConfig = config
        Utils.setCurrentFeatureId(config.item?.featureId)
        config.context.startActivity(
            Intent(config.context, destination).putExtra("BOTTOM_NAV_SELECTION_ID", config.selectedNavId)
        )
    }
}
