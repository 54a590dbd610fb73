package com.yixia.base.filter;

/**
 * One step of a filter chain. filter applies this step when it accepts the input, then hands the
 * result to the next step.
 */
public abstract class BaseFilter {

    private BaseFilter next;

    public abstract boolean accept(Object input);

    public abstract Object apply(Object condition);

    public void setNext(BaseFilter next) {
        this.next = next;
    }

    public Object filter(Object input) {
        Object output = accept(input) ? apply(input) : input;
        return next != null ? next.filter(output) : output;
    }
}
