/*
 * Binds the container factory to byte-array keys and Event values for entity listeners.
 */
package com.sap.sports.common;

import com.sap.sports.common.model.Event;

import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;

public class EntityKafkaListenerContainerFactory extends ConcurrentKafkaListenerContainerFactory<byte[], Event> {


}
