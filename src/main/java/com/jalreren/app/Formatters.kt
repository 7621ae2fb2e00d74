/*
 * Top-level helpers that turn counts, prices, percentage changes, addresses and ISO-8601
 * timestamps into short display strings. Each works on its argument alone, except relativeTime,
 * which also reads the system clock.
 */
package com.jalreren.app

import java.text.NumberFormat
import java.time.Instant
import java.util.Locale

// ── Formatlama yardımcıları ───────────────────────────────────────

fun formatCompact(value: Number): String {
    val d = value.toDouble()
    return when {
        // Thresholds are checked largest first, so 2,500,000 gives "2.5M". Negative values always
        // fall to the plain branch.
        d >= 1_000_000_000 -> "${String.format("%.1f", d / 1_000_000_000)}B"
        d >= 1_000_000     -> "${String.format("%.1f", d / 1_000_000)}M"
        d >= 1_000         -> "${String.format("%.1f", d / 1_000)}K"
        else               -> NumberFormat.getNumberInstance(Locale.US).format(d)
    }
}

fun formatPrice(p: Double): String = when {
    p == 0.0  -> "$0"
    // Tiny prices switch to scientific notation, e.g. 0.0000012 gives "$1.20e-06", while prices
    // under 1 keep six decimals.
    p < 0.00001 -> "$${String.format("%.2e", p)}"
    p < 1.0   -> "$${String.format("%.6f", p)}"
    else -> {
        val nf = NumberFormat.getNumberInstance(Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
        "$${nf.format(p)}"
    }
}

fun formatChange(pct: Double): String {
    val arrow = if (pct >= 0) "▲" else "▼"
    // Zero counts as a rise, and the sign shows only as the arrow, so -1.234 gives "▼ 1.23%".
    return "$arrow ${String.format("%.2f", Math.abs(pct))}%"
}

/** Uzun adresi kısaltır: "4xKq...7mNp" */
fun shortAddress(addr: String): String =
    if (addr.length <= 10) addr else "${addr.take(4)}...${addr.takeLast(4)}"

/** Zaman damgasını göreceli biçime çevirir ("3m", "2h", "1d") */
fun relativeTime(iso: String): String = try {
    // Whole seconds elapsed, e.g. 7,200 gives "2h"; input Instant.parse rejects returns unchanged
    // via the catch.
    val diff = (System.currentTimeMillis() - Instant.parse(iso).toEpochMilli()) / 1000
    when {
        diff < 60    -> "${diff}s"
        diff < 3600  -> "${diff / 60}m"
        diff < 86400 -> "${diff / 3600}h"
        else         -> "${diff / 86400}d"
    }
} catch (_: Exception) { iso }
