// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity): why a filter refuses a file; the
// picker tells the user the message by a toast.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
