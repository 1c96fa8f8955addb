/*
 * Publishes entity changes as Event records to a Kafka topic and blocks until each send completes.
 * Subclasses provide the broker, the topic and the template, which they can build with
 * createKafkaTemplate from producerFactory. upsert wraps the serialized entity in an UpsertEvent,
 * delete encodes the id as text in a DeleteEvent, and deleteCompoundKey goes through delete with a
 * CompoundKey. Any send failure is printed and rethrown as the shared restLib exception.
 */
package com.sap.sports.common;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.DeleteEvent;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;
import com.sap.sports.common.model.UpsertEvent;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.support.serializer.JsonSerializer;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.web.server.ResponseStatusException;

public abstract class EntityKafkaProducer<E extends Entity> {
    // waiting on the send result throws checked exceptions, they are mapped to this shared exception
    @Autowired
    private RestLib restLib;


    protected abstract String getKafkaServerName();

    protected abstract String getTopicName();

    protected abstract KafkaTemplate<byte[],Event> getKafkaTemplate();


    /**
     * "all" makes the broker confirm a record only after all in-sync replicas have it; subclasses
     * may override this.
     */
    protected String getAcksConfig() {
        return "all";
    }

    protected ProducerFactory<byte[],Event> producerFactory() {
        Map<String, Object> configProps = new HashMap<>();
        configProps.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, getKafkaServerName());
        configProps.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class);
        // Values are written as JSON, matching the JsonDeserializer on the listener side.
        configProps.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, JsonSerializer.class);
        configProps.put(ProducerConfig.ACKS_CONFIG, getAcksConfig());
        return new DefaultKafkaProducerFactory<>(configProps);
    }

    public KafkaTemplate<byte[],Event> createKafkaTemplate() {
        return new KafkaTemplate<byte[],Event>(producerFactory());
    }


    // --------------------------------------------------------------------------------------------
    //
    // Producer
    //
    // --------------------------------------------------------------------------------------------

    public void upsert(final long correlationId, @Nullable final String organisationId, @NonNull final E entity) throws ResponseStatusException
    {
        final Event event = new UpsertEvent(correlationId, organisationId, entity);
        try {
            // A null partition leaves the choice to the partitioner, and a null key sends no key;
            // the record timestamp is the event's createdAt. get() blocks until the send succeeds
            // or fails, so upsert returns only after acknowledgement.
            getKafkaTemplate().send(getTopicName(), null, event.createdAt, null, event).get();
        } 
        catch(Exception e) {
            e.printStackTrace();
            throw restLib.httpInternalErrorException;
        }
    }

    public void delete(final long correlationId, @Nullable final String organisationId, @NonNull final Object entityId) throws ResponseStatusException
    {
        // String ids pass through unchanged, while others such as CompoundKey become JSON that the
        // compound-key listener parses back. If conversion yields null, nothing is sent and no
        // error is raised.
        final String payload = (entityId instanceof String) ? (String)entityId : RestLib.convertToJson(entityId);
        if (payload != null) {
            final Event event = new DeleteEvent(correlationId, organisationId, payload);    
            try { 
                getKafkaTemplate().send(getTopicName(), null, event.createdAt, null, event).get(); 
            }
            catch(Exception e) {
                e.printStackTrace();
                throw restLib.httpInternalErrorException;
            }
        }
    }

    public void deleteCompoundKey(final long correlationId, @Nullable final String organisationId, final String id0, final String id1) throws ResponseStatusException {
        // Either part may be null to form a partial key, which listeners treat as a wildcard
        // delete.
        delete(correlationId, organisationId, new CompoundKey(id0, id1)); 
    }

}
