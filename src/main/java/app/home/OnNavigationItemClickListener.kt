/*
 * Receives a bottom-bar tab click: the row's adapter position and its item.
 */
package app.home

import app.model.NavigationItem

interface OnNavigationItemClickListener {
    fun onItemClick(position: Int, item: NavigationItem)
}
