/*
 * Plain JUnit checks of frecencyScore(launches, lastOpened, now): the ranking of recent against
 * frequent use, zero for no launches, the raw count for a fresh launch, and halving over three
 * days.
 */
package com.calvovio.launcher314.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FrecencyTest {
    private val hour = 3_600_000L
    /**
     * One thousand days in milliseconds keeps every earlier timestamp in the tests positive.
     */
    private val now = 1_000 * 24 * hour

    @Test fun recentUseOutranksOldFrequentUse() {
        val scores = mapOf(
            "old favourite" to frecencyScore(20, now - 30 * 24 * hour, now),
            "used today" to frecencyScore(3, now - hour, now),
            "used last week" to frecencyScore(3, now - 7 * 24 * hour, now),
            "never" to frecencyScore(0, 0L, now)
        )
        // With weight halving every three days, thirty days is ten halvings. That is why 20 old
        // launches rank below 3 launches from last week.
        assertEquals(listOf("used today", "used last week", "old favourite", "never"), scores.entries.sortedByDescending { it.value }.map { it.key })
        assertEquals(0.0, scores.getValue("never"), 0.0)
    }

    @Test fun moreLaunchesAtTheSameTimeScoreHigherAndWeightHalvesEveryThreeDays() {
        assertTrue(frecencyScore(5, now - hour, now) > frecencyScore(4, now - hour, now))
        // 72 hours is three days, so the score is half the score of a launch right now.
        assertEquals(frecencyScore(4, now, now) / 2, frecencyScore(4, now - 72 * hour, now), 1e-9)
        // A clock that went back counts as just opened.
        assertEquals(4.0, frecencyScore(4, now + hour, now), 0.0)
    }
}
