/*
 * Builds the app's top-level screen: a title bar, a bottom bar of tabs, and the selected tab's
 * screen between them. Two pieces of state drive it: the chosen tab and the mint of an open token.
 * The Feed, Trending and Search screens report a tapped token through onOpenToken, which sets that
 * mint. While a mint is set, the token detail route is shown instead of the scaffold, and its
 * close callback clears the mint to return to the tabs.
 */
package com.jalreren.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainNav() {
    var selectedTab   by rememberSaveable { mutableStateOf(DfTab.Feed) }
    // Held with plain remember, so unlike the tab it is not kept in saved state, and after an
    // activity recreation the tab shell shows again.
    var selectedToken by remember { mutableStateOf<String?>(null) }

    // An open token detail replaces the whole tab shell.
    selectedToken?.let { mint ->
        TokenDetailRoute(mint) { selectedToken = null }
        // Both state holders are created before this return and stay in the composition, so
        // closing the detail brings back the tab that was selected before.
        return
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(title = { Text("JalreRen") })
        },
        bottomBar = {
            NavigationBar(containerColor = DfElevated) {
                // Items follow the enum's declaration order, and the icon's when is an expression,
                // so every new DfTab entry needs its own branch there.
                DfTab.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = selectedTab == tab,
                        onClick  = { selectedTab = tab },
                        icon     = {
                            Icon(
                                imageVector = when (tab) {
                                    DfTab.Feed     -> Icons.Default.Home
                                    DfTab.Trending -> Icons.Default.TrendingUp
                                    DfTab.Search   -> Icons.Default.Search
                                    DfTab.About    -> Icons.Default.Info
                                },
                                contentDescription = tab.label,
                            )
                        },
                        label           = { Text(tab.label) },
                    )
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Only the selected tab's screen is composed, so switching tabs drops any state the
            // previous screen kept with remember; About gets no callback and cannot open a token.
            when (selectedTab) {
                DfTab.Feed     -> FeedTabScreen(onOpenToken = { selectedToken = it })
                DfTab.Trending -> TrendingTabScreen(onOpenToken = { selectedToken = it })
                DfTab.Search   -> SearchTabScreen(onOpenToken = { selectedToken = it })
                DfTab.About    -> AboutTabScreen()
            }
        }
    }
}
