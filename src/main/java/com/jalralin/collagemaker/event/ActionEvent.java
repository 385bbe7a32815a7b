package com.jalralin.collagemaker.event;

/**
 * Posted on the EventBus when a panel has changed the picture, so the screen refreshes its state.
 */
public final class ActionEvent {
    public final int action;

    public ActionEvent(int action) {
        this.action = action;
    }
}
