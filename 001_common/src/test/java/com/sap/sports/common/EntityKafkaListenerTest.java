/*
 * Tests the caches of EntityKafkaListener without a broker. Events go straight into
 * processSimpleKey or processCompoundKey of a small Item subclass, and the results are read back
 * through the query methods. The checks fix how public entities show in every organisation's view,
 * how deletes reach one view or all of them, which keys are dropped, and how two threads share a
 * new organisation's map. JUnit makes a new instance for each test, so each test starts with an
 * empty listener.
 */
package com.sap.sports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.DeleteEvent;
import com.sap.sports.common.model.Event;
import com.sap.sports.common.model.UpsertEvent;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EntityKafkaListenerTest {

    static class ItemListener extends EntityKafkaListener<Item> {
        @Override protected String getKafkaServerName() { return "localhost:9092"; }
        @Override protected String getConsumerGroupName() { return "test"; }
        @Override protected Item deserialize(Event event) { return Item.deserialize(event); }
    }

    private final ItemListener listener = new ItemListener();

    private Set<Object> ids(String organisationId) {
        return listener.getEntities(organisationId).stream().map(Item::id).collect(Collectors.toSet());
    }

    @Test
    void simpleKeysKeepOrganisationAndPublicMaps() {
        listener.processSimpleKey(new UpsertEvent(1, null, new Item("p1", null, "public")));
        listener.processSimpleKey(new UpsertEvent(2, "org1", new Item("o1", null, "own")));
        listener.processSimpleKey(new UpsertEvent(3, null, new Item("p2", null, "later public")));
        // An item with no itemId and no key has a null id, and the checks below expect it not to
        // be stored.
        listener.processSimpleKey(new UpsertEvent(4, "org1", new Item(null, null, "no id")));

        // p2 arrived after org1's map existed and still shows there, and an unknown organisation
        // falls back to the public entities.
        assertEquals(Set.of("p1", "p2", "o1"), ids("org1"));
        assertEquals(Set.of("p1", "p2"), ids(null));
        assertEquals(Set.of("p1", "p2"), ids("unknown"));
        assertEquals("own", listener.getEntity("org1", "o1").name);
        assertNull(listener.getEntity(null, "o1"));
        assertTrue(listener.hasEntity("org1", "p2"));
        assertFalse(listener.hasEntity("org1", null));

        listener.processSimpleKey(new DeleteEvent(5, null, "p1"));
        listener.processSimpleKey(new DeleteEvent(6, "org1", "o1"));
        // Deleting the public p2 through org1 hides it for org1 only, while the public delete of
        // p1 removed it from every view.
        listener.processSimpleKey(new DeleteEvent(7, "org1", "p2"));
        assertEquals(Set.of(), ids("org1"));
        assertTrue(listener.isEmpty("org1"));
        assertEquals(Set.of("p2"), ids("unknown"));
        // A null event is expected to pass without an exception.
        listener.processSimpleKey(null);
    }

    @Test
    void concurrentFirstEventsOfAnOrganisationShareOneMap() throws InterruptedException {
        final CountDownLatch copying = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // a public key whose hashCode pauses the thread "first" while it copies the public map
        listener.publicMap.put(new Object() {
            @Override public int hashCode() {
                if (Thread.currentThread().getName().equals("first")) {
                    copying.countDown();
                    try { release.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
                }
                return 1;
            }
        }, new Item("p", null, null));
        // The thread named first starts org1's map and pauses while copying, then second sends
        // org1's first event as well. join(500) bounds the wait in case second blocks until first
        // is released. Both items must end up in the one map: if either map replaced the other,
        // one item would be lost.
        final Thread first = new Thread(() -> listener.processSimpleKey(new UpsertEvent(1, "org1", new Item("a", null, null))), "first");
        final Thread second = new Thread(() -> listener.processSimpleKey(new UpsertEvent(2, "org1", new Item("b", null, null))));
        first.start();
        copying.await();
        second.start();
        second.join(500);
        release.countDown();
        first.join();
        second.join();

        assertTrue(listener.hasEntity("org1", "a"));
        assertTrue(listener.hasEntity("org1", "b"));
    }

    @Test
    void compoundKeysStoreValidKeysAndDeleteByOneOrBothParts() {
        // The key (m3, null) has a null part. The count of 5 below, four org1 keys plus the public
        // m9/z, shows that this key isn't stored.
        for (String[] key : new String[][] { {"m1", "a"}, {"m1", "b"}, {"m2", "a"}, {"m2", "b"}, {"m3", null} }) {
            listener.processCompoundKey(new UpsertEvent(1, "org1", new Item(null, new CompoundKey(key[0], key[1]), null)));
        }
        listener.processCompoundKey(new UpsertEvent(2, null, new Item(null, new CompoundKey("m9", "z"), null)));

        assertEquals(5, listener.getEntities("org1").size());
        assertTrue(listener.hasEntityByCompoundKey("org1", "m9", "z"));
        assertFalse(listener.hasEntityByCompoundKey("org1", "m3", null));
        // A new but equal CompoundKey finds the same instance, so keys are compared by value.
        assertSame(listener.getEntity("org1", new CompoundKey("m1", "b")), listener.getEntityByCompoundKey("org1", "m1", "b"));
        assertEquals(2, listener.getEntitiesByProjection("org1", 0, "m2").size());
        assertEquals(2, listener.getEntitiesByProjection("org1", 1, "a").size());

        listener.processCompoundKey(new DeleteEvent(3, "org1", RestLib.convertToJson(new CompoundKey("m2", "a"))));
        assertEquals(Set.of(new CompoundKey("m1", "a"), new CompoundKey("m1", "b"), new CompoundKey("m2", "b"), new CompoundKey("m9", "z")), ids("org1"));
        // A delete key with a null part removes every entity that matches the other part. Here
        // (m1, null) drops m1/a and m1/b, and the public (null, z) below drops m9/z from all
        // views.
        listener.processCompoundKey(new DeleteEvent(4, "org1", RestLib.convertToJson(new CompoundKey("m1", null))));
        assertEquals(Set.of(new CompoundKey("m2", "b"), new CompoundKey("m9", "z")), ids("org1"));
        listener.processCompoundKey(new DeleteEvent(5, null, RestLib.convertToJson(new CompoundKey(null, "z"))));
        assertEquals(Set.of(new CompoundKey("m2", "b")), ids("org1"));
        assertTrue(listener.isEmpty(null));
    }
}
