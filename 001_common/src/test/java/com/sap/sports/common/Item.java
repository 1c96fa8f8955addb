/*
 * The test entity's id(n) gives part n of its CompoundKey, or null when it has none. deserialize
 * reads an event's JSON payload through RestLib and gives null when that payload can't be read.
 */
package com.sap.sports.common;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

/**
 * Test entity keyed by itemId, or by key when that is set.
 */
public class Item extends Entity {
    public String itemId;
    public CompoundKey key;
    public String name;

    public Item() {}
    public Item(String itemId, CompoundKey key, String name) {
        this.itemId = itemId;
        this.key = key;
        this.name = name;
    }

    @Override
    public Object id() { return key != null ? key : itemId; }

    @Override
    public String id(int n) { return key == null ? null : key.id(n); }

    static Item deserialize(Event e) { return RestLib.convertFromJson(e.payload, Item.class); }
}
