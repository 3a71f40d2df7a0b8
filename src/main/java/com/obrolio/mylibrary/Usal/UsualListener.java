/*
 * Callback that receives the position of a clicked row; both list adapters call it with that
 * index.
 */
package com.obrolio.mylibrary.Usal;

public interface UsualListener {
    public void Call(int index);
}
