package com.obmelix.license.v1.model;

/**
 * The licensed product, known by its product number.
 */
public class Product {

    private final String number;

    public Product(String number) {
        this.number = number;
    }
}
