/*
 * Keeps an in-memory, per-organisation cache of entities, built from a Kafka topic of upsert and
 * delete events. Subclasses supply the broker, the consumer group and the way an event's payload
 * becomes an entity. The factory methods wire a consumer that reads every record as an Event and
 * commits offsets one record at a time. Incoming events go through processSimpleKey or
 * processCompoundKey. These write into publicMap for events without an organisation and into that
 * organisation's map otherwise, and they also apply public events to every organisation map
 * already created. Readers query the same maps through entityMap, which falls back to publicMap
 * for organisations it does not know.
 */
package com.sap.sports.common;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;
import com.sap.sports.common.model.EventType;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * Common base class for all Entity related Kafka listeners.
 * Thread-safe for concurrent access: processing of Entity changes happens concurrently and the maps are
 * implemented as ConcurrentHashMaps, safely read concurrently whilst they are being updated.
 */
public abstract class EntityKafkaListener<E extends Entity> {

    // --------------------------------------------------------------------------------------------
    //
    // Abstracts and base initialization
    //
    // --------------------------------------------------------------------------------------------

    protected abstract String getKafkaServerName();

    protected abstract String getConsumerGroupName();

    /**
     * Turns the payload of an UPSERT event into an entity; a null result, or one whose id fails
     * the key check of the calling process method, is skipped.
     */
    protected abstract E deserialize(@NonNull final Event event);


