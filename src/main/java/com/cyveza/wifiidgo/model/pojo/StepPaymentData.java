/*
 * Plain holder for one payment instruction line, filled once by the constructor and read through
 * its getters, with no setters.
 */
package com.cyveza.wifiidgo.model.pojo;

/**
 * One numbered step of the payment instructions.
 */
public class StepPaymentData {

    private int index;
    private int number;
    private String step;

    public StepPaymentData(int index, int number, String step) {
        this.index = index;
        this.number = number;
        this.step = step;
    }

    public int getNumber() {
        return number;
    }

    public String getStep() {
        return step;
    }
}
