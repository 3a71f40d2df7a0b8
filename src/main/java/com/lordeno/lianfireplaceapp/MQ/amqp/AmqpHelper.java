/*
 * Keeps one shared RabbitMQ connection and channel and subscribes a per-user queue to the direct
 * "apppush" exchange. Either basicConsume overload opens the connection lazily on a background
 * thread, declares the exchange and queue, binds them, and starts an auto-acknowledging consumer.
 * Each delivered body is decoded as UTF-8 and sent either to an Android Handler or to a
 * MessageProcessor. Calling basicConsume again reuses the channel and deletes the previous queue
 * first. stopConnectionFactory closes the channel and connection so that the next basicConsume
 * builds everything again.
 */
package com.lordeno.lianfireplaceapp.MQ.amqp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.lordeno.lianfireplaceapp.MQ.service.MessageProcessor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * RabbitMQ工具类
 */
public class AmqpHelper {
    private static final String TAG = "AmqpHelper";
    /**
     * Created lazily on first getInstance call; the connection and channel fields below live on
     * this single instance.
     */
    private static AmqpHelper instance = null;
    // AMQP
    private ConnectionFactory connectionFactory = null;
    private Connection connection = null;
    private Channel connectorChannel = null;
    private String bindingKey;
    private String queueName;

    public static AmqpHelper getInstance() {
        if (instance == null) {
            instance = new AmqpHelper();
        }
        return instance;
    }

    /**
     * setup RabbitMQ's connection factory
     */
    private void setupConnectionFactory() throws Exception {
        // The factory is kept between calls and its settings are applied again each time;
        // newConnection throws on network or auth failure, which the basicConsume threads catch
        // and log.
        if (connectionFactory == null) {
            connectionFactory = new ConnectionFactory();
        }

        connectionFactory.setUsername(AmqpConstants.username);
        connectionFactory.setPassword(AmqpConstants.password);
        connectionFactory.setHost(AmqpConstants.hostname);
        connectionFactory.setPort(AmqpConstants.port);
        connectionFactory.setVirtualHost(AmqpConstants.virtualHost);
        connection = connectionFactory.newConnection();
        Log.i(TAG, "RabittMQ started:" + connection.getClientProperties());
    }

    /**
     * Closes the channel before its connection, then nulls all three so a later basicConsume sees
     * connection == null and reconnects.
     */
    public void stopConnectionFactory() throws Exception {
        if (connectorChannel != null) {
            connectorChannel.close();
            connectorChannel = null;
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
        connectionFactory = null;
        Log.i(TAG, "RabittMQ stoped");
    }

    /**
     * The work runs on a new thread because Android forbids network I/O on the main thread; the
     * method returns before the subscription exists.
     */
    public void basicConsume(final String username, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (connection == null) {
                        setupConnectionFactory();
                    }

                    // When a channel already exists, the queue from the previous subscription is
                    // deleted so it stops receiving; otherwise the first channel is opened.
                    if (connectorChannel != null) {
                        if (queueName != null) connectorChannel.queueDelete(queueName);
                    } else {
                        connectorChannel = connection.createChannel();
                    }
                    // Example: username "u1" gives bindingKey "apppush.u1" and queue
                    // "queue.apppush.u1"; with a direct exchange only messages routed with exactly
                    // that key arrive.
                    bindingKey = AmqpConstants.routingKey + "." + username;
                    queueName = "queue." + bindingKey;
                    connectorChannel.exchangeDeclare(AmqpConstants.exchangeName, "direct", true);  //内容持久化
                    Map<String, Object> param = new HashMap<>();
                    // Messages that sit in the queue for more than 60000 ms are dropped by the
                    // broker.
                    param.put("x-message-ttl", 60000); //消息60秒后过期
                    // The arguments are durable=false, exclusive=false and autoDelete=true, so the
                    // broker removes the queue once its last consumer goes away.
                    String qName = connectorChannel.queueDeclare(queueName, false, false, true, param).getQueue();
                    connectorChannel.queueBind(qName, AmqpConstants.exchangeName, bindingKey);

                    Consumer consumer = new DefaultConsumer(connectorChannel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                                   byte[] body) throws IOException {
                            super.handleDelivery(consumerTag, envelope, properties, body);
                            String msg = new String(body, StandardCharsets.UTF_8);
                            doDelivery(msg);
                        }

                        /** 处理派送 */
                        private void doDelivery(String msg) {
                            if (msg == null) {
                                Log.e(TAG, "in is null.");
                                return;
                            }
                            // Each message reaches the Handler with what = 1000 and its text under
                            // the "trap" key, and is handled on that Handler's Looper thread.
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("trap", msg);
                            message.setData(bundle);
                            message.what = 1000;
                            handler.sendMessage(message);
                        }
                    };
                    // autoAck=true means a message counts as acknowledged as soon as it is
                    // delivered, so one that fails in the Handler is not redelivered; the consumer
                    // tag is set to the queue name.
                    connectorChannel.basicConsume(qName, true, queueName, consumer);  //自动确认
                } catch (IOException ei) {
                    Log.e(TAG, "RabittMQ start IO error:" + ei.getMessage());
                } catch (TimeoutException et) {
                    Log.e(TAG, "RabittMQ start Timeout:" + et.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "RabittMQ start failed:" + e.getMessage());
                }
            }
        }.start();
    }

    public void basicConsume1() {
    }

    /**
     * Same setup as the Handler overload, except each message goes directly to the processor.
     */
    public void basicConsume(String username, final MessageProcessor processor) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (connection == null) {
                        setupConnectionFactory();
                    }

                    if (connectorChannel != null) {
                        if (queueName != null) connectorChannel.queueDelete(queueName);
                    } else {
                        connectorChannel = connection.createChannel();
                    }
                    bindingKey = AmqpConstants.routingKey + "." + username;
                    queueName = "queue." + bindingKey;
                    connectorChannel.exchangeDeclare(AmqpConstants.exchangeName, "direct", true);  //内容持久化
                    Map<String, Object> param = new HashMap<>();
                    param.put("x-message-ttl", 60000); //消息60秒后过期
                    String qName = connectorChannel.queueDeclare(queueName, false, false, true, param).getQueue();
                    connectorChannel.queueBind(qName, AmqpConstants.exchangeName, bindingKey);

                    Consumer consumer = new DefaultConsumer(connectorChannel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                                   byte[] body) throws IOException {
                            super.handleDelivery(consumerTag, envelope, properties, body);
                            String msg = new String(body, StandardCharsets.UTF_8);
                            doDelivery(msg);
                        }

                        /** 处理派送 */
                        private void doDelivery(String msg) {
                            if (msg == null) {
                                Log.e(TAG, "in is null.");
                                return;
                            }
                            // process is called on the RabbitMQ client's delivery thread rather
                            // than the main thread, so it must not touch views directly.
                            processor.process(msg);
                        }
                    };
                    connectorChannel.basicConsume(qName, true, queueName, consumer);  //自动确认
                } catch (IOException ei) {
                    Log.e(TAG, "RabittMQ start IO error:" + ei.getMessage());
                } catch (TimeoutException et) {
                    Log.e(TAG, "RabittMQ start Timeout:" + et.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "RabittMQ start failed:" + e.getMessage());
                }
            }
        }.start();
    }

}
