/*
 * Builds and shows popup menus anchored to the end of a view, for geofences, geofence groups,
 * units, unit groups and intervals. For each item, the code decides from the caller's flags and
 * FeatureFlags whether it is hidden, greyed out or active. The styled menus look items up by id,
 * then pass them through applyMenuItemStyle (enable or disable, plus tint) or
 * applyMenuItemVisibility (show or hide, plus tint). They call enableMenuIcons before show() so
 * the icons are drawn. Every click goes to the caller's single OnMenuItemClickListener, which must
 * tell items apart by id.
 */
package app.ui.notice

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import app.features.FeatureFlags
import com.gpstrackingstore.trackhawkgps.R
import com.gpstrackingstore.trackhawkgps.R.id as ViewIds

/**
 * Any reflection failure is caught and printed, for example a missing field or method, or an
 * inaccessible member. The menu still works in that case, only without icons.
 */
fun enableMenuIcons(popup: PopupMenu) {
    // PopupMenu has no public switch for item icons, so the helper's flag is set via reflection
    try {
        @Suppress("DiscouragedPrivateApi")
        val popupField = PopupMenu::class.java.getDeclaredField("mPopup")
        popupField.isAccessible = true
        val menuPopupHelper = popupField.get(popup)
        val classForName = menuPopupHelper.javaClass
        // The method is looked up with getDeclaredMethod on the helper's runtime class, so it is
        // found only if that exact class declares it.
        val setForceIcons = classForName.getDeclaredMethod(
            "setForceShowIcon",
            java.lang.Boolean.TYPE
        )
        setForceIcons.invoke(menuPopupHelper, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Does nothing unless both item and icon are non-null. A disabled item stays visible but greyed:
 * both icon and title get disabledColor. An enabled item gets activeColor on the icon and
 * titleColor on the title.
 */
fun applyMenuItemStyle(
    item: MenuItem?,
    icon: Drawable?,
    isDisabled: Boolean,
    activeColor: Int,
    disabledColor: Int,
    titleColor: Int
) {
    if (item != null && icon != null) {
        item.isEnabled = !isDisabled
        val s = SpannableString(item.title)
        if (isDisabled) {
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            icon.mutate().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
            // The span covers the whole title. Replacing the item's title with this
            // SpannableString is what makes the colour show.
            s.setSpan(ForegroundColorSpan(disabledColor), 0, s.length, 0)
        } else {
            icon.mutate().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN)
            s.setSpan(ForegroundColorSpan(titleColor), 0, s.length, 0)
        }
        item.icon = icon
        item.title = s
    }
}

/**
 * Tints the icon and title the same way whether the item is shown or hidden. If item or icon is
 * null, nothing changes, not even visibility.
 */
fun applyMenuItemVisibility(
    item: MenuItem?,
    icon: Drawable?,
    isGone: Boolean,
    colorFilter: Int,
    titleColor: Int
) {
    if (item != null && icon != null) {
        item.isVisible = !isGone
        val s = SpannableString(item.title)
        icon.mutate().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
        s.setSpan(ForegroundColorSpan(titleColor), 0, s.length, 0)
        item.icon = icon
        item.title = s
    }
}

fun showGeofenceMenu(
    v: View,
    hasDescription: Boolean,
    isVisible: Boolean,
    editable: Boolean,
    notificationsAllowed: Boolean,
    copyAllowed: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.geofences_crud_menu, popup.menu)
    val textColorDefault = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    val textColorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val textColorCritical = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val textColorDisabled = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    // The menu resource must contain the visibility and description items; the !! below throws
    // otherwise.
    val menuItem = popup.menu?.findItem(ViewIds.itemMakeVisibility)
    // The title and icon offer the opposite of the current state: a visible geofence gets the
    // "make invisible" action.
    if (isVisible) {
        menuItem!!.title = v.context.getString(R.string.popup_make_geofence_invisible)
        menuItem.icon = v.context.getDrawable(R.drawable.ic_geofence_invisible)
    } else {
        menuItem!!.title = v.context.getString(R.string.popup_make_geofence_visible)
        menuItem.icon = v.context.getDrawable(R.drawable.ic_geofence_visible)
    }

    val menuItemShowDescription = popup.menu?.findItem(ViewIds.itemShowDescription)
    if (hasDescription) {
        menuItemShowDescription!!.title = v.context.getString(R.string.popup_geofence_show_description)
    } else {
        menuItemShowDescription!!.title = v.context.getString(R.string.popup_geofence_empty_description)
    }
    // The description item is hidden only when not editable and there is no description. Editable
    // shows it (possibly with the "empty" title); read-only with a description shows it; read-only
    // without one hides it.
    applyMenuItemVisibility(
        item = menuItemShowDescription,
        icon = v.context.getDrawable(R.drawable.ic_description),
        isGone = if (!editable) !hasDescription else false,
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemEditGeofence),
        icon = v.context.getDrawable(R.drawable.ic_edit),
        isGone = !editable,
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    // Copy is greyed out rather than hidden. For example, editable=true with copyAllowed=false
    // still gives disabled.
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemCopyGeofence),
        icon = v.context.getDrawable(R.drawable.ic_copy),
        isDisabled = !editable || !copyAllowed,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    // Hidden when notifications are not allowed. It is also hidden when they are allowed but the
    // chat feature is enabled, so it shows only when allowed and chat is off.
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemCreateNotification),
        icon = v.context.getDrawable(R.drawable.ic_geofence_notifications),
        isGone = if (!notificationsAllowed) true else FeatureFlags.instance.isChatEnabled(),
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    // Delete is the one item whose icon is tinted with the critical colour; its title keeps the
    // default colour.
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemDelete),
        icon = v.context.getDrawable(R.drawable.ic_geofence_delete),
        isGone = !editable,
        colorFilter = textColorCritical,
        titleColor = textColorDefault
    )
    // Must run before show(), or the items are displayed without their icons.
    enableMenuIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Same rules as showGeofenceMenu, with two differences: there is no copy item, and the visibility
 * item is removed entirely when the group's visibility cannot be edited.
 */
