/*
 * Posted by SwitchView.setOpenedDelayed; when run, it animates that view to the opened or closed
 * state fixed at construction.
 */
package com.solnolix.momentconsole.view;

class SwitchStateRunnable implements Runnable {

    final boolean opened;
    final SwitchView view;

    SwitchStateRunnable(SwitchView view, boolean opened) {
        this.view = view;
        this.opened = opened;
    }

    @Override
    public void run() {
        view.animateToState(opened ? SwitchView.STATE_OPENED : SwitchView.STATE_CLOSED);
    }
}
