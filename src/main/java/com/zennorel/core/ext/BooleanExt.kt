package com.zennorel.core.ext

/**
 * Result of a branch: WithData carries the value of the branch taken, Otherwise marks the other.
 */
sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()

class WithData<T>(val data: T) : BooleanExt<T>()
