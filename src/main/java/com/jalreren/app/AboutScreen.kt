/*
 * Builds the About tab as one vertically scrolling column of titled cards. AboutTabScreen fills
 * the screen and stacks five AboutCard calls, each passing a title and a composable body.
 * AboutCard draws the rounded, bordered frame and places that body under a bold heading. Bodies
 * containing ** markers first go through boldMarkers, which turns them into an AnnotatedString
 * with bold spans. The other bodies reach Text as plain strings, so any asterisks in them would
 * show as typed.
 */
package com.jalreren.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer

/**
 * About tab: a scrollable list of cards explaining the app, its scoring,
 * data sources, disclaimer and credits.
 */
@Composable
fun AboutTabScreen() {
    // The modifier order matters: verticalScroll wraps the padding, so the 16dp inset scrolls with
    // the cards instead of staying fixed at the screen edge. spacedBy puts 12dp between cards
    // only, not before the first or after the last.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // trimIndent removes the shared leading indentation and the blank first and last lines of
        // the raw string. The line breaks inside it remain as hard breaks in the displayed text,
        // in addition to normal wrapping.
        AboutCard(
            title = "What is Don't Fomo?",
            content = {
                Text(
                    boldMarkers("""
                        **Don't Fomo** is an open-source Android app that scans cryptocurrency 
                        contracts and wallets for red flags: honeypot traps (you can buy but can't sell), 
                        suspicious ownership patterns, liquidity draining schemes, and other scams. 
                        We compute a transparent **Engagement Score (0-10)** to guide you.
                        
                        We're **not a guarantee**. We analyze what's on-chain. Always do your own research.
                    """.trimIndent()),
                    fontSize = 14.sp,
                    color = Color(0xFFB6BBC7),
                    lineHeight = 20.sp
                )
            }
        )

        // The score lines start with ** pairs, so boldMarkers shows labels such as "0 — Honest" in
        // bold and the explanation after the colon in regular weight.
        AboutCard(
            title = "Engagement Score",
            content = {
                Text(
                    boldMarkers("""
                        **0 — Honest**: Transparent, likely safe.
                        **10 — Maximum Risk**: Multiple active red flags.
                        **x/10 — Unverified**: Contract hasn't loaded yet.
                        
                        Scoring pulls from multiple signals: honeypot results, ownership concentration, 
                        liquidity status, fees, mint/freeze rights, and social presence.
                        
                        Every alert shown is a true computed fact or a clearly marked warning.
                    """.trimIndent()),
                    fontSize = 14.sp,
                    color = Color(0xFFB6BBC7),
                    lineHeight = 20.sp
                )
            }
        )

        // The bullet lines keep two extra spaces of indentation after trimIndent, because it
        // strips only the indentation common to every non-blank line.
        AboutCard(
            title = "Data Sources",
            content = {
                Text(
                    boldMarkers("""
                        **EVM chains** (ETH, BSC, Polygon, etc.):
                          • GoPlus Security (honeypot detection, ownership, risk flags)
                          • Blockscout / BscScan / Etherscan (source code, holder count)
                          • DexScreener (liquidity, token pairs, pricing)
                          
                        **Solana**:
                          • Helius RPC (authority flags, supply, treasury health)
                          • Pump.fun API (creator fees, bonding curve graduation)
                          • DexScreener (liquidity when tradable)
                          
                        We cross-check GoPlus over multiple APIs to reduce false positives and negatives.
                    """.trimIndent()),
                    fontSize = 14.sp,
                    color = Color(0xFFB6BBC7),
                    lineHeight = 20.sp
                )
            }
        )

        // No markers are used here, so the plain String overload of Text renders it without
        // boldMarkers.
        AboutCard(
            title = "Disclaimer",
            content = {
                Text(
                    """
                        This app is provided "as-is" with no warranty. Crypto is risky. 
                        The Engagement Score is one signal among many — use it as a guide, 
                        not gospel. Never trust a tool blindly. DYOR always.
                        
                        The developer is not liable for losses or inaccuracies.
                    """.trimIndent(),
                    fontSize = 14.sp,
                    color = Color(0xFFB6BBC7),
                    lineHeight = 20.sp
                )
            }
        )

        // Also passed as a plain string, with the same size, colour and line height as the other
        // bodies.
        AboutCard(
            title = "Credits",
            content = {
                Text(
                    """
                        Built with Kotlin + Jetpack Compose on Android 8.0+. 
                        Uses GoPlus, Helius, Pump.fun, DexScreener, and Blockscout APIs.
                        
                        Source code: open-source. GPL-3.0 license.
                        Support the project: tip ETH or SOL (fees help fund the API calls and Play Store hosting).
                    """.trimIndent(),
                    fontSize = 14.sp,
                    color = Color(0xFFB6BBC7),
                    lineHeight = 20.sp
                )
            }
        )
    }
}

/**
 * content is a composable slot, so each caller decides what the card body shows, while the frame
 * and heading stay the same for every card.
 */
@Composable
private fun AboutCard(title: String, content: @Composable () -> Unit) {
    // The container colour DfCard and border colour DfBorder are shared colour values, so all
    // cards match.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = DfCard),
        border = BorderStroke(1.dp, DfBorder)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // This Column has no arrangement spacing, so the Spacer alone sets the 6dp gap between
            // heading and body.
            Spacer(Modifier.height(6.dp))
            content()
        }
    }
}

/** Shows each part between a pair of ** markers in bold, without the markers. */
private fun boldMarkers(text: String): AnnotatedString = buildAnnotatedString {
    // Splitting on "**" puts marked text at odd indices. For "a **b** c" the parts are ["a ", "b",
    // " c"], and only "b" is bold. With an unpaired marker, as in "a **b", everything after it is
    // bold. Text with no markers is a single part at index 0 and stays plain.
    text.split("**").forEachIndexed { index, part ->
        if (index % 2 == 1) withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(part) } else append(part)
    }
}
