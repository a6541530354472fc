/*
 * Hands out increasing int ids, starting at 0, from one process-wide instance; the AtomicInteger
 * keeps ids distinct when several threads ask at once.
 */
package com.renrivan.kickon.api;

import java.util.concurrent.atomic.AtomicInteger;

public class LoaderIds {
    private static LoaderIds instance = new LoaderIds();

    private AtomicInteger counter = new AtomicInteger(0);

    public static LoaderIds getInstance() {
        return instance;
    }

    private LoaderIds() {
    }

    public int getNextId() {
        return this.counter.getAndIncrement();
    }
}
