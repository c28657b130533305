/*
 * Generic holder whose public data field carries a payload of type T.
 */
package com.zalbetia.mobile.dto;

public class GraphQLResponse<T> {

    public T data;

    public GraphQLResponse() {
    }

}
