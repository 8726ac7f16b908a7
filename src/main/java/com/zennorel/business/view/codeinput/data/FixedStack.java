/*
 * Bounded stack: push ignores the element once size reaches maxSize but still returns it. maxSize
 * starts at 0, so set it before pushing.
 */
package com.zennorel.business.view.codeinput.data;

import java.util.Stack;

public class FixedStack<T> extends Stack<T> {

    int maxSize = 0;

    @Override
    public T push(T object) {
        if (maxSize > this.size()) {
            return super.push(object);
        }
        return object;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
