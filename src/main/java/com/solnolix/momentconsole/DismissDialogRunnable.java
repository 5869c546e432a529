/*
 * Dismisses the device dialog and refreshes the device list. ServiceDiscoverListener posts this to
 * the main handler so that both steps run on the main thread.
 */
package com.solnolix.momentconsole;

class DismissDialogRunnable
    implements Runnable
{
    final ServiceDiscoverListener outer;

    DismissDialogRunnable(ServiceDiscoverListener servicediscoverlistener)
    {
        super();
        outer = servicediscoverlistener;
    }

    @Override
    public void run()
    {
        outer.activity.deviceDialog.dismiss();
        outer.activity.deviceAdapter.notifyDataSetChanged();
    }
}
