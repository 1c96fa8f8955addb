/*
 * Checks that RestLib writes an entity's public fields in declaration order and keeps null fields,
 * and that toJson, serialize and toString all give that same text.
 */
package com.sap.sports.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.sports.common.Item;
import com.sap.sports.common.model.CompoundKey;

import org.junit.jupiter.api.Test;

class RestLibTest {

    @Test
    void entityJsonIsItsPublicFieldsAndReadsBack() {
        Item item = new Item("i1", new CompoundKey("a", null), "first");
        String json = item.toJson();
        assertEquals("{\"itemId\":\"i1\",\"key\":{\"id0\":\"a\",\"id1\":null},\"name\":\"first\"}", json);
        assertEquals(json, item.serialize());
        assertEquals(json, item.toString());

        // a property the class doesn't know is skipped
        Item read = RestLib.convertFromJson("{\"extra\":1," + json.substring(1), Item.class);
        assertEquals(json, read.toJson());
        assertEquals(new CompoundKey("a", null), read.key);

        // Truncated JSON gives null instead of an exception.
        assertNull(RestLib.convertFromJson("{\"itemId\":", Item.class));
    }
}
