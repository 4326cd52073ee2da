/*
 * A BroadcastReceiver that asks ConnectivityManager for the active network on every broadcast it
 * receives. It posts the answer as a NetEvent on the default EventBus.
 */
package cn.com.gallelia.shangxia.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.gallelia.shangxia.events.NetEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NetEvent, connected or not, on each connectivity change.
 */
public class NetConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into a false event instead of a crash.
        EventBus.getDefault().post(new NetEvent(info != null && info.isConnected()));
    }
}
