/*
 * Fixes the server and topic at construction and builds the template once, and every send then
 * reuses it.
 */
package com.sap.sports.example;

import com.sap.sports.common.EntityKafkaProducer;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.kafka.core.KafkaTemplate;

/**
 * Sends the entity events of one topic through one template.
 */
public class TopicProducer<E extends Entity> extends EntityKafkaProducer<E> {
    private final String kafkaServer;
    private final String topic;
    private final KafkaTemplate<byte[], Event> kafkaTemplate;

    public TopicProducer(String kafkaServer, String topic) {
        this.kafkaServer = kafkaServer;
        this.topic = topic;
        // The server and topic are assigned first, so they are already set when
        // createKafkaTemplate runs, in case it reads them through the overridden getters.
        this.kafkaTemplate = createKafkaTemplate();
    }

    @Override
    protected String getKafkaServerName() {
        return kafkaServer;
    }

    @Override
    protected String getTopicName() {
        return topic;
    }

    @Override
    protected KafkaTemplate<byte[], Event> getKafkaTemplate() {
        return kafkaTemplate;
    }
}
