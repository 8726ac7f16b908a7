package com.zennorel.business.view.codeinput.data

import org.junit.Assert.assertEquals
import org.junit.Test

class FixedStackTest {

    @Test
    fun pushesBeyondTheMaxSizeAreDropped() {
        val stack = FixedStack<Int>()
        stack.setMaxSize(2)
        stack.push(1)
        stack.push(2)
        stack.push(3)
        assertEquals(listOf(1, 2), stack.toList())
    }
}
