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
        outer.activity.progressDialog.dismiss();
        outer.activity.deviceAdapter.notifyDataSetChanged();
    }
}
