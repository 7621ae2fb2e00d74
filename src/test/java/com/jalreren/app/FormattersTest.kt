/*
 * Checks the number, price, change and age formatters against fixed inputs and expected strings.
 * JUnit makes a new instance for every test, so the init block sets the US locale before each one.
 */
package com.jalreren.app

import java.time.Instant
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class FormattersTest {
    init {
        Locale.setDefault(Locale.US)   // String.format follows the default locale
    }

    @Test fun formatCompactPicksTheLargestUnit() {
        assertEquals("2.5B", formatCompact(2_500_000_000L))
        assertEquals("1.5M", formatCompact(1_500_000))
        assertEquals("1.0K", formatCompact(1_000))
        assertEquals("999.5", formatCompact(999.5))
        // Negative amounts are expected unshortened, with grouping commas.
        assertEquals("-5,000", formatCompact(-5_000))
    }

    @Test fun formatPriceByMagnitude() {
        assertEquals("$0", formatPrice(0.0))
        assertEquals("$4.20e-06", formatPrice(0.0000042))
        assertEquals("$0.431200", formatPrice(0.4312))
        assertEquals("$1,234.50", formatPrice(1234.5))
    }

    @Test fun formatChangeArrowsBySign() {
        assertEquals("▲ 0.00%", formatChange(0.0))
        assertEquals("▼ 4.35%", formatChange(-4.35))
    }

    @Test fun relativeTimeByAge() {
        fun ago(seconds: Long) = relativeTime(Instant.now().minusSeconds(seconds).toString())
        assertEquals("5s", ago(5))
        // 150 seconds is 2.5 minutes and is expected as 2m, so the count is rounded down.
        assertEquals("2m", ago(150))
        assertEquals("3h", ago(3 * 3600 + 10))
        assertEquals("2d", ago(2 * 86400 + 10))
        // A string that is not an instant is expected back unchanged.
        assertEquals("not a date", relativeTime("not a date"))
    }
}
