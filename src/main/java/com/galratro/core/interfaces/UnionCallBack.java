package com.galratro.core.interfaces;

/**
 * Result of an SDK call: the data on success, a message on failure.
 */
public interface UnionCallBack<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
