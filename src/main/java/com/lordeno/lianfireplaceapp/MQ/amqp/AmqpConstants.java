/*
 * Connection settings and exchange/routing names for the RabbitMQ client; only the host can be
 * overridden, through the amqp.host system property.
 */
package com.lordeno.lianfireplaceapp.MQ.amqp;

public interface AmqpConstants {
    String hostname = System.getProperty("amqp.host", "127.0.0.1");
    int port = 5672;
    String username = "admin";
    String password = "PASSWORD_PLACEHOLDER";
    String virtualHost = "/iFire";
    String exchangeName = "apppush";
    String routingKey = "apppush";
}