fun showGeofenceGroupMenu(
    v: View,
    hasDescription: Boolean,
    isVisibilityEditable: Boolean,
    isVisible: Boolean,
    editable: Boolean,
    notificationsAllowed: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.geofences_group_crud_menu, popup.menu)
    val textColorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val textColorCritical = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val textColorDefault = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    val menuItem = popup.menu?.findItem(ViewIds.itemMakeVisibility)
    if (isVisibilityEditable) {
        if (isVisible) {
            menuItem!!.title = v.context.getString(R.string.popup_make_geofence_invisible)
            menuItem.icon = v.context.getDrawable(R.drawable.ic_geofence_invisible)
        } else {
            menuItem!!.title = v.context.getString(R.string.popup_make_geofence_visible)
            menuItem.icon = v.context.getDrawable(R.drawable.ic_geofence_visible)
        }
    } else {
        // A safe call here, so a menu without this item is tolerated in this branch.
        menuItem?.isVisible = false
    }

    val menuItemShowDescription = popup.menu?.findItem(ViewIds.itemShowDescription)
    if (hasDescription) {
        menuItemShowDescription!!.title = v.context.getString(R.string.popup_geofence_show_description)
    } else {
        menuItemShowDescription!!.title = v.context.getString(R.string.popup_geofence_empty_description)
    }
    applyMenuItemVisibility(
        item = menuItemShowDescription,
        icon = v.context.getDrawable(R.drawable.ic_description),
        isGone = if (!editable) !hasDescription else false,
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemEditGeofence),
        icon = v.context.getDrawable(R.drawable.ic_edit),
        isGone = !editable,
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemCreateNotification),
        icon = v.context.getDrawable(R.drawable.ic_geofence_notifications),
        isGone = if (!notificationsAllowed) true else FeatureFlags.instance.isChatEnabled(),
        colorFilter = textColorPrimary,
        titleColor = textColorDefault
    )
    applyMenuItemVisibility(
        item = popup.menu?.findItem(ViewIds.itemDelete),
        icon = v.context.getDrawable(R.drawable.ic_geofence_delete),
        isGone = !editable,
        colorFilter = textColorCritical,
        titleColor = textColorDefault
    )
    enableMenuIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * A plain menu: no tinting and no forced icons, with clicks passed straight to the listener.
 */
