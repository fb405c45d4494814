/*
 * Supplies wheel-picker labels from a list of DaItem entries and appends a date unit based on each
 * item's type. Type "0" adds 年 (year), "1" adds 月 (month), "2" adds 日 (day), and any other type
 * adds no unit.
 */
package com.ellanor.uichat.Adapter;

import com.ellanor.uichat.Item.DaItem;
import com.ellanor.uichat.Weel.WheelAdapter;

import java.util.List;

public class Datater<T> implements WheelAdapter {
    private List<T> items;

    public Datater(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        String name = "";
        // An index outside the list returns "" instead of throwing. For example, data 5 with type
        // "1" gives "5月".
        if (index >= 0 && index < items.size()) {
            // Every element must be a DaItem, whatever T is, or this cast throws.
            DaItem item = (DaItem) items.get(index);
            String type = item.getType();
            name = item.getData() + "";
            switch (type) {
                case "0":
                    name += "年";
                    break;
                case "1":
                    name += "月";
                    break;
                case "2":
                    name += "日";
                    break;
            }
        }
        return name;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

}
