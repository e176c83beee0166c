/*
 * Redirects players moving from the "auth" server to "hub" onto whichever of three hubs holds the
 * fewest players. A repeating task refreshes the shared targetHub field, and the connect listener
 * only reads it.
 */
package fr.aldeto.core;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class Core extends Plugin implements Listener{

	public static Core instance;
	public ServerInfo targetHub;

	public ArrayList<String> hubs = new ArrayList<String>();

	@Override
	public void onEnable() {
		instance= this;
		getProxy().getPluginManager().registerListener(this, this);
		// Starting value so the listener has a target before the first scan finishes.
		targetHub = this.getProxy().getServerInfo("hub_1");

		hubs.add("hub_1");
		hubs.add("hub_2");
		hubs.add("hub_3");

		// Every second, pick the hub with the fewest players
		this.getProxy().getScheduler().schedule(this, new Runnable() {
			public void run() {

				for (String hub : hubs)
				{
					ServerInfo actual = getProxy().getServerInfo(hub);
					// With "<", ties go to the later hub in the list, so three equal hubs yield
					// hub_3.
					if(actual.getPlayers().size() <= targetHub.getPlayers().size())
					{
						targetHub = getProxy().getServerInfo(hub);
					}
				}
			}
		}, 0L, 1L, TimeUnit.SECONDS);

	}


	/**
	 * HIGHEST runs after lower-priority listeners, so their target changes are overwritten here.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onConnect(ServerConnectEvent e) {

		// A player on first login has no current server, so it is left alone.
		if(e.getPlayer().getServer() == null) return;
		if(!e.getPlayer().getServer().getInfo().getName().equals("auth")) return;

		if (!(e.getTarget().getName().equals("hub"))) return;
		e.setTarget(targetHub);

		System.out.println(e.getPlayer().getName() + " -> " + e.getTarget().getName());
	}

}