fun showIntervalMenu(
    v: View,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.interval, popup.menu)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun showUnitGroupMenu(
    v: View,
    canSendCommand: Boolean,
    canShareLocation: Boolean,
    canMakeReport: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_group_actions, popup.menu)
    val textColorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val textColorDisabled = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val textColorDefault = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    // Disabled whenever reports are unavailable, whatever canShareLocation says. Otherwise it
    // follows canShareLocation.
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemShareLocation),
        icon = v.context.getDrawable(R.drawable.ic_popup_share_location),
        isDisabled = if (!FeatureFlags.instance.isReportsAvailable()) true else !canShareLocation,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemSendCommand),
        icon = v.context.getDrawable(R.drawable.ic_popup_send_command),
        isDisabled = !canSendCommand,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemMakeReport),
        icon = v.context.getDrawable(R.drawable.ic_make_report),
        isDisabled = !canMakeReport,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    // Without routes, the already styled report item is hidden. Inside this branch isGone is
    // always true, and the icon is re-tinted with the primary colour.
    if (FeatureFlags.instance.hasRoutes().not()) {
        applyMenuItemVisibility(
            item = popup.menu?.findItem(ViewIds.itemMakeReport),
            icon = v.context.getDrawable(R.drawable.ic_make_report),
            isGone = FeatureFlags.instance.hasRoutes().not(),
            colorFilter = textColorPrimary,
            titleColor = textColorDefault
        )
    }
    enableMenuIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun showUnitInfoMenu(
    v: View,
    canSendCommand: Boolean,
    canMakeReport: Boolean,
    canShareLocation: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_info_menu, popup.menu)
    val textColorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val textColorDisabled = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val textColorDefault = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemSendCommand),
        icon = v.context.getDrawable(R.drawable.ic_popup_send_command),
        isDisabled = !canSendCommand,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    // With routes, the report item follows canMakeReport. Without them it is hidden.
    if (FeatureFlags.instance.hasRoutes()) {
        applyMenuItemStyle(
            item = popup.menu?.findItem(ViewIds.itemMakeReport),
            icon = v.context.getDrawable(R.drawable.ic_make_report),
            isDisabled = !canMakeReport,
            activeColor = textColorPrimary,
            disabledColor = textColorDisabled,
            titleColor = textColorDefault
        )
    } else {
        applyMenuItemVisibility(
            item = popup.menu?.findItem(ViewIds.itemMakeReport),
            icon = v.context.getDrawable(R.drawable.ic_make_report),
            isGone = true,
            colorFilter = textColorPrimary,
            titleColor = textColorDefault
        )
    }
    // Navigation apps and copy coordinates both depend on canShareLocation only, while share
    // location also requires reports to be available.
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemNavigationApps),
        icon = v.context.getDrawable(R.drawable.ic_popup_navigation_apps),
        isDisabled = !canShareLocation,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.itemShareLocation),
        icon = v.context.getDrawable(R.drawable.ic_popup_share_location),
        isDisabled = if (!FeatureFlags.instance.isReportsAvailable()) true else !canShareLocation,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    applyMenuItemStyle(
        item = popup.menu?.findItem(ViewIds.copyCoordinates),
        icon = v.context.getDrawable(R.drawable.ic_popup_copy_coordinates),
        isDisabled = !canShareLocation,
        activeColor = textColorPrimary,
        disabledColor = textColorDisabled,
        titleColor = textColorDefault
    )
    enableMenuIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}
