package com.ellanor.uichat.Weel;

/**
 * The items of a wheel picker: the label shown for each index, their number, and the index of an
 * item.
 */
public interface WheelAdapter {
    Object getItem(int index);

    int getItemsCount();

    int indexOf(Object o);
}
