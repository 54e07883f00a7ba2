/*
 * Carries a single private int field, order, which defaults to 0.
 */
package com.norvilio.aicontrol.entity;

public class ExitRgbCalEntity {
    private int order;
}
