/*
 * A LinkedList that trims itself from the head after each add(E), keeping its size at or below the
 * limit given at construction.
 */
package com.quarovex.freeppsdk.util;

import java.util.LinkedList;

/** 定长队列: 超出容量时丢弃最早的元素 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int m_limit;

    public LimitedQueue(int limit) {
        m_limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        super.add(e);
        while (size() > m_limit) {
            // remove() takes from the head, so the oldest elements go first; a limit of 0 leaves
            // the list empty after every add.
            super.remove();
        }
        return true;
    }

    @Override
    public synchronized boolean contains(Object o) {
        return super.contains(o);
    }
}
