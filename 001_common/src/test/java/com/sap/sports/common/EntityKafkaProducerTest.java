/*
 * Checks that a producer whose Kafka send fails reports the shared internal-error exception. A
 * mocked KafkaTemplate hands back a future that has already failed. A small Spring context holding
 * RestLib and the producer lets the test compare the thrown exception with the RestLib bean's own
 * instance.
 */
package com.sap.sports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Event;

import org.apache.kafka.common.KafkaException;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.util.concurrent.SettableListenableFuture;
import org.springframework.web.server.ResponseStatusException;

class EntityKafkaProducerTest {

    static class FailingProducer extends EntityKafkaProducer<Item> {
        @SuppressWarnings("unchecked")
        private final KafkaTemplate<byte[], Event> template = mock(KafkaTemplate.class);

        FailingProducer() {
            // The future fails before it is returned, so every stubbed send is already complete
            // with a KafkaException. Only the five-argument send is stubbed.
            SettableListenableFuture<SendResult<byte[], Event>> failed = new SettableListenableFuture<>();
            failed.setException(new KafkaException("broker down"));
            when(template.send(any(), any(), any(), any(), any())).thenReturn(failed);
        }

        @Override protected String getKafkaServerName() { return "localhost:9092"; }
        @Override protected String getTopicName() { return "items"; }
        @Override protected KafkaTemplate<byte[], Event> getKafkaTemplate() { return template; }
    }

    @Test
    void failedSendThrowsSharedInternalError() {
        // httpInternalErrorException is an instance field, so the sameness check holds only
        // against the context's RestLib bean. The try block closes the context.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(RestLib.class, FailingProducer.class)) {
            FailingProducer producer = context.getBean(FailingProducer.class);
            ResponseStatusException expected = context.getBean(RestLib.class).httpInternalErrorException;

            ResponseStatusException thrown = assertThrows(ResponseStatusException.class, () -> producer.upsert(1, "org1", new Item("i1", null, null)));
            assertSame(expected, thrown);
            assertEquals(500, thrown.getRawStatusCode());
            // A compound delete with a null part fails the same way, with the same instance.
            assertSame(expected, assertThrows(ResponseStatusException.class, () -> producer.deleteCompoundKey(2, null, "m1", null)));
        }
    }
}
