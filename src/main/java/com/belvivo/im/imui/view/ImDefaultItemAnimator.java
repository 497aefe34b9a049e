package com.belvivo.im.imui.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the customer-service list (durations set by the screen).
 */
public class ImDefaultItemAnimator extends DefaultItemAnimator {
}
