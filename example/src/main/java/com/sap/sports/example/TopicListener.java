package com.sap.sports.example;

import com.sap.sports.common.EntityKafkaListener;
import com.sap.sports.common.model.Entity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

/**
 * Reads from the broker of spring.kafka.bootstrap-servers; the consumer group is this instance's id, so each
 * instance reads every event into its own cache.
 */
public abstract class TopicListener<E extends Entity> extends EntityKafkaListener<E> {
    @Value("${spring.kafka.bootstrap-servers}")
    private String kafkaServer;
    /**
     * The qualifier picks the serviceInstanceId bean by name among String beans.
     */
    @Autowired
    @Qualifier("serviceInstanceId")
    private String serviceInstanceId;

    @Override
    protected String getKafkaServerName() {
        return kafkaServer;
    }

    @Override
    protected String getConsumerGroupName() {
        // A group per instance means each instance gets every event; a shared group would split
        // the events between instances.
        return serviceInstanceId;
    }
}
