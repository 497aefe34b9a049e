/*
 * Carries a single double thanksFee, which defaults to 0.0, behind a getter and setter, and is
 * Serializable.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class OrderDirectMsg implements Serializable {
    private double thanksFee;

    public double getThanksFee() {
        return thanksFee;
    }

    public void setThanksFee(double thanksFee) {
        this.thanksFee = thanksFee;
    }
}
