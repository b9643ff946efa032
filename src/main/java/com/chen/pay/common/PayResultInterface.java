package com.chen.pay.common;

/**
 * Receives the outcome of one pay request: the goods point that was asked for and whether it was
 * paid.
 */
public interface PayResultInterface {
    /**
     * point is the goodPoint of the order, so a result can be matched to its request.
     */
    public void PayResult(int point, boolean isSuc);
}