    protected ConsumerFactory<byte[], Event> consumerFactory() {
        Map<String, Object> props = new HashMap<>();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, getKafkaServerName());
        props.put(ConsumerConfig.GROUP_ID_CONFIG, getConsumerGroupName());
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false); // disabled, commit on record level
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest"); // read from the beginning if no offset is committed
        // The JsonDeserializer is told to ignore type headers, so every value is read as Event;
        // keys stay raw bytes.
        return new DefaultKafkaConsumerFactory<>(props, new ByteArrayDeserializer(), new JsonDeserializer<>(Event.class, false));
    }

    protected EntityKafkaListenerContainerFactory entityKafkaListenerContainerFactory() {
        final EntityKafkaListenerContainerFactory factory = new EntityKafkaListenerContainerFactory();
        factory.setConsumerFactory(consumerFactory());
        // With auto commit off, the offset of each record is committed once the listener has
        // returned for it.
        factory.getContainerProperties().setAckMode(ContainerProperties.AckMode.RECORD); // commit offset after each record
        return factory;
    }


    // --------------------------------------------------------------------------------------------
    //
    // Common Event processing with default keys and compound keys
    //
    // --------------------------------------------------------------------------------------------

    protected void processSimpleKey(@Nullable final Event event) {
        if (event != null) {
            // Applies the event to its own organisation's map, or to publicMap when organisationId
            // is null.
            processSimpleKey(event.organisationId, event);

            // run again for all organisations if public updates
            if (event.organisationId == null) {
                // Only organisations whose map already exists are reached here; a map created
                // later starts as a copy of publicMap, which already holds this change.
                Enumeration<String> organisationIds = orgMap.keys();
                while (organisationIds.hasMoreElements()) {
                    processSimpleKey(organisationIds.nextElement(),  event);
                }
            }
        }
    }

    /**
     * For UPSERT the entity is stored under its id(), replacing any earlier version, and an entity
     * with a null id is dropped; for DELETE the payload string itself is the key removed.
     */
    protected void processSimpleKey(@Nullable final String organisationId, @NonNull Event event) {
        // Uses the update variant so that the first event for an organisation creates its map.
        final Map<Object, E> entities = entityMapForUpdate(organisationId);
        if (event.type == EventType.UPSERT) {
            final E entity = deserialize(event);
            if (entity != null && entity.id() != null) {
                entities.put(entity.id(), entity);
            }
        } else if (event.type == EventType.DELETE && event.payload != null) {
            entities.remove(event.payload);
        }
    }

    protected void processCompoundKey(@Nullable final Event event) {
        if (event != null) {
            processCompoundKey(event.organisationId, event);

            // run again for all organisations if public updates
            if (event.organisationId == null) {
                Enumeration<String> organisationIds = orgMap.keys();
                while (organisationIds.hasMoreElements()) {
                    processCompoundKey(organisationIds.nextElement(),  event);
                }
            }
        }
    }

    /**
     * On upsert, an entity is accepted only if id() is a CompoundKey with both parts set.
     */
    protected void processCompoundKey(@Nullable final String organisationId, @NonNull Event event) {
        final Map<Object, E> entities = entityMapForUpdate(organisationId);
        if (event.type == EventType.UPSERT) {
            final E entity = deserialize(event);
            if (entity != null && entity.id() instanceof CompoundKey && ((CompoundKey)entity.id()).isValid()) {
                entities.put(entity.id(), entity);
            }
        } else if (event.type == EventType.DELETE && event.payload != null) {
            // The DELETE payload is a JSON CompoundKey, and a partial key acts as a wildcard. For
            // example, id0 "a" with id1 "b" removes that one entry; id0 "a" alone removes every
            // entity whose id(0) is "a"; a key with both parts null removes nothing.
            final CompoundKey compoundKey = RestLib.convertFromJson(event.payload, CompoundKey.class);
            if (compoundKey != null) {
                if (compoundKey.id0 != null) {
                    if (compoundKey.id1 != null) {
                        entities.remove(compoundKey);
                    } else {
                        entities.values().removeIf(e -> compoundKey.id0.equals(e.id(0)));
                    }
                } else if (compoundKey.id1 != null) {
                    entities.values().removeIf(e -> compoundKey.id1.equals(e.id(1)));
                }
            }
        }
    }
    // --------------------------------------------------------------------------------------------
    //
    // Multi-tenancy: public (across tenants) and organisation-specific Entities
    //
    // --------------------------------------------------------------------------------------------

    protected final ConcurrentHashMap<Object, E> publicMap = new ConcurrentHashMap<>();
    protected final ConcurrentHashMap<String, ConcurrentHashMap<Object, E>> orgMap = new ConcurrentHashMap<>();

    @NonNull
    protected ConcurrentHashMap<Object, E> entityMapForUpdate(@Nullable final String organisationId) {
        if (organisationId == null) {
            return publicMap;
        }

        ConcurrentHashMap<Object, E> map = orgMap.get(organisationId);
        // The plain get skips the lambda on the common path; computeIfAbsent makes concurrent
        // first events for the same organisation share one map instead of each installing its own.
        if (map == null) {
            // the organisation's map starts with a copy of all public Entities
            map = orgMap.computeIfAbsent(organisationId, id -> new ConcurrentHashMap<>(publicMap));
        }
        return map;
    }

    @NonNull
    protected ConcurrentHashMap<Object, E> entityMap(@Nullable final String organisationId) {
        if (organisationId == null) {
            return publicMap;
        }

        final ConcurrentHashMap<Object, E> map = orgMap.get(organisationId);
        return map == null ? publicMap : map;
    }


    // --------------------------------------------------------------------------------------------
    //
    // Common Entity Accessors
    //
    // --------------------------------------------------------------------------------------------

    @NonNull
    public Collection<E> getEntities(@Nullable final String organisationId) {
        // Returns a live view of the map's values rather than a copy, so it reflects later
        // updates.
        return entityMap(organisationId).values();
    }

    @Nullable
    public E getEntity(@Nullable final String organisationId, Object entityId) {
        // A null id is answered with null before the lookup, since ConcurrentHashMap rejects null
        // keys.
        return entityId == null ? null : entityMap(organisationId).get(entityId);
    }

    public boolean hasEntity(@Nullable final String organisationId, Object entityId) {
        return entityId != null && entityMap(organisationId).containsKey(entityId);
    }

    public boolean isEmpty(@Nullable final String organisationId) {
        // For an unknown organisation this reports whether publicMap is empty.
        return entityMap(organisationId).isEmpty();
    }

    @Nullable
    public boolean hasEntityByCompoundKey(@Nullable final String organisationId, final String id0, final String id1) {
        // A fresh key finds the stored one because CompoundKey defines equals and hashCode over
        // both parts.
        return hasEntity(organisationId, new CompoundKey(id0, id1)); 
    }

    @Nullable
    public E getEntityByCompoundKey(@Nullable final String organisationId, final String id0, final String id1) {
        return getEntity(organisationId, new CompoundKey(id0, id1)); 
    }

    @NonNull
    public List<E> getEntitiesByProjection(@Nullable final String organisationId, final int n, final String id) { 
        final LinkedList<E> entities = new LinkedList<>();
        Enumeration<E> enumerator = entityMap(organisationId).elements();
        while (enumerator.hasMoreElements()) {
            final E entity = enumerator.nextElement();
            if (entity.equals(n, id)) {
                entities.add(entity);
            }
        }
        return entities;
    }

}
