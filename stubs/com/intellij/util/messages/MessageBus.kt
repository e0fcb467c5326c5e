// Stand-in for the IDE host's API: a publisher calls every subscriber of its topic.
package com.intellij.util.messages

import java.lang.reflect.Proxy

class MessageBus {
  private val subscribers = HashMap<Topic<*>, MutableList<Any>>()

  fun connect() = this

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) = synchronized(subscribers) {
    subscribers.getOrPut(topic) { ArrayList() }.add(handler)
  }

  fun <L : Any> syncPublisher(topic: Topic<L>): L =
    topic.listenerClass.cast(Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      synchronized(subscribers) { subscribers[topic].orEmpty().toList() }.forEach { method.invoke(it, *args.orEmpty()) }
    })
}
