// Stand-in for the BungeeCord proxy: its PluginManager loads target/*.jar, then reads moves "<player> <server>".
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.PluginManager;

/**
 * Before each move, every scheduled task runs, a ServerConnectEvent is fired, and the player is
 * put on whichever server the plugins' listeners chose.
 */
public class Proxy {

	public static void main(String[] args) {
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		ProxyServer.setInstance(proxy);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
		PluginManager manager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(manager);
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Unlike BungeeCord, scheduled tasks here ignore delay and period and simply run before
		// each move.
		when(proxy.getScheduler().schedule(any(), any(), anyLong(), anyLong(), any())).thenAnswer(a -> { tasks.add(a.getArgument(1)); return null; });
		for (String name : new String[] { "auth", "hub", "hub_1", "hub_2", "hub_3" })
		{
			ServerInfo info = mock(ServerInfo.class);
			when(info.getName()).thenReturn(name);
			when(info.getPlayers()).thenReturn(new ArrayList<ProxiedPlayer>());
			when(proxy.getServerInfo(name)).thenReturn(info);
		}
		manager.detectPlugins(new File("target"));
		manager.loadPlugins();
		manager.enablePlugins();

		Map<String, ProxiedPlayer> players = new HashMap<String, ProxiedPlayer>();
		Scanner in = new Scanner(System.in);
		while (in.hasNext())
		{
			String name = in.next();
			ServerInfo target = proxy.getServerInfo(in.next());
			tasks.forEach(Runnable::run);
			ProxiedPlayer player = players.computeIfAbsent(name, n -> {
				ProxiedPlayer made = mock(ProxiedPlayer.class);
				when(made.getName()).thenReturn(n);
				return made;
			});
			Server from = player.getServer();
			target = manager.callEvent(new ServerConnectEvent(player, target)).getTarget();
			if (from != null) from.getInfo().getPlayers().remove(player);
			target.getPlayers().add(player);
			Server server = mock(Server.class);
			when(server.getInfo()).thenReturn(target);
			when(player.getServer()).thenReturn(server);
		}
	}
}
