/*
 * Lists the bottom-bar tabs in display order, each with its shown label.
 */
package com.jalreren.app

enum class DfTab(val label: String) {
    Feed("Feed"),
    Trending("Trending"),
    Search("Search"),
    About("About"),
}
