/*
 * Holds a value string and a message string, read through two getters.
 */
package com.example.ikm_disbud;

public class Value {
    String value;
    String message;

    public Value() {

    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

}
