/*
 * Reports either a single input character or a finished input string, each with a position value.
 */
package com.zennorel.business.view.codeinput.callback;

public interface CodeInputCallback<T> {
    void onInput(T position, Character result);

    void onInputFinish(T position, String result);
}
