package com.yixia.base.processor;

/**
 * One step of a processing chain. handle runs this step when it can process the input, then
 * passes the result to the next processor.
 */
public abstract class Processor {

    private Processor nextProcessor;

    public abstract boolean canProcess(Object input);

    public abstract Object process(Object input);

    public void setNextProcessor(Processor nextProcessor) {
        this.nextProcessor = nextProcessor;
    }

    public Object handle(Object input) {
        Object output = canProcess(input) ? process(input) : input;
        return nextProcessor != null ? nextProcessor.handle(output) : output;
    }
}
