/*
 * Fills an Android Menu from the MenuData that itemsSupplier yields. Text items become standard or
 * numbered entries, text classifications become assist entries on API 28 and up, and separators
 * become group breaks. Two counters drive the loop: order rises by one for each entry actually
 * added, and group rises only at separators. Classification entries always go into the textAssist
 * group, so separators do not move them.
 */
package app.selection

import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.menu.ClassificationItem
import app.menu.MenuData
import app.menu.MenuItemKeys
import app.menu.MenuSeparator
import app.menu.MenuTextItem

class SelectionMenuPopulator(
    private val resolver: MenuResolver,
    private val itemsSupplier: MenuDataSupplier,
    private val fallbackSupplier: MenuDataSupplier,
    private val view: View,
) {

    /**
     * Returns false without touching the menu when no data is available. Otherwise it clears the
     * old entries first, so a repeated call rebuilds the menu instead of appending, and then
     * returns true.
     */
    fun populateMenu(menu: Menu): Boolean {
        val result = itemsSupplier.invoke() as MenuData? ?: return false
        menu.clear()

        val items = result.items
        var order = 1
        var group = 1

        for (item in items) {
            when (item) {
                is MenuTextItem -> {
                    // Known keys map to platform ids, so the system treats them as its standard
                    // actions. Any other key takes the running order as its id; for example, an
                    // unknown item added while order is 3 gets id 3.
                    val id = when (item.key) {
                        MenuItemKeys.CUT -> android.R.id.cut
                        MenuItemKeys.COPY -> android.R.id.copy
                        MenuItemKeys.PASTE -> android.R.id.paste
                        MenuItemKeys.SELECT_ALL -> android.R.id.selectAll
                        MenuItemKeys.AUTOFILL -> android.R.id.autofill
                        else -> order
                    }
                    val menuItem = menu.add(group, id, order, item.label)
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    menuItem.setOnMenuItemClickListener(MenuItemClickHandler(item, 0, this))
                    order++
                }
                is ClassificationItem -> {
                    // Below API 28, classification items are skipped and order is not advanced.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val ctx = view.context
                        val textClassification = item.classification
                        val actionIndex = item.actionIndex
                        // A negative actionIndex adds the classification itself as one
                        // always-shown entry with its label and icon.
                        if (actionIndex < 0) {
                            val nItems = menu.add(
                                android.R.id.textAssist,
                                android.R.id.textAssist,
                                order,
                                textClassification.label
                            )
                            nItems.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            nItems.icon = textClassification.icon
                            nItems.setOnMenuItemClickListener(MenuItemClickHandler(ctx, 1, textClassification))
                            order++
                        } else {
                            // Index 0 is the primary action and keeps the textAssist id, always
                            // visible with its icon. Other actions get id 0, go to overflow, and
                            // show an icon only if shouldShowIcon allows it. An index past the end
                            // of actions throws.
                            val isPrimary = actionIndex == 0
                            val action = textClassification.actions[actionIndex]
                            val nItems = menu.add(
                                android.R.id.textAssist,
                                if (isPrimary) android.R.id.textAssist else 0,
                                order,
                                action.title
                            )
                            nItems.setShowAsAction(
                                if (isPrimary) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_NEVER
                            )
                            if (isPrimary || action.shouldShowIcon()) {
                                nItems.icon = action.icon.loadDrawable(ctx)
                            }
                            nItems.setOnMenuItemClickListener(RemoteActionClickHandler(action))
                            order++
                        }
                    }
                }
                is MenuSeparator -> {
                    group++
                }
            }
        }
        return true
    }
}
