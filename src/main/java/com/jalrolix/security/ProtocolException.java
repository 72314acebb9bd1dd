package com.jalrolix.security;

/** A payload that does not follow the recharge command protocol. */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
