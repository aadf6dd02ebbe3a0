/*
 * Generic envelope for a backend reply: message, request, numeric status and a typed payload.
 */
package com.jaltaren.ihome.beans;

import java.io.Serializable;

/**
* 对后端返回的json做了最基础的封装
*/
public class BaseData<T> implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String msg;
    public String request;
    public long status;
    public T data;
}
