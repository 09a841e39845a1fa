/*
 * Holds one user's session values as a serializable bean with plain getters and setters: id, uid,
 * token, secret key, password flag, ttl, deadline and client type. It can be built empty, with
 * only an id, or with all eight values through the positional constructor, whose parameters follow
 * the field order. No method checks or derives a value.
 */
package com.alsalio.base.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    /**
     * Boxed, so id is null until set, unlike the int and long fields that start at 0.
     */
    private Long id;
    private String uid;
    private String token;
    private String secretKey;
    /**
     * hasPassword is an int flag rather than a boolean, and any int is accepted.
     */
    private int hasPassword;
    /**
     * ttl is a long while deadLine is an int; nothing here computes one from the other.
     */
    private long ttl;
    private int deadLine;
    private int clientType;

    public UserEntity() {
    }

    public UserEntity(Long id) {
        this.id = id;
    }

    public UserEntity(Long id, String uid, String token, String secretKey,
            int hasPassword, long ttl, int deadLine, int clientType) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.secretKey = secretKey;
        this.hasPassword = hasPassword;
        this.ttl = ttl;
        this.deadLine = deadLine;
        this.clientType = clientType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(int deadLine) {
        this.deadLine = deadLine;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
