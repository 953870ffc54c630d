package com.sdk.task;

/**
 * The answer of a successful request: its body as text.
 */
public class TaskResult {
    public final String body;

    public TaskResult(String body) {
        this.body = body;
    }
}
