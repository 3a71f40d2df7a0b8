package com.lordeno.lianfireplaceapp.MQ.amqp;

public interface AmqpConstants {
    String hostname = "203.0.113.10";
    int port = 5672;
    String username = "admin";
    String password = "PASSWORD_PLACEHOLDER";
    String virtualHost = "/iFire";
    String exchangeName = "apppush";
    String routingKey = "apppush";
}
