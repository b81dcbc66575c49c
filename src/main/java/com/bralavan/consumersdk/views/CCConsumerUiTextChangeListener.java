/*
 * No-argument callback that watchers fire after reformatting their field.
 */
package com.bralavan.consumersdk.views;

public interface CCConsumerUiTextChangeListener {
    void onTextChanged();
}
