package com.renrivan.kickon.adapter;

/**
 * Интерфейс объектов, позволяющих
 * проверять, на удовлетворение конкретному условию
 * Должен использоваться совместно с {@link FilterableAdapter}
 * contains - происходит сравнение введеного значения в поиск с некоторым полем объекта
 */

public interface FilterableItem {

    /**
     * Returns true when the object matches the search text value.
     */
    boolean contains(String value);
}
