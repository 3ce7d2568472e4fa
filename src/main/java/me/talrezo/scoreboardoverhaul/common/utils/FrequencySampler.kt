package me.talrezo.scoreboardoverhaul.common.utils

// Counts the hits of each key over the last sampleSize ticks
class FrequencySampler(private val sampleSize: Int) {
    private var ticks = 0
    private val hits = mutableListOf<Pair<Int, String>>()

    fun tick() {
        ticks++
        hits.removeAll { (tick, _) -> ticks - tick >= sampleSize }
    }

    fun addHit(key: String) {
        hits += ticks to key
    }

    fun clear() = hits.clear()

    fun isAboveThreshold(key: String, threshold: Float) =
        hits.count { it.second == key }.toFloat() / sampleSize > threshold
}
