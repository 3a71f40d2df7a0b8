#!/bin/bash
# Starts Debian's rabbitmq-server (if it is not running) with the vhost, user and password that
# MQ/amqp/AmqpConstants names, so that the app's push chain has a broker on 127.0.0.1:5672.
set -e
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached
  rabbitmqctl -q wait --pid "$(sleep 3; pgrep -f 'beam.*rabbit' | head -1)" --timeout 120 || sleep 15
fi
rabbitmqctl -q add_vhost /iFire 2>/dev/null || true
rabbitmqctl -q add_user admin PASSWORD_PLACEHOLDER 2>/dev/null || true
rabbitmqctl -q set_permissions -p /iFire admin '.*' '.*' '.*'
